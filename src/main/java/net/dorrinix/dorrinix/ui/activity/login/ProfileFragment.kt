/*
 * Collects the user's sex and birthday on the profile step and submits them as a
 * RequestCommitBaseInfo. The tap handlers and the date picker write the fields sex and timeStr and
 * update images or text. The save handler reads both fields and sends nothing until each is set.
 * It then posts through PRequest and, on success, asks the host VerifyPhoneActivity to finish.
 * This fragment must be hosted by VerifyPhoneActivity, since the success path casts its activity
 * to that type.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.bigkoo.pickerview.TimePickerView

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_profile.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.PRequest
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.http.TDSimpleObservable
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter

class ProfileFragment : BaseFragment<BasePresenter>() {
    /**
     * -1 means no choice yet; the male row sets 1 and the female row sets 2, and that number is
     * sent as a string.
     */
    private var sex: Int = -1
    /**
     * Empty until a date is picked; the save handler treats empty as no birthday.
     */
    private var timeStr = ""

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View =
        layoutInflater.inflate(R.layout.fragment_profile, rootView, false)

    override fun isShowTitle() = false

    override fun initView() {
        llFemale.setOnClickListener {
            sex = 2
            ivMaleHead.setImageResource(R.drawable.iv_male_normal)
            ivMaleStatus.setImageResource(R.drawable.iv_sex_normal)
            ivFemaleHead.setImageResource(R.drawable.iv_female_selected)
            ivFemaleStatus.setImageResource(R.drawable.iv_sex_selected)
        }
        llMale.setOnClickListener {
            sex = 1
            ivMaleHead.setImageResource(R.drawable.iv_male_selected)
            ivMaleStatus.setImageResource(R.drawable.iv_sex_selected)
            ivFemaleHead.setImageResource(R.drawable.iv_female_norma)
            ivFemaleStatus.setImageResource(R.drawable.iv_sex_normal)
        }

        tvSaveProfile.setOnClickListener {
            // Birthday is checked before sex, so with neither chosen only the birthday prompt
            // shows.
            if (timeStr.isEmpty()) {
                showToast("请选择您的生日")
                return@setOnClickListener
            }
            if (sex == -1) {
                showToast("请选择您的性别")
                return@setOnClickListener
            }
            val info = RequestCommitBaseInfo()
            info.appSex = "$sex"
            info.year = timeStr
            val api = PRequest.createApi(Login::class.java)
            PRequest.request(api.commitBaseInfo(info.build()))
                .subscribe(object : TDSimpleObservable<ResultDomain<*>>(this@ProfileFragment) {
                    override fun next(t: ResultDomain<*>) {
                        if (t.isSuccess()) {
                            (activity as VerifyPhoneActivity).updateBaseInfo()
                        } else {
                            showToast(t.msg)
                        }
                    }
                })

        }

        tvBirthDay.setOnClickListener {
            // The picker shows only the year, month and day columns, limited to the years 1900
            // through 2050.
            TimePickerView.Builder(context,
                TimePickerView.OnTimeSelectListener { date, v ->
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    // Calendar.MONTH counts from zero, hence the +1; picking 3 May 1990 stores
                    // "1990 - 5 - 3", spaces included, and that exact string is sent as year.
                    timeStr = "${calendar.get(Calendar.YEAR)} - ${calendar.get(Calendar.MONTH) + 1} - ${calendar.get(
                        Calendar.DAY_OF_MONTH)}"
                    tvBirthDay?.text = timeStr
                }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")//取消按钮文字
                .setRange(1900, 2050)
                .setSubmitText("完成")//确认按钮文字
                .build()
                .show()
        }
        // Closes the whole activity, not just this step.
        ivClose.setOnClickListener { activity?.finish() }
    }
}
