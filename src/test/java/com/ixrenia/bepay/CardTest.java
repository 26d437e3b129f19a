/*
 * Robolectric tests that drive the virtual-card screens through AppDriver against an in-process
 * StubServer. Each test seeds or reads server state for the signed-in user and checks both the UI
 * and that server state. Wallet balances and cards are read straight from the stub's database
 * while holding the lock on s.db. The helpers depend on order: user() must run first, because it
 * stores the email that me() and every helper built on me() use to find the account. apply() and
 * withCard() chain the screen steps so a test can start from a user who already has a 100 USD
 * card.
 */
package com.ixrenia.bepay;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.bepay.bean.MyGeeCardV3Bean;
import com.ixrenia.bepay.geecard.CardFilterUtils;
import com.ixrenia.bepay.geecard.GeeCardHomeFragment;
import com.ixrenia.bepay.stubserver.CardApi;
import com.ixrenia.bepay.stubserver.Db;
import com.ixrenia.bepay.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Virtual cards: the V3 screens from the apps tab, the card tab (V2), and the V1
 * screens as the older code opens them; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * Email of the user signed in by user(). It is null until user() runs, and me() looks the
     * account up by it.
     */
    private String email;

    /** A signed-in user with this much USDT deposited, on the main screen. */
    private AppDriver user(String who, String usdt) throws Exception {
        AppDriver d = SettingsTest.signedIn(who);
        // Read right after signedIn() returns, so it holds the email of the user that call just
        // created.
        email = SettingsTest.email;
        // Must come after email is set, since deposit() finds the wallet through me().
        deposit("TRON_USDT", usdt);
        return d;
    }

    private void deposit(String coin, String amount) throws Exception {
        StubServer s = AppDriver.server();
        // Changes the wallets only while holding the db's monitor, so the change can't interleave
        // with other code that synchronizes on the same object.
        synchronized (s.db) {
            // A non-numeric amount string makes the BigDecimal constructor throw
            // NumberFormatException before the wallet is touched.
            s.wallets.add(me().id, coin, new BigDecimal(amount));
        }
    }

    private Db.User me() throws Exception {
        return AppDriver.server().db.userByEmail(email);
    }

    private BigDecimal wallet(String coin) throws Exception {
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            // Read under the same lock as deposit() so the balance is consistent with any change
            // made under that lock.
            return s.wallets.balance(me().id, coin);
        }
    }

    private List<CardApi.Card> cards() throws Exception {
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            return CardApi.of(s).cardsOf(me().id);
        }
    }

    private static void pin(AppDriver d) {
        // Since Java 8, split("") yields the six single-digit strings "1" to "6" with no leading
        // empty string, so each digit key is tapped once.
        for (String digit : "123456".split("")) d.tap(digit);
    }

    /** Apps tab, visa tile: the V3 card home. */
    private static void openCardHome(AppDriver d) {
        d.click("ll_homeact_homeapp").click("ll_homeappfrag_visa");
        assertEquals("GeeCardHomeV3Activity", d.current().getClass().getSimpleName());
    }

    /** From the V3 home's apply page: applies for the first product with this amount, setting the pay password on the way. */
    private void apply(AppDriver d, String amount) {
        // Expects the driver to be on the V3 card home, where the banner's apply button opens
        // ApplyCardV3Activity.
        d.click("ll_itemgeecardbannerv3_applycard");
        assertEquals("ApplyCardV3Activity", d.current().getClass().getSimpleName());
        d.type("et_applycardv3_amount", amount).click("tv_applycardv3_pay");
        // The first pay press diverts to SetPaypassActivity when the user has no pay password. The
        // PIN is then entered twice and pay pressed again, because the diverted press applied
        // nothing.
        if (d.current().getClass().getSimpleName().equals("SetPaypassActivity")) {
            pin(d);
            pin(d);
            d.click("tv_applycardv3_pay");
        }
        // This final PIN confirms the payment itself; without it no card is created.
        pin(d);
    }

    /** A user with a card of 100 USD, on the V3 card home. */
    private AppDriver withCard(String who) throws Exception {
        // With 500 USDT, a 100 USD card leaves 393.5 USDT in the wallet, the balance the later
        // tests start from.
        AppDriver d = user(who, "500");
        openCardHome(d);
        apply(d, "100");
        assertEquals("GeeCardHomeV3Activity", d.current().getClass().getSimpleName());
        return d;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item of the primary clip, which is what the card copy actions put
        // there.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The texts of every shown text view, scrolled into sight or not, top-most window first. */
    private static List<String> texts(AppDriver d) {
        List<String> out = new ArrayList<>();
        for (View root : d.roots()) collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown() checks this view and all its ancestors, so a hidden subtree is skipped whole.
        // A view scrolled out of its parent's bounds is still collected.
        if (!v.isShown()) return;
        // Texts are trimmed, so callers match them without surrounding whitespace. Nested children
        // are visited depth-first, in child order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String text(AppDriver d, String id) {
        // Unlike texts(), this returns the raw, untrimmed text and does not care whether the view
        // is shown.
        return ((TextView) d.find(id, 0)).getText().toString();
    }

    // ------------------------------------------------------------------ screens

    @Test
    public void applyForACardPaysFeeAndAmountFromTheWallet() throws Exception {
        AppDriver d = user("vicky", "500");
        openCardHome(d);
        d.click("ll_itemgeecardbannerv3_applycard");
        d.type("et_applycardv3_amount", "100").click("tv_applycardv3_pay");
        // The first pay press is refused with this toast because the new user has no pay password
        // yet.
        assertEquals("please set a pay password first", d.newToast());
        assertEquals("SetPaypassActivity", d.current().getClass().getSimpleName());
        pin(d);
        pin(d);
        assertEquals("ApplyCardV3Activity", d.current().getClass().getSimpleName());
        d.click("tv_applycardv3_pay");
        pin(d);
        assertEquals("card applied successfully", d.newToast());
        assertEquals("GeeCardHomeV3Activity", d.current().getClass().getSimpleName());
        assertEquals(1, cards().size());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 100 and 100.00 would differ. The wallet then falls from 500 by 106.5 to 393.5.
        assertEquals(0, new BigDecimal("100").compareTo(cards().get(0).balance));
        // 100 + 1.5% top-up fee + 5 opening fee
        assertEquals(0, new BigDecimal("393.5").compareTo(wallet("TRON_USDT")));
    }

    @Test
    public void myCardsShowBalanceLastBillsAndAnApplyPage() throws Exception {
        AppDriver d = withCard("wendy");
        // Leaving and reopening the card home makes it load again with the new card in place.
        d.back();
        openCardHome(d);
        List<String> texts = texts(d);
        assertTrue(texts.toString(), texts.contains("$100"));
        // substring(12) keeps the number from index 12 on: the last four digits of a 16-digit
        // number, which the masked label shows.
        assertTrue(texts.toString(), texts.contains("···· ···· ···· " + cards().get(0).number.substring(12)));
        assertTrue(texts.toString(), texts.contains("RECHARGE-APPROVED"));
        ViewPager pager = (ViewPager) d.find("viewpager_geecardhomeactv3", 0);
        // Two pages: the one card, then the apply page that the test reaches by moving to index 1.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        d.settle(100);
        assertTrue(texts(d).contains(d.current().getString(R.string.card_applycard)));
    }

    @Test
    public void rechargeRaisesTheBalanceAndAddsABill() throws Exception {
        AppDriver d = withCard("xena");
        d.click("ll_geecardhomeactv3_recharge");
        assertEquals("CardRechargeV3Activity", d.current().getClass().getSimpleName());
        d.type("et_cardrechargev3_amount", "50").click("tv_cardrechargev3_pay");
        pin(d);
        assertEquals("top-up successful", d.newToast());
        assertEquals("GeeCardHomeV3Activity", d.current().getClass().getSimpleName());
        assertTrue(texts(d).toString(), texts(d).contains("$150"));
        // The new bill shows the 50 top-up. The fee is 1.5% of 50, that is 0.75, which the next
        // check counts.
        assertTrue(texts(d).toString(), texts(d).contains("50USD"));
        // 393.5 - (50 + 0.75 fee)
        assertEquals(0, new BigDecimal("342.75").compareTo(wallet("TRON_USDT")));
    }

    @Test
    public void detailsAreRevealedDecryptedAndCopied() throws Exception {
        AppDriver d = withCard("yara");
        CardApi.Card card = cards().get(0);
        d.click("ll_geecardhomeactv3_showdetail");
        String shown = text(d, "tv_itemgeecardbannerv3_carddetailno");
        // The revealed number is grouped with spaces, so the spaces are stripped before comparing
        // with the stored number.
        assertEquals(card.number, shown.replace(" ", ""));
        // Drops the characters at indices 3 and 4 of the stored expiry. For example, a stored
        // 12/2027 would show as 12/27.
        assertEquals(card.expiry.substring(0, 3) + card.expiry.substring(5), text(d, "tv_itemgeecardbannerv3_canusetime"));
        d.click("tv_itemgeecardbannerv3_carddetailno");
        assertEquals(d.current().getString(R.string.copiedcardno), d.newToast());
        assertEquals(card.number, clipboard());
        d.click("tv_itemgeecardbannerv3_safecode");
        assertEquals(card.cvv, clipboard());
    }

    @Test
    public void theBillListPagesThroughTheCardsTransactions() throws Exception {
        AppDriver d = withCard("zoe");
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            // Eleven purchases plus the top-up bill from opening the card make 12 bills in all.
            for (int i = 1; i <= 11; i++) CardApi.of(s).purchase(cards().get(0), "Shop " + i, new BigDecimal("1"));
        }
        d.click("ll_geecardhomeactv3_billlist");
        assertEquals("BillListV2Activity", d.current().getClass().getSimpleName());
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) d.find("recyclerview_geecardbilllist", 0);
        // The first page holds 10 bills. Loading more fetches the remaining two, and the settle
        // gives that request time to finish.
        assertEquals(10, list.getAdapter().getItemCount());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) d.find("smartrefreshlayout_geecardbilllist", 0)).autoLoadMore();
        d.settle(1500);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aMerchantsVerificationCodeAppearsUnderTheCard() throws Exception {
        AppDriver d = withCard("abby");
        CardApi.Bill bill;
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            bill = CardApi.of(s).purchase(cards().get(0), "Cloud Hosting", new BigDecimal("12.5"));
        }
        // The purchase returns its bill, and APPROVED shows the stub accepted the charge, so a
        // verification code exists for it.
        assertEquals("APPROVED", bill.status);
        d.click("ll_geecardhomeactv3_refreshverifycode");
        // Takes the card's first stored code after the refresh and expects that text somewhere on
        // the screen.
        String code = cards().get(0).codes.get(0).getString("code");
        assertTrue(texts(d).toString(), texts(d).contains(code));
    }

    @Test
    public void benefitsListTheCardsWalletsAndTellAboutThem() throws Exception {
        AppDriver d = withCard("bess");
        d.click("ll_geecardhomeactv3_equity");
        assertEquals("GeeCardEquityActivity", d.current().getClass().getSimpleName());
        // Expects the benefits screen to show the scenario text of the VISA-SHOP product, the one
        // withCard's apply produced.
        assertTrue(texts(d).contains(CardApi.PRODUCTS.get("VISA-SHOP").scenario));
        d.click("iv_itemgeecardbannerpayway", 0);
        assertEquals("Google Pay", d.newToast());
    }

    @Test
    public void sharingShowsTheCardsLinkAsAQrCodeToCopy() throws Exception {
        AppDriver d = withCard("cleo");
        d.click("iv_itemgeecardbannerv3_share");
        // A non-null drawable shows the QR image was drawn into the dialog.
        assertNotNull(((android.widget.ImageView) d.find("iv_cardsharecodedialog_code", 0)).getDrawable());
        d.click("tv_cardsharecodedialog_copy");
        // The copied link is the stub server's base URL plus /card/view/ and the card id.
        assertEquals(AppDriver.server().baseUrl() + "/card/view/" + cards().get(0).id, clipboard());
    }

    @Test
    public void loggingOffRemovesTheCardAndReturnsItsBalance() throws Exception {
        AppDriver d = withCard("dora");
        // The delete icon asks for confirmation, and tapping the sure text confirms it.
        d.click("iv_itemgeecardbannerv3_delete").tap(d.current().getString(R.string.sure));
        assertEquals("card cancelled", d.newToast());
        assertTrue(cards().isEmpty());
        // Only the card's 100 USD balance comes back: 393.5 + 100 = 493.5. The opening and top-up
        // fees are not returned.
        assertEquals(0, new BigDecimal("493.5").compareTo(wallet("TRON_USDT")));
        // With no card left, the pager holds only the apply page.
        assertEquals(1, ((ViewPager) d.find("viewpager_geecardhomeactv3", 0)).getAdapter().getCount());
    }

    @Test
    public void theUsageTipsOpenInADialog() throws Exception {
        AppDriver d = user("edna", "0");
        openCardHome(d);
        d.click("ll_geecardhomeactv3_usecardtips");
        // The dialog's window is the top-most root, so its text comes first in texts(). This also
        // works for a user with an empty wallet.
        assertTrue(texts(d).toString(), texts(d).get(0).startsWith("1. Pay online with the card number"));
    }

    @Test
    public void aRedeemCodeGivesACardOnTheOldCardTab() throws Exception {
        AppDriver d = user("fern", "0");
        String sign;
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            // The stub issues a redeem code tied to the MC-ADS product, which the dialog on the V1
            // tab accepts.
            sign = CardApi.of(s).issueCardSign("MC-ADS");
        }
        V1CardTab.open(d);
        d.click("tv_geecardfrag_codetogetcard");
        d.type("et_codeaddgeecarddialog_code", sign).click("tv_codeaddgeecarddialog_add");
        // As in apply(), the first add is diverted to setting a pay password and adds nothing, so
        // the code is entered again afterwards.
        assertEquals("SetPaypassActivity", d.current().getClass().getSimpleName());
        pin(d);
        pin(d);
        d.click("tv_geecardfrag_codetogetcard");
        d.type("et_codeaddgeecarddialog_code", sign).click("tv_codeaddgeecarddialog_add");
        pin(d);
        assertEquals("card received", d.newToast());
        assertEquals(1, cards().size());
        assertEquals("MC-ADS", cards().get(0).product.id);
        // The V1 tab shows the full card number, not the masked one.
        assertTrue(texts(d).toString(), texts(d).contains(cards().get(0).number));
    }

    @Test
    public void oldTopUpsAreListedAsRechargeRecords() throws Exception {
        AppDriver d = withCard("gwen");
        d.back();
        V1CardTab.open(d);
        d.click("ll_geecardfrag_recharge");
        assertEquals("GeeCardRechargeActivity", d.current().getClass().getSimpleName());
        d.type("et_geecardrecharge_amount", "3");
        // The V1 recharge screen charges 5%: 3 USD gives a fee of 0.15.
        assertTrue(text(d, "tv_geecardrecharge_rechargefee"), text(d, "tv_geecardrecharge_rechargefee").startsWith("0.15USD"));
        d.type("et_geecardrecharge_amount", "20").click("tv_geecardrecharge_pay");
        pin(d);
        d.click("ll_geecardrecharge_rechargelist");
        assertEquals("GeeCardRechargeRecordListActivity", d.current().getClass().getSimpleName());
        List<String> texts = texts(d);
        assertTrue(texts.toString(), texts.contains(d.current().getString(R.string.rechargeamount) + "  20USD"));
        // 20 + 5% fee
        assertTrue(texts.toString(), texts.contains(d.current().getString(R.string.payamount) + "  21USDT"));
        // The 100 USD opening top-up from withCard also shows in the V1 record list, next to the
        // 20 USD one.
        assertTrue(texts.toString(), texts.contains(d.current().getString(R.string.rechargeamount) + "  100USD"));
    }

    @Test
    public void theCardTabShowsNoCardThenTheAppliedCardAndItsPages() throws Exception {
        AppDriver d = user("hope", "500");
        d.click("ll_homeact_geecard");
        // no card: the loading dialog is gone and the tabs answer
        assertEquals(d.current().getWindow().getDecorView(), d.roots().get(0));
        assertEquals("", text(d, "tv_geecardfragv2_cardprice"));
        openCardHome(d);
        apply(d, "100");
        d.back();
        d.click("ll_homeact_geecard");
        assertEquals("$ 100", text(d, "tv_geecardfragv2_cardprice"));
        assertEquals("···· ···· ···· " + cards().get(0).number.substring(12), text(d, "tv_geecardfragv2_cardnumber"));
        d.click("ll_geecardfragv2_recharge");
        assertEquals("CardRechargeV2Activity", d.current().getClass().getSimpleName());
        d.back().click("ll_geecardfragv2_billlist");
        assertEquals("BillListV2Activity", d.current().getClass().getSimpleName());
        d.back().click("iv_geecardfragv2_googlepay");
        assertEquals(d.current().getString(R.string.pleasecheckinstallgooglepay), d.newToast());
        // With no wallet app to hand off to, only the toast appears and nothing is handed to
        // another app.
        assertTrue(d.handedOff.isEmpty());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void amountsOutsideTheCardsLimitsShowTheLimit() throws Exception {
        AppDriver d = withCard("iona");
        // V3 top-up: the screen keeps to the card's min and max
        d.click("ll_geecardhomeactv3_recharge");
        // The server's stated range is 10 to 5000 USD: 5 falls below it and 5000.01 above it, and
        // each is refused with the screen's own limit text as the toast.
        d.type("et_cardrechargev3_amount", "5").click("tv_cardrechargev3_pay");
        assertEquals(text(d, "tv_cardrechargev3_limit"), d.newToast());
        d.type("et_cardrechargev3_amount", "5000.01").click("tv_cardrechargev3_pay");
        assertEquals(text(d, "tv_cardrechargev3_limit"), d.newToast());
        d.type("et_cardrechargev3_amount", "300").click("tv_cardrechargev3_pay");
        // in range: the pay password is asked for
        d.find("activity_verifypaypassword_gv_dialog", 0);
        while (!(d.current() instanceof MainActivity)) d.back();
        // the V2 top-up screen does not check: the server does
        d.click("ll_homeact_geecard").click("ll_geecardfragv2_recharge");
        assertEquals("CardRechargeV2Activity", d.current().getClass().getSimpleName());
        d.type("et_cardrechargev2_amount", "6000").click("tv_cardrechargev2_pay");
        assertEquals("the amount must be between 10 and 5000 USD", d.newToast());
        // The only bill is still the opening top-up, so none of the refused amounts was charged.
        assertEquals(1, cards().get(0).bills.size());
    }

    @Test
    public void feesRoundUpToCentsAndRockyPaysFirstAtItsPrice() throws Exception {
        AppDriver d = user("jade", "500");
        deposit("TRON_Rocky", "100");
        openCardHome(d);
        d.click("ll_itemgeecardbannerv3_applycard");
        // An amount with a third decimal shows that the fee is rounded up, not to the nearest
        // cent.
        d.type("et_applycardv3_amount", "10.01");
        // 10.01 * 1.5% = 0.150150 -> 0.16; + 5 opening fee
        assertEquals("0.16 USD", text(d, "tv_applycardv3_rechargefee"));
        // 10.01 + 0.16 + 5 = 15.17, priced one to one in USDT.
        assertEquals("15.17 USD = 15.17 USDT", text(d, "tv_applycardv3_payamount"));
        // Ticks paying with Rocky first. The pay password is then set inline, as apply() does,
        // because the checkbox must be ticked before the first press.
        d.click("cb_applycardv3_userockycoin").click("tv_applycardv3_pay");
        pin(d);
        pin(d);
        d.click("tv_applycardv3_pay");
        pin(d);
        assertEquals("card applied successfully", d.newToast());
        // 100 Rocky at 0.05 USD pay 5 USD, USDT the other 10.17
        assertEquals(0, BigDecimal.ZERO.compareTo(wallet("TRON_Rocky")));
        // 500 - 10.17 = 489.83. The card holds only the amount asked for, 10.01, not the fees.
        assertEquals(0, new BigDecimal("489.83").compareTo(wallet("TRON_USDT")));
        assertEquals(0, new BigDecimal("10.01").compareTo(cards().get(0).balance));
    }

    @Test
    public void theCardSearchMatchesAnyPartOfTheNumber() {
        List<MyGeeCardV3Bean> all = new ArrayList<>();
        for (String number : Arrays.asList("6232", "1234", "9812")) {
            // Three cards that differ only by number. The fourth bean, with setMyCard(false),
            // stands for the apply entry.
            MyGeeCardV3Bean b = new MyGeeCardV3Bean();
            b.setCardNumber(number);
            all.add(b);
        }
        MyGeeCardV3Bean apply = new MyGeeCardV3Bean();
        apply.setMyCard(false);
        all.add(apply);
        List<List<MyGeeCardV3Bean>> found = new ArrayList<>();
        List<String> none = new ArrayList<>();
        CardFilterUtils utils = new CardFilterUtils(all, new CardFilterUtils.FilterCallback() {
            @Override
            public void onSuccess(List<MyGeeCardV3Bean> list) {
                found.add(list);
            }

            @Override
            public void onError(String msg) {
                none.add(msg);
            }
        });
        filter(utils, "12", found, none);
        // "12" is contained in 1234 and in 9812 but not in 6232. The matches keep their input
        // order and leave out the apply entry.
        assertEquals(2, found.get(0).size());
        assertEquals("1234", found.get(0).get(0).getCardNumber());
        assertEquals("9812", found.get(0).get(1).getCardNumber());
        filter(utils, "0000", found, none);
        // No match goes to onError, not to an empty onSuccess list, with the message "0".
        assertEquals(Arrays.asList("0"), none);
        filter(utils, "", found, none);
        // An empty query returns all four items, the apply entry included. It is the second
        // success list because "0000" went to onError.
        assertEquals(4, found.get(1).size());
    }

    private static void filter(CardFilterUtils utils, String text, List<?> found, List<?> none) {
        // The callbacks fire asynchronously, so the helper waits until one of the two lists grows
        // past this count.
        int before = found.size() + none.size();
        utils.getFilter().filter(text);
        long until = System.currentTimeMillis() + 5000;
        // Android's Filter works off the main thread but delivers its result on the main looper.
        // Robolectric's paused main looper must be idled for the callback to run. After 5 seconds
        // the loop gives up without failing, and the caller's assertions catch that.
        while (found.size() + none.size() == before && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The V1 card tab (GeeCardHomeFragment), hosted as the V1 main screen hosted it, for the V1-only screens. */
    public static class V1CardTab extends FragmentActivity {
        static void open(AppDriver d) {
            // Started from the current activity and then settled so the driver sees the new
            // activity as current.
            d.current().startActivity(new Intent(d.current(), V1CardTab.class));
            d.settle(300);
            assertEquals("V1CardTab", d.current().getClass().getSimpleName());
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the fragment's views inflate with the
            // app's theme.
            setTheme(R.style.Theme_Quick);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // A generated id gives the fragment transaction a container id that exists in this
            // layout.
            root.setId(View.generateViewId());
            setContentView(root);
            // commitNow adds the fragment synchronously, so its views exist by the time open()
            // returns.
            getSupportFragmentManager().beginTransaction().add(root.getId(), new GeeCardHomeFragment()).commitNow();
        }
    }
}
