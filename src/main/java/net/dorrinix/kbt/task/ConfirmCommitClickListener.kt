/*
 * Guards the submit button: only the confirm choice reaches activity.preCommitAnswer, cancel just
 * dismisses, and a fresh dialog is built on every tap.
 */
package net.dorrinix.kbt.task

import android.view.View

import androidx.appcompat.app.AlertDialog

/**
 * Asks for confirmation before submitting, since a submitted answer cannot be edited.
 */
class ConfirmCommitClickListener(val activity: KBTTaskContentDetailActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("提交后无法修改～")
                .setPositiveButton("确定",{dialog, which ->
                    activity.preCommitAnswer()
                })
                .setNegativeButton("取消",{dialog, which ->
                    dialog.dismiss()
                })
                .show()
    }
}
