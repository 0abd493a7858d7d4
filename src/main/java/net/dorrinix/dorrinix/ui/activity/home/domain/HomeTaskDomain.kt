package net.dorrinix.dorrinix.ui.activity.home.domain

import com.google.gson.annotations.SerializedName

class HomeTaskDomain {

    var isShowRebate = 0//是否显示是否提现成功的遮罩
    /**
     * Gson fills this from "successAmount" or, failing that, "gold".
     */
    @SerializedName(value = "successAmount", alternate = ["gold"])
    var successAmount: String? = null//"提现成功的金额"
    var showRebateMsg: String = ""//"成功提现  xx.xx  元"

    var isPc: String? = null//1 表示是第三方电脑 任务入口 不是电脑端不用管
    var surveyId: String = ""//第三方 不是第三方问卷不用管
    var surveyName: String = ""
    var remainNum: String = ""
    var isCanShare: String = "1"//是否可以进行分享
    var time: String = "0"//"任务最新一次答题时间"时间戳
    var isNovice: Int = 0
    var isShowMaskLayer: Int = 1 //是否显示拉新弹窗（0不显示 1显示 ）
    /**
     * True only for "1"; null or any other value means not a PC entry.
     */
    val isPc_2: Boolean
        get() = isPc == "1"
}
