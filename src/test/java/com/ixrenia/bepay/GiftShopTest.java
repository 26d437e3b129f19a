/*
 * Drives the gift-card shop end to end under Robolectric against the stub server, through
 * AppDriver calls that click views by id name, tap visible texts, type and read what is shown.
 * Helpers build a signed-in buyer with credited USDT and a pay password, open the shop from the
 * main screen and count grid cards. The tests check catalogue listing, search and filters, and
 * checkout where the pay password is set either on the way or beforehand. They also check the
 * order list with delivered codes and balances. Static flags on the gift-card screens are reset
 * before each test, since statics persist across tests in one JVM.
 */
package com.ixrenia.bepay;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.bepay.giftcard.v2.GiftCardDetailV2Activity;
import com.ixrenia.bepay.giftcard.v2.GiftCardHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.ixrenia.bepay.GiftTest.assertBalance;
import static com.ixrenia.bepay.GiftTest.credit;
import static com.ixrenia.bepay.GiftTest.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The gift-card shop from the apps tab: the outside catalogue (answered by the stub server
 * over HTTPS), buying a card or an auto-delivery product through checkout, the order list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GiftShopTest {

    /** Each test is a fresh start of the app: the screens' static flags as a new process has them. */
    @Before
    public void freshFlags() {
        // Without this reset, a flag or search string left by an earlier test in the same JVM
        // could change how the shop opens.
        GiftCardDetailV2Activity.isFinishGiftcardV2DetailAct = false;
        GiftCardDetailV2Activity.isFinishAndSearch = false;
        GiftCardHomeFragment.isShowSearchAllresult = false;
        GiftCardHomeFragment.searchResultString = "";
    }

    /** A signed-in user with a pay password (set in the settings) and this much USDT deposited. */
    static AppDriver buyer(String who, String usdt) throws Exception {
        // signedIn leaves the user's address in the static SettingsTest.email, which credit reads,
        // so signing in must come first.
        AppDriver d = SettingsTest.signedIn(who);
        credit(SettingsTest.email, "TRON_USDT", usdt);
        d.click("ll_homeact_account").click("ll_accountfrag_setting").click("ll_settingact_paypass");
        // The first pin enters the pay password and the second confirms it.
        pin(d);
        pin(d);
        while (!(d.current() instanceof MainActivity)) d.back();
        return d;
    }

    /** From the main screen: Apps, gift cards. */
    static void shop(AppDriver d) {
        // The class-name check guards that the apps-tab entry opens MyGiftCardV3Activity.
        d.click("ll_homeact_homeapp").click("ll_homeappfrag_giftcard");
        assertEquals("MyGiftCardV3Activity", d.current().getClass().getSimpleName());
    }

    static String found(AppDriver d, int n) {
        // The label as shown, the resultfound string followed by the count, e.g. resultfound plus
        // "13".
        return d.current().getString(R.string.resultfound) + n;
    }

    /** Cards in the grid (its adapter adds two blank cells). */
    static int cards(AppDriver d) {
        // With the two blank cells subtracted, 14 adapter items mean 12 cards.
        return ((RecyclerView) d.find("recyclerview_mygiftcardfrag", 0)).getAdapter().getItemCount() - 2;
    }

    @Test
    public void theCatalogueIsListedSearchedAndFiltered() throws Exception {
        AppDriver d = SettingsTest.signedIn("sam");
        shop(d);
        // 13 in the catalogue; the server's filter word hides one of them
        assertTrue(d.texts().toString(), d.texts().contains(found(d, 13)));
        assertEquals(12, cards(d));

        // The dialog lists matches for "stream". Tapping the show-all text, with %SSS replaced by
        // the hit count 1, narrows the grid to that card. Clicking the search content bar restores
        // all 12.
        d.click("tv_giftcardhomefrag_search");
        d.type("et_searchgiftcarddialog_search", "stream").enter("et_searchgiftcarddialog_search");
        assertTrue(d.texts().toString(), d.texts().contains("StreamBox"));
        d.tap(d.current().getString(R.string.showallresult).replace("%SSS", "1"));
        assertTrue(d.texts().toString(), d.texts().contains(found(d, 1)));
        assertEquals(1, cards(d));
        d.click("ll_giftcardhomefrag_searchcontent");
        assertEquals(12, cards(d));

        // Category Gaming sorted by Name(A-Z) leaves two cards; the indexOf check also requires
        // Pixel Arcade to be present, since -1 would fail.
        d.click("ll_giftcardhomefrag_filters");
        d.click("ll_giftcardfilterdialog_category").tap("Gaming");
        d.click("ll_giftcardfilterdialog_sortby").tap("Name(A-Z)");
        d.click("tv_giftcardfilterdialog_dofilter");
        assertTrue(d.texts().toString(), d.texts().contains(found(d, 2)));
        List<String> texts = d.texts();
        assertTrue(texts.toString(), texts.indexOf("Pixel Arcade") >= 0 && texts.indexOf("Pixel Arcade") < texts.indexOf("Pocket Quest"));

        d.click("ll_giftcardhomefrag_filters");
        // The category goes back to All Gift Cards so only the region narrows. Typing "Germ" in
        // the region search offers Germany, and three cards follow.
        d.click("ll_giftcardfilterdialog_category").tap("All Gift Cards");
        d.click("ll_giftcardfilterdialog_region");
        d.type("et_headviewftcardfilter_region", "Germ");
        d.tap("Germany");
        d.click("tv_giftcardfilterdialog_dofilter");
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of(found(d, 3), "Germany", "Skyline Air", "Trail Sports")));
    }

    @Test
    public void aFirstTimePayerSetsThePayPasswordAtCheckoutAndGetsTheGiftCardsCode() throws Exception {
        // signedIn alone sets no pay password, so paying must first route through
        // SetPaypassActivity.
        AppDriver d = SettingsTest.signedIn("sam");
        String sam = SettingsTest.email;
        credit(sam, "TRON_USDT", "50");
        shop(d);
        d.tap("Pixel Arcade");
        assertEquals("GiftCardDetailV2Activity", d.current().getClass().getSimpleName());
        // The 5 USD value costs 4.75 USDT and 20 USD costs 19.00, the same 0.95 per dollar. One
        // add click makes two cards, so checkout shows 38, and 50 minus 38 leaves the 12 asserted
        // at the end.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Pixel Arcade Gift Card", "5 USD", "4.75 USDT")));
        d.click("ll_giftcarddetailv2_value").tap("20 USD");
        assertEquals("19.00 USDT", ((TextView) d.find("tv_giftcarddetailv2_price", 0)).getText().toString());
        d.click("tv_giftcarddetailv2_addcount");
        d.click("lr_giftcarddetailv2_buynow");

        assertEquals("PayInfoV2Activity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("38", "Gift card shop")));
        // With no password, the pay click opens SetPaypassActivity. Entering and confirming
        // returns to the same checkout with the amount unchanged, and the second pay click asks
        // for the pin once.
        d.click("rl_payinfov2act_foxupaypay");
        assertEquals("SetPaypassActivity", d.current().getClass().getSimpleName());
        pin(d);
        pin(d);
        assertEquals("PayInfoV2Activity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("38", "Gift card shop")));
        d.click("rl_payinfov2act_foxupaypay");
        pin(d);
        assertEquals("GiftcardOrderV2Activity", d.current().getClass().getSimpleName());
        String data = ((TextView) d.find("tv_itemgiftcardorder_orderdata", 0)).getText().toString();
        // One line per card, each a code of four groups of four word characters, joined by
        // newlines.
        assertEquals(data, 2, data.split("\n").length);
        assertTrue(data, data.matches("(Pixel Arcade 20 USD: \\w{4}-\\w{4}-\\w{4}-\\w{4}\\n?){2}"));
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Pixel Arcade", d.current().getString(R.string.giftcardorder_state3), "ww-20")));
        assertBalance(sam, "TRON_USDT", "12");
    }

    @Test
    public void showingAllResultsOfASearchFromACardListsThemOnTheShopGrid() throws Exception {
        // The search starts on a card's detail screen. Showing all results must return to the shop
        // grid with the query still shown and only StreamBox listed.
        AppDriver d = SettingsTest.signedIn("sam");
        shop(d);
        d.tap("Pixel Arcade");
        d.click("ll_giftcarddetailv2_search");
        d.type("et_searchgiftcarddialog_search", "stream").enter("et_searchgiftcarddialog_search");
        d.tap(d.current().getString(R.string.showallresult).replace("%SSS", "1"));
        assertEquals("MyGiftCardV3Activity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of(found(d, 1), "StreamBox", "stream")));
        assertEquals(1, cards(d));
    }

    @Test
    public void autoDeliveryProductsAreListedAndSearched() throws Exception {
        AppDriver d = SettingsTest.signedIn("sam");
        shop(d);
        // tv_mygiftcardv3_auto switches to the auto-delivery tab, where all four products show.
        // Searching "voucher" then leaves Music voucher and hides the others.
        d.click("tv_mygiftcardv3_auto");
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Mobile top-up", "Game points 500", "Streaming pass", "Music voucher")));
        d.type("et_autosendgiftcardfrag_search", "voucher").enter("et_autosendgiftcardfrag_search");
        assertTrue(d.texts().toString(), d.texts().contains("Music voucher"));
        assertFalse(d.texts().toString(), d.texts().contains("Mobile top-up"));
        d.tap("Music voucher");
        assertEquals("AutoSendGiftCardDetailActivity", d.current().getClass().getSimpleName());
        assertEquals("$ 9", ((TextView) d.find("tv_autosendgiftcarddetail_price", 0)).getText().toString());
    }

    @Test
    public void anAutoDeliveryProductIsBoughtWithItsOrderFormAndTheShopsCardsStillOpen() throws Exception {
        AppDriver d = buyer("sam", "30");
        String sam = SettingsTest.email;
        shop(d);
        d.click("tv_mygiftcardv3_auto").tap("Mobile top-up");
        // Form fields are addressed by index: 0 takes the phone number and 1 the quantity.
        // Quantity 9 is refused with a toast asking for 1-5. Quantity 2 reaches checkout at 19, so
        // 30 minus 19 leaves 11.
        d.type("et_itemproductformat_input", 0, "555-0100").type("et_itemproductformat_input", 1, "9");
        d.click("tv_autosendgiftcarddetail_sure");
        assertEquals(d.current().getString(R.string.pleaseinput) + "1-5", d.newToast());
        d.type("et_itemproductformat_input", 1, "2");
        d.click("tv_autosendgiftcarddetail_sure");
        assertEquals("PayInfoV2Activity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().contains("19"));
        d.click("rl_payinfov2act_foxupaypay");
        pin(d);
        assertEquals("GiftcardOrderV2Activity", d.current().getClass().getSimpleName());
        assertEquals("2 x Mobile top-up delivered to Phone number: 555-0100",
                ((TextView) d.find("tv_itemgiftcardorder_orderdata", 0)).getText().toString());
        assertBalance(sam, "TRON_USDT", "11");
        // no gift-card detail screen was under that checkout: the next one opened stays
        while (!d.current().getClass().getSimpleName().equals("MyGiftCardV3Activity")) d.back();
        // tv_mygiftcardv3_people switches back to the gift-card tab before a card is opened.
        d.click("tv_mygiftcardv3_people").tap("Pixel Arcade");
        assertEquals("GiftCardDetailV2Activity", d.current().getClass().getSimpleName());
    }

    @Test
    public void theOrderListShowsDeliveredCodesToCopy() throws Exception {
        AppDriver d = buyer("sam", "30");
        shop(d);
        d.click("tv_mygiftcardv3_auto").tap("Game points 500");
        // The count field is cleared first, then two plus clicks make the 2 that the order list
        // shows.
        d.type("et_autosendgiftcarddetail_countnumber", "").click("tv_autosendgiftcarddetail_countplus");
        d.click("tv_autosendgiftcarddetail_countplus").click("tv_autosendgiftcarddetail_sure");
        d.click("rl_payinfov2act_foxupaypay");
        pin(d);
        while (!d.current().getClass().getSimpleName().equals("MyGiftCardV3Activity")) d.back();

        d.click("iv_autosendgiftcardfrag_order");
        assertEquals("GiftcardOrderV2Activity", d.current().getClass().getSimpleName());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Game points 500", "9.6 USDT", "2")));
        String data = ((TextView) d.find("tv_itemgiftcardorder_orderdata", 0)).getText().toString();
        // Each unit's code is 16 word characters, one line per unit.
        assertTrue(data, data.matches("Game points 500: \\w{16}\\nGame points 500: \\w{16}"));
        d.click("iv_itemgiftcardorder_copyorderdata");
        // The copy button must put exactly the shown order text on the clipboard.
        assertEquals(data, d.clipboard());
    }
}
