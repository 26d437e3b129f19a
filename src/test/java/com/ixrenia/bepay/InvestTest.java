/*
 * Robolectric tests of investing. The first group goes through the screens: listing products,
 * buying at checkout with the wallet, viewing a holding, redeeming it, reading income rows and
 * toggling auto-invest. The second group calls the stub server's investment endpoints directly
 * through ExchangeTest.call and paid and checks the income, fee and auto-invest rules. Server time
 * moves only through days(n), which advances InvestApi under the db lock; holdings confirm the day
 * after they are bought and then earn one income row for each full day. The expected figures are
 * amount × rate / 365, cut to six decimal places, times the number of ended days.
 */
package com.ixrenia.bepay;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.stubserver.InvestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

import static com.ixrenia.bepay.ExchangeTest.balance;
import static com.ixrenia.bepay.ExchangeTest.call;
import static com.ixrenia.bepay.ExchangeTest.paid;
import static com.ixrenia.bepay.ExchangeTest.server;
import static com.ixrenia.bepay.ExchangeTest.serverUser;
import static com.ixrenia.bepay.ExchangeTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Investment and the auto-invest switch, through the screens; then the income and fee rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class InvestTest {

    static InvestApi invest() throws Exception {
        // Wraps the shared stub server; the tests read holdings, autoStatus and autoLocked through
        // it.
        return InvestApi.of(server());
    }

    static void days(int n) throws Exception {
        synchronized (server().db) {
            // Advances server days under the db lock, so the day's confirmations, income and
            // auto-buys are applied together.
            invest().advanceDays(n);
        }
    }

    private static int userId(String email) throws Exception {
        return user(email).id;
    }

    private static String text(AppDriver d, int id) {
        return d.current().getString(id);
    }

    /** A new user with 1000 USDT on the investment screen (from the account tab). */
    private static AppDriver investor() throws Exception {
        AppDriver d = SettingsTest.signedIn("investor");
        ExchangeTest.credit(SettingsTest.email, "TRON_USDT", "1000");
        d.click("ll_homeact_account").click("ll_accountfrag_investment");
        return d;
    }

    /** Buys 100 of the flexible product at checkout, setting the pay password on the way. */
    private static void buy100(AppDriver d) {
        d.tap("USDT Flexible[1001]");
        d.type("et_investproductdetail_amount", "100").click("cb_investproductdetail_agree");
        d.click("tv_investproductdetail_buy");
        // The first buy click leads to setting the pay password. Only the second click reaches
        // checkout.
        ExchangeTest.setPayPass(d);
        d.click("tv_investproductdetail_buy");
        assertEquals("PayInfoV2Activity", d.current().getClass().getSimpleName());
        d.tap(text(d, R.string.pay_walletpay));
        // Pays from the wallet with the PIN that setPayPass set, which completes the trade and
        // creates the holding.
        ExchangeTest.pin(d, ExchangeTest.PIN);
    }

    /** Bought, two days later, on the holding's detail screen. */
    private static AppDriver holdingTwoDaysOn() throws Exception {
        AppDriver d = investor();
        buy100(d);
        // Returns to the investment home screen, where the My investments entry is.
        d.back();
        // Three days gives 2 ended days after the next-day confirmation. At 100 × 0.05 / 365 =
        // 0.013698 a day, that is 0.027396 income.
        days(3);
        d.click("ll_investmenthome_my");
        d.tap("USDT Flexible");
        assertEquals("MyInvestDetailActivity", d.current().getClass().getSimpleName());
        return d;
    }

    @Test
    public void productsAreListedFromTheAppsTab() throws Exception {
        AppDriver d = SettingsTest.signedIn("browser");
        d.click("ll_homeact_homeapp").click("ll_homeappfrag_earncoin");
        assertEquals("InvestmentHomeActivity", d.current().getClass().getSimpleName());
        // The ROCKY product has no fixed rate, so the floating label is shown in place of a
        // percentage.
        assertTrue(d.texts().toString(), d.texts().containsAll(Arrays.asList(
                "USDT Flexible[1001]", "5%", "USDT 30 Days[1002]", "8%", "ROCKY Floating[1003]", text(d, R.string.floating))));
        d.loadMore("smartrefreshlayout_investproduct");
        assertTrue(d.texts().toString(), d.texts().contains("USDT Flexible[1001]"));
        // a refresh that fails after the screen was left (the loading dialog closed first) changes nothing
        d.stalled(() -> d.refresh("smartrefreshlayout_investproduct").back().back());
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
    }

    @Test
    public void buyingUnderTheMinimumIsRefusedAndABuyIsPaidAtCheckout() throws Exception {
        AppDriver d = investor();
        String email = SettingsTest.email;
        d.tap("USDT Flexible[1001]");
        d.type("et_investproductdetail_amount", "5").click("cb_investproductdetail_agree");
        d.click("tv_investproductdetail_buy");
        // An amount of 5 is under the product's 10 USDT minimum, so it is refused before checkout.
        assertEquals("the minimum to invest in this product is 10 USDT", d.newToast());
        d.back();
        buy100(d);
        assertEquals("payment successful", d.newToast());
        assertEquals("InvestProductDetailActivity", d.current().getClass().getSimpleName());
        // A successful payment clears the amount field: 1000 - 100 leaves 900 USDT in the wallet.
        assertEquals("", ((android.widget.EditText) d.find("et_investproductdetail_amount", 0)).getText().toString());
        assertEquals(0, balance(email, "TRON_USDT").compareTo(new BigDecimal("900")));
        int id = userId(email);
        // Finds this user's holding among all holdings on the server. A new purchase has status 1
        // and a buy amount of 100.
        InvestApi.Holding h = invest().holdings.values().stream().filter(x -> x.userId == id).findFirst().get();
        assertEquals(1, h.status);
        assertEquals(0, h.buyAmount.compareTo(new BigDecimal("100")));
    }

    @Test
    public void theHoldingIsListedUnderMyInvestments() throws Exception {
        AppDriver d = investor();
        buy100(d);
        d.back();
        d.click("ll_investmenthome_my");
        // The row shows the amount of 100, income of 0 and 0.5, the same figure the redemption
        // test takes off as the fee.
        assertTrue(d.texts().toString(), d.texts().containsAll(Arrays.asList("USDT Flexible", "[1001]", "100", "0", "0.5")));
        // A refresh followed by load-more must still leave the holding listed.
        d.refresh("smartrefreshlayout_investproduct_my").loadMore("smartrefreshlayout_investproduct_my");
        assertTrue(d.texts().toString(), d.texts().contains("USDT Flexible"));
    }

    @Test
    public void theHoldingShowsItsStateDatesAndIncome() throws Exception {
        AppDriver d = investor();
        buy100(d);
        d.back();
        d.click("ll_investmenthome_my").tap("USDT Flexible");
        assertTrue(d.texts().contains(text(d, R.string.myinveststatus1)));
        d.back();
        d.back();
        days(3);
        d.click("ll_accountfrag_investment").click("ll_investmenthome_my").tap("USDT Flexible");
        // After three days the holding shows myinveststatus3 and 2 × 0.013698 = 0.027396 USDT of
        // income, with 2 days counted as handled.
        assertTrue(d.texts().toString(), d.texts().containsAll(Arrays.asList(text(d, R.string.myinveststatus3), "5%", "0.027396 USDT")));
        assertEquals("2" + text(d, R.string.day), ((android.widget.TextView) d.find("tv_myinvestdetail_handledays", 0)).getText().toString());
    }

    @Test
    public void redeemingPaysPrincipalAndIncomeLessTheFeeIntoTheWallet() throws Exception {
        AppDriver d = holdingTwoDaysOn();
        String email = SettingsTest.email;
        // The flexible product can be redeemed at once after the confirm dialog. The list then
        // shows its empty view, because this was the only holding.
        d.click("ll_myinvestdetail_buyback").tap(text(d, R.string.sure));
        assertEquals("redeemed", d.newToast());
        assertEquals("InvestmentHomeActivity", d.current().getClass().getSimpleName());
        assertTrue(d.find("rl_nodata_investproduct_my", 0).isShown());
        d.back();
        d.click("ll_homeact_home");
        // 900 + 100 + 0.027396 - 0.5 fee = 999.527396, shown on the home screen and held in the
        // wallet.
        assertTrue(d.texts().toString(), d.texts().contains("999.527396"));
        assertEquals(0, balance(email, "TRON_USDT").compareTo(new BigDecimal("999.527396")));
    }

    @Test
    public void incomeRecordsAreListedDayByDayWithTheirDetail() throws Exception {
        AppDriver d = holdingTwoDaysOn();
        d.click("ll_myinvestdetail_tradedetail");
        assertEquals("MyInvestTradeListActivity", d.current().getClass().getSimpleName());
        // One income row per ended day, each 100 × 0.05 / 365 = 0.013698, so two rows.
        long rows = d.texts().stream().filter("0.013698"::equals).count();
        assertEquals(2, rows);
        d.tap(text(d, R.string.investstate2_inbalance));
        // The opened row is dated the day before today's real date, and it shows the 100 USDT
        // principal and the 5% rate.
        assertTrue(d.texts().toString(), d.texts().containsAll(Arrays.asList("0.013698", "100 USDT", "5%",
                java.time.LocalDate.now().minusDays(1).toString())));
    }

    @Test
    public void theAutoInvestSwitchTurnsOnAfterConfirmingAndOffAndCanBeLocked() throws Exception {
        AppDriver d = SettingsTest.signedIn("auto");
        int id = user(SettingsTest.email).id;
        SwitchCompat sw = (SwitchCompat) d.find("switch_homev3frag_autobuyin", 0);
        assertFalse(sw.isChecked());
        // Turning the switch on needs the confirm dialog. The server then reports auto status 1.
        d.click("rl_homev3frag_autobuyin").tap(text(d, R.string.sure));
        assertTrue(sw.isChecked());
        assertEquals(1, invest().autoStatus(id));
        // Turning it off needs no confirmation. It shows the stoppenbuyinstate toast, and the
        // server reports status 3.
        d.click("rl_homev3frag_autobuyin");
        assertEquals(text(d, R.string.stoppenbuyinstate), d.newToast());
        assertFalse(sw.isChecked());
        assertEquals(3, invest().autoStatus(id));
        synchronized (server().db) {
            // Adding the user to autoLocked under the db lock makes the server refuse any change,
            // so the switch stays off after confirming.
            invest().autoLocked.add(id);
        }
        d.click("rl_homev3frag_autobuyin").tap(text(d, R.string.sure));
        assertEquals(text(d, R.string.cantchangestate), d.newToast());
        assertFalse(sw.isChecked());
    }

    // ---- the rules, against the server ----

    /** Buys a product on the server and pays the trade from the wallet; returns the holding. */
    private static InvestApi.Holding bought(String token, String productId, String amount) throws Exception {
        // Buying only creates a trade. Paying it with payWay 1 and an empty code is what produces
        // a holding with that trade number.
        JSONObject r = call("GET", "/bepay/invest/buy", token, Map.of("productId", productId, "amount", amount));
        assertEquals(r.toString(), 200, r.getIntValue("code"));
        String tradeNo = r.getJSONObject("data").getString("tradeNo");
        r = paid("POST", "/bepay/trade/trade", token, Map.of("tradeNo", tradeNo, "payWay", "1", "code", ""));
        assertEquals(r.toString(), 200, r.getIntValue("code"));
        // The tests read profit and status from this object after days pass, so they rely on it
        // being the server's own holding.
        for (InvestApi.Holding h : invest().holdings.values()) if (tradeNo.equals(h.tradeNo)) return h;
        throw new AssertionError("no holding for " + tradeNo);
    }

    @Test
    public void incomeArithmetic_oneRowPerEndedDayFromTheValueDateRoundedDown() throws Exception {
        // serverUser returns the email at index 0 and the token at index 1.
        String[] u = serverUser("income", "TRON_USDT", "1000");
        InvestApi.Holding h = bought(u[1], "1002", "1000");
        String id = h.investId;
        // Before the next-day confirmation, the investment cannot be redeemed.
        assertEquals("this investment is not confirmed yet", call("GET", "/bepay/invest/redemption", u[1], Map.of("investId", id)).getString("msg"));
        days(5);
        // confirmed the day after buying; days 1-4 have ended: 4 x 1000 x 0.08 / 365 = 4 x 0.219178
        JSONObject detail = call("GET", "/bepay/invest/hold/detail", u[1], Map.of("investId", id)).getJSONObject("data");
        assertEquals(3, detail.getIntValue("investStatus"));
        // 1000 × 0.08 / 365 = 0.21917808…, cut to 0.219178, so 4 × 0.219178 = 0.876712.
        assertEquals("0.876712", detail.getString("profitAmount"));
        JSONObject page = call("GET", "/bepay/invest/income", u[1], Map.of("investId", id, "pageNum", "1", "pageSize", "3"));
        // With page size 3 and 4 rows, page 2 holds only the fourth row. Its date equals the value
        // date, so the earliest income day comes last.
        assertEquals(4, page.getIntValue("total"));
        assertEquals("0.219178", page.getJSONArray("rows").getJSONObject(0).getString("amount"));
        assertEquals(detail.getString("valueDate"), call("GET", "/bepay/invest/income", u[1],
                Map.of("investId", id, "pageNum", "2", "pageSize", "3")).getJSONArray("rows").getJSONObject(0).getString("incomeDate"));
        // held at least 30 days: not yet
        assertEquals("this investment can be redeemed from " + detail.getString("redeemDate"),
                call("GET", "/bepay/invest/redemption", u[1], Map.of("investId", id)).getString("msg"));
        // A different user asking for this investId gets "no such investment", so holdings are
        // looked up per owner.
        assertEquals("no such investment", call("GET", "/bepay/invest/income", serverUser("other", null, null)[1],
                Map.of("investId", id, "pageNum", "1", "pageSize", "3")).getString("msg"));
    }

    @Test
    public void feeArithmetic_redemptionPaysPrincipalPlusIncomeLessTheFeeAfterTheRecoveryDays() throws Exception {
        String[] u = serverUser("fee", "TRON_Rocky", "2000");
        InvestApi.Holding h = bought(u[1], "1003", "1500");
        // The redemption fee is fixed at purchase: 15 on a buy of 1500 (1%). 2000 - 1500 leaves
        // 500 in the wallet.
        assertEquals(0, h.redeemFee.compareTo(new BigDecimal("15")));
        assertEquals(0, balance(u[0], "TRON_Rocky").compareTo(new BigDecimal("500")));
        days(9);
        // 8 ended days x 1500 x 0.12 / 365 = 8 x 0.493150
        assertEquals(0, h.profit.compareTo(new BigDecimal("3.9452")));
        JSONObject r = call("GET", "/bepay/invest/redemption", u[1], Map.of("investId", h.investId));
        assertEquals(200, r.getIntValue("code"));
        // The request is accepted and the holding moves to status 4, but nothing is paid into the
        // wallet yet.
        assertEquals(4, h.status);
        assertEquals(0, balance(u[0], "TRON_Rocky").compareTo(new BigDecimal("500")));
        days(1);
        call("GET", "/bepay/invest/hold", u[1], Map.of("pageNum", "1", "pageSize", "10"));
        // A day later, and after a holdings request, the status is 5 and the payout has arrived.
        assertEquals(5, h.status);
        // 500 + 1500 + 3.9452 - 15; no income for the days after redeeming
        assertEquals(0, balance(u[0], "TRON_Rocky").compareTo(new BigDecimal("1988.9452")));
        // A second redemption of the same holding is refused.
        assertEquals("this investment has already been redeemed",
                call("GET", "/bepay/invest/redemption", u[1], Map.of("investId", h.investId)).getString("msg"));
    }

    @Test
    public void autoInvest_aNewDayPutsTheIdleBalanceIntoTheFirstProductWhenOnAndAboveItsMinimum() throws Exception {
        String[] on = serverUser("auto-on", "TRON_USDT", "250");
        String[] few = serverUser("auto-few", "TRON_USDT", "5");
        String[] off = serverUser("auto-off", "TRON_USDT", "250");
        // Each change call toggles auto-invest on for a user. The off user never calls it, so it
        // stays off.
        call("POST", "/bepay/invest/voluntarily/change", on[1], Map.of());
        call("POST", "/bepay/invest/voluntarily/change", few[1], Map.of());
        days(1);
        // After one day, all 250 USDT of the enabled user went into product 1001. The 5 USDT user,
        // under the 10 minimum, and the disabled user keep their balances.
        assertEquals(0, balance(on[0], "TRON_USDT").signum());
        JSONObject row = call("GET", "/bepay/invest/hold", on[1], Map.of("pageNum", "1", "pageSize", "10")).getJSONArray("rows").getJSONObject(0);
        assertEquals("1001", row.getString("productId"));
        assertEquals("250", row.getString("buyAmount"));
        assertEquals(0, balance(few[0], "TRON_USDT").compareTo(new BigDecimal("5")));
        assertEquals(0, balance(off[0], "TRON_USDT").compareTo(new BigDecimal("250")));
    }
}
