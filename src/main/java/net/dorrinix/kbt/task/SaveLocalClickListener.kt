/*
 * Shows the dialog for the save-locally button. Confirming only shows a toast and dismisses; no
 * answer or point state is touched here, so the activity serves just as the dialog's context and
 * for showToast.
 */
package net.dorrinix.kbt.task

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

/**
 * 保存到本地
 */
class SaveLocalClickListener(val activity: KBTTaskContentDetailActivity): View.OnClickListener {
    /**
     * The positive button shows a toast and closes the dialog; the negative button only closes it.
     */
    override fun onClick(v: View?) {
        AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("是否保存到本地，稍后提交？")
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog,_ ->
                    activity.showToast("保存成功")
                    dialog.dismiss()
                })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
                .show()
    }
}
