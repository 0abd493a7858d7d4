/*
 * Tests the path from a device fix to the kept coordinates and the address lookup. Robolectric's
 * shadow location manager plays the device and a mock web server plays the backend. setUp clears
 * the kept coordinates so that the checks on them show what this test set, starts the server where
 * the app's API host points, and then initialises the location module. Each test starts a request
 * through locate and reads the single value, or the error, that the request ends with.
 */
package net.dorrinix.location

import net.dorrinix.base.startAtApiHost
import android.content.Context
import android.location.Location
import android.os.Looper
import net.dorrinix.base.BaseModule
import net.dorrinix.base.R
import net.dorrinix.base.startBase
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import android.location.LocationManager as DeviceLocationManager

@RunWith(RobolectricTestRunner::class)
class LocationManagerTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    private val device = app.getSystemService(Context.LOCATION_SERVICE) as DeviceLocationManager

    @Before
    fun setUp() {
        startBase()
        BaseModule.getInstance().setLatitude("")
        BaseModule.getInstance().setLongitude("")
        // the backend stands where the app's setting points
        server.startAtApiHost()
        LocationModule.getInstance().init(app, "test")
    }

    @After
    fun tearDown() = server.shutdown()

    /** Starts a location request, lets the device report [fix] (if any) and returns what it ends with. */
    private fun locate(fix: Location?) = LocationManager.getInstance().createLocationObservable().test().also {
        if (fix != null) shadowOf(device).simulateLocation(fix)
        // The location client hands fixes, and its no-fix report, over on the main looper. Nothing
        // reaches the observable until that looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // The test fails if the request neither completes nor errors within 5 seconds.
        assertTrue(it.awaitTerminalEvent(5, TimeUnit.SECONDS))
    }

    private fun fix(lat: Double, lng: Double) = Location(DeviceLocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        time = System.currentTimeMillis()
    }

    @Test
    fun aDeviceFixReachesTheListenerWithItsAddressAndIsKept() {
        server.enqueue(MockResponse().setBody(
            """{"code":1,"msg":"ok","data":{"name":"Tower B","address":"1 Harbour Rd ","nearbyName":["Pier 3"]}}"""))
        // single() also asserts that one fix produced exactly one value.
        val info = locate(fix(22.28, 114.16)).values().single()

        assertTrue(info.isSuccess)
        assertEquals(22.28, info.latitude, 0.0)
        assertEquals(114.16, info.longitude, 0.0)
        // The address is the lookup's address followed by its name. The trailing space in the
        // reply is the only separator: "1 Harbour Rd " plus "Tower B".
        assertEquals("1 Harbour Rd Tower B", info.address)
        assertEquals(listOf("Pier 3"), info.nearbyName)
        // The coordinates are kept as strings, 22.28 and 114.16, and the lookup's name is kept as
        // the building name.
        assertEquals("22.28", BaseModule.getInstance().latitude)
        assertEquals("114.16", BaseModule.getInstance().longitude)
        assertEquals("Tower B", BaseModule.getInstance().buildName)
        // the address lookup carries the fix
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/app/location/address", request.path)
        val body = request.body.readUtf8()
        // The body is passed as the assertion message, so a failure shows what was actually sent.
        assertTrue(body, body.contains("\"latitude\":\"22.28\"") && body.contains("\"longitude\":\"114.16\""))
    }

    @Test
    fun noFixIsAnErrorAndAFailedLookupIsReportedInTheInfo() {
        // With both providers off, no location request can be made, so the client reports type 62
        // with no fix.
        shadowOf(device).setProviderEnabled(DeviceLocationManager.GPS_PROVIDER, false)
        shadowOf(device).setProviderEnabled(DeviceLocationManager.NETWORK_PROVIDER, false)
        // Code 62 surfaces as an IllegalArgumentException that names it. No lookup is made and the
        // kept latitude stays empty.
        locate(null).assertError { it is IllegalArgumentException && it.message == "定位失败62" }
        assertEquals("", BaseModule.getInstance().latitude)
        assertEquals(0, server.requestCount)

        // With only the network provider on, a network fix can arrive again.
        shadowOf(device).setProviderEnabled(DeviceLocationManager.NETWORK_PROVIDER, true)
        server.enqueue(MockResponse().setBody("""{"code":0,"msg":"no building here"}"""))
        // A lookup that answers code 0 still gives a value rather than an error: isSuccess is
        // false and msg carries the server's text.
        val info = locate(fix(22.28, 114.16).apply { provider = DeviceLocationManager.NETWORK_PROVIDER }).values().single()
        assertFalse(info.isSuccess)
        assertEquals("no building here", info.msg)
        // The fix's latitude is kept even though the address lookup failed.
        assertEquals("22.28", BaseModule.getInstance().latitude)
    }
}
