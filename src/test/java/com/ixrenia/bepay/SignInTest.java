/*
 * Exercises sign-in, registration, password reset, the second factor and logout through the real
 * screens, reading verification codes from the server's database instead of an inbox. newEmail,
 * register and codeLogin are shared with SettingsTest and WalletTest, so their end states matter
 * to those tests. register ends on the login screen; codeLogin ends on MainActivity, or on
 * VerifyLoginActivity when the second factor is on. To reach the failing branches, tests edit the
 * server's records directly: they expire a code, enable a second factor or drop a session token.
 */
package com.ixrenia.bepay;

import com.ixrenia.bepay.stubserver.Db;
import com.ixrenia.bepay.stubserver.Totp;
import com.ixrenia.bepay.utils.CommUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in, registration and password reset through the real screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The nanosecond clock makes each address distinct within a run, so repeated registrations in
     * the shared server database do not hit an existing account.
     */
    static String newEmail(String who) {
        return who + System.nanoTime() + "@example.com";
    }

    /** Registers through the register screen reached from the login screen; ends on the login screen. */
    static AppDriver register(String email, String password) throws Exception {
        AppDriver d = new AppDriver().launch();
        d.click("tv_loginact_createaccount");
        d.type("et_registeract_account", email).click("tv_registeract_getverifycode");
        // Reads the last code the server recorded for this address, which exists only after the
        // get-code click just before it.
        d.type("et_registeract_verifycode", AppDriver.server().db.lastCode(email));
        d.type("et_registeract_pass", password).type("et_registeract_repass", password);
        d.click("tv_registeract_register");
        return d;
    }

    /** Logs in with an e-mailed code from the login screen. */
    static void codeLogin(AppDriver d, String email) throws Exception {
        d.type("et_loginact_account", email).click("tv_loginact_getverifycode");
        // As in register, the code comes from the server's record of the code the previous click
        // requested.
        d.type("et_loginact_verifycode", AppDriver.server().db.lastCode(email));
        d.click("tv_loginact_login");
    }

    @Test
    public void aNewUserStartsOnTheLoginScreen() throws Exception {
        // Called only so the server is running before the app launches; its result is not used.
        AppDriver.server();
        AppDriver d = new AppDriver().launch();
        assertEquals("LoginActivity", d.current().getClass().getSimpleName());
    }

    @Test
    public void registerLogInByCodeLogOutAndLogInByPassword() throws Exception {
        String email = newEmail("alice");
        AppDriver d = register(email, "passw0rd");
        assertEquals("LoginActivity", d.current().getClass().getSimpleName());
        codeLogin(d, email);
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
        // A login stores a non-empty token preference; the logout below must reset it to the empty
        // string.
        assertFalse(CommUtils.getPreference("token").isEmpty());

        // The confirmation is answered with the app's own "sure" string, so the tap matches
        // whatever text the dialog shows.
        d.click("ll_homeact_account").click("ll_accountfrag_logout").tap(d.current().getString(R.string.sure));
        assertEquals("LoginActivity", d.current().getClass().getSimpleName());
        assertEquals("", CommUtils.getPreference("token"));

        // Switches the login screen to the password fields used next.
        d.click("ll_loginact_emaillogin");
        d.type("et_loginact_account", email).type("et_loginact_pass", "wrong-pass").click("tv_loginact_login");
        assertEquals("wrong account or password", d.newToast());
        d.type("et_loginact_pass", "passw0rd").click("tv_loginact_login");
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
    }

    @Test
    public void loginChecksTheAddressAndTheCodeBeforeLettingIn() throws Exception {
        String email = newEmail("bob");
        AppDriver d = register(email, "passw0rd");
        // Reads off the toast left by registration first, so the toasts checked below come from
        // the clicks that follow.
        d.newToast();
        d.click("tv_loginact_getverifycode");
        assertEquals(d.current().getString(R.string.pleaseinputemail), d.newToast());
        d.type("et_loginact_account", "bob-at-example").click("tv_loginact_getverifycode");
        assertEquals(d.current().getString(R.string.pleaseinputcorectemail), d.newToast());
        d.type("et_loginact_account", email).click("tv_loginact_getverifycode");
        // Picks a code that cannot match the real one: if the sent code is 000000 it types 111111,
        // otherwise 000000.
        d.type("et_loginact_verifycode", "000000".equals(AppDriver.server().db.lastCode(email)) ? "111111" : "000000");
        d.click("tv_loginact_login");
        assertEquals("wrong verification code", d.newToast());
        assertEquals("LoginActivity", d.current().getClass().getSimpleName());
    }

    @Test
    public void anExpiredCodeIsRefused() throws Exception {
        String email = newEmail("carol");
        AppDriver d = register(email, "passw0rd");
        d.type("et_loginact_account", email).click("tv_loginact_getverifycode");
        Db db = AppDriver.server().db;
        // The edit is made under the database's lock, as the other direct edits here are. The
        // newest outbox entry is the code just requested, and an expiry 1 ms in the past makes the
        // login below see it as expired.
        synchronized (db) {
            db.outbox.get(db.outbox.size() - 1).expires = System.currentTimeMillis() - 1;
        }
        d.type("et_loginact_verifycode", db.lastCode(email)).click("tv_loginact_login");
        assertEquals("verification code expired", d.newToast());
    }

    @Test
    public void theSecondFactorAsksForTheAuthenticatorCode() throws Exception {
        String email = newEmail("dave");
        AppDriver d = register(email, "passw0rd");
        // Turning the second factor on in the stored user, with a fresh secret, before logging in
        // makes codeLogin stop at VerifyLoginActivity.
        Db.User u = AppDriver.server().db.userByEmail(email);
        u.mfaSecret = Totp.newSecret();
        u.mfaOn = true;
        codeLogin(d, email);
        assertEquals("VerifyLoginActivity", d.current().getClass().getSimpleName());
        // Same choice as with the e-mail code: whichever of 123456 and 654321 is not the current
        // authenticator code.
        d.type("et_verifyloginact_code", "123456".equals(Totp.code(u.mfaSecret, System.currentTimeMillis())) ? "654321" : "123456");
        d.click("tv_verifyloginact_sure");
        assertEquals("wrong verification code", d.newToast());
        // A code computed from the same secret at the current time is accepted and leads on to
        // MainActivity.
        d.type("et_verifyloginact_code", Totp.code(u.mfaSecret, System.currentTimeMillis()));
        d.click("tv_verifyloginact_sure");
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
    }

    @Test
    public void aForgottenPasswordIsResetByCode() throws Exception {
        String email = newEmail("erin");
        AppDriver d = register(email, "passw0rd");
        codeLogin(d, email);
        // Logs out through LogoutUtils instead of the account tab; the 1500 ms settle gives the
        // app time to reach the login screen before the next click.
        LogoutUtils.Logout(d.current());
        d.settle(1500);
        d.click("tv_loginact_resetpass");
        d.type("et_resetpassact_account", email).click("tv_resetpassact_getverifycode");
        d.type("et_resetpassact_verifycode", AppDriver.server().db.lastCode(email));
        d.type("et_resetpassact_pass", "newpass99").click("tv_resetpassact_reset");
        assertEquals("LoginActivity", d.current().getClass().getSimpleName());
        d.click("ll_loginact_emaillogin");
        d.type("et_loginact_account", email).type("et_loginact_pass", "newpass99").click("tv_loginact_login");
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
    }

    @Test
    public void aRejectedTokenLogsOut() throws Exception {
        String email = newEmail("frank");
        AppDriver d = register(email, "passw0rd");
        codeLogin(d, email);
        Db db = AppDriver.server().db;
        synchronized (db) {
            // Removing the session token from the server's table makes the next authenticated call
            // fail. dogetUnreadCount is called directly to make one, and the app must then return
            // to LoginActivity with its stored token cleared.
            db.tokens.remove(CommUtils.getPreference("token"));
        }
        ((MainActivity) d.current()).dogetUnreadCount();
        d.settle(1500);
        assertEquals("LoginActivity", d.current().getClass().getSimpleName());
        assertTrue(CommUtils.getPreference("token").isEmpty());
    }
}
