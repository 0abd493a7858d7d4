/*
 * Endpoint URLs for two backends. Each constant joins a host with a path. Because they are const
 * vals, the full strings are copied into every place that uses them at compile time. Changing a
 * host here therefore only takes effect in code that is recompiled against this object.
 */
package net.dorrinix.dorrinix.http

object RequestConfig {

    /**
     * Endpoints on this host all call api.php, choosing a handler with the c query parameter and
     * an action with f. TASK_DETAIL sets only c, and every constant here already contains "?". Any
     * further query parameters appended to these constants must therefore start with "&", not "?".
     */
    const val HOST_DUOCAI = "https://tasks.example/"
    /**
     * The trailing slash lets each path be appended directly. Endpoints on this host use
     * area/v2/action paths, so the version is part of the path rather than a parameter.
     */
    const val HOST_TAIDU = "https://backend.example/"

    //登录服务器
    const val LOGIN = HOST_TAIDU + "appLogin/v2/verificationPhone"
    //绑定手机号码
    const val LOGIN_BIND_PHONE = HOST_TAIDU + "appLogin/v2/bindPhone"
    //是否有基本信息
    const val LOGIN_BASIC_INFO = HOST_TAIDU + "appLogin/v2/haveBasicInformation"
    //提交基本信息
    const val COMMIT_BASIC_INFO = HOST_TAIDU + "appLogin/v2/answerBasicInformation"
    //获取验证码（提现）
    const val GET_CODE = HOST_TAIDU + "appLogin/v2/withdrawCashCodeLogin"
    //当前账户余额查询接口
    const val MONEY_COUNT = HOST_TAIDU + "personalCenter/v2/queryAccountBalance"
    //提现的接口
    const val TAKE_MONEY = HOST_TAIDU + "personalCenter/v2/takeMoneys"
    //提现（验证码提现）
    const val GET_CODE_MONEY = HOST_TAIDU + "personalCenter/v2/withdrawCashCode"

    //今天是否提现的接口
    const val IS_TAKE = HOST_TAIDU + "personalCenter/v2/takeMoneyTotay"
    //验证手机号码
    const val VERIFY_PHONE = HOST_TAIDU + "personalCenter/v2/verificationMobileNumber"
    //绑定身份证
    const val BIND_IDENTITY = HOST_TAIDU + "personalCenter/v2/uploadIdCardno"
    //验证身份证
    const val VERIRY_IDENTITY = HOST_TAIDU + "personalCenter/v2/verificationIdcardno"
    //问卷调查
    const val QUESTION_LIST = HOST_TAIDU + "survey/v2/querySurveyTabulation"
    //验证用户是否能答题
    const val QUESTION_CHECH = HOST_TAIDU + "survey/v2/estimateSurveyByUser"
    //检验用户是否能够参与活动
    const val QUESTION_TAKE_USER = HOST_TAIDU + "survey/v2/queryUserExtractInfo"
    //记录收支明细
    const val MONEY_DETAIL = HOST_TAIDU + "personalCenter/v2/loadAwardRecord"
    //意见反馈
    const val ADVICE = HOST_TAIDU + "personalCenter/v2/saveOpinion"
    //检测升级
    const val APP_UPDATE = HOST_TAIDU + "appVersion/v2/appVersion"
    //获取Banner
    const val BANNER = HOST_TAIDU + "banner/v2/bannerList"
    //查询首页热门问卷
    const val HOME_HOT_TASK = HOST_TAIDU + "homePage/v2/queryHomePageSurvey"
    //查询首页最新问卷
    const val HOME_NEW_TASK = HOST_TAIDU + "homePage/v2/queryNewestSurvey"




    //注册登录
    const val TASK_PROPERTY = HOST_DUOCAI + "api.php?c=client_api_user&f=index"
    //待参与任务列表
    const val TASK_LIST_TO_BE_INVOLVED = HOST_DUOCAI + "api.php?c=client_api_list&f=getToTreatedTaskList"
    //审核成功任务列表
    const val TASK_LIST_FINISHED = HOST_DUOCAI + "api.php?c=client_api_list&f=getAuditSuccessList"
    //审核失败任务列表
    const val TASK_LIST_NORMAL = HOST_DUOCAI + "api.php?c=client_api_list&f=getAuditFailList"
    //问卷答题
    const val TASK_LIST_ANSWER = HOST_DUOCAI + "api.php?c=client_api_answer&f=index"
    //申诉
    const val TASK_APPEAl = HOST_DUOCAI + "api.php?c=client_api_appeal&f=index"

    //任务详情
    const val TASK_DETAIL = HOST_DUOCAI + "api.php?c=client_api_taskdetails"
}
