/*
 * Walks the gold store screens against the started backend, signed in through enterKbtAsSeedUser
 * before every test. Screens are reached as a user would reach them, from the My tab, a deep link
 * or a click, and each next screen is built with open from the intent nextScreen returns. The
 * backend is also reached directly: ask fetches its JSON answers, and state is its stored data.
 * Tests use these to check what the server kept, such as the balance gold() reads, or to change
 * the data before a screen loads. The seed balance of 1200 is the baseline that later checks
 * compare against.
 */
package net.dorrinix.dorrinix.money

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.CheckBox
import android.widget.TextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.gold.GoldActivity
import net.dorrinix.dorrinix.ui.gold.GoldDetailActivity
import net.dorrinix.dorrinix.ui.gold.GoldStoreListActivity
import net.dorrinix.dorrinix.ui.gold.GoodsDetailActivity
import net.dorrinix.dorrinix.ui.gold.SignCenterActivity
import net.dorrinix.dorrinix.ui.gold.UserCardsFragment
import net.dorrinix.dorrinix.ui.gold.UserGoodsDetailActivity
import net.dorrinix.dorrinix.ui.gold.UserGoodsFragment
import net.dorrinix.dorrinix.ui.gold.UserGoodsListActivity
import net.dorrinix.dorrinix.ui.gold.UserRealGoodsDetailActivity
import net.dorrinix.dorrinix.ui.activity.setting.UserOrderAddressActivity
import net.dorrinix.kbt.app
import net.dorrinix.kbt.enterKbtAsSeedUser
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.dorrinix.kbt.open
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The gold store, its goods, exchanging, my prizes and cards, gold records, the sign-in centre. */
@RunWith(RobolectricTestRunner::class)
class GoldStoreTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /**
     * The balance is returned as a string, so tests compare it with strings such as 400 and 1200,
     * or parse it.
     */
    private fun gold() = backend.ask("/walletmall/mall/cashExchangeMsg")["data"].asJsonObject["gold"].asString

    private fun openStore(): GoldActivity {
        // Opens the My tab's gold entry through its tvTake view, then waits for a known goods
        // name, since the goods load after the screen opens.
        val store = open(openFromMyTab("gold") { it.findViewById<View>(R.id.tvTake) }, GoldActivity::class.java)
        idleUntil("the goods") { store.viewWithText("10元话费") != null }
        return store
    }

    private fun openGoods(store: GoldActivity, name: String): GoodsDetailActivity {
        store.viewWithText(name)!!.performClick()
        val goods = open(nextScreen(), GoodsDetailActivity::class.java)
        // tvPay becoming enabled is the sign that the detail has loaded and can be paid.
        idleUntil("the goods detail") { goods.findViewById<TextView>(R.id.tvPay).isEnabled }
        return goods
    }

    /** The row of my prizes showing this prize, once loaded. */
    private fun UserGoodsListActivity.prize(name: String): View? = supportFragmentManager.fragments.filterIsInstance<UserGoodsFragment>()
        .single().view?.findViewById<RecyclerView>(R.id.recyclerView)?.rows()?.firstOrNull { it.viewWithText(name) != null }

    /** The store shows the user's gold, its groups and their goods. */
    @Test
    fun theStoreShowsGoldGroupsAndGoods() {
        val store = openStore()
        idleUntil("the gold") { store.findViewById<TextView>(R.id.tvGold).text == "1200" }
        listOf("话费充值", "实物好礼", "30元话费", "1000金币", "保温杯").forEach { assert(store.viewWithText(it) != null) { it } }
    }

    /** A group's 更多 lists that group's goods only. */
    @Test
    fun aGroupListsItsGoods() {
        val store = openStore()
        store.viewWithText("更多")!!.performClick()
        val list = open(nextScreen(), GoldStoreListActivity::class.java)
        idleUntil("the group's goods") { list.viewWithText("30元话费") != null }
        assertEquals(null, list.viewWithText("保温杯"))
    }

    /** Exchanging with a coupon card spends the discounted gold and uses the card. */
    @Test
    fun exchangingWithACardSpendsTheDiscountedGold() {
        val goods = openGoods(openStore(), "10元话费")
        // The card count loaded for this goods must read as one usable card before the picker is
        // opened.
        idleUntil("the cards") { goods.findViewById<TextView>(R.id.tvCardName).text == "1张卡券可用" }
        goods.findViewById<View>(R.id.tvCardName).performClick()
        tapInDialog("8折")
        tapInDialog("确定")
        // With the card applied the price reads 800 gold, so paying from 1200 leaves the 400
        // awaited below.
        assertEquals("800金币", goods.findViewById<TextView>(R.id.tvGold).text.toString())
        goods.findViewById<View>(R.id.tvPay).performClick()
        idleUntil("the exchange") { gold() == "400" }
        idleUntil("the success page") { goods.viewWithText("返回商城") != null }
        // The card count for g1 falling to 0 shows the server marked the card as used.
        assertEquals(0, backend.ask("/walletmall/mall/mallCard", "commodityId" to "g1")["data"].asJsonObject["count"].asInt)
    }

    /** Goods dearer than the user's gold are refused by the rule check, and nothing is spent. */
    @Test
    fun goodsBeyondTheGoldAreRefused() {
        val goods = openGoods(openStore(), "30元话费")
        goods.findViewById<View>(R.id.tvPay).performClick()
        idleUntil("the refusal") { dialogWith("金币不足，无法兑换") != null }
        // The refusal must leave the seed balance of 1200 untouched.
        assertEquals("1200", gold())
    }

    /** 奖品中心 shows the cards, a used one as used, and the prizes, a new one as given; a prize opens with its code. */
    @Test
    fun myPrizesAndCards() {
        // Exchanges g3 with card c1 on the backend directly, so the prizes screen opens with a
        // used card and a freshly given prize.
        backend.ask("/walletmall/mall/commodityExchange", "commodityId" to "g3", "cardId" to "c1")
        val prizes = open(openMyTabRow("奖品中心"), UserGoodsListActivity::class.java)
        idleUntil("the used card") { prizes.viewWithText("8折") != null && prizes.viewWithText("已使用") != null }
        prizes.findViewById<View>(R.id.tvTabInvite).performClick()
        idleUntil("the prizes") { prizes.prize("10元话费") != null }
        assertEquals("已发放", prizes.prize("保温杯")!!.text(R.id.tvStatus))
        prizes.prize("10元话费")!!.performClick()
        val prize = open(nextScreen(), UserGoodsDetailActivity::class.java)
        idleUntil("the prize") { prize.findViewById<TextView>(R.id.tvCode).text == "充值卡号 8888 0000 0001" }
    }

    /** A card given after an empty list shows once the list is pulled again, with no empty page over it. */
    @Test
    fun aCardGivenAfterAnEmptyListShows() {
        // Edits the seed user's stored cards in place; the copy keeps every card so they can be
        // handed back later.
        val cards = backend.state.getAsJsonObject("wallets").getAsJsonObject("10001").getAsJsonArray("cards")
        val given = cards.deepCopy()
        // The test relies on the list then coming up empty.
        cards.remove(0)
        val prizes = open(openMyTabRow("奖品中心"), UserGoodsListActivity::class.java)
        val page = prizes.supportFragmentManager.fragments.filterIsInstance<UserCardsFragment>().single()
        // Three children means an empty page has been added beside the page's content and close
        // button.
        idleUntil("the empty page") { (page.view as? ViewGroup)?.childCount == 3 }
        cards.addAll(given)
        // Putting the cards back changes nothing on screen until the list is pulled again.
        page.requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).autoRefresh()
        idleUntil("the card") { prizes.viewWithText("8折") != null }
        // The page's shell holds only its content and close button: no empty page is left over the list.
        val shell = page.requireView() as ViewGroup
        // After the refresh, only the content and close button remain, in that order.
        assertEquals(listOf(R.id.realContent, R.id.mClose), (0 until shell.childCount).map { shell.getChildAt(it).id })
    }

    /** A physical prize opens with its logistics. */
    @Test
    fun aPhysicalPrizeShowsItsLogistics() {
        val prizes = open(openMyTabRow("奖品中心"), UserGoodsListActivity::class.java)
        prizes.findViewById<View>(R.id.tvTabInvite).performClick()
        idleUntil("the prizes") { prizes.prize("保温杯") != null }
        prizes.prize("保温杯")!!.performClick()
        val prize = open(nextScreen(), UserRealGoodsDetailActivity::class.java)
        assertEquals("保温杯", prize.findViewById<TextView>(R.id.tvName).text.toString())
        prize.findViewById<View>(R.id.tvLogistics).performClick()
        idleUntil("the logistics") { dialogWith("已签收") != null }
    }

    /** The shipping address form refuses a missing field, then saves the address. */
    @Test
    fun theShippingAddressIsSaved() {
        // Built straight from an intent rather than reached by navigation, so no prior screen is
        // needed.
        val form = Robolectric.buildActivity(UserOrderAddressActivity::class.java, Intent(app, UserOrderAddressActivity::class.java)).setup().get()
        idleUntil("the empty form") { form.findViewById<TextView>(R.id.tvBind).text == "立即绑定" }
        form.findViewById<EditText>(R.id.etAddress).setText("北京市朝阳区建国路1号")
        form.findViewById<View>(R.id.tvBind).performClick()
        // The address alone is not enough; the missing name is refused with a toast before
        // anything is saved.
        assertEquals("请输入收货姓名", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.etName).setText("张三")
        form.findViewById<EditText>(R.id.etPhone).setText("13800000002")
        form.findViewById<View>(R.id.tvBind).performClick()
        // The form finishing is taken as the save having gone through; the backend is then asked
        // for what it kept.
        idleUntil("the saved address") { form.isFinishing }
        assertEquals("张三", backend.ask("/app/center/fill/checkSaveAddress")["data"].asJsonObject["receivingName"].asString)
    }

    /** The gold records and their totals, income first, then expenses. */
    @Test
    fun goldRecords() {
        val store = openStore()
        store.findViewById<View>(R.id.tvGoldDetail).performClick()
        val records = open(nextScreen(), GoldDetailActivity::class.java)
        // The income tab comes first, with its total of +210, and it lists no exchanges.
        idleUntil("the income and its total") { records.viewWithText("完成问卷") != null && records.findViewById<TextView>(R.id.tvTotal).text == "+210" }
        assertEquals(null, records.viewWithText("兑换5元话费"))
        // tvPay switches the records to expenses, whose total is -500.
        records.findViewById<View>(R.id.tvPay).performClick()
        idleUntil("the expenses and their total") { records.viewWithText("兑换5元话费") != null && records.findViewById<TextView>(R.id.tvTotal).text == "-500" }
    }

    /** A sign-in link opens the sign-in centre; signing in marks the day and adds its gold. */
    @Test
    fun signingInMarksTheDay() {
        // A type=8 link leads to the sign-in centre.
        openLink("dorrinix://dorrinix?type=8")
        val sign = open(nextScreen(), SignCenterActivity::class.java)
        val box = sign.findViewById<CheckBox>(R.id.cbSign)
        // The box is enabled and the streak reads zero days before signing in.
        idleUntil("the sign-in info") { box.isEnabled && sign.findViewById<TextView>(R.id.tvContDay).text == "已连续签到0天" }
        box.performClick()
        idleUntil("the signed day") { sign.findViewById<TextView>(R.id.tvContDay).text == "已连续签到1天" }
        assert(!box.isEnabled)
        // Signing in must both lock the box and raise the balance above the seed 1200.
        assert(gold().toInt() > 1200)
    }
}
