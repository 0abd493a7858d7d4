/*
 * Holds the endpoint paths and web page addresses as compile-time string constants in one
 * singleton, with no logic or state of its own. Most values are host-less paths starting with "/",
 * grouped by first segment such as /app, /walletmall, /community, /survey/inspect and
 * /task/colorful. A few values are full addresses, built from HOST_WEB or written out in full.
 * Because every member is const, callers get the literal inlined at compile time, so a changed
 * value reaches another module only when that module is recompiled.
 */
package net.dorrinix.dorrinix.http

/**
 * Being an object, it has exactly one instance and is never constructed; members are read as
 * UrlConfig.NAME.
 */
object UrlConfig {


    /**
     * Shares the /app/center/setup/ prefix with APP_UPDATE but ends in appUpgrade rather than
     * upgrade, so the two name different paths.
     */
    const val HAHAHHAA = "/app/center/setup/appUpgrade"

    //WEB地址
    const val HOST_WEB = "https://www.survey-app.example/"

    //主界面评论列表
    const val COMMUNITY_DISCESS = "/community/mroc/v1/mrocCommentList"


    //用户协议
    const val ProtocolUrl = "${HOST_WEB}/app/delete_user/agreement.html"
    //隐私政策
    const val SecretUrl = "${HOST_WEB}/app/delete_user/sclution.html"

    /**
     * Built from HOST_WEB like the agreement and policy pages, but under /wechatpub/ instead of
     * /app/delete_user/, so moving those pages does not move this one.
     */
    const val SecretCompanyUrl = "${HOST_WEB}/wechatpub/sclution"
    //删除账户
    const val CleanUser = "${HOST_WEB}/app/delete_user/delete_user.html"


    //首页任务
    const val MAIN_TASK = "/app/index/taskHome"


    /*****************--首页-***********************************************/
    //商品详情
    const val GOODS_DETAIL = "/walletmall/mall/info"

    //上报位置
    const val MAIN_SAVE_LOCATION = "/app/center/location"

    //城市下拉列表
    const val CITY_INFO = "/app/citylevel/city_drop_down"

    /**
     * Sits under /survey/inspect/, the same prefix as QUESTION_LIST, QUESTION_THIRD_LIST and
     * QUESTION_TIPS.
     */
    const val QUESTION_FRONT_COMMIT = "/survey/inspect/commit_before_question"

    /**
     * Same last segment as CHECK_TASK_STATUS, but under /survey/inspect/ rather than
     * /task/colorful/, so the two are separate endpoints.
     */
    const val QUESTION_CHECK = "/survey/inspect/is_can_answer"

    //商品列表
    const val STORE_LIST = "/walletmall/mall/goodsPage"

    //商品瀑布流
    const val STORE_PIC = "/walletmall/mall/homePage"

    //兑换记录列表
    const val USER_STORE_LIST = "/walletmall/mall/exchange-reward"

    //兑换记录详情
    const val USER_STORE_DETAIL = "/walletmall/mall/exchange-reward-detail"

    //学习中心的数据
    const val DATA_TASK = "/app/center/task/getMysteriousTaskParam"

    //学习中心数据
    const val DATA_TASK_SAVE = "/app/center/task/saveAppDataInfo"

    //检查问卷答题状态
    const val CHECK_TASK_STATUS = "/task/colorful/is_can_answer"

    //检查活动问卷状态
    const val CHECK_ACTIVITY_STATUS = "/app/activity/survey_api/hasActivity"

    //活动问卷详情
    const val CHECK_ACTIVITY_DETAIL = "/app/activity/survey_api/detail"

    //活动问卷领取奖励
    const val TAKE_ACTIVITY_MONEY = "/app/activity/survey_api/receive"

    //用户答题记录
    const val QUESTION_TAKE_USER = "/app/home/survey/answerRecord"

    //问卷列表
    const val QUESTION_LIST = "/survey/inspect/partition_survey"

    //第三方问卷领取
    const val QUESTION_THIRD_CLICK = "/app/survey/add_surveychannel_record"

    //社区首页
    const val MAIN_COMMUNITY = "/community/index/communityHomeList"

    //社区首页跳PK
    const val MAIN_COMMUNITY_MROC = "/community/mroc/sceneInfo"

    /**
     * One of the /app/share/ paths; the other share constants below use the same prefix.
     */
    const val WEB_SHARE = "/app/share/introduction"

