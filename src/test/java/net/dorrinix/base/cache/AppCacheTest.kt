/*
 * Checks AppCache's login state against the database behind it. Each test starts base and logs out
 * first, then saves users built by the user helper. AppCache is read directly, while DBInstance is
 * polled with waitFor until it holds the saved token.
 */
package net.dorrinix.base.cache

import net.dorrinix.base.cache.db.DBInstance
import net.dorrinix.base.cache.db.entity.UserInfoEntity
import net.dorrinix.base.startBase
import net.dorrinix.base.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppCacheTest {

    @Before
    fun setUp() {
        startBase()
        // Logging out first keeps a user saved by an earlier test out of isLogin and out of the
        // stored token.
        AppCache.getInstance().loginOut()
    }

    /**
     * A null token leaves the entity's token field at its default instead of setting it; the last
     * test uses this for a user without a token.
     */
    private fun user(id: String, token: String?) = UserInfoEntity().apply {
        userId = id
        userName = "name$id"
        token?.let { this.token = it }
    }

    @Test
    fun savedUserIsLoggedInAndLogoutClearsTheToken() {
        AppCache.getInstance().saveOrUpdateUser(user("7", "tok-7"))
        assertEquals("tok-7", AppCache.getInstance().getUseToken())
        waitFor("the user row") { DBInstance.getInstance().getUseToken() == "tok-7" }
        assertTrue(AppCache.getInstance().isLogin)
        assertEquals("name7", AppCache.getInstance().userInfo!!.userName)

        AppCache.getInstance().loginOut()
        assertFalse(AppCache.getInstance().isLogin)
        assertEquals("", AppCache.getInstance().getUseToken())
    }

    @Test
    fun aSecondLoginUpdatesTheOneStoredUser() {
        AppCache.getInstance().saveOrUpdateUser(user("1", "a"))
        waitFor("the first user") { DBInstance.getInstance().getUseToken() == "a" }
        AppCache.getInstance().saveOrUpdateUser(user("2", "b"))
        waitFor("the second user") { DBInstance.getInstance().getUseToken() == "b" }
        // Only the second user's id and name remain, so the second save updated the one stored
        // user instead of adding another.
        assertEquals("2", DBInstance.getInstance().getUserId())
        assertEquals("name2", DBInstance.getInstance().userInfo!!.userName)
    }

    @Test
    fun aUserWithoutTokenIsNotStored() {
        AppCache.getInstance().saveOrUpdateUser(user("3", "c"))
        waitFor("the user") { DBInstance.getInstance().getUseToken() == "c" }
        AppCache.getInstance().saveOrUpdateUser(user("4", null))
        // A save that must not happen cannot be awaited, so a fixed 100 ms pause gives it time
        // before the test checks that the stored id is still 3.
        Thread.sleep(100)
        assertEquals("3", DBInstance.getInstance().getUserId())
    }
}
