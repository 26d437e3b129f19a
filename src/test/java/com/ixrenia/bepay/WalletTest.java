/*
 * Drives the home tab's wallet screens end to end against the server from AppDriver.server(),
 * checking both screen text and the server's balances and records. Each test starts with twoUsers,
 * which registers a payee, then a payer, and leaves the payer signed in on the home tab. Money
 * comes in through credit. Most transfers go recipient (or firstRecipient on a user's first
 * transfer), then amount, then payFromWallet. Tests that need the other side log out and back in
 * as that user.
 */
package com.ixrenia.bepay;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.bepay.home.ui.BalanceActivity;
import com.ixrenia.bepay.home.ui.WithdrawCoinActivity;
import com.ixrenia.bepay.stubserver.Db;
import com.ixrenia.bepay.stubserver.StubServer;
import com.ixrenia.bepay.stubserver.Trades;
import com.ixrenia.bepay.stubserver.WalletApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home tab's wallet screens, against the stub server: balances, scanning, transfers
 * paid at checkout, on-chain payment, the older withdraw and deposit screens, the history and its
 * records; and the rules they rest on (fee and amount arithmetic, the payee's remark rule, the
 * 2103/2104 pay-password branches, the servers' messages, the history's last page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class WalletTest {
    /**
     * The pay password that firstRecipient sets (typed twice there, to confirm it) and that
     * payFromWallet enters at checkout.
     */
    static final String PIN = "123456";
    /**
     * An address outside the app. Transfers to it take the coin's fee, and the older withdraw
     * screen sends to it.
     */
    static final String ADDRESS = "TLa2f6VPqDgRE67v1736s7bJ8Ray5wYjU7";

    /**
     * The two users' addresses from twoUsers. They are instance fields, so each test keeps its own
     * pair.
     */
    String payer, payee;

    /** Makes the payee, then the payer, through the register screen and logs the payer in (on the home tab). */
    AppDriver twoUsers(String who) throws Exception {
        // The payee goes first through register, which ends on the login screen. The payer's
        // registration then starts from that screen's create-account link, and only the payer is
        // logged in.
        payee = SignInTest.newEmail(who + "-payee");
        payer = SignInTest.newEmail(who);
        AppDriver d = SignInTest.register(payee, "passw0rd");
        d.click("tv_loginact_createaccount");
        d.type("et_registeract_account", payer).click("tv_registeract_getverifycode");
        d.type("et_registeract_verifycode", AppDriver.server().db.lastCode(payer));
        d.type("et_registeract_pass", "passw0rd").type("et_registeract_repass", "passw0rd");
        d.click("tv_registeract_register");
        SignInTest.codeLogin(d, payer);
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
        return d;
    }

    /** A deposit from outside the app (the start command's credit step). */
    static void credit(String email, String coin, String amount) throws Exception {
        // Uses LaunchApp's command-line credit path with its argument form: the word credit, the
        // address, a coin code, then the amount as a decimal string.
        LaunchApp.credit(new String[]{"credit", email, coin, amount});
    }

    static Db.User user(String email) throws Exception {
        return AppDriver.server().db.userByEmail(email);
    }

    static String balance(String email, String coin) throws Exception {
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            // Read under the database's lock. stripTrailingZeros then toPlainString turns a stored
            // 70.000000 into "70" rather than "7E+1", turns 45.000000 into "45", and leaves
            // 88.999999 as it is.
            return s.wallets.balance(user(email).id, coin).stripTrailingZeros().toPlainString();
        }
    }

    /** Whether a toast with this text was shown (the home tab's own calls may toast after it). */
    static boolean toasted(String text) {
        // Checks every toast shown so far, not the latest, since later toasts from the home tab
        // can follow the one wanted.
        return ShadowToast.showedToast(text);
    }

    static void keys(AppDriver d, String digits) {
        // Each digit is tapped as a key on the on-screen pad by its label, so the pad must be
        // showing.
        for (char c : digits.toCharArray()) d.tap(String.valueOf(c));
    }

    /** Home tab -> transfer -> recipient, waiting out the check's debounce. */
    static void recipient(AppDriver d, String account) {
        d.click("rl_homev3frag_transfer");
        d.type("et_transferactv3_1_uid", account);
        d.settle(700);
    }

    /** A new user's first transfer asks for a pay password (2103): set it, then check the recipient again. */
    static void firstRecipient(AppDriver d, String account) {
        recipient(d, account);
        assertEquals("SetPaypassActivity", d.current().getClass().getSimpleName());
        // Twelve digits: the PIN and its confirmation. Setup returns to the recipient step, and
        // clearing and retyping the account makes the debounced check run again now that a pay
        // password exists.
        keys(d, PIN + PIN);
        d.type("et_transferactv3_1_uid", "").type("et_transferactv3_1_uid", account);
        d.settle(700);
    }

    /** Transfer step 2: amount (and remark), then the checkout. */
    static void amount(AppDriver d, String amount, String remark) {
        d.type("et_transferactv3_2_count", amount);
        if (remark != null) d.type("et_transferactv3_2_remark", remark);
        // The wait lets the fee and total for the typed amount update before next is clicked.
        d.settle(700);
        d.click("tv_transferactv3_2_next");
    }

    static void payFromWallet(AppDriver d) {
        d.click("rl_payinfov2act_foxupaypay");
        keys(d, PIN);
    }

    static String text(AppDriver d, String id) {
        return ((TextView) d.find(id, 0)).getText().toString();
    }

    /** The amounts the history shows on the tab's page the pager is on (it must be on that page). */
    static List<String> amountsOnPage(AppDriver d, int page) {
        // The assertion requires the pager to already be on the requested page; the method does
        // not switch pages. Rows are read from the list's laid-out children, so only rows present
        // as views are counted.
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) d.find("vp_balancedetail", 0);
        assertEquals(page, pager.getCurrentItem());
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        RecyclerView list = f.getView().findViewById(R.id.rv_balancerecordfrag_record);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_itembalancerecord_amount)).getText().toString());
        }
        return out;
    }

    /**
     * Presses back one screen at a time until MainActivity is in front.
     */
    static void backHome(AppDriver d) {
        while (!(d.current() instanceof MainActivity)) d.back();
    }

    static void logOutAndIn(AppDriver d, String email) throws Exception {
        d.click("ll_homeact_account").click("ll_accountfrag_logout").tap(d.current().getString(R.string.sure));
        // Selects the code form on the login screen before codeLogin types into it.
        d.click("ll_loginact_codelogin");
        SignInTest.codeLogin(d, email);
    }

    @Test
    public void theHomeTabShowsEachCoinAndTheTotal() throws Exception {
        AppDriver d = twoUsers("w1");
        credit(payer, "TRON_USDT", "100");
        credit(payer, "TRX", "20");
        // Leaving the home tab and returning makes it show the credits made after it first loaded.
        d.click("ll_homeact_account").click("ll_homeact_home");
        List<String> t = d.texts();
        // The total 102.4 is 100 USDT at $1 plus 20 TRX at $0.12 each ($2.4), as the per-coin
        // texts below show.
        assertEquals("102.4", text(d, "tv_homev3frag_balance"));
        assertEquals("$", text(d, "tv_homev3frag_unit"));
        assertTrue(t.toString(), t.containsAll(List.of("USDT", "100", "$100", "TRX", "$0.12", "20", "$2.4")));
    }

    // a transfer by e-mail paid at checkout, both sides
    @Test
    public void aTransferByEmailIsPaidAtCheckoutAndBothSidesSeeIt() throws Exception {
        AppDriver d = twoUsers("w3");
        credit(payer, "TRON_USDT", "100");
        firstRecipient(d, payee);
        d.click("tv_transferactv3_1_next");
        amount(d, "12.5", "rent");
        assertEquals("PayInfoV2Activity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().contains(payee));
        payFromWallet(d);
        assertTrue(toasted("payment successful"));
        backHome(d);
        // 100 − 12.5 = 87.5; no fee is taken for a payee inside the app.
        assertEquals("87.5", text(d, "tv_homev3frag_balance"));

        d.tap("USDT");
        // History amounts carry six decimals and a sign: + for the deposit and − for the transfer.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of(payee, "-12.500000USDT", "deposit", "+100.000000USDT")));
        d.tap(payee);
        assertEquals("TransferRecordDetailActivity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("12.500000 USDT", "Completed", "Transfer", payer, payee, "rent")));

        backHome(d);
        // The payee's side shows the 12.5 received as the whole balance and an incoming row from
        // the payer.
        logOutAndIn(d, payee);
        assertEquals("12.5", text(d, "tv_homev3frag_balance"));
        d.tap("USDT");
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of(payer, "+12.500000USDT")));
    }

    // the receive code scanned on the home tab opens the transfer to its owner
    @Test
    public void aScannedReceiveCodeOpensATransferToItsOwner() throws Exception {
        AppDriver d = twoUsers("w2");
        credit(payer, "TRON_USDT", "50");
        // Here firstRecipient only sets up the pay password; the transfer itself starts from the
        // scan.
        firstRecipient(d, payee);
        backHome(d);
        d.click("iv_homefragv3_scan");
        assertEquals("CustomCaptureActivity", d.current().getClass().getSimpleName());
        // The receive code is the BEPAY: prefix and the payee's uid from Db.uid. Scanning it must
        // fill the recipient field with the payee's address.
        d.scan("BEPAY:" + Db.uid(user(payee)));
        assertEquals("TransferCoinV3S1Activity", d.current().getClass().getSimpleName());
        assertEquals(payee, text(d, "et_transferactv3_1_uid"));
        d.click("tv_transferactv3_1_next");
        amount(d, "5", null);
        payFromWallet(d);
        assertEquals("5", balance(payee, "TRON_USDT"));
        assertEquals("45", balance(payer, "TRON_USDT"));
    }

    // a merchant's pay code, scanned, opens the checkout for its order
    @Test
    public void aScannedPayCodeIsPaidAtCheckout() throws Exception {
        AppDriver d = twoUsers("p1");
        credit(payer, "TRX", "100");
        firstRecipient(d, payee);
        backHome(d);
        StubServer s = AppDriver.server();
        Trades.Trade order;
        synchronized (s.db) {
            // Creates a 30 TRX order for the payee directly in the trade store, under the
            // database's lock. Its trade number makes the BEPAY:TRADE: code scanned next.
            order = s.trades.create(0, user(payee).id, "Shop " + payee, new BigDecimal("30"), "TRX", null);
        }
        d.click("iv_homefragv3_scan").scan("BEPAY:TRADE:" + order.tradeNo);
        assertEquals("PayInfoV2Activity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("30", "TRX", "Shop " + payee)));
        payFromWallet(d);
        assertTrue(toasted("payment successful"));
        // After payment the order's status must be 2, and 30 TRX moves from the payer (100 → 70)
        // to the payee.
        assertEquals(2, order.status);
        assertEquals("70", balance(payer, "TRX"));
        assertEquals("30", balance(payee, "TRX"));
    }

    @Test
    public void anOnChainPaymentIsWaitedForUntilTheChainSeesIt() throws Exception {
        AppDriver d = twoUsers("p2");
        credit(payer, "TRON_USDT", "10");
        firstRecipient(d, payee);
        d.click("tv_transferactv3_1_next");
        amount(d, "2", null);
        // Picks on-chain payment instead of the wallet. The result screen shows an order number, a
        // token text starting with TX and the amount.
        d.click("rl_payinfov2act_transferpay");
        assertEquals("TransferPayResultActivity", d.current().getClass().getSimpleName());
        String orderNo = text(d, "tv_transferpayresultact_orderno");
        assertTrue(text(d, "tv_transferpayresultact_token").startsWith("TX"));
        assertEquals("2", text(d, "tv_transferpayresultact_amt"));
        // The first 5.2 s wait shows the screen still without the success text. chainPaid(null)
        // then marks the order paid on the server and returns its number, and after the second
        // wait the success text appears.
        d.settle(5200);
        assertTrue(d.texts().toString(), !d.texts().contains(d.current().getString(R.string.paysuccess)));
        assertEquals(orderNo, WalletApi.of(AppDriver.server()).chainPaid(null));
        d.settle(5200);
        assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.paysuccess)));
        assertEquals("2", balance(payee, "TRON_USDT"));
        // The payer keeps 10 because the 2 came from the chain, not from the wallet.
        assertEquals("10", balance(payer, "TRON_USDT"));
        d.tap(d.current().getString(R.string.sure));
        backHome(d);
    }

    // V1 screens only: its callers are the V1 home and balance screens, which nothing opens
    @Test
    public void theOlderWithdrawScreenSendsToAnAddressAfterThePin() throws Exception {
        AppDriver d = twoUsers("w4");
        credit(payer, "TRON_USDT", "20");
        firstRecipient(d, payee);
        backHome(d);
        // Started by intent from MainActivity; the short settle lets the screen load before
        // typing.
        d.current().startActivity(new Intent(d.current(), WithdrawCoinActivity.class));
        d.settle(300);
        d.type("et_withdrawcoin_address", ADDRESS).type("et_withdrawcoin_amount", "5");
        d.click("tv_withdrawcoin_withdraw");
        keys(d, PIN);
        assertTrue(toasted("withdrawal submitted"));
        // 20 − 5 would leave 15, but 14 remains. One more USDT than the typed amount is taken, the
        // same as the 1 USDT fee shown for this address in aFeeIsAddedForAnOutsideAddress.
        assertEquals("14", balance(payer, "TRON_USDT"));
    }

    // V1 screens only, as above
    @Test
    public void theOlderDepositDialogOpensThePaymentPageAndTheChainCreditsIt() throws Exception {
        AppDriver d = twoUsers("w5");
        d.current().startActivity(new Intent(d.current(), BalanceActivity.class));
        d.settle(300);
        d.click("ll_balanceact_deposit");
        d.type("et_depositdialog_amount", "25").click("tv_depositdialog_deposit");
        assertEquals("GoWebActivity", d.current().getClass().getSimpleName());
        // The dialog opens a web page whose address contains the deposit path. chainPaid(null)
        // then credits the 25 typed, with no action by the payer in the page.
        assertTrue(d.current().getIntent().getStringExtra("weburl").contains("/static/deposit/D"));
        WalletApi.of(AppDriver.server()).chainPaid(null);
        assertEquals("25", balance(payer, "TRON_USDT"));
    }

    // the history's tabs and a record
    @Test
    public void theHistorySplitsInAndOutAndOpensARecord() throws Exception {
        AppDriver d = twoUsers("w6");
        credit(payer, "TRON_USDT", "40");
        firstRecipient(d, payee);
        d.click("tv_transferactv3_1_next");
        amount(d, "15", null);
        payFromWallet(d);
        backHome(d);
        d.tap("USDT");
        assertEquals("BalanceDetailActivity", d.current().getClass().getSimpleName());
        d.click("tv_balancedetailguid2_moneyin");
        // Page 1 is money in and page 2 is money out; the tab buttons move the pager, and each
        // page lists only its own direction.
        assertEquals(List.of("+40.000000USDT"), amountsOnPage(d, 1));
        d.click("tv_balancedetailguid3_moneyout");
        assertEquals(List.of("-15.000000USDT"), amountsOnPage(d, 2));
        // The screen is recreated before the record is opened, so the history's rows and taps must
        // survive recreation.
        d.recreate();
        d.tap(payee);
        assertEquals("TransferRecordDetailActivity", d.current().getClass().getSimpleName());
        assertEquals("15.000000 USDT", text(d, "tv_transferrecorddetail_count"));
        assertEquals(payee, text(d, "tv_transferrecorddetail_receiveaccount"));
        // a refresh that fails after the screen was left (the loading dialog closed first) changes nothing
        d.back().stalled(() -> d.refresh("smartrefreshlayout_balancerecordfrag").back().back());
        // The record screen and the history are both left while the refresh is held, and back must
        // still end on MainActivity.
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
    }

    // rule: a transfer to an outside address pays the coin's fee on top; the total rounds up at 6 decimals
    @Test
    public void aFeeIsAddedForAnOutsideAddress() throws Exception {
        AppDriver d = twoUsers("fee");
        credit(payer, "TRON_USDT", "100");
        firstRecipient(d, ADDRESS);
        d.click("tv_transferactv3_1_next");
        // 10.000001 plus the 1 USDT fee gives 11.000001 to pay. The payer's 100 becomes 88.999999,
        // so the sixth decimal is kept through checkout.
        d.type("et_transferactv3_2_count", "10.000001");
        d.settle(700);
        assertEquals("Fee:1 USDT", text(d, "tv_transferactv3_2_fee"));
        assertEquals("Total to pay:11.000001 USDT", text(d, "tv_transferactv3_2_paycount"));
        d.click("tv_transferactv3_2_next");
        assertEquals("11.000001", text(d, "tv_payinfov2act_payamount"));
        payFromWallet(d);
        assertEquals("88.999999", balance(payer, "TRON_USDT"));
    }

    // rule: the payee's receive code can require a remark
    @Test
    public void aPayeeCanRequireARemark() throws Exception {
        AppDriver d = twoUsers("remark");
        logOutAndIn(d, payee);
        // The payee turns on the must-remark rule with a prompt; the switch on the pay code screen
        // must then show it on.
        d.click("rl_homev3frag_receive").click("ll_mypaycodeact_mustremark");
        d.type("et_addremarkdescdialog_remark", "your order number").click("switch_addremarkdescdialog");
        d.click("tv_addremarkdescdialog_add");
        assertTrue(((android.widget.CompoundButton) d.find("switch_mypaycode_mustremark", 0)).isChecked());
        backHome(d);
        logOutAndIn(d, payer);
        credit(payer, "TRON_USDT", "10");
        firstRecipient(d, payee);
        d.click("tv_transferactv3_1_next");
        // The payer's step 2 shows the payee's prompt. With no remark, next toasts "Please enter "
        // plus the prompt and stays on step 2; with "A-17" it reaches checkout.
        assertEquals("your order number", text(d, "tv_transferactv3_2_remark"));
        amount(d, "1", null);
        assertEquals("Please enter your order number", d.newToast());
        assertEquals("TransferV3S2Activity", d.current().getClass().getSimpleName());
        amount(d, "1", "A-17");
        assertEquals("PayInfoV2Activity", d.current().getClass().getSimpleName());
    }

    // rule: no pay password opens its setup (2103); a wrong one is refused and the pad stays (2104)
    @Test
    public void thePayPasswordIsSetUpFirstAndAWrongOneIsRefused() throws Exception {
        AppDriver d = twoUsers("pin");
        credit(payer, "TRON_USDT", "10");
        // Plain recipient, not firstRecipient: the toast and the setup screen are the 2103 branch
        // this test checks.
        recipient(d, payee);
        assertEquals("please set a pay password first", d.newToast());
        assertEquals("SetPaypassActivity", d.current().getClass().getSimpleName());
        keys(d, PIN + PIN);
        assertEquals("TransferCoinV3S1Activity", d.current().getClass().getSimpleName());
        // Clearing, then retyping, the account reruns the debounced check now that the pay
        // password exists.
        d.type("et_transferactv3_1_uid", "").type("et_transferactv3_1_uid", payee);
        d.settle(700);
        d.click("tv_transferactv3_1_next");
        amount(d, "3", null);
        d.click("rl_payinfov2act_foxupaypay");
        // A wrong PIN is refused and no money moves. The pad stays up, so the right PIN can be
        // keyed straight after it: 10 − 3 leaves 7.
        keys(d, "654321");
        assertEquals("wrong pay password", d.newToast());
        assertEquals("10", balance(payer, "TRON_USDT"));
        keys(d, PIN);
        assertTrue(toasted("payment successful"));
        assertEquals("7", balance(payer, "TRON_USDT"));
    }

    // the servers' (and the screen's) messages for an empty amount, too much, an unknown account
    @Test
    public void aBadTransferShowsWhy() throws Exception {
        AppDriver d = twoUsers("bad");
        credit(payer, "TRON_USDT", "10");
        // An address prefixed with "nobody-" has no account. After the pay password setup, the
        // recheck in firstRecipient gets the server's refusal.
        firstRecipient(d, "nobody-" + payee);
        assertEquals("account does not exist", d.newToast());
        d.type("et_transferactv3_1_uid", payee);
        d.settle(700);
        d.click("tv_transferactv3_1_next");
        // Next with no amount gives the screen's own message. 10.5 against a balance of 10 gets
        // the server's message and stays on step 2.
        d.click("tv_transferactv3_2_next");
        assertEquals(d.current().getString(R.string.pleaseinputtransfercount2), d.newToast());
        amount(d, "10.5", null);
        assertEquals("insufficient balance", d.newToast());
        assertEquals("TransferV3S2Activity", d.current().getClass().getSimpleName());
        // the coins did not load: an amount asks for a coin first
        d.back().offline(() -> {
            // Step 1's next reopens step 2 while offline, so the coin list cannot load.
            d.click("tv_transferactv3_1_next");
            amount(d, "1", null);
            assertEquals(d.current().getString(R.string.pleasechoosecurrencyfirst), d.newToast());
        });
        // the coin chooser then loads them
        d.click("ll_transferactv3_2_balancetype").tap("USDT");
        // Back online, picking USDT in the chooser fills the coin row.
        assertEquals("USDT", text(d, "tv_transferactv3_2_balancetype"));
    }

    // rule: the history pages by 10 and, at the end, keeps its rows and says there is no more
    @Test
    public void theHistoryStopsAtTheLastPage() throws Exception {
        AppDriver d = twoUsers("paging");
        // Credits of 1 to 12 make twelve history rows, more than one page of 10.
        for (int i = 1; i <= 12; i++) credit(payer, "TRON_USDT", String.valueOf(i));
        // Leaving and returning makes the home tab show the credits just made.
        d.click("ll_homeact_account").click("ll_homeact_home");
        d.tap("USDT");
        RecyclerView list = (RecyclerView) d.find("rv_balancerecordfrag_record", 0);
        com.scwang.smart.refresh.layout.SmartRefreshLayout pull =
                (com.scwang.smart.refresh.layout.SmartRefreshLayout) d.find("smartrefreshlayout_balancerecordfrag", 0);
        // The first page holds 10 rows and the next load adds the remaining 2. A third load finds
        // nothing: the app toasts its no-more-data text and keeps all twelve rows.
        assertEquals(10, list.getAdapter().getItemCount());
        pull.autoLoadMore();
        d.settle(1500);
        assertEquals(12, list.getAdapter().getItemCount());
        pull.autoLoadMore();
        d.settle(1500);
        assertEquals("没有更多数据", d.newToast());
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
