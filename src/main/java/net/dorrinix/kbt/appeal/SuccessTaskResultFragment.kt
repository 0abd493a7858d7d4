/*
 * Supplies BaseTaskResultFragment with list type 1 and the task id kept in its arguments, which
 * newInstance sets.
 */
package net.dorrinix.kbt.appeal

import android.os.Bundle

class SuccessTaskResultFragment : BaseTaskResultFragment() {

    override fun getListType(): Int = 1

    override fun getTaskId(): String {
        // Gives an empty id when the fragment was built without newInstance.
        return arguments?.getString("taskId") ?: ""
    }

    companion object {

        /**
         * Stores taskId under the same key that getTaskId reads back.
         */
        fun newInstance(taskId: String): SuccessTaskResultFragment {
            val fragment = SuccessTaskResultFragment()

            val args = Bundle()
            args.putString("taskId", taskId)
            fragment.arguments = args

            return fragment
        }
    }
}
