/*
 * Robolectric tests that drive the app's gift-code screens through AppDriver the way a user would,
 * then check the results in the stub server's wallets. The static helpers build on one another:
 * sender signs a user in and deposits 100 USDT and 50 TRX, sendGift spends 12.5 USDT and 20 TRX of
 * that on a gift and returns the copied code, and switchToNewUser or switchTo changes who is
 * signed in within the same app so a second user can claim. Each test reads SettingsTest.email
 * right after sender, before any switch, to keep the sender's address. The assertBalance and
 * balance helpers, and the direct token and claim calls, read and write the same server that the
 * app talks to.
 */
package com.ixrenia.bepay;

import android.widget.TextView;

import com.ixrenia.bepay.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Gift codes from the apps tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /**
     * Builds an array in the shape of a step-file line "credit EMAIL COIN AMOUNT", because
     * LaunchApp.credit reads the email from w[1], the coin from w[2] and the amount from w[3], and
     * ignores w[0].
     */
    static void credit(String email, String coin, String amount) throws Exception {
        LaunchApp.credit(new String[]{"credit", email, coin, amount});
    }

    static BigDecimal balance(String email, String coin) throws Exception {
        StubServer s = AppDriver.server();
        // Takes the s.db lock, as LaunchApp does before it touches wallets, so the user lookup and
        // the balance read run together.
        synchronized (s.db) {
            return s.wallets.balance(s.db.userByEmail(email).id, coin);
        }
    }

    static void assertBalance(String email, String coin, String amount) throws Exception {
        // Compares with compareTo because BigDecimal.equals also compares scale. For example, an
        // expected "30" passes against a stored 30.000000.
        assertEquals(coin + " of " + email, 0, new BigDecimal(amount).compareTo(balance(email, coin)));
    }

    /** Taps a six-digit PIN on the keypad shown (pay password dialog or set-password screen). */
    static void pin(AppDriver d) {
        // The PIN is always 111111, so setting the pay password and later entering it in the pay
        // dialog give the same value.
        for (int i = 0; i < 6; i++) d.tap("1");
    }

    /** A signed-in user with 100 USDT and 50 TRX deposited. */
    static AppDriver sender(String who) throws Exception {
        // After sendGift takes 12.5 USDT and 20 TRX, these deposits leave 87.5 USDT and 30 TRX,
        // which are the figures the tests assert.
        AppDriver d = SettingsTest.signedIn(who);
        credit(SettingsTest.email, "TRON_USDT", "100");
        credit(SettingsTest.email, "TRX", "50");
        return d;
    }

    /** From the main screen: Apps, gift codes. */
    static void giftCodes(AppDriver d) {
        while (!(d.current() instanceof MainActivity)) d.back();
        // Presses back until MainActivity is resumed, so this can start from any screen. It relies
        // on back reaching MainActivity eventually.
        d.click("ll_homeact_homeapp").click("ll_homeappfrag_red");
    }

    /**
     * Sends, as a user does it, a gift of 12.5 USDT and 20 TRX with a message, setting the pay password
     * when the app asks for one; copies the code on the code screen and returns it.
     */
    static String sendGift(AppDriver d, String message) {
        giftCodes(d);
        d.click("ll_giftcardhome_sendcode");
        // Each addlist click adds one coin row. The count fields are indexed in the order the rows
        // were added, so index 0 gets the USDT amount of 12.5 and index 1 gets the TRX amount of
        // 20.
        d.click("tv_addredcard_addlist").tap("USDT");
        d.click("tv_addredcard_addlist").tap("TRX");
        d.type("et_itemaddredcard_count", 0, "12.5").type("et_itemaddredcard_count", 1, "20");
        d.type("et_addredcard_message", message);
        d.click("tv_addredcard_add");
        // A user with no pay password is sent to the set-password screen. The PIN is entered twice
        // (entry and confirmation), and the gift must then be submitted again.
        if (d.current().getClass().getSimpleName().equals("SetPaypassActivity")) {
            pin(d);
            pin(d);
            d.click("tv_addredcard_add");
        }
        // This PIN goes to the pay-password dialog. Only after it is accepted does the code screen
        // appear.
        pin(d);
        assertEquals("GiftCardCodeActivity", d.current().getClass().getSimpleName());
        d.click("tv_giftcardcode_copy");
        return d.clipboard();
    }

    /** Logs the current user out and signs up and logs in a new one in the same app. */
    static String switchToNewUser(AppDriver d, String who) throws Exception {
        // Logs out from whichever activity is current, then waits 500 ms before using the login
        // screen.
        LogoutUtils.Logout(d.current());
        d.settle(500);
        String email = SignInTest.newEmail(who);
        d.click("tv_loginact_createaccount");
        d.type("et_registeract_account", email).click("tv_registeract_getverifycode");
        // Reads the last verification code the stub server sent to this address, the same one a
        // user would get by mail.
        d.type("et_registeract_verifycode", AppDriver.server().db.lastCode(email));
        d.type("et_registeract_pass", "passw0rd").type("et_registeract_repass", "passw0rd");
        d.click("tv_registeract_register");
        logIn(d, email);
        return email;
    }

    /** Logs the current user out and logs an existing one in by password. */
    static void switchTo(AppDriver d, String email) {
        LogoutUtils.Logout(d.current());
        d.settle(500);
        logIn(d, email);
    }

    private static void logIn(AppDriver d, String email) {
        d.type("et_loginact_account", email);
        // When the password section of the login screen is shown, signs in by password. Otherwise
        // it requests a code and types the last one the server sent.
        if (d.current().findViewById(R.id.ll_loginact_pass).isShown()) {
            d.type("et_loginact_pass", "passw0rd").click("tv_loginact_login");
        } else {
            d.click("tv_loginact_getverifycode");
            // The server lookup can throw a checked exception. This helper declares none, so the
            // exception is rethrown unchecked.
            try {
                d.type("et_loginact_verifycode", AppDriver.server().db.lastCode(email));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            d.click("tv_loginact_login");
        }
        // Each switch must end on the main screen; otherwise the following helpers would click
        // views that are not there.
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
    }

    /** Claims a gift as a user does it, from the apps tab: check the code, open the gift. */
    static void claim(AppDriver d, String code) {
        giftCodes(d);
        d.type("et_giftcardhome_code", code).click("tv_giftcardhome_sure");
        // Checking the code opens the gift screen, and this tap opens the gift and receives it.
        d.click("rl_opengiftcard_open");
    }

    /** My gift codes, on the given tab. */
    static void myGifts(AppDriver d, String tabId) {
        giftCodes(d);
        d.click("ll_giftcardhome_mygiftcard").click(tabId);
        // Waits 600 ms so the chosen tab's list has loaded before a test reads its texts.
        d.settle(600);
    }

    @Test
    public void aGiftCodeOfTwoCoinsIsPaidFromTheWalletAndShownToCopy() throws Exception {
        AppDriver d = sender("amy");
        String amy = SettingsTest.email;
        String code = sendGift(d, "Happy birthday");
        StringBuilder shown = new StringBuilder();
        // The code screen shows one character per item. Joining items 0 to length-1 must rebuild
        // the exact copied code, which is 12 characters long.
        for (int i = 0; i < code.length(); i++) shown.append(((TextView) d.find("tv_itemgiftcardcode_title", i)).getText());
        assertEquals(code, shown.toString());
        assertEquals(12, code.length());
        // 100 - 12.5 = 87.5 USDT and 50 - 20 = 30 TRX, so both coins were paid from the wallet
        // when the gift was sent.
        assertBalance(amy, "TRON_USDT", "87.5");
        assertBalance(amy, "TRX", "30");
    }

    @Test
    public void anotherUserRedeemsTheCodeIntoTheirWalletAndAWrongCodeIsRefused() throws Exception {
        AppDriver d = sender("amy");
        String amy = SettingsTest.email;
        String code = sendGift(d, "Happy birthday");
        String bob = switchToNewUser(d, "bob");

        giftCodes(d);
        // A well-formed but unknown 12-character code is refused with a toast, and the screen
        // stays put for the real code.
        d.type("et_giftcardhome_code", "NOSUCHCODE12").click("tv_giftcardhome_sure");
        assertEquals("invalid gift code", d.newToast());
        d.type("et_giftcardhome_code", code).click("tv_giftcardhome_sure");
        assertEquals("OpenGiftCardActivity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().contains("Happy birthday"));
        // The sender line is the fromsomebodysred string with %SSS replaced by the sender's email.
        assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.fromsomebodysred).replace("%SSS", amy)));
        d.click("rl_opengiftcard_open");
        assertEquals("gift received", d.newToast());
        assertEquals("GiftcardHomeActivity", d.current().getClass().getSimpleName());
        // The claimer gets both coins, and the sender's balance stays at 87.5 with nothing
        // refunded.
        assertBalance(bob, "TRON_USDT", "12.5");
        assertBalance(bob, "TRX", "20");
        assertBalance(amy, "TRON_USDT", "87.5");
    }

    @Test
    public void bothSidesListTheGiftTheyReceivedOrSent() throws Exception {
        AppDriver d = sender("amy");
        String amy = SettingsTest.email;
        String code = sendGift(d, "For you");
        myGifts(d, "tv_mygiftcardguid2_send");
        // A gift that has just been sent is listed with the giftcardstate1 label, which the other
        // tests treat as unclaimed.
        assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.giftcardstate1)));

        switchToNewUser(d, "bob");
        claim(d, code);
        myGifts(d, "tv_mygiftcardguid1_receive");
        assertTrue(d.texts().toString(), d.texts().contains("12.5 USDT..."));
        assertTrue(d.texts().toString(), d.texts().contains(amy));
        assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.giftcardstate2)));
        // After the activity is recreated, the list must still show the sender's email.
        d.recreate();
        assertTrue(d.texts().toString(), d.texts().contains(amy));

        switchTo(d, amy);
        myGifts(d, "tv_mygiftcardguid2_send");
        assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.giftcardstate2)));
        // Once claimed, the sender's row shows giftcardstate2 instead of giftcardstate1.
        assertFalse(d.texts().toString(), d.texts().contains(d.current().getString(R.string.giftcardstate1)));
    }

    /** A page past the end keeps the gifts shown; a refresh that failed can be pulled again. */
    @Test
    public void theGiftListKeepsItsRowsAtTheEndAndRefreshesAgainAfterAFailure() throws Exception {
        AppDriver d = sender("amy");
        sendGift(d, "For you");
        myGifts(d, "tv_mygiftcardguid2_send");
        String unclaimed = d.current().getString(R.string.giftcardstate1);
        // Loading a page past the end of the list must not clear the rows that are already shown.
        d.loadMore("smartrefreshlayout_mygiftcardfragv1");
        assertTrue(d.texts().toString(), d.texts().contains(unclaimed));
        // The first refresh fails while the device is offline. The next one, made online, must
        // succeed and show the row again.
        d.offline(() -> d.refresh("smartrefreshlayout_mygiftcardfragv1"));
        d.refresh("smartrefreshlayout_mygiftcardfragv1");
        assertTrue(d.texts().toString(), d.texts().contains(unclaimed));
        // a refresh that fails after the screen was left (the loading dialog closed first) changes nothing
        d.stalled(() -> d.refresh("smartrefreshlayout_mygiftcardfragv1").back().back());
        // The stalled refresh runs out after two back presses. Ending on the gift home screen
        // shows that the late failure did not move or break the app.
        assertEquals("GiftcardHomeActivity", d.current().getClass().getSimpleName());
    }

    @Test
    public void theDetailShowsWhatTheGiftHoldsItsCodeAndWhoClaimedIt() throws Exception {
        AppDriver d = sender("amy");
        String amy = SettingsTest.email;
        String code = sendGift(d, "For you");
        myGifts(d, "tv_mygiftcardguid2_send");
        // The list row names the gift by its first coin amount followed by "...". Tapping it opens
        // the detail screen.
        d.tap("12.5 USDT...");
        assertEquals("GiftCardDetailActivity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().containsAll(java.util.Arrays.asList("For you", "12.5 USDT", "20 TRX")));
        // The take-back button is shown while the gift is unclaimed.
        assertTrue(d.find("tv_giftcarddetail_back", 0).isShown());
        d.click("tv_giftcarddetail_checkcode");
        assertEquals("GiftCardCodeActivity", d.current().getClass().getSimpleName());
        d.click("tv_giftcardcode_copy");
        assertEquals(code, d.clipboard());

        String bob = switchToNewUser(d, "bob");
        claim(d, code);
        switchTo(d, amy);
        myGifts(d, "tv_mygiftcardguid2_send");
        d.tap("12.5 USDT...");
        // After the claim, the detail switches to its claimed section: the sendname field holds
        // the claimer's email, and the time field is filled.
        assertTrue(d.find("ll_giftcarddetailact_state2", 0).isShown());
        assertEquals(bob, ((TextView) d.find("tv_giftcarddetail_sendname", 0)).getText().toString());
        assertFalse(((TextView) d.find("tv_giftcarddetail_time", 0)).getText().toString().isEmpty());
    }

    @Test
    public void theSenderTakesBackAnUnclaimedGift() throws Exception {
        AppDriver d = sender("amy");
        String amy = SettingsTest.email;
        sendGift(d, "Maybe later");
        myGifts(d, "tv_mygiftcardguid2_send");
        d.tap("12.5 USDT...");
        // Taking the gift back returns the user to the list, where the gift has state
        // giftcardstate3. The balances go back to 100 USDT and 50 TRX.
        d.click("tv_giftcarddetail_back");
        assertEquals("MyGiftCardActivity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.giftcardstate3)));
        assertBalance(amy, "TRON_USDT", "100");
        assertBalance(amy, "TRX", "50");
    }

    @Test
    public void aCoinCanBeAddedToAGiftOnlyOnce() throws Exception {
        AppDriver d = sender("amy");
        giftCodes(d);
        d.click("ll_giftcardhome_sendcode");
        d.click("tv_addredcard_addlist").tap("USDT");
        // Adding USDT a second time is refused with a toast, and the list keeps only one row.
        d.click("tv_addredcard_addlist").tap("USDT");
        assertEquals(d.current().getString(R.string.pleasedonotaddthesame), d.newToast());
        assertEquals(1, d.current().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.rv_addredcard_list).getAdapter().getItemCount());
    }

    @Test
    public void aGiftIsClaimedOnceAndNotByItsSender() throws Exception {
        AppDriver d = sender("amy");
        String code = sendGift(d, "Only one");
        giftCodes(d);
        d.type("et_giftcardhome_code", code).click("tv_giftcardhome_sure");
        // The sender's own code is refused at the check step, before any gift screen opens.
        assertEquals("you cannot claim your own gift", d.newToast());

        String bob = switchToNewUser(d, "bob");
        claim(d, code);
        String carol = switchToNewUser(d, "carol");
        giftCodes(d);
        d.type("et_giftcardhome_code", code).click("tv_giftcardhome_sure");
        assertEquals("this gift has already been claimed", d.newToast());
        assertEquals("GiftcardHomeActivity", d.current().getClass().getSimpleName());
        // Carol was never credited, so her balance of 0 shows the second claim paid her nothing;
        // Bob keeps the 12.5 USDT.
        assertBalance(carol, "TRON_USDT", "0");
        assertBalance(bob, "TRON_USDT", "12.5");
    }

    @Test
    public void onlyAnUnclaimedGiftCanBeTakenBack() throws Exception {
        AppDriver d = sender("amy");
        String amy = SettingsTest.email;
        String code = sendGift(d, "Quick");
        String bob = switchToNewUser(d, "bob");
        switchTo(d, amy);
        myGifts(d, "tv_mygiftcardguid2_send");
        d.tap("12.5 USDT...");
        assertTrue(d.find("tv_giftcarddetail_back", 0).isShown());

        // while the sender looks at it, the friend redeems it on their own phone
        String bobsPhone;
        // A fresh token for Bob, issued under the db lock, stands for his session on another
        // device, independent of the app's signed-in user.
        synchronized (AppDriver.server().db) {
            bobsPhone = AppDriver.server().db.newToken(AppDriver.server().db.userByEmail(bob));
        }
        // Claiming through the server takes two calls: the check returns a one-time token in
        // data.token, and the receive call uses that token.
        String check = post(bobsPhone, "/bepay/gift/receive/check", "code=" + code);
        String token = com.alibaba.fastjson.JSON.parseObject(check).getJSONObject("data").getString("token");
        post(bobsPhone, "/bepay/gift/receive", "token=" + token);

        // The sender's detail screen was opened before the claim, so it still offers take-back.
        // The server refuses the refund, and the balance stays at 87.5.
        d.click("tv_giftcarddetail_back");
        assertEquals("this gift has been claimed and cannot be refunded", d.newToast());
        assertEquals("GiftCardDetailActivity", d.current().getClass().getSimpleName());
        assertBalance(amy, "TRON_USDT", "87.5");
        d.back();
        d.tap("12.5 USDT...");
        // Reopening the detail reloads the state, and take-back is now hidden.
        assertFalse(d.current().findViewById(R.id.tv_giftcarddetail_back).isShown());
    }

    /** A call from another device signed in with this token. */
    static String post(String token, String path, String form) throws Exception {
        // Sends a form-encoded POST carrying the given token in the stub server's token header. It
        // returns the body as text and leaves the status unchecked.
        HttpRequest req = HttpRequest.newBuilder(URI.create(AppDriver.server().baseUrl() + path))
                .header(StubServer.TOKEN_HEADER, token)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body();
    }
}
