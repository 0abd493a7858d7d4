/*
 * Shows a group-join screen with a title bar, a QR code image loaded from a url passed in the
 * launching intent, a back link that closes the screen, and a list of three join steps.
 */
package net.dorrinix.dorrinix.ui.activity

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.adapter.NewWelfareAdapter
import net.dorrinix.dorrinix.utils.kotlin.decode
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

@Route(path = NewWelfarePath)
class NewWelfareActivity : UIBaseActivity() {

    /**
     * Holds the step texts behind the adapter; setUi clears it first, so rebuilding the list never
     * duplicates entries.
     */
    val list = ArrayList<String>()

    override fun initView(intent: Intent) {
        setTitleBar("新手福利群")

        // The extra holds a full route string, such as one built from NewWelfarePathWithParams,
        // and only its url query parameter is used; a missing parameter becomes an empty string.
        val url = Uri.parse(this.intent.getStringExtra("NTeRQWvye18AkPd6G")).getQueryParameter("url") ?: ""
        if (url.isEmpty()) {
            showToast("URL不能为空")
        }

        val ivQrCode = findViewById<ImageView>(R.id.ivQrCode)
        ivQrCode.loadUrl(url.decode())

        val tvBack = findViewById<TextView>(R.id.tvBack)
        tvBack.setOnClickListener {
            finish()
        }

        setUi()
    }

    override fun getContentLayoutResource(): Int = R.layout.layout_new_welfare

    private fun setUi() {
        list.clear()
        list.add("截图二维码保存到手机相册")
        list.add("打开微信，点击右上角找到扫一扫")
        list.add("选择相册中的本页截图扫描，按照步骤操作入群即可。")

        val mAdapter = NewWelfareAdapter(R.layout.item_new_welfare, list)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }
}
