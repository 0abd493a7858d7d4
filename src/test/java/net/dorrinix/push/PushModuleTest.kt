/*
 * Checks that initialising the push module sends an id to the backend, and that logging a user in
 * binds the push alias to that user's id until logout clears it. The backend is a mock server
 * started at the app's API host. The alias is read back from PushManager after each call.
 */
package net.dorrinix.push

import net.dorrinix.base.startAtApiHost
import android.os.Looper
import com.igexin.sdk.PushManager
import net.dorrinix.base.R
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.cache.db.DBInstance
import net.dorrinix.base.cache.db.entity.UserInfoEntity
import net.dorrinix.base.startBase
import net.dorrinix.base.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PushModuleTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        startBase()
        server.startAtApiHost()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun initReportsTheInstallIdAndTheUserIsBoundUntilLogout() {
        server.enqueue(MockResponse().setBody("""{"code":1,"msg":"ok"}"""))
        PushModule.getInstance().init(RuntimeEnvironment.getApplication(), "dorrinix")
        // Runs whatever init left on the main looper before the test waits up to 5 seconds for the
        // request.
        shadowOf(Looper.getMainLooper()).idle()
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/app/gx/uid", request.path)
        // Only checks that a giuid field is present in the body, not its value.
        assertTrue(request.body.readUtf8().contains("\"giuid\":\""))

        AppCache.getInstance().saveOrUpdateUser(UserInfoEntity().apply { userId = "42"; token = "t" })
        // loginIn is called only once the stored user can be read back, so it runs with user 42 in
        // the database.
        waitFor("the user") { DBInstance.getInstance().getUserId() == "42" }
        // The alias is read right after this call returns, so binding must happen synchronously.
        PushModule.getInstance().loginIn(false, "42")
        assertEquals("42", PushManager.getInstance().alias)
        PushModule.getInstance().loginOut()
        assertNull(PushManager.getInstance().alias)
    }
}