    //消息

    const val MESSAGE_COUNT = "/app/home/msg/unreadMsg"

    /**
     * Differs from MESSAGE_PLATFORM only in the final segment, so both stay under /app/home/msg/.
     */
    const val MESSAGE_PERSONAL = "/app/home/msg/personMsgList"

    const val MESSAGE_PLATFORM = "/app/home/msg/platformMsgList"

    /**
     * Also under /app/home/msg/, alongside the unread count and both message lists.
     */
    const val READ_ALL = "/app/home/msg/setMsgHasRead"

    /**
     * Uses /app/dailyTask/, a prefix separate from the /app/center/task/ paths.
     */
    const val TAK_CENTER_DAY = "/app/dailyTask/list"

    /**
     * Ends in receiveAward like TAK_DATA_REWARD; only the prefix tells the two apart.
     */
    const val TAK_CENTER_DAY_REWARD = "/app/dailyTask/receiveAward"

    //领取任务奖励
    const val TAK_DATA_REWARD = "/app/center/task/receiveAward"


    /**
     * login
     */

    //登录

    const val LOGIN_PHONE = "/app/user/phoneLogin"

    //    微信登录
    const val LOGIN_WECHAT = "/app/wechat/newWechatLogin"

    //    微信获取验证码
    const val CheckPhoneLogin = "/app/wechat/getLoginAuthNum"

    //微信绑定手机
    const val LOGIN_OLD_BIND_PHONE = "/app/wechat/oldWechatBlindPhone"

    /**
     * The SMS code paths carry a V5 suffix in the last segment, as in phoneBindV5, changeV5,
     * phoneAlipayV5 and withdrawV5.
     */
    const val LOGIN_GET_CODE = "/app/sms/phoneLoginV5"

    /**
     * The path is /app/user/inviteCode, next to LOGIN_PHONE, not under /app/center/invite/ where
     * INVITE_CODE_BIND sits.
     */
    const val LOGIN_PHON_BIND_CODE = "/app/user/inviteCode"

    /**
     * Grouped under /app/wechat/ with the other WeChat login paths.
     */
    const val LOGIN_BIND_WECHAT = "/app/wechat/wechatLoginConAccount"

    const val LOGIN_BIND_PHONE_GET_CODE = "/app/sms/phoneBindV5"

    /**
     * First of the /task/colorful/ paths; TASK_RECVEIVE and the task detail, answer, appeal and
     * review paths share it.
     */
    const val TASK_LIST_TO_BE_INVOLVED = "/task/colorful/task_list"

    //得到自己的数据
    const val PROFILE_INIT = "/app/center/getUserData"

    /**
     * Ends in commitComment like ADDCOMMENT, but under /community/mroc/ rather than
     * /community/depository/.
     */
    const val ADD_DISCUSS_COMMENT = "/community/mroc/commitComment"

    /**
     * profile
     */

    //任务中心
    const val TASK_COUNT = "/app/center/task/getUserTaskCountV2"

    //    新手任务积分
    const val USER_INTEGRAL_TASK = "/app/center/task/getUserNewHandTaskV4"

    //签到
    const val SIGN = "/app/center/task/v6/userSign"

    /**
     * Puts the version in the name suffix (V41), while USER_SIGN_INFO carries v5 as its own path
     * segment.
     */
    const val SIGN_INFO = "/app/center/task/getUserSignInfoV41"

    const val TASK_RECVEIVE = "/task/colorful/receive_task"

    //签到中心广告
    const val SIGN_AD = "/app/center/getAddInfo"

    //我的卡券
    const val SIGN_CENTER_CARD = "/app/center/myTicket"

    //点击红包
    const val GET_MONEY = "/app/center/task/getRedPacket"

    /**
     * Different path from SIGN_INFO despite the similar name.
     */
    const val USER_SIGN_INFO = "/app/center/task/v5/userSignInfos"

    /**
     * Pairs with SIGN_AD: getAddInfo and setAddCount under /app/center/.
     */
    const val SIGN_AD_CLICK = "/app/center/setAddCount"

    /**
     * Adds a v2 segment before getUserData; PROFILE_INIT points at the path without it.
     */
    const val USER_PROFILE = "/app/center/v2/getUserData"

