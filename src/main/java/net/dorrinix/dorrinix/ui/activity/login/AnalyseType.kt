/*
 * Login and profile funnel steps. Analyse.event sends each Int code as the process value, so the
 * codes need to stay distinct.
 */
package net.dorrinix.dorrinix.ui.activity.login

enum class AnalyseType(val type: Int) {
    TypeLoginPageCreate(1),
    TypeClickGetCode(2),
    TypeSlideSuccess(3),
    TypeAgreement(4),
    TypeClickLogin(5),
    TypeClickLoginWeChat(6),
    TypeLoginWeChatBindPhone(7),
    TypeLoginWeChatBindPhoneGetCode(8),
    TypeLoginWeChatBindPhoneSlide(9),
    TypeLoginWeChatBindPhoneSubmit(10),
    TypeProfileIn(11),
    TypeProfileClickSex(12),
    TypeProfileLocation(13),
    TypeProfileLocationSelf(14),
    TypeProfileBirth(15),
    TypeProfileSubmit(16),

    LoginPhone(17)
}
