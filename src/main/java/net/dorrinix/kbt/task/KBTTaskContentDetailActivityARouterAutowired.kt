/*
 * Copies launch-intent extras into a KBTTaskContentDetailActivity's fields when ARouter calls
 * inject with it. Each field is read by its own key, and a missing extra leaves the field's
 * current value in place. The pointList extra is read as a Serializable and cast to a list of
 * KBTPointListItem.
 */
package net.dorrinix.kbt.task

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

import net.dorrinix.kbt.domain.KBTPointListItem

// ARouter looks this class up by name
class `KBTTaskContentDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        // The service is fetched again on every inject call, so the field holds the one from the
        // latest injection.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target passes this nullable cast but fails at the first !! below, and a target of
        // another type throws ClassCastException here.
        val substitute = target as KBTTaskContentDetailActivity?
        substitute!!.type =
            substitute.intent.getStringExtra("type") ?: substitute.type
        // The current field value is the default, so a missing extra keeps the declared value.
        substitute!!.needRecord =
            substitute.intent.getBooleanExtra("needRecord", substitute!!.needRecord)
        substitute!!.detailType =
            substitute.intent.getStringExtra("detailType") ?: substitute.detailType
        substitute.mPointName =
            substitute.intent.getStringExtra("pointName") ?: substitute.mPointName
        substitute.taskId =
            substitute.intent.getStringExtra("taskId") ?: substitute.taskId
        //业务对象自动注入
        substitute.pointList = substitute.intent
            .getSerializableExtra("pointList") as ArrayList<KBTPointListItem>? ?: substitute.pointList
    }
}