    //修改手机号
    const val VERIFY_PHONE = "/app/sms/verifyPhoneNum"

    /**
     * This phone-change group spans two prefixes: the code and number checks use /app/sms/, the
     * save and old-phone check use /app/center/.
     */
    const val CHANGE_NEW_PHONE = "/app/center/saveUserChangePhone"

    const val GET_CHANGE_PHONE_CODE = "/app/sms/changeV5"

    const val VERIFY_OLD_PHONE = "/app/center/checkPhone"

    //浏览量添加
    const val CLICK_BANNER = "/app/home/banner/save"

    /**
     * topic_detail and task_detail below are separate paths in the same /task/colorful/ group.
     */
    const val TASK_DETAIL = "/task/colorful/topic_detail"

    const val TASK_DESC = "/task/colorful/task_detail"

    const val TASK_LIST_ANSWER = "/task/colorful/answer_commit"

    const val TASK_APPEAl = "/task/colorful/appeal_commit"

    const val CHECK_STATUS_INFO = "/task/colorful/review_detail"

    /**
     * Uses /walletmall/attach/ like TAKE_TIPS, which ends in balanceTrNotice.
     */
    const val CLOSE_NOTIFY_CHANGE = "/walletmall/attach/closeTrNotice"

    //    帮助中心

    //帮助列表
    const val HELP_MAIN_LIST = "/app/center/help/getHelpAndCategory"

    //反馈详情
    const val MY_QUESTION_DETAIL = "/app/center/help/getMultiFeedbackInfo"

//    检查反馈--用户的
    const val HELP_MY_LIST = "/app/center/help/getMultiFeedbackList"

//    类型
    const val HELP_TYPE = "/app/center/help/feedback-type"

//    提交
    const val ADVICE = "/app/center/help/saveMultiFeedback"

//    检查是否需要二次提交
    const val ADVICE_CHECK = "/app/center/help/checkMultiFeedback"

//    提交帮助是否已解决
    const val FEEDBACK_ANSWER = "/app/center/help/setHelpResolved"

//    具体分类的帮助列表

    const val CATEGORY_QUESTION_LIST = "/app/center/help/getHelpListByCategory"

    //点赞
    const val ClICK_GOOD = "/community/depository/articleLike"

    //点赞PK评论
    const val PK_COMMENT_GOOD = "/community/mroc/v1/setMrocCommentLikeButtion"

    //评论点赞
    const val LIKE_DISCUSS = "/community/mroc/like"

    //添加评论
    const val ADDCOMMENT = "/community/depository/commitComment"

    //评论列表
    const val LIST_COMMET = "/community/depository/v3/commentListNew"

    //知识文章分类

    const val AREA_CATEGORY = "/community/depository/categoryList"


    //查询知识文章
    const val AREA_DETAIL = "/community/depository/info"

    //搜索知识文章
    const val LIST_AREA_SEARCH = "/community/depository/search"

    //知识文章列表
    const val LIST_AREA = "/community/depository/listByCategory"

    //文章分享
    const val AREA_SHARE = "/app/share/article"

    //问卷帖分享自己填写
    const val QUESTION_SHARE_WEB = "/app/share/assistant"

    //icon
    const val ICON = "/app/index/theme"

    /**
     * Sits under /app/center/, not /app/wechat/ where the login paths are.
     */
    const val GET_GROUP_INFO = "/app/center/getWechatInfo"

    /**
     * Same final segment as SIGN, which adds a v6 segment; the two are different paths.
     */
    const val USER_SIGN = "/app/center/task/userSign"

    /**
     * The /community/mroc/ group here covers the invitation, post list, post info, vote and block
     * list paths.
     */
    const val COMMUNITY_STATE = "/community/mroc/invitation"

    const val COMMUNITY_LIST = "/community/mroc/getPostList"

    const val COMMUNITY_VOTE_DETAIL = "/community/mroc/getPostInfo"

    const val COMMUNITY_VOTE_SUBMIT = "/community/mroc/voteNote"

    const val COMMUNITY_TYPE_LIST = "/community/mroc/getBlockList"

    //商品分享列表
    const val SHARE_GOODS = "/app/share/mall"

    //问卷分享列表
    const val QUESTION_SHARE = "/app/share/survey/list"

    //活动分享列表
    const val SHARE_ACTIVITY = "/app/share/apiactivity/list"

