package net.dorrinix.dorrinix.data

import io.reactivex.Observable
import net.dorrinix.base.net.Response
import net.dorrinix.dorrinix.http.UrlConfig
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The data task's service: its description, and the usage data the task collects.
 */
interface DataService {
    @POST(UrlConfig.DATA_TASK)
    fun getDataTaskDesc(@Body params: HashMap<String, String>): Observable<Response<DataDomain>>

    @POST(UrlConfig.DATA_TASK_SAVE)
    fun saveAppDataInfo(@Body params: HashMap<String, String>): Observable<Response<Any>>
}
