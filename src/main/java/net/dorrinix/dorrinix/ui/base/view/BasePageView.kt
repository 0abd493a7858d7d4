/*
 * Hooks a page supplies to the root layout delegate: its activity, whether it shows a title, and
 * its content view.
 */
package net.dorrinix.dorrinix.ui.base.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import io.reactivex.Observable

interface BasePageView {
    fun initView()
    fun getCurrentActivity(): Activity?
    fun isShowTitle(): Boolean
    fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View?
    fun requestPermission(permissions: Array<out String>): Observable<Boolean>?
}
