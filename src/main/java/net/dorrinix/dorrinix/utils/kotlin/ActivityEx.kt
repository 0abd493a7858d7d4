/*
 * Keyboard visibility is guessed from the window's visible frame, hiding the keyboard checks that
 * first, and fragment work runs in one transaction.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

/**
 * Activity的键盘是否弹起
 */
fun Activity.isShowSoftInput() = this.window.decorView.height * 2 / 3 > Rect().also { this.window.decorView.getWindowVisibleDisplayFrame(it) }.bottom

/**
 * 隐藏软键盘弹窗
 */
fun Activity.hideSoftInput() {
    // The keyboard counts as shown when the visible bottom is above two thirds of the decor
    // height, e.g. 1800 gives 1200.
    if (isShowSoftInput()) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * 直接使用FragmentActivity扩展函数来处理Fragment的业务
 */
fun FragmentActivity.actionFragment(action: FragmentTransaction.() -> FragmentTransaction) {
    // The lambda's returned transaction is what gets committed.
    supportFragmentManager.beginTransaction().action().commitAllowingStateLoss()
}
