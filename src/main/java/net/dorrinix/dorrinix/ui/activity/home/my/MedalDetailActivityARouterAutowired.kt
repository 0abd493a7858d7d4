/*
 * Copies the launching intent's "type" extra into MedalDetailActivity.type when injection runs.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import com.alibaba.android.arouter.facade.template.ISyringe

// What ARouter's annotation processor makes for MedalDetailActivity's @Autowired field; ARouter
// looks this class up by name on inject.
class `MedalDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        // The cast throws if target is null or of any other type.
        val substitute = target as MedalDetailActivity
        // A missing extra keeps the declared value.
        substitute.type = substitute.intent.getStringExtra("type") ?: substitute.type
    }
}