    //活动分享主页
    const val SHARE_HOME = "/app/share/home/list"

    //转发分享拆红包
    const val TASK_SHARE = "/app/share/duocai/normal/list"

    //成功页面拆红包
    const val TASK_SUCCESS_SHARE = "/app/share/duocai/v2/list"

    //提现成功图片
    const val SHARE_TAKE_MONEY = "/app/share/withdraw/list"

    /**
     * medalWall and medal, the next constant, differ in last segment only.
     */
    const val SHARE_MEDAL = "/app/share/medalWall"

    const val SHARE_MEDAL_DETAIL = "/app/share/medal"

    /**
     * Ends in save, while most /app/share/ constants end in a list segment.
     */
    const val SHARE_TAKE_SUCCESS = "/app/share/save"

    //邀请分享列表
    const val INVITE_SHARE = "/app/share/invite/list"

    //邀请列表
    const val INVITE_PRENTICE = "/app/center/invite/v2/getApprenticeList"

    //邀请码页面
    const val INVICATOR_PAGE_LIST = "/app/center/invite/getInvitImg"

    //邀请码
    const val INVITE_CODE = "/app/center/invite/getUserInvitInfo"

    //邀请码绑定
    const val INVITE_CODE_BIND = "/app/center/invite/blindInviteCode"

    //问卷选择列表
    const val PICK_QUESTION = "/app/survey/selectList"

    //小数点余额
    const val MONEY_COUNT = "/walletmall/center/wallet/getUserBalance"

    /**
     * Income and withdraw records share /walletmall/center/wallet/ with the balance path above.
     */
    const val MONEY_DETAIL = "/walletmall/center/wallet/getUserIncomeRecord"

    const val MONEY_PAY_DETAIL = "/walletmall/center/wallet/getUserWithdrawRecord"

    //金币余额
    const val GOLD_DETAIL_IN = "/walletmall/center/wallet/getUserGoldIncomeRecord"

    /**
     * Gold records come as an income and an expenses path with matching prefixes.
     */
    const val GOLD_DETAIL_OUT = "/walletmall/center/wallet/getUserGoldExpensesRecord"

    //普通物资
    const val PAY_GOODS = "/walletmall/mall/commodityExchange"

    //用户信息输入页面初始化
    const val URL_PERFECT_PROFILE = "/app/center/fill/getUserDetailInfo"

    //上传用户信息
    const val SAVE_USER_INFO = "/app/center/fill/saveUserDetailInfo"

    //上传头像
    const val EDIT_USER_HEAD_IMG = "/app/center/saveUserHeadImg"

    //上传邮箱
    const val EDIT_EMAIL = "/app/center/saveUserEmail"

    //上传用户昵称
    const val EDIT_NICK_NAME = "/app/center/saveUserNickName"

    /**
     * The level path is under /app/center/, next to the growth paths that follow.
     */
    const val USER_LEVEL_LIST = "/app/center/getUserLevelInfo"

    //记录成长值
    const val GROW_RECORD = "/app/center/growthRecord"

    //用户成长值信息
    const val USER_GROW_INFO = "/app/center/getUserGrowthtInfo"

    //奖励
    const val GET_REWARD = "/app/center/task/getUserPointsV4"

    /**
     * commentLike under /community/depository/, beside articleLike in ClICK_GOOD.
     */
    const val ClICK_GOOD_COMMENT = "/community/depository/commentLike"

    //能否提现
    const val TAKE_MONEY = "/walletmall/center/wallet/v5/getMoneyByWechat"

    //提现支付宝
    const val TAKE_TO_ALIPAY = "/walletmall/center/wallet/v5/withdrawByAliPay"

    //提现指导
    const val TAKE_MONEY_GUIDE = "/app/center/guidanceWithV4"

    //余额提示
    const val TAKE_TIPS = "/walletmall/attach/balanceTrNotice"

    //获取验证码
    const val GET_CODE_MONEY = "/walletmall/sms/withdrawV5"

    /**
     * Level and medal tips each come as a get path and a setTipRead path with the same prefix.
     */
    const val UPDATE_LEVEL = "/app/center/getLevelTip"


    const val READ_LEVEL = "/app/center/setLevelTipRead"

    const val UPDATE_MEDAL = "/app/center/getMedalTip"

    const val READ_MEDAL = "/app/center/setMedalTipRead"

