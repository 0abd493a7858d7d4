/*
 * Loads the user's saved receiving address when the screen opens and lets the user bind a new one.
 * The `edit` flag links the load callback and the button listener. A successful load with no data
 * enables the fields and sets `edit`, so the first tap submits. Saved data fills the fields and
 * clears `edit`, so the first tap empties them and switches to edit mode, and the second tap
 * validates and submits. The button is shown and given its listener only after a successful load.
 */
package net.dorrinix.dorrinix.ui.activity.setting

import android.content.Intent
import android.view.View
import android.widget.EditText

import kotlinx.android.synthetic.main.activity_user_order_address.*
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class UserOrderAddressActivity : UIBaseActivity() {

    /**
     * When true, the next tap on the button validates and submits. When false, the next tap clears
     * the fields for re-entry.
     */
    private var edit = false

    override fun initView(intent: Intent) {
        setTitleBar("收货信息")

        loadOldInfo()

    }

    private fun loadOldInfo() {
        showLoadView()

        // After an error response the user only sees the toast, because `setButtonClick` is
        // reached only on success.
        NetRequest.request(NetRequest.create(Api::class.java).addressInfo(paramsOf())).subscribeP(this) {
            if (it.isSuccess) {
                //没有绑定信息
                if (it.data == null) {
                    // No saved address, so the inputs are enabled right away and no extra tap is
                    // needed to start editing.
                    etAddress.isEnabled = true
                    etName.isEnabled = true
                    etPhone.isEnabled = true
                    tvBind.text = "立即绑定"
                    edit = true
                } else {
                    //绑定信息
                    etAddress.setText(it.data?.receivingAddress ?: "")
                    etName.setText(it.data?.receivingName ?: "")
                    etPhone.setText(it.data?.receivingPhone ?: "")
                    tvBind.text = "重新绑定"
                    edit = false
                }
                setButtonClick()
            } else {
                showToast(it.msg)
            }
        }
    }

    private fun setButtonClick() {
        tvBind.visibility = View.VISIBLE
        tvBind.setOnClickListener {
            if (edit) {
                val address = etAddress.getContent()
                // The fields are checked in order (address, then name, then phone), so only the
                // first empty field's prompt is shown before the tap is abandoned.
                if (address.checkValue("请输入收货地址")) {
                    return@setOnClickListener
                }
                val name = etName.getContent()
                if (name.checkValue("请输入收货姓名")) {
                    return@setOnClickListener
                }
                val phone = etPhone.getContent()
                if (phone.checkValue("请输入收货电话")) {
                    return@setOnClickListener
                }

                showLoadView()

                val params = paramsOf(
                    "receivingAddress" to address,
                    "receivingName" to name,
                    "receivingPhone" to phone
                )
                NetRequest.request(NetRequest.create(Api::class.java).submitAddressInfo(params))
                    .subscribeP(this) {
                        if (it.isSuccess) {
                            // On success, the server's data string is shown as the toast text and
                            // the screen closes.
                            showToast(it.data ?: "")
                            finish()
                        } else {
                            showToast(it.msg)
                        }
                    }
            } else {
                //更新按钮
                edit = true
                tvBind.text = "确认修改"
                etAddress.isEnabled = true
                etName.isEnabled = true
                etPhone.isEnabled = true
                etAddress.setText("")
                etName.setText("")
                etPhone.setText("")
                etAddress.isFocusable = true
                etAddress.requestFocus()
            }
        }
    }

    private fun EditText.getContent() = text.toString()

    /**
     * Returns true when the string is empty, meaning invalid, and shows `tips` in that case. For
     * example, "" shows the prompt and returns true, while "abc" returns false.
     */
    private fun String.checkValue(tips: String): Boolean {
        if (this.isNullOrEmpty()) {
            showToast(tips)
        }
        return this.isNullOrEmpty()
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_user_order_address
    }
}
