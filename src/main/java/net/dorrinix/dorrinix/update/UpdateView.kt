/*
 * View contract that hands an install intent to the UI and gives access to its activity, which may
 * be absent.
 */
package net.dorrinix.dorrinix.update

import android.app.Activity
import android.content.Intent
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface UpdateView : BaseView {
    fun startInstallApk(intent: Intent)

    fun getActivity(): Activity?
}
