/*
 * Sends the area detail load result in AreaDetailFragment to one of three views: a toast, an error
 * page or the filled detail.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.AreaDetail

class LoadDetailCallback(val fragment: AreaDetailFragment) : (ResponseDomain<AreaDetail>) -> Unit {

    override fun invoke(it: ResponseDomain<AreaDetail>) {
        val data: AreaDetail? = it.data
        // A successful response without data counts as a failure and shows it.msg as a toast.
        if (it.isSuccess && data != null) {
            if (data.stat == "1") {
                val emptyView: View = fragment.layoutInflater.inflate(R.layout.view_area_error, null)
                // Tapping the error text finishes the activity through ErrorViewClickListener.
                emptyView.findViewById<TextView>(R.id.tvErrorMsg).setOnClickListener(ErrorViewClickListener(this))
                fragment.showEmptyView(emptyView)
            } else {
                fragment.showShareView()
                fragment.adapter.setDetail(data)
            }
        } else {
            fragment.showToast(it.msg)
        }
    }

}
