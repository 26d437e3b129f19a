/*
 * Drives the account tab and its settings screens end to end under Robolectric, against the stub
 * server returned by AppDriver.server(). Each test signs a user in through accountTab, clicks
 * views by their resource-id names, then checks the screen (activity name, texts, toasts,
 * clipboard, handed-off intents) and the server's records (Db user, wallets, AccountApi stores).
 * me() looks up the user by the shared SettingsTest.email, so it only names the current test's
 * user after a sign-in. Payments and the first address-book save need a pay password, so
 * setPayPass or setPayPassFromAddressBook must run first where a test needs one.
 * UserApi.appVersion is static, so the test that raises it puts it back in a finally block.
 */
package com.ixrenia.bepay;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrenia.bepay.stubserver.AccountApi;
import com.ixrenia.bepay.stubserver.ChatStore;
import com.ixrenia.bepay.stubserver.Db;
import com.ixrenia.bepay.stubserver.Totp;
import com.ixrenia.bepay.stubserver.UserApi;
import com.ixrenia.bepay.utils.CommUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The account tab, and the rules it rests on, through the real screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** A new user signed in, on the account tab. */
    static AppDriver accountTab(String who) throws Exception {
        // Reuses SettingsTest's sign-in flow, then switches to the account tab, so every test here
        // starts from the same screen.
        AppDriver d = SettingsTest.signedIn(who);
        d.click("ll_homeact_account");
        return d;
    }

    static Db.User me() throws Exception {
        // Looks the user up by the static SettingsTest.email, so it refers to whoever signed in
        // last. Tests call it again after an action to see the fields the server has changed
        // since.
        return AppDriver.server().db.userByEmail(SettingsTest.email);
    }

    /** Types a PIN on the keypad shown. */
    static void pin(AppDriver d, String pin) {
        // Each character is tapped by its visible label, so the PIN must use only the digits shown
        // on the keypad.
        for (char c : pin.toCharArray()) d.tap(String.valueOf(c));
    }

    /** Sets the first pay password from Settings, back on the account tab. */
    static void setPayPass(AppDriver d, String pin) {
        // With no pay password set yet, the Settings row opens the set screen. The next line
        // checks this before any digits are typed.
        d.click("ll_accountfrag_setting").click("ll_settingact_paypass");
        assertEquals("SetPaypassActivity", name(d));
        // The first entry sets the PIN and the second confirms it. Back then leaves Settings for
        // the account tab.
        pin(d, pin);
        pin(d, pin);
        d.back();
    }

    /** Adds an address-book entry from the address book screen. */
    static void addContact(AppDriver d, String name, String address) {
        d.click("tv_myaddressbookact_add");
        // The same steps as setPayPassFromAddressBook without the PIN screen, so it only works
        // once a pay password exists.
        d.type("et_addaddressbook_name", name).type("et_addaddressbook_address", address).click("tv_addaddressbook_save");
    }

    static String name(AppDriver d) {
        // Compares screens by the activity's simple class name, so tests need no imports of the
        // activity classes.
        return d.current().getClass().getSimpleName();
    }

    static String text(AppDriver d, String id) {
        // Takes the first view matching the id. The cast fails if that view is not a TextView.
        return ((TextView) d.find(id, 0)).getText().toString();
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. getPrimaryClip returns null when nothing was
        // copied, so this throws instead of returning empty.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String s(int id) {
        // Resolves string resources, so assertions follow the app's own text rather than literals.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theAccountTabShowsNameUidAndAgentState() throws Exception {
        AppDriver d = accountTab("a1");
        Db.User u = me();
        assertEquals(SettingsTest.email, text(d, "tv_accountfrag_username"));
        // The UID is the database id with the "UID:BP" prefix. The next line checks the same id
        // stored as a decimal string under the "userid" preference.
        assertEquals("UID:BP" + u.id, text(d, "tv_accountfrag_uid"));
        assertEquals(String.valueOf(u.id), CommUtils.getPreference("userid"));
        // A newly signed-in user is not an agent yet.
        assertEquals(s(R.string.notopened), text(d, "tv_accountfrag_proxy"));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndTheBadge() throws Exception {
        // Any version above the restored "1.0.0" makes the app offer an update. The field is
        // static, so without the finally block every later test in the JVM would see the dialog.
        UserApi.appVersion = "1.0.1";
        try {
            AppDriver d = SettingsTest.signedIn("a2");
            // The whole text list is the failure message, so a missing dialog shows what was on
            // screen instead.
            assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.base_update_title, "1.0.1")));
            d.tap(s(R.string.base_update_now));
            // Gives the tapped update action time to run before the recorded intents are checked.
            d.settle(1000);
            // The APK MIME type shows an install-style intent was handed off.
            assertTrue(d.handedOff.toString(), d.handedOff.toString().contains("application/vnd.android.package-archive"));
            d.click("ll_homeact_account");
            assertEquals(View.VISIBLE, d.current().findViewById(R.id.iv_accountfrag_newversion).getVisibility());
            // Cleared so the next check sees only the intent from the version row.
            d.handedOff.clear();
            d.click("ll_accountfrag_version");
            assertTrue(d.handedOff.toString(), d.handedOff.toString().contains("/static/bepay.apk"));
        } finally {
            UserApi.appVersion = "1.0.0";
        }
    }

    @Test
    public void supportRowsCopyTheAddressAndOpenTheGroup() throws Exception {
        AppDriver d = accountTab("a3");
        d.click("ll_accountfrag_customerservice");
        // Copying shows the "copied" toast and puts the support address string on the clipboard.
        assertEquals(s(R.string.copied), d.newToast());
        assertEquals(s(R.string.customerserviceemail), clipboard());
        d.click("ll_accountfrag_telegramgroup");
        assertTrue(d.handedOff.toString(), d.handedOff.toString().contains("https://t.me/"));
    }

    @Test
    public void theApiRowsOpenTheDocsInTheBrowser() throws Exception {
        AppDriver d = accountTab("a4");
        d.click("ll_accountfrag_paymentapi").click("ll_accountfrag_transferapi");
        // One handed-off intent per click, in click order. That is why index 0 is the payment docs
        // and index 1 the transfer docs.
        assertEquals(2, d.handedOff.size());
        // a view intent (the default action) of each address, for the browser
        assertTrue(d.handedOff.get(0), d.handedOff.get(0).startsWith(s(R.string.paymentapiurl)));
        assertTrue(d.handedOff.get(1), d.handedOff.get(1).startsWith(s(R.string.transferapiurl)));
    }

    // the receive code itself and its remark rules come from the wallet routes
    @Test
    public void theReceiveCodeScreenListsTheCoinsICanReceive() throws Exception {
        AppDriver d = accountTab("a7");
        d.click("ll_accountfrag_mypaycode");
        assertEquals("MyPayCodeActivity", name(d));
        d.click("tv_mypaycodeact_showcurrency");
        List<String> texts = d.texts();
        // All three coin names must appear in the currency list at once.
        assertTrue(texts.toString(), texts.contains("USDT") && texts.contains("ROCKY") && texts.contains("TRX"));
    }

    @Test
    public void theInviteScreenShowsMyCodeAndLinkAsText() throws Exception {
        AppDriver d = accountTab("a8");
        d.click("ll_accountfrag_invitefriends");
        // The referral code comes from the server's record, so the screen is checked against the
        // server and not against itself.
        String code = me().referral;
        assertEquals(code, text(d, "tv_inviteact_invitecode"));
        String link = text(d, "tv_inviteact_inviteurl");
        assertTrue(link, link.endsWith(code));
        d.click("iv_inviteact_copyinvitecode");
        assertEquals(code, clipboard());
        d.click("tv_inviteact_codeinvite");
        // The QR code encodes the same invite link shown as text.
        assertEquals(link, d.qrText("iv_showcodedialog_code"));
    }

    @Test
    public void payingTheFeeMakesMeAnAgent() throws Exception {
        AppDriver d = accountTab("a9");
        // Set first so the payment below goes straight to the PIN keypad.
        setPayPass(d, "135790");
        // Credits 150 so the 100 USDT fee leaves 50.
        AppDriver.server().wallets.add(me().id, "TRON_USDT", new BigDecimal("150"));
        d.click("ll_accountfrag_proxy");
        assertTrue(d.texts().toString(), text(d, "tv_openproxyact_tips").contains("100 USDT"));
        d.click("tv_openproxyact_sure");
        assertEquals("PayInfoV2Activity", name(d));
        d.click("rl_payinfov2act_foxupaypay");
        pin(d, "135790");
        assertEquals("MainActivity", name(d));
        assertEquals(s(R.string.opened), text(d, "tv_accountfrag_proxy"));
        // compareTo rather than equals: BigDecimal.equals also compares scale, so 50 and 50.00
        // would differ.
        assertEquals(0, new BigDecimal("50").compareTo(AppDriver.server().wallets.balance(me().id, "TRON_USDT")));
    }

    // the first save asks for a pay password
    @Test
    public void addressBookEntriesAreAddedSearchedEditedAndDeleted() throws Exception {
        AppDriver d = accountTab("a10");
        d.click("ll_accountfrag_myaddressbook");
        // Saving an empty form shows the inputname toast, and back leaves the editor.
        d.click("tv_myaddressbookact_add").click("tv_addaddressbook_save");
        assertEquals(s(R.string.inputname), d.newToast());
        d.back();
        setPayPassFromAddressBook(d, "Bob", "TXbob1111111111111111111111111111");
        addContact(d, "Carol", "carol@example.com");
        assertTrue(d.texts().containsAll(List.of("Bob", "Carol")));

        // The query "car" matches Carol's entry but neither Bob's name nor his address.
        d.type("et_myaddressbookact_search", "car").enter("et_myaddressbookact_search");
        assertTrue(d.texts().contains("Carol"));
        assertFalse(d.texts().contains("Bob"));
        // An empty query brings the full list back before rows are tapped by name.
        d.type("et_myaddressbookact_search", "").enter("et_myaddressbookact_search");

        // Tapping a row opens the editor with that entry, and saving renames Bob to Bobby.
        d.tap("Bob");
        d.type("et_addaddressbook_name", "Bobby").click("tv_addaddressbook_save");
        d.tap("Carol");
        // Delete asks for confirmation, and "sure" removes the entry and returns to the list.
        d.click("tv_addaddressbook_delete").tap(s(R.string.sure));
        assertEquals("MyAddressBookActivity", name(d));
        assertTrue(d.texts().contains("Bobby"));
        assertFalse(d.texts().contains("Carol"));
        // Checks the server's store as well: one entry left, with the new name.
        List<AccountApi.Contact> book = AccountApi.of(AppDriver.server()).contacts.get(me().id);
        assertEquals(1, book.size());
        assertEquals("Bobby", book.get(0).name);
    }

    /** The first address-book save answers 2103: the set-PIN screen, then the save goes through. */
    private static void setPayPassFromAddressBook(AppDriver d, String name, String address) throws Exception {
        d.click("tv_myaddressbookact_add");
        d.type("et_addaddressbook_name", name).type("et_addaddressbook_address", address).click("tv_addaddressbook_save");
        // The save is refused for lack of a pay password, and the set-PIN screen opens.
        assertEquals("SetPaypassActivity", name(d));
        pin(d, "135790");
        // A confirmation differing from the first entry is refused with the enteredpassdiffer
        // toast.
        pin(d, "135791");
        assertEquals(s(R.string.enteredpassdiffer), d.newToast());
        // One more entry finishes the flow, so the first PIN is kept and only the confirmation is
        // asked again.
        pin(d, "135790");
        assertEquals("AddAddressbookActivity", name(d));
        // The server stores Db.hash of the PIN, not the digits.
        assertEquals(com.ixrenia.bepay.stubserver.Db.hash("135790"), me().payPassHash);
        // The interrupted save has to be sent again once the PIN exists.
        d.click("tv_addaddressbook_save");
        assertEquals("MyAddressBookActivity", name(d));
    }

    @Test
    public void aForgottenPayPasswordIsResetWithAnEmailedCode() throws Exception {
        AppDriver d = accountTab("a13");
        setPayPass(d, "135790");
        d.click("ll_accountfrag_setting").click("ll_settingact_paypass").click("ll_paypassact_resetpaypass");
        d.click("tv_getcodedialog_getverifycode");
        // Reads the code the stub server sent to this email.
        String code = AppDriver.server().db.lastCode(SettingsTest.email);
        // Picks a code sure to differ from the real one. If the server sent 000000, 111111 is
        // typed instead.
        d.type("et_getcodedialog_verifycode", "000000".equals(code) ? "111111" : "000000").click("tv_getcodedialog_sure");
        pin(d, "112233");
        pin(d, "112233");
        // The bad code is only reported after the new PIN is typed twice.
        assertEquals("wrong verification code", d.newToast());
        d.back();
        // Retries the reset from the start with the real code.
        d.click("ll_paypassact_resetpaypass").type("et_getcodedialog_verifycode", code).click("tv_getcodedialog_sure");
        pin(d, "112233");
        pin(d, "112233");
        assertEquals("PaypassActivity", name(d));
        // The reset PIN replaced the earlier one on the server.
        assertEquals(Db.hash("112233"), me().payPassHash);
    }

    @Test
    public void thePayPasswordIsChangedWithTheOldOne() throws Exception {
        AppDriver d = accountTab("a14");
        setPayPass(d, "135790");
        d.click("ll_accountfrag_setting").click("ll_settingact_paypass").click("ll_paypassact_changepass");
        pin(d, "000000");
        pin(d, "246802");
        // The wrong old PIN is reported after the new PIN is entered, and both are then asked
        // again.
        assertEquals("wrong pay password", d.newToast());
        pin(d, "135790");
        pin(d, "246802");
        assertEquals("PaypassActivity", name(d));
        assertEquals(Db.hash("246802"), me().payPassHash);
    }

    /** Back from the new password's keypad drops the digits typed there. */
    @Test
    public void goingBackFromTheNewPayPasswordStartsItAgain() throws Exception {
        AppDriver d = accountTab("a14b");
        setPayPass(d, "135790");
        d.click("ll_accountfrag_setting").click("ll_settingact_paypass").click("ll_paypassact_changepass");
        pin(d, "135790");
        pin(d, "24");
        // Back on the new-password keypad returns to the old-password step. The two digits typed
        // before are dropped, so the old PIN and then the new one are entered again in full.
        d.tap(s(R.string.back));
        pin(d, "135790");
        pin(d, "246802");
        assertEquals(Db.hash("246802"), me().payPassHash);
    }

    @Test
    public void changingTheLoginPasswordLogsOut() throws Exception {
        AppDriver d = accountTab("a15");
        d.click("ll_accountfrag_setting").click("ll_settingact_changepass");
        // An empty form is refused before anything is sent.
        d.click("tv_changeloginpassact_sure");
        assertEquals(s(R.string.pleaseinputoldpass), d.newToast());
        d.type("et_changeloginpassact_oldpass", "wrong-pass").type("et_changeloginpassact_newpass", "n3wpassw0rd")
                .type("et_changeloginpassact_repass", "n3wpassw0rd").click("tv_changeloginpassact_sure");
        assertEquals("wrong old password", d.newToast());
        // Only the old password is retyped, and the new and repeat fields keep their earlier
        // values.
        d.type("et_changeloginpassact_oldpass", "passw0rd").click("tv_changeloginpassact_sure");
        // A successful change logs out to the login screen.
        assertEquals("LoginActivity", name(d));
        d.click("ll_loginact_emaillogin");
        d.type("et_loginact_account", SettingsTest.email).type("et_loginact_pass", "passw0rd").click("tv_loginact_login");
        // The old password no longer signs in, and the new one does.
        assertEquals("wrong account or password", d.newToast());
        d.type("et_loginact_pass", "n3wpassw0rd").click("tv_loginact_login");
        assertEquals("MainActivity", name(d));
    }

    @Test
    public void theSecondFactorIsTurnedOnWithTheShownSecretAndAskedAtLogin() throws Exception {
        AppDriver d = accountTab("a16");
        d.click("ll_accountfrag_setting").click("ll_settingact_multyidentify").click("rl_multyidentify_switch");
        // The secret is the query parameter named secret of the URI encoded in the QR code.
        String secret = android.net.Uri.parse(d.qrText("iv_openmultifyidentifydialog_code")).getQueryParameter("secret");
        // Computes the current code only to type a different one, so the first attempt is sure to
        // be wrong.
        String now = Totp.code(secret, System.currentTimeMillis());
        d.type("et_openmultifyidentifydialog_code", "123456".equals(now) ? "654321" : "123456").click("tv_openmultifyidentifydialog_sure");
        assertEquals("wrong verification code", d.newToast());
        // Recomputed at the moment of typing.
        d.type("et_openmultifyidentifydialog_code", Totp.code(secret, System.currentTimeMillis())).click("tv_openmultifyidentifydialog_sure");
        assertTrue(((android.widget.Checkable) d.find("switch_multyidentify_open", 0)).isChecked());

        LogoutUtils.Logout(d.current());
        d.settle(1000);
        d.click("ll_loginact_codelogin");
        SignInTest.codeLogin(d, SettingsTest.email);
        // With the second factor on, code login stops at a verification screen.
        assertEquals("VerifyLoginActivity", name(d));
        d.type("et_verifyloginact_code", Totp.code(secret, System.currentTimeMillis())).click("tv_verifyloginact_sure");
        assertEquals("MainActivity", name(d));

        // Turning it off needs no code. The switch is unchecked, and the server's mfaOn flag is
        // cleared.
        d.click("ll_homeact_account").click("ll_accountfrag_setting").click("ll_settingact_multyidentify").click("rl_multyidentify_switch");
        assertFalse(((android.widget.Checkable) d.find("switch_multyidentify_open", 0)).isChecked());
        assertFalse(me().mfaOn);
    }

    @Test
    public void theTradeKeyIsShownAndReset() throws Exception {
        AppDriver d = accountTab("a17");
        d.click("ll_accountfrag_setting").click("ll_settingact_tradekey");
        String key = text(d, "tv_tradekeyact_key");
        // The key shown is the one the server stores for this user.
        assertEquals(AccountApi.of(AppDriver.server()).tradeKeys.get(me().id), key);
        d.click("tv_tradekeyact_reset");
        // Reset gives a new key, and the server's stored key matches the one shown.
        assertNotEquals(key, text(d, "tv_tradekeyact_key"));
        assertEquals(AccountApi.of(AppDriver.server()).tradeKeys.get(me().id), text(d, "tv_tradekeyact_key"));
    }

    @Test
    public void theMessageCentreListsSessionsWithUnreadCountsAndReadsAll() throws Exception {
        AppDriver d = accountTab("a18");
        ChatStore chat = AccountApi.of(AppDriver.server()).chat;
        // Locks the server's Db while the setup writes users and messages from the test thread.
        synchronized (AppDriver.server().db) {
            // another user writes to me (what the chat's send does)
            Db.User bob = AppDriver.server().db.newUser(SignInTest.newEmail("bob"), "passw0rd");
            bob.externalName = "Bob B";
            ChatStore.Session x = chat.open(null, 1, null, me().id, bob.id);
            // Two posts from bob. The list shows the last one, "are you there?".
            chat.post(x.sessionId, bob.id, 1, "hi");
            chat.post(x.sessionId, bob.id, 1, "are you there?");
        }
        d.click("fl_accountfrag_message");
        assertEquals("MessageListActivity", name(d));
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Bob B", "are you there?", "Scheduled maintenance")));
        assertEquals(View.VISIBLE, d.find("unreadTv_itemmessagelist", 0).getVisibility());
        d.click("tv_messagelistact_readall");
        // Read-all clears this user's unread count on the server, and the row's badge becomes
        // GONE.
        assertEquals(0, chat.unread(me().id));
        assertEquals(View.GONE, d.current().findViewById(R.id.rv_messagelist).findViewById(R.id.unreadTv_itemmessagelist).getVisibility());
        d.tap("Bob B");
        assertEquals("ChatActivity", name(d));
        // The chat opened from a session row carries the "type" extra "-1".
        assertEquals("-1", d.current().getIntent().getStringExtra("type"));
    }

    @Test
    public void aSystemNoticeOpensWithItsContent() throws Exception {
        AppDriver d = accountTab("a19");
        d.click("fl_accountfrag_message").click("ll_messagelist_systemnotice");
        d.tap("Welcome to BePay");
        assertEquals("SystemNoticeDetailActivity", name(d));
        assertEquals("Welcome to BePay", text(d, "tv_messagedetail_title"));
        // The notice body shown contains the support address.
        assertTrue(text(d, "tv_messagedetail_content").contains("support@example.com"));
    }

    // rules: the pay-password gate of a payment (2103, 2104, a wrong pay password)
    @Test
    public void aPaymentAsksForAPayPasswordFirstAndRefusesAWrongOne() throws Exception {
        AppDriver d = accountTab("gate");
        AppDriver.server().wallets.add(me().id, "TRON_USDT", new BigDecimal("150"));
        // No pay password was set, so paying opens the set-PIN screen, which returns to the
        // payment afterwards.
        d.click("ll_accountfrag_proxy").click("tv_openproxyact_sure").click("rl_payinfov2act_foxupaypay");
        assertEquals("SetPaypassActivity", name(d));
        pin(d, "135790");
        pin(d, "135790");
        assertEquals("PayInfoV2Activity", name(d));
        // The payment is not made automatically and must be started again.
        d.click("rl_payinfov2act_foxupaypay");
        pin(d, "000000");
        assertEquals("wrong pay password", d.newToast());
        assertEquals("PayInfoV2Activity", name(d));
        // The wrong PIN leaves the balance untouched at 150.
        assertEquals(0, new BigDecimal("150").compareTo(AppDriver.server().wallets.balance(me().id, "TRON_USDT")));
        pin(d, "135790");
        assertEquals("MainActivity", name(d));
        // The correct PIN completes the payment and the user is added to the server's agents.
        assertTrue(AccountApi.of(AppDriver.server()).agents.contains(me().id));
    }

    // rules: paging of the address book ends at the total
    @Test
    public void theAddressBookLoadsTenAtATimeUntilTheTotal() throws Exception {
        AppDriver d = accountTab("paging");
        d.click("ll_accountfrag_myaddressbook");
        setPayPassFromAddressBook(d, "Contact 0", "addr-0");
        // Adds entries 1 to 10, making 11 with Contact 0, one more than a page of 10.
        for (int i = 1; i <= 10; i++) addContact(d, "Contact " + i, "addr-" + i);
        // Back and reopen, so the list loads again from its first page.
        d.back();
        d.click("ll_accountfrag_myaddressbook");
        androidx.recyclerview.widget.RecyclerView rv = d.current().findViewById(R.id.rv_myaddressbookact);
        assertEquals(10, rv.getAdapter().getItemCount());
        com.scwang.smartrefresh.layout.SmartRefreshLayout srl = d.current().findViewById(R.id.smartrefreshlayout_myaddressbookact);
        srl.autoLoadMore();
        d.settle(1000);
        // The second page brings the one remaining entry: 10 + 1 = 11.
        assertEquals(11, rv.getAdapter().getItemCount());
        srl.autoLoadMore();
        d.settle(1000);
        // A load-more past the total sets the layout's private no-more flag, read here by
        // reflection.
        java.lang.reflect.Field noMore = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        noMore.setAccessible(true);
        assertTrue((Boolean) noMore.get(srl));

        // the transfer screen's address-book tab pages the same way and keeps its rows at the end
        d.back();
        // The transfer screen's address-book tab reads the same 11 entries.
        d.click("ll_homeact_home").click("rl_homev3frag_transfer").click("tv_transferactv3_1_addressbook");
        androidx.recyclerview.widget.RecyclerView book = d.current().findViewById(R.id.recyclerview_transferactv3_1);
        assertEquals(10, book.getAdapter().getItemCount());
        d.loadMore("smartrefreshlayout_transferactv3_1");
        assertEquals(11, book.getAdapter().getItemCount());
        d.loadMore("smartrefreshlayout_transferactv3_1");
        // After paging ends the list is still shown.
        assertTrue(book.isShown());
    }
}
