package net.dorrinix.kbt

import net.dorrinix.dorrinix.nextScreen
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.Places
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.kbt.main.MapSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the home's location label, a city and then a place in it become where tasks are searched around. */
@RunWith(RobolectricTestRunner::class)
class MapSearchActivityTest {
    private val backend = startBackend()

    @Before
    fun setUp() {
        enterKbtAsSeedUser()
        Places.clear()
        Places.add("阳光花园1号楼", "北京市朝阳区建国路88号", "北京市", LatLng(39.9087, 116.4605))
        Places.add("杭州东站", "杭州市上城区天城路1号", "杭州市", LatLng(30.2906, 120.2126))
        Places.add("西湖文化广场", "杭州市拱墅区中山北路", "杭州市", LatLng(30.2780, 120.1660))
    }

    @After
    fun tearDown() = backend.stop()

    private fun pickers(v: View): List<NumberPicker> =
        if (v is NumberPicker) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) } else emptyList()

    @Test
    fun aCityThenAPlaceInItBecomeTheSearchLocation() {
        val home = openKbtHomeAndLocate()
        home.findViewById<View>(R.id.tvLocation).performClick()
        val search = open(nextScreen(), MapSearchActivity::class.java)
        deviceFix(39.9087, 116.4605)
        val places = search.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the places around the user") { places.adapter!!.itemCount == 3 }
        assertEquals("阳光花园1号楼", places.rows()[0].text(R.id.tvTitle))

        search.findViewById<View>(R.id.tvCity).performClick()
        idleUntil("the city picker") { pickers(latestDialog().window!!.decorView).size == 2 }
        val (province, city) = pickers(latestDialog().window!!.decorView)
        province.value = 3
        shadowOf(province).onValueChangeListener.onValueChange(province, 0, 3)
        city.value = 0
        latestDialog().window!!.decorView.withText("确定").single().performClick()
        assertEquals("浙江省 杭州市", search.findViewById<TextView>(R.id.tvCity).text.toString())
        idleUntil("the places in the city") { places.adapter!!.itemCount == 3 && places.rows()[0].text(R.id.tvTitle) == "杭州东站" }
        assertEquals(30.2906, search.findViewById<MapView>(R.id.mMapView).map.mapStatus.target.latitude, 1e-6)

        places.rows()[1].performClick()
        search.findViewById<View>(R.id.tvComplete).performClick()
        assertTrue(search.isFinishing)
        assertEquals("西湖文化广场", AppCache.getInstance().kbtBuildName)
        assertEquals("30.278", AppCache.getInstance().kbtLatitude)
    }

    /** A search result picked and then the search changed is no longer picked; the other place found is not kept. */
    @Test
    fun aPickDoesNotCarryOverToTheResultsOfAChangedSearch() {
        Places.add("望京花园3号楼", "北京市朝阳区望京街10号", "北京市", LatLng(39.9965, 116.4702))
        val home = openKbtHomeAndLocate()
        home.findViewById<View>(R.id.tvLocation).performClick()
        val search = open(nextScreen(), MapSearchActivity::class.java)
        deviceFix(39.9087, 116.4605)
        idleUntil("the places around the user") { search.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 4 }
        search.findViewById<View>(R.id.tvSearch).performClick()
        val found = search.findViewById<RecyclerView>(R.id.searchRecyclerView)
        search.findViewById<EditText>(R.id.etSearch).setText("花园")
        idleUntil("the places found") { found.adapter!!.itemCount == 2 }
        found.rows()[0].performClick()
        search.findViewById<EditText>(R.id.etSearch).setText("望京")
        idleUntil("the place found") { found.adapter!!.itemCount == 1 }
        search.findViewById<View>(R.id.tvComplete).performClick()
        assertTrue(search.isFinishing)
        assertEquals("阳光花园1号楼", AppCache.getInstance().kbtBuildName)
    }

    /** A keyword typed before the answer for the one before it came lists only the places of the last keyword. */
    @Test
    fun aLateAnswerForAnEarlierKeywordIsNotListed() {
        Places.add("望京花园3号楼", "北京市朝阳区望京街10号", "北京市", LatLng(39.9965, 116.4702))
        openKbtHomeAndLocate().findViewById<View>(R.id.tvLocation).performClick()
        val search = open(nextScreen(), MapSearchActivity::class.java)
        deviceFix(39.9087, 116.4605)
        idleUntil("the places around the user") { search.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 4 }
        search.findViewById<View>(R.id.tvSearch).performClick()
        search.findViewById<EditText>(R.id.etSearch).setText("花园")
        search.findViewById<EditText>(R.id.etSearch).setText("望京")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, search.findViewById<RecyclerView>(R.id.searchRecyclerView).adapter!!.itemCount)
    }
}
