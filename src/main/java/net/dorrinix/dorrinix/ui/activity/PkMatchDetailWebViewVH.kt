/*
 * Declares a holder type that adds no fields or behavior to PkMatchDetailVH.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View

class PkMatchDetailWebViewVH(view: View): PkMatchDetailVH(view)
