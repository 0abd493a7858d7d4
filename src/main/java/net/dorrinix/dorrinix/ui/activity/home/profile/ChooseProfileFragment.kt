/*
 * Shows a list of selectable profile items in a recycler view and passes the chosen item to the
 * hosting activity. newInstance packs the title, the preselected index and a Parcelable list into
 * the arguments, and initView reads them back to set the page title, build ChooseProfileAdapter
 * and wire the back icon. Choosing and closing reach the activity only when it implements
 * PerfectedProfileView.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.view_recycler_view.*
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.BaseItem
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView

class ChooseProfileFragment<T : BaseItem> : BaseFragment<BasePresenterImpl<out BaseView>>() {

    /**
     * True only when the title argument equals this exact literal; the value is handed to
     * ChooseProfileAdapter to change how it renders.
     */
    private val flag by lazy {
        arguments?.getString(extra_title) == "性别"
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.view_recycler_view, rootView, false)
    }

    override fun initView() {
        arguments?.let { it.getString(extra_title)?.let { it1 -> setPageTitle(it1) } }
        tdRecyclerView.setBackgroundColor(resources.getColor(R.color.color_black_EFEFF4))
        getTitleView()?.let { view ->
            view.findViewById<View>(R.id.left_icon_iv)?.let { it ->
                it.setOnClickListener {
                    // Pops this fragment first, then lets the activity run its own closing step.
                    requireFragmentManager().popBackStack()
                    if (activity is PerfectedProfileView) {
                        (activity as PerfectedProfileView).closeFragment()
                    }
                }
            }
        }

        with(tdRecyclerView) {
            layoutManager = LinearLayoutManager(context)

            // Kept as a String, and falls back to "-1" when the argument is absent.
            val currentPosition = arguments?.getString(extra_index, "-1") ?: "-1"
            arguments?.let {
                // With no list in the arguments, no adapter is set and the list stays empty.
                it.getParcelableArrayList<T>(extra_list)?.let {
                    tdRecyclerView.adapter = ChooseProfileAdapter(it, flag, currentPosition, {
                        // Hosts that do not implement PerfectedProfileView drop the selection
                        // silently.
                        if (activity is PerfectedProfileView) {
                            (activity as PerfectedProfileView).chooseItem(it)
                        }
                    })
                }
            }
        }
    }

    companion object {
        private const val extra_index = "extra_index"
        private const val extra_title = "extra_title"
        private const val extra_list = "extra_list"

        /**
         * Use this factory, because initView reads the title, index and list only from these
         * argument keys.
         */
        fun <T : BaseItem> newInstance(
            title: String,
            list: ArrayList<T>,
            indexChecked: String = "-1"
        ): ChooseProfileFragment<T> {
            val t: ChooseProfileFragment<T> = ChooseProfileFragment()
            val bundle = Bundle().apply {
                putString(extra_title, title)
                putString(extra_index, indexChecked)
                putParcelableArrayList(extra_list, list)
            }
            t.arguments = bundle
            return t
        }
    }

}
