/*
 * Supplies BaseTaskResultFragment with list type 2 and the task id kept in its arguments, which
 * newInstance sets.
 */
package net.dorrinix.kbt.appeal

import android.os.Bundle

class FailedTaskResultFragment : BaseTaskResultFragment() {

    override fun getListType(): Int = 2

    override fun getTaskId(): String {
        // Gives an empty id when the fragment was built without newInstance.
        return arguments?.getString("taskId") ?: ""
    }

    companion object {

        fun newInstance(taskId: String): FailedTaskResultFragment {
            val fragment = FailedTaskResultFragment()

            val args = Bundle()
            args.putString("taskId", taskId)
            fragment.arguments = args

            return fragment
        }
    }
}