    /**
     * List and detail paths for medals under /app/center/.
     */
    const val USER_MEDAL_LIST = "/app/center/medalList"

    const val USER_MEDAL_DETAIL = "/app/center/medalInfo"

    //用户卡券
    const val USER_CARD = "/walletmall/center/getCardTicket"

    //是否绑定支付宝
    const val IS_BIND_ALI_PAY = "/app/center/fill/getUserInfoAlipay"

    //验证支付宝身份信息
    const val VERIFY_A_LI_PAY = "/app/center/fill/verifyAlipayBind"

    //绑定支付宝验证码
    const val BIND_ALI_PAY_CODE = "/app/sms/phoneAlipayV5"

    //验证绑定支付宝
    const val BIND_ALI_PAY = "/app/center/fill/bindingAlipay"

    //签到提醒切换
    const val CHANGE_SIGN_SWITCH = "/app/center/task/saveSignTip"

    //关于我们
    const val ABOUT_INFO = "/app/center/setup/getAbout"

    /**
     * Compare HAHAHHAA, which ends in appUpgrade under the same prefix.
     */
    const val APP_UPDATE = "/app/center/setup/upgrade"

    /**
     * The setup path userLogout is separate from the CleanUser web page, which is a full address.
     */
    const val CLEAN_ACCOUNT = "/app/center/setup/userLogout"

    //绑定失败原因
    const val BIND_FAILED_CAUSE = "/app/center/getIdentityInfo"

    //绑定身份信息
    const val BIND_IDENTITY = "/app/center/saveIdentityInfo"

    //绑定微信
    const val BIND_WECHAT = "/app/center/blindWechatNew"

    //检查信息提交状态
    const val CHECK_SHOW_STEP = "/app/center/fill/isHaveBasicInfo"

    //收货提醒
    const val TAKE_INFO = "/walletmall/mall/cashExchangeMsg"

    //商城卡券
    const val NORMAL_CARD = "/walletmall/mall/mallCard"

    //校验手机号绑定
    const val CHECK_PHONE = "/app/sms/verifyPhoneBind"

    //活动问卷规则
    const val CHECK_ACTIVITY_RULE = "/app/activity/survey_api/help"

    /**
     * Both this and QUESTION_TIPS are under /survey/inspect/.
     */
    const val QUESTION_THIRD_LIST = "/survey/inspect/survey_api_channel"
    const val QUESTION_TIPS = "/survey/inspect/surveyDailyTaskGuide"

    //校验生日
    const val CHECK_BIRTHDAY = "/app/center/birth"

    //轮播图
    const val BANNER = "/app/home/banner/list"

    /**
     * Uses /survey/inspect/, not /app/share/, despite the share-style name.
     */
    const val SHARE_GUIDE = "/survey/inspect/surveyMarkedWords"

    //滑动验证码
    const val SLIDE_CODE_URL = "https://www.survey-app.example//common/share/#/verification"

    /**
     * Shares its final segments with BANNER but sits under /app/share/.
     */
    const val BANNER_SHARE = "/app/share/banner/list"

    //app启动上报
    const val APP_START = "/app/home/click"

    //座谈log
    const val IM_LOG = "/common/symposium/log"

    /**
     * Under /app/index/, the same prefix as MAIN_TASK and ICON.
     */
    const val PRODUCT_INFO_LIST = "/app/index/entrance"

    /**
     * The only path under /walletmall/rule/.
     */
    const val CHECK_GOOD = "/walletmall/rule/check"

    /**
     * Uses /app/symposium/, while IM_LOG uses /common/symposium/.
     */
    const val SUBMIT_CHAT_ID = "/app/symposium/call"



    /**
     * The /app/introduction/ group is this path, PRODUCT_PREVIEW_LIST and PRODUCT_VIDEO_LIST.
     */
    const val FLAG_SHOW_PRODUCT = "/app/introduction/show"

    //瀑布流
    const val PRODUCT_PREVIEW_LIST = "/app/introduction/index"

    /**
     * Shares /app/introduction/ with show and index.
     */
    const val PRODUCT_VIDEO_LIST = "/app/introduction/listVideo"

    /**
     * A relative path under /app/privacyPolicy/, not built from HOST_WEB like the policy page
     * addresses.
     */
    const val LOAD_PROTOCOL = "/app/privacyPolicy/version"
}
