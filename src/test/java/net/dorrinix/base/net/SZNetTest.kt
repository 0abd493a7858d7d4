/*
 * Runs the network layer against a MockWebServer bound where api_host points, so requests go
 * through the app's own configuration. The first test calls ApiInstanceImpl and checks the sent
 * path and JSON body. It then calls the service built by SZNet.create and checks the parsed reply.
 * The second test covers a reply with a failing code and an HTTP 500, which surfaces as an
 * HttpException.
 */
package net.dorrinix.base.net

import net.dorrinix.base.startAtApiHost
import android.os.Looper
import net.dorrinix.base.ApiInstance
import net.dorrinix.base.ApiInstanceImpl
import net.dorrinix.base.R
import net.dorrinix.base.paramsOf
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
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SZNetTest {
    /**
     * A fresh server for each test instance; tearDown shuts it down so the next test can bind the
     * same port.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        startBase()
        // the server stands where the app's setting points
        server.startAtApiHost()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aServiceCallSendsItsParamsAndParsesTheReply() {
        server.enqueue(MockResponse().setBody("""{"code":1,"msg":"ok","data":{"n":2}}"""))
        ApiInstanceImpl.saveVideoTime("10", "20")
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/app/advertisement/saveWatchViedoRecord", request.path)
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"enterTime\":\"10\"") && body.contains("\"quitTime\":\"20\""))
        // The body carries terminalCode 2 even though the test passed only the two times.
        assertTrue(body, body.contains("\"terminalCode\":\"2\""))
        // Runs whatever the first call left queued on the main looper before the next reply is
        // enqueued.
        shadowOf(Looper.getMainLooper()).idle()

        server.enqueue(MockResponse().setBody("""{"code":1,"msg":"ok","data":{"n":2}}"""))
        val reply = SZNet.create(ApiInstance::class.java).saveVideoTime(paramsOf()).blockingFirst()
        assertTrue(reply.isSuccess)
        assertEquals("ok", reply.msg)
        // data has no declared type here, so the number arrives as a Double: 2 reads back as 2.0.
        assertEquals(2.0, (reply.data as Map<*, *>)["n"])
    }

    @Test
    fun anErrorReplyIsReportedAsSuch() {
        server.enqueue(MockResponse().setBody("""{"code":-1,"msg":"login expired"}"""))
        val reply = SZNet.create(ApiInstance::class.java).saveVideoTime(paramsOf()).blockingFirst()
        assertFalse(reply.isSuccess)
        assertEquals(-1, reply.code)
        assertEquals("login expired", reply.msg)

        server.enqueue(MockResponse().setResponseCode(500))
        val error = SZNet.create(ApiInstance::class.java).saveVideoTime(paramsOf())
            .map { it.code }.onErrorReturn { (it as HttpException).code() }.blockingFirst()
        assertEquals(500, error)
    }
}
