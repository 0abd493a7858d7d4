/*
 * Collects a user's birthday, native place and gender, posts them to the server, then hands
 * control back to the hosting activity. initView must run first. It loads the city list from the
 * city.json asset into CityManager, which the three-level place picker reads. It also wires the
 * pickers and radio buttons, which store their choices in timeStr, birthPlace and gender. The Next
 * button calls updateProperty, which checks those fields in order and sends them through
 * TaskDetailApi.commitProperty. On success the activity's afterPropertyTask runs if the activity
 * implements TaskDetailView; on failure the server message is toasted.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Date
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PRequest
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.http.TDSimpleObservable
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.PropertyPresenter
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskDetailView
import net.dorrinix.dorrinix.ui.base.BaseFragment

class PropertyFragment : BaseFragment<PropertyPresenter>() {

    /**
     * Sent as "1" for rbMan and "2" for rbWoman; the default alone is never submitted, since
     * updateProperty requires a checked button.
     */
    private var gender = "1"

    /**
     * Stays empty until a date is picked, which updateProperty treats as missing.
     */
    var timeStr = ""
    var birthPlace = ""

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View =
            layoutInflater.inflate(R.layout.activity_task_property, rootView, false)

    /**
     * Joins all lines with no separators, since readLine drops line ends, and closes the stream
     * after reading.
     */
    private fun convertStreamToString(`is`: InputStream): String {
        val reader = BufferedReader(InputStreamReader(`is`))
        val sb = StringBuilder()
        var line: String? = null
        while ((reader.readLine()).also { line = it } != null) {
            sb.append(line)
        }
        `is`.close()
        return sb.toString()
    }

    override fun initView() {
        //选择地点
        val inputStream = activity?.assets?.open("city.json")!!
        CityManager.init(convertStreamToString(inputStream))

        view!!.findViewById<TextView>(R.id.tvBirthday).setOnClickListener {
            // Shows only year, month and day, limited to the years 1900 to 2050.
            TimePickerView.Builder(context, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {//选中事件回调
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    // Calendar months are zero-based, hence the +1, so 5 March 1990 becomes "1990
                    // - 3 - 5", with no zero padding.
                    timeStr =
                            calendar.get(Calendar.YEAR).toString() + " - " + (calendar.get(Calendar.MONTH) + 1) + " - " + calendar.get(
                                    Calendar.DAY_OF_MONTH)
                    view!!.findViewById<TextView>(R.id.tvBirthday).text = timeStr
                }
            })
                    .setType(booleanArrayOf(true, true, true, false, false, false))//年月日时分秒 的显示与否
                    .setCancelText("取消")
                    .setRange(1900, 2050)
                    .setSubmitText("完成")
                    .build()
                    .show()
        }

        view!!.findViewById<TextView>(R.id.tvHomeDetail).setOnClickListener {
            //条件选择器
            val pvOptions = OptionsPickerView.Builder(context, object : OptionsPickerView.OnOptionsSelectListener {
                // The three indices select into CityManager's nested lists, the same ones passed
                // to setPicker, giving text such as first-second-third level joined by dashes.
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    //返回的分别是三个级别的选中位置
                    val tx =
                            CityManager.getOptions1()[options1].pickerViewText + "-" + CityManager.getOptions2()[options1][option2] + "-" + CityManager.getOptions3()[options1][option2][options3]
                    birthPlace = tx
                    view!!.findViewById<TextView>(R.id.tvHomeDetail).text = tx
                }
            }).build()
            pvOptions.setPicker(CityManager.getOptions1(), CityManager.getOptions2(), CityManager.getOptions3())
            //三级选择器
            pvOptions.show()
        }

        // Any other checked id leaves gender unchanged.
        view!!.findViewById<RadioGroup>(R.id.rgGender).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbMan -> gender = "1"
                R.id.rbWoman -> gender = "2"
            }
        }

        view!!.findViewById<TextView>(R.id.tvNext).setOnClickListener {
            updateProperty()
        }
    }


    private fun updateProperty() {

        if (timeStr.isEmpty()) {
            showToast("请选择您的生日")
            return
        }

        if (birthPlace.isEmpty()) {
            showToast("请选择您的籍贯")
            return
        }

        // Checks the buttons rather than gender, because gender has a default even when nothing is
        // checked.
        if (!view!!.findViewById<RadioButton>(R.id.rbMan).isChecked && !view!!.findViewById<RadioButton>(R.id.rbWoman).isChecked) {
            showToast("请选择您的性别")
            return
        }

        // The request runs on the io scheduler and its result is handled on the main thread.
        PRequest.createApi(TaskDetailApi::class.java)
                .commitProperty(
                        NetRequest.createParams(
                                hashMapOf(Pair("gender", gender), Pair("birthday", timeStr), Pair("birthplace", birthPlace))
                        )
                )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : TDSimpleObservable<ResultDomain<Any>>(this) {
                    override fun next(t: ResultDomain<Any>) {
                        if (t.isSuccess()) {
                            // Read when the response arrives; if the fragment is detached or the
                            // host is another activity, nothing happens.
                            val activity = activity
                            if (activity is TaskDetailView)
                                activity.afterPropertyTask()
                        } else {
                            showToast("" + t.msg)
                        }
                    }
                })
    }
}
