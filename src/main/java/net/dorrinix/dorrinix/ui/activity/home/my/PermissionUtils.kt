/*
 * Checks and requests runtime permissions and reports the result through PermissionCallback.
 * Permission holds ready-made groups; groups are flattened into one list in the order given, so
 * LOCATION and STORAGE together make four permissions. PermissionUtils.Check only tests what is
 * granted, while requestPermissions adds a fragment with no view that asks the user, reports the
 * answer and removes itself.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.PApp

/**
 * Groups of runtime permissions asked for together.
 */
object Permission {
    val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

/**
 * Result of a permission check or request: data holds the permissions not granted, isNeverAsk is
 * true when the system will no longer show the request for one of them.
 */
interface PermissionCallback {
    fun onNext(isAllGranted: Boolean, data: MutableList<String>?, isNeverAsk: Boolean)
}

/**
 * Checks a set of permission groups against what the app holds, without asking the user.
 */
object PermissionUtils {

    /**
     * Duplicates are kept if groups overlap.
     */
    fun permissionGroup(vararg groups: Array<String>) = Check(groups.flatMap { it.asList() })

    class Check(private val permissions: List<String>) {
        // Without a callback, request still runs its checks but reports nothing.
        private var callback: PermissionCallback? = null

        fun callback(callback: PermissionCallback): Check {
            this.callback = callback
            return this
        }

        // Never asks the user, so isNeverAsk is always false; denied keeps the order of the input
        // list.
        fun request() {
            val denied = permissions.filter {
                ContextCompat.checkSelfPermission(PApp.appContext, it) != PackageManager.PERMISSION_GRANTED
            }.toMutableList()
            callback?.onNext(denied.isEmpty(), denied, false)
        }
    }
}

/**
 * Asks the user for the groups' permissions and hands the answer to callback; a screen-less
 * fragment receives the result and removes itself.
 */
fun UIBaseActivity.requestPermissions(vararg permissions: Array<String>, requestCode: Int, callback: PermissionCallback) {
    // The callback is kept only in memory, never in the arguments, so a fragment rebuilt by the
    // system has none and its result goes unreported.
    val fragment = PermissionRequestFragment()
    fragment.arguments = Bundle().apply {
        putStringArray("permissions", permissions.flatMap { it.asList() }.toTypedArray())
        putInt("requestCode", requestCode)
    }
    fragment.callback = callback
    // Tagged by requestCode; commitAllowingStateLoss lets this run even after the activity has
    // saved its state, with that transaction lost if the state is later restored.
    supportFragmentManager.beginTransaction().add(fragment, "permission$requestCode").commitAllowingStateLoss()
}

class PermissionRequestFragment : Fragment() {
    var callback: PermissionCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments nothing is asked and the callback is never called.
        val args = arguments ?: return
        requestPermissions(args.getStringArray("permissions") ?: emptyArray(), args.getInt("requestCode"))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A permission with no matching result counts as denied, so an empty grantResults makes
        // every permission denied.
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }.toMutableList()
        // Set when the system would show no rationale for any denied permission.
        val neverAsk = denied.any { !shouldShowRequestPermissionRationale(it) }
        // Removed before reporting, so the callback runs with this fragment already gone.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        // All-granted needs a non-empty result; for fine and coarse location with results granted
        // and denied, denied is [coarse] and the first value is false.
        callback?.onNext(grantResults.isNotEmpty() && denied.isEmpty(), denied, neverAsk)
    }
}
