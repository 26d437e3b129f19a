/*
 * Drives the real screens under Robolectric to check MainActivity's bottom tabs and the settings
 * screen reached from the account tab. Two helpers build on SignInTest. signedIn registers a fresh
 * address, logs in by code and keeps the address in the static email field. settings then goes on
 * to the account tab's settings entry. Each test starts from one of them, acts through view ids
 * and checks the front screen, the shown text, stored preferences or the server's user record.
 */
package com.ixrenia.bepay;

import android.widget.TextView;

import com.ixrenia.bepay.utils.CommUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity's tabs for a signed-in user, and the account tab's settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by every signedIn call and read by the tests after it; being static, it holds only the
     * latest user's address.
     */
    static String email;

    static AppDriver signedIn(String who) throws Exception {
        email = SignInTest.newEmail(who);
        AppDriver d = SignInTest.register(email, "passw0rd");
        SignInTest.codeLogin(d, email);
        return d;
    }

    /**
     * The assertion stops here if navigation did not reach SettingActivity, so later failures
     * point at the setting under test.
     */
    static AppDriver settings(String who) throws Exception {
        AppDriver d = signedIn(who);
        d.click("ll_homeact_account").click("ll_accountfrag_setting");
        assertEquals("SettingActivity", d.current().getClass().getSimpleName());
        return d;
    }

    @Test
    public void everyTabOpensForASignedInUser() throws Exception {
        AppDriver d = signedIn("tabs");
        // Every click must leave MainActivity in front, so a tab that opens another activity
        // fails. "home" is last, which ends the loop back on the first tab.
        for (String tab : new String[]{"homeapp", "market", "geecard", "autosendcard", "account", "home"}) {
            d.click("ll_homeact_" + tab);
            assertEquals("MainActivity", d.current().getClass().getSimpleName());
        }
        d.click("ll_homeact_account");
        // The account tab must show the signed-in user's address, the one signedIn stored.
        assertTrue(d.texts().contains(email));
    }

    @Test
    public void theDisplayNameChanges() throws Exception {
        AppDriver d = settings("gina");
        d.click("ll_settingact_showname");
        d.type("et_changeshownamedialog_name", "Gina G").click("tv_changeshownamedialog_add");
        assertEquals("Gina G", ((TextView) d.find("tv_settingact_showname", 0)).getText().toString());
    }

    @Test
    public void theLanguageSwitchesToSimplifiedAndTraditionalChinese() throws Exception {
        AppDriver d = settings("hank");
        // After each language switch, back returns to MainActivity, whose tab labels must now be
        // in the chosen script. The second round reopens settings straight from the account entry
        // on the front screen.
        d.click("ll_settingact_language").tap("简体中文");
        d.back();
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().containsAll(java.util.List.of("我的", "首页")));
        d.click("ll_accountfrag_setting").click("ll_settingact_language").tap("繁體中文");
        d.back();
        assertTrue(d.texts().toString(), d.texts().containsAll(java.util.List.of("首頁", "應用")));
        d.click("ll_accountfrag_setting");
        assertTrue(d.texts().toString(), d.texts().contains("設置"));
    }

    @Test
    public void theDisplayCurrencyIsChosenFromTheServerList() throws Exception {
        AppDriver d = settings("iris");
        d.click("ll_settingact_moneyunit").tap("EUR");
        // The choice is checked in two places: the saved preference and the settings row's text.
        assertEquals("EUR", CommUtils.getPreference("savedmoneyunit"));
        assertEquals("EUR", ((TextView) d.find("tv_settingact_moneyunit", 0)).getText().toString());
    }

    @Test
    public void theTradeCallbackIsSavedAndShownAsSet() throws Exception {
        AppDriver d = settings("jack");
        TextView state = (TextView) d.find("tv_settingact_tradecallback", 0);
        // Before any save, the row reads the not-set string. After one refused and one accepted
        // save, it must read the set string, and the address must be stored on the user's server
        // record.
        assertEquals(d.current().getString(R.string.tradecallbacknotset), state.getText().toString());
        d.click("ll_settingact_tradecallback");
        d.type("et_tradecallbackact_url", "not a url").type("et_tradecallbackact_key", "k1");
        d.click("tv_tradecallbackact_save");
        // The refused save leaves the callback screen open, so the next type replaces the address
        // in the same field.
        assertEquals("invalid callback address", d.newToast());
        d.type("et_tradecallbackact_url", "https://shop.example.com/notify");
        d.click("tv_tradecallbackact_save");
        assertEquals("https://shop.example.com/notify", AppDriver.server().db.userByEmail(email).callbackUrl);
        assertEquals("SettingActivity", d.current().getClass().getSimpleName());
        state = (TextView) d.find("tv_settingact_tradecallback", 0);
        assertEquals(d.current().getString(R.string.tradecallbackset), state.getText().toString());
    }
}
