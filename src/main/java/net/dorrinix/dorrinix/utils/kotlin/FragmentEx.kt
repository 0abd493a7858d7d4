/*
 * Switches which fragment is visible in one container with FragmentManager transactions, each
 * using fade animations and a plain commit. switchContent tags each fragment it adds with
 * makeFragmentName(viewId, itemId) and looks that tag up later to decide whether to add a new
 * fragment or show an attached one. The caller should pass the returned fragment back as
 * currentFragment on the next call so hide and show stay paired.
 */
package net.dorrinix.dorrinix.utils.kotlin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import net.dorrinix.dorrinix.ui.base.BaseFragment

private const val TAG = "FragmentEx"

//fragment 切换 替换 show and hide
fun FragmentManager?.switchContent(
        currentFragment: BaseFragment<*>?, toShowFragment: BaseFragment<*>, viewId: Int,
        itemId: Long, isInnerReplace: Boolean = false): BaseFragment<*>? {
    // A null manager changes nothing and returns null.
    if (this == null) {
        return null
    }
    // First call: there is nothing to hide, so the target is just added under its tag.
    if (currentFragment == null) {
        beginTransaction().apply {
            setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            add(viewId, toShowFragment, makeFragmentName(viewId, itemId))
        }.commit()
        return toShowFragment
    }

    if (currentFragment == toShowFragment) {
        return toShowFragment
    }

    val name: String = makeFragmentName(viewId, itemId)
    // The tag lookup picks the branch: no match means add, and a match means reuse or replace.
    val to: BaseFragment<*>? = findFragmentByTag(name) as? BaseFragment<*>
    if (to == null) {
        beginTransaction().apply {
            setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            hide(currentFragment)
            add(viewId, toShowFragment, makeFragmentName(viewId, itemId))
        }.commit()
    } else {
        //isInnerReplace 为 true 时移除已有页面并重新添加
        if (isInnerReplace) {
            // Replace removes the tagged fragment and adds toShowFragment under the same tag;
            // currentFragment is not hidden on this path.
            beginTransaction().apply {
                setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                remove(to)
                add(viewId, toShowFragment, makeFragmentName(viewId, itemId))
            }.commit()
        } else {
            beginTransaction().apply {
                setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                // The reuse path returns the instance found by tag, which may not be the
                // toShowFragment argument.
                hide(currentFragment)
                show(to)
            }.commit()
            return to
        }
    }
    return toShowFragment
}

fun makeFragmentName(viewId: Int, id: Long): String {
    // Example: viewId 10 and id 2 give "android:switcher:10:2"; the same pair always gives the
    // same tag, which is how switchContent finds earlier fragments.
    return "android:switcher:" + viewId + ":" + id
}

fun Fragment.makeFragmentName(viewId: Int): String {
    return "android:" + viewId + ":"
}
//封装FragmentManager 常用操作、简化
fun FragmentManager.transaction(inAnimate: Int = android.R.anim.fade_in,
                                outAnimate: Int = android.R.anim.fade_out,
                                action: FragmentTransaction.() -> Unit) {
    // commit only schedules the transaction, so the action's changes are not yet applied when this
    // returns.
    beginTransaction()
            .setCustomAnimations(inAnimate, outAnimate)
            .apply {
                action.invoke(this)
            }
            .commit()
}
