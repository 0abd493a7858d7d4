package net.dorrinix.dorrinix.ui.activity.home.my

data class BalanceDetail(
        var balance: Double,  //可提现余额 withdrawable
        var incomeTotal: Double,  //累计收入 income
        var withdrawTotal: Double,  //已提现 withdraw
        var times: String,  //剩余提现次数
        var blindFlag: String  //是否绑定微信 是（true）否（false）
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore these.
     */
    var defaultMoney: String? = null
    var gold: String? = null
    var incomeGold: String? = null
    var withdrawGold: String? = null
}
