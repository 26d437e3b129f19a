package com.ixrenia.bepay;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.ixrenia.bepay.autosendcard.ui.ASCAccountActivity;
import com.ixrenia.bepay.stubserver.Db;
import com.ixrenia.bepay.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The card-key shop through its screens, from the shop tab, with two users on one
 * phone: a seller who lists goods and imports card keys, and a buyer who pays at the checkout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CardShopTest {
    static final String PASS = "passw0rd", PIN = "135790";
    /** A PNG of some KB (galleries skip files under 1 KB), the picture in the seller's gallery. */
    static final byte[] PNG = png();

    static byte[] png() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random noise = new java.util.Random(1);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, noise.nextInt(0xFFFFFF));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- the users ----

    /** Registers from the login screen and logs in; returns the e-mail. */
    static String newUser(AppDriver d, String who) throws Exception {
        String email = SignInTest.newEmail(who);
        d.click("tv_loginact_createaccount");
        d.type("et_registeract_account", email).click("tv_registeract_getverifycode");
        d.type("et_registeract_verifycode", AppDriver.server().db.lastCode(email));
        d.type("et_registeract_pass", PASS).type("et_registeract_repass", PASS).click("tv_registeract_register");
        logIn(d, email);
        return email;
    }

    /** With the password where the login screen offers it (after a log-out), else with an e-mailed code. */
    static void logIn(AppDriver d, String email) throws Exception {
        try {
            d.find("et_loginact_pass", 0);
            d.type("et_loginact_account", email).type("et_loginact_pass", PASS).click("tv_loginact_login");
        } catch (IllegalStateException codeOnly) {
            SignInTest.codeLogin(d, email);
        }
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
    }

    static void logOut(AppDriver d) {
        while (!(d.current() instanceof MainActivity)) d.back();
        d.click("ll_homeact_account").click("ll_accountfrag_logout").tap(d.current().getString(R.string.sure));
    }

    static void pin(AppDriver d) {
        for (char c : PIN.toCharArray()) d.tap(String.valueOf(c));
    }

    /** Sets the pay password from the settings (account tab). */
    static void setPin(AppDriver d) {
        d.click("ll_homeact_account").click("ll_accountfrag_setting").click("ll_settingact_paypass");
        pin(d);
        pin(d);
        d.back();
    }

    static void credit(String email, String amount) throws Exception {
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            s.wallets.add(s.db.userByEmail(email).id, "TRON_USDT", new BigDecimal(amount));
        }
    }

    /** The USDT balance, as the wallet shows it. */
    static String balance(String email) throws Exception {
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            return s.wallets.balance(s.db.userByEmail(email).id, "TRON_USDT").stripTrailingZeros().toPlainString();
        }
    }

    // ---- the seller's side ----

    /** From the main screen to the shop's own menu (goods, card keys, orders). */
    static void myShop(AppDriver d) {
        while (!(d.current() instanceof MainActivity)) d.back();
        d.click("ll_homeact_autosendcard").click("iv_autosendcardfrag_my");
        assertTrue(d.current() instanceof ASCAccountActivity);
    }

    /** Adds goods from the goods list; stock 0 means auto delivery (the keys are the stock). Ends on the goods list. */
    static void addGoods(AppDriver d, String name, String price, int stock, String limit, String buyerData) {
        d.click("tv_ascgoodsmanage_add");
        if (stock > 0) d.click("rb_addascgoods_typeperson").type("et_addascgoods_goodstock", "" + stock);
        d.type("et_addascgoods_goodname", name).type("et_addascgoods_price", price);
        d.type("et_addascgoods_singlelimit", limit).type("et_addascgoods_customizedata", buyerData);
        d.click("tv_addascgoods_save");
        assertEquals(d.current().getString(R.string.asc_goodsmanage), d.texts().get(0));
    }

    /** Imports typed card keys (one a line) from the card-key list; ends on the card-key list. */
    static void importKeys(AppDriver d, String goods, String... keys) {
        d.click("tv_cardkeylist_add").click("ll_insertcardkey_choosegoods").tap(goods);
        d.type("et_insertcardkey_textinsert", String.join("\n", keys)).click("tv_insertcardkey_sure");
        assertEquals(keys.length + " card keys imported", d.newToast());
        d.back();
    }

    /** A new seller with a pay password and auto-delivery goods (price, per-order limit) holding these keys; ends on the card-key list. */
    static String keysOnTheList(AppDriver d, String who, String goods, String price, String limit, String... keys) throws Exception {
        String seller = newUser(d, who);
        setPin(d);
        myShop(d);
        d.click("ll_ascaccount_goodsmanage");
        addGoods(d, goods, price, 0, limit, "");
        d.back();
        d.click("ll_ascaccount_cardkeymanage");
        importKeys(d, goods, keys);
        return seller;
    }

    /** A new seller with a pay password and auto-delivery goods holding these keys; logs out at the end. */
    static String sellerWithKeys(AppDriver d, String goods, String... keys) throws Exception {
        String seller = keysOnTheList(d, "seller", goods, "5", "3", keys);
        logOut(d);
        return seller;
    }

    /** A new seller with a pay password and manual goods; logs out at the end. */
    static String sellerWithManualGoods(AppDriver d, String goods, int stock, String buyerData) throws Exception {
        String seller = newUser(d, "seller");
        setPin(d);
        myShop(d);
        d.click("ll_ascaccount_goodsmanage");
        addGoods(d, goods, "2", stock, "", buyerData);
        logOut(d);
        return seller;
    }

    /** A new buyer with a pay password and 100 USDT, on the main screen. */
    static String buyer(AppDriver d) throws Exception {
        String buyer = newUser(d, "buyer");
        setPin(d);
        credit(buyer, "100");
        return buyer;
    }

    // ---- the buyer's side ----

    /** Searches the shop tab for goods and opens them. */
    static void openGoods(AppDriver d, String goods) {
        while (!(d.current() instanceof MainActivity)) d.back();
        d.click("ll_homeact_autosendcard");
        d.type("et_autosendcardfrag_search", goods.toLowerCase()).enter("et_autosendcardfrag_search");
        d.tap(goods);
    }

    /** Buys count of the open goods (giving the buyer data, if asked) up to the checkout. */
    static void order(AppDriver d, int count, String buyerData) {
        d.click("tv_ascdetail_buy");
        for (int i = 1; i < count; i++) d.click("ll_buyascgoodsdialog_plus");
        if (buyerData != null) d.type("et_itemrequiredata_content", buyerData);
        d.click("tv_buyascgoodsdialog_buy");
        assertEquals("PayInfoV2Activity", d.current().getClass().getSimpleName());
    }

    /** Pays the open checkout from the wallet with the pay password. */
    static void pay(AppDriver d) {
        d.click("rl_payinfov2act_foxupaypay");
        pin(d);
        assertEquals("payment successful", d.newToast());
    }

    /** Opens an order from the order list: bought or sold, in a status tab (1-5). */
    static void openOrder(AppDriver d, boolean sold, int tab, String row) {
        myShop(d);
        d.click("ll_ascaccount_ordermanage");
        if (sold) d.click("ll_ascorderlist_myboughtorder");
        tab(d, tab);
        d.tap(row);
        assertEquals("ASCOrderDetailActivity", d.current().getClass().getSimpleName());
    }

    /** A status tab of the order list; the pager slides to it. */
    static void tab(AppDriver d, int n) {
        d.click("tv_ascorderlist_guide" + n);
        d.settle(700);
    }

    static void waitFor(AppDriver d, String id) {
        for (long end = System.currentTimeMillis() + 10000; ; d.settle(200)) {
            try {
                d.find(id, 0);
                return;
            } catch (IllegalStateException notYet) {
                if (System.currentTimeMillis() > end) throw notYet;
            }
        }
    }

    static String text(AppDriver d, String id) {
        return ((TextView) d.find(id, 0)).getText().toString();
    }

    static String name(String what) {
        return what + " " + Long.toString(System.nanoTime() % 46656, 36);
    }

    // ---- the screens ----

    /** A picture from the gallery, the goods saved after the pay password the server asks for. */
    @Test
    public void aSellerAddsAutoDeliveryGoodsWithAPicture() throws Exception {
        AppDriver d = new AppDriver().launch();
        newUser(d, "bob");
        File picture = File.createTempFile("poster", ".png");
        Files.write(picture.toPath(), PNG);
        d.photo(picture);
        myShop(d);
        d.click("ll_ascaccount_goodsmanage").click("tv_ascgoodsmanage_add");
        d.click("rl_addascgoods_goodimg").allow();
        waitFor(d, "btnCheck"); // the gallery reads the media store on its own thread
        d.click("btnCheck").click("ps_complete_select").tap("OK");
        String goods = name("Poster");
        d.type("et_addascgoods_goodname", goods).type("et_addascgoods_price", "5");
        d.click("tv_addascgoods_save");
        assertEquals("SetPaypassActivity", d.current().getClass().getSimpleName());
        pin(d);
        pin(d);
        d.click("tv_addascgoods_save");
        assertEquals("goods added", d.newToast());
        List<String> row = d.texts();
        assertTrue(row.toString(), row.containsAll(Arrays.asList(goods, "5 USDT", d.current().getString(R.string.ascgoodstype_autosend))));

        // the picture is served back from an absolute address
        String token = com.ixrenia.bepay.utils.CommUtils.getPreference("token");
        String list = get("/bepay/autocard/list?pageNum=1&pageSize=10", token);
        String img = com.alibaba.fastjson.JSON.parseObject(list).getJSONArray("rows").getJSONObject(0).getString("goodsImg");
        assertTrue(img, img.startsWith(AppDriver.server().baseUrl() + "/"));
        assertArrayEquals(PNG, bytes(img, null));
    }

    /** Three keys typed as lines, two from a .txt file picked on the phone; the card-key list shows them. */
    @Test
    public void cardKeysAreImportedFromLinesAndFromATextFile() throws Exception {
        AppDriver d = new AppDriver().launch();
        String goods = name("Keys");
        keysOnTheList(d, "carl", goods, "1", "", "T-1", "T-2", "T-3");

        File txt = File.createTempFile("keys", ".txt");
        Files.write(txt.toPath(), "F-1\r\nF-2\n\n".getBytes(StandardCharsets.UTF_8));
        d.click("tv_cardkeylist_add").click("tv_insertcardkey_fileinsert");
        d.click("tv_insertcardkey_sure");
        assertEquals(d.current().getString(R.string.choosegoods), d.newToast());
        d.click("ll_insertcardkey_choosegoods").tap(goods);
        d.click("rl_insertcardkey_choosefile").allow().pick(txt);
        d.click("tv_insertcardkey_sure");
        assertEquals("2 card keys imported", d.newToast());
        d.back();

        List<String> shown = d.texts(); // the newest rows that fit on the screen
        String key = d.current().getString(R.string.cardkeycontent) + "：";
        for (String k : new String[]{"T-3", "F-1", "F-2"}) assertTrue(shown.toString(), shown.contains(key + k));
        d.back().click("ll_ascaccount_goodsmanage");
        assertTrue(d.texts().contains(d.current().getString(R.string.stock) + "5  0 sold"));
    }

    /** A card key opened from the list and deleted from its detail screen. */
    @Test
    public void aCardKeyIsViewedAndDeleted() throws Exception {
        AppDriver d = new AppDriver().launch();
        String goods = name("Del");
        keysOnTheList(d, "dora", goods, "1", "", "KEEP-1", "DROP-1");
        String key = d.current().getString(R.string.cardkeycontent) + "：";
        d.tap(key + "DROP-1");
        assertEquals("DROP-1", text(d, "tv_cardkeydetail_content"));
        assertEquals(goods, text(d, "tv_cardkeydetail_choosegoodsname"));
        d.click("tv_cardkeydetail_delete").tap(d.current().getString(R.string.sure));
        assertEquals("CardKeyListActivity", d.current().getClass().getSimpleName());
        assertFalse(d.texts().contains(key + "DROP-1"));
        assertTrue(d.texts().contains(key + "KEEP-1"));
    }

    /** Off the shelf (gone from the market) and back, then no longer sold (not editable: the edit screen's rule). */
    @Test
    public void goodsGoOffTheShelfAndStopSelling() throws Exception {
        AppDriver d = new AppDriver().launch();
        newUser(d, "erik");
        setPin(d);
        myShop(d);
        String goods = name("Shelf");
        d.click("ll_ascaccount_goodsmanage");
        addGoods(d, goods, "3", 4, "", "");
        d.click("iv_itemascgoodsmanage_more").click("tv_ascgoodmanagefloatmenu_up");
        assertEquals("off the shelf", d.newToast());
        assertTrue(d.texts().contains(d.current().getString(R.string.ascgoodsupdownstate_down)));

        d.back().back();
        d.type("et_autosendcardfrag_search", goods.toLowerCase()).enter("et_autosendcardfrag_search");
        assertFalse(d.texts().contains(goods));
        assertTrue(d.texts().contains(d.current().getString(R.string.asc_nodata)));

        myShop(d);
        d.click("ll_ascaccount_goodsmanage");
        d.click("iv_itemascgoodsmanage_more").click("tv_ascgoodmanagefloatmenu_up");
        assertTrue(d.texts().contains(d.current().getString(R.string.ascgoodsupdownstate_up)));
        d.click("iv_itemascgoodsmanage_more").click("tv_ascgoodmanagefloatmenu_joinsell");
        assertEquals("no longer sold", d.newToast());
        assertTrue(d.texts().contains(d.current().getString(R.string.ascgoodsstopsell)));

        d.tap(goods);
        assertFalse(d.find("tv_addascgoods_save", 0).isEnabled());
    }

    /** The edit screen shows the goods and saves the changes. */
    @Test
    public void goodsAreEdited() throws Exception {
        AppDriver d = new AppDriver().launch();
        newUser(d, "fay");
        setPin(d);
        myShop(d);
        String goods = name("Edit");
        d.click("ll_ascaccount_goodsmanage");
        addGoods(d, goods, "3", 4, "2", "Name\nPhone");
        d.tap(goods);
        assertEquals(goods, text(d, "et_addascgoods_goodname"));
        assertEquals("4", text(d, "et_addascgoods_goodstock"));
        assertEquals("2", text(d, "et_addascgoods_singlelimit"));
        assertEquals("Name\nPhone", text(d, "et_addascgoods_customizedata"));
        d.type("et_addascgoods_price", "3.5").type("et_addascgoods_goodstock", "9");
        d.click("tv_addascgoods_save");
        assertEquals("saved", d.newToast());
        assertTrue(d.texts().toString(), d.texts().containsAll(Arrays.asList("3.5 USDT", d.current().getString(R.string.stock) + "9  0 sold")));

        // the on-sale switch turned off takes the goods off the shelf
        d.tap(goods).click("switch_addascgoods_upornot").click("tv_addascgoods_save");
        assertEquals("saved", d.newToast());
        assertTrue(d.texts().contains(d.current().getString(R.string.ascgoodsupdownstate_down)));
    }

    /** The card-key import's goods picker pages on past ten goods, and keeps them at the end. */
    @Test
    public void theGoodsPickerLoadsMoreThanTen() throws Exception {
        AppDriver d = new AppDriver().launch();
        newUser(d, "gil");
        setPin(d);
        String token = com.ixrenia.bepay.utils.CommUtils.getPreference("token");
        for (int i = 1; i <= 11; i++) GiftTest.post(token, "/bepay/autocard/create", "goodsType=1&goodsName=Pick+" + i + "&goodsPrice=1&isSell=1");
        myShop(d);
        d.click("ll_ascaccount_cardkeymanage").click("tv_cardkeylist_add").click("ll_insertcardkey_choosegoods");
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) d.find("recyclerview_choosegoods", 0);
        assertEquals(10, rv.getAdapter().getItemCount());
        d.loadMore("smartrefreshlayout_choosegoods");
        assertEquals(11, rv.getAdapter().getItemCount());
        d.loadMore("smartrefreshlayout_choosegoods");
        assertTrue(rv.isShown());
    }

    /** The market lists goods on sale matching the search and opens their details. */
    @Test
    public void theMarketIsSearchedByName() throws Exception {
        AppDriver d = new AppDriver().launch();
        String goods = name("Find");
        sellerWithKeys(d, goods, "K-1", "K-2");
        buyer(d);
        d.click("ll_homeact_autosendcard");
        d.type("et_autosendcardfrag_search", "no such goods here").enter("et_autosendcardfrag_search");
        assertTrue(d.texts().contains(d.current().getString(R.string.asc_nodata)));
        d.type("et_autosendcardfrag_search", goods.toLowerCase()).enter("et_autosendcardfrag_search");
        assertTrue(d.texts().contains(goods));
        d.tap(goods);
        assertEquals(goods, text(d, "tv_ascdetail_title"));
        assertEquals(d.current().getString(R.string.stock) + "2", text(d, "tv_ascdetail_stock"));
    }

    /** Two keys bought and paid are delivered; the seller sees the sale and the stock drop. */
    @Test
    public void aBuyerPaysForTwoKeysAndGetsThemDelivered() throws Exception {
        AppDriver d = new AppDriver().launch();
        String goods = name("Game");
        String seller = sellerWithKeys(d, goods, "G-1", "G-2", "G-3", "G-4", "G-5");
        String buyer = buyer(d);
        openGoods(d, goods);
        order(d, 2, null);
        assertTrue(d.texts().contains(seller));
        pay(d);
        assertEquals("90", balance(buyer));

        openOrder(d, false, 3, goods + " x2");
        List<String> shown = d.texts();
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("card key 1", "G-1", "card key 2", "G-2")));

        logOut(d);
        logIn(d, seller);
        openOrder(d, true, 3, goods + " x2");
        d.back().back();
        d.click("ll_ascaccount_goodsmanage");
        assertTrue(d.texts().contains(d.current().getString(R.string.stock) + "3  2 sold"));
    }

    /** The orders by role (bought / sold) and by status tab, and the name search. */
    @Test
    public void ordersAreListedByRoleAndStatus() throws Exception {
        AppDriver d = new AppDriver().launch();
        String goods = name("List");
        String seller = sellerWithKeys(d, goods, "L-1", "L-2");
        buyer(d);
        openGoods(d, goods);
        order(d, 1, null);
        pay(d);
        openGoods(d, goods);
        order(d, 1, null);
        d.back(); // left unpaid

        myShop(d);
        d.click("ll_ascaccount_ordermanage");
        String unpaid = d.current().getString(R.string.unpaid), delivered = d.current().getString(R.string.ihavesentgoodwaittoget);
        tab(d, 1);
        d.recreate();
        assertTrue(d.texts().contains(goods + " x1"));
        assertEquals(2, Collections.frequency(d.texts(), unpaid)); // the tab and the order
        tab(d, 3);
        assertTrue(d.texts().containsAll(Arrays.asList(goods + " x1", delivered)));
        // receipt confirmed on the order screen: back on the list, with no search, the order has moved to "completed"
        d.tap(goods + " x1").click("tv_ascorderdetail_bottoms1_2").back();
        assertFalse(d.texts().contains(goods + " x1"));
        tab(d, 4);
        assertTrue(d.texts().contains(goods + " x1"));
        d.type("et_ascorderlist_search", "nothing like it").enter("et_ascorderlist_search");
        assertFalse(d.texts().contains(goods + " x1"));
        d.type("et_ascorderlist_search", "").enter("et_ascorderlist_search");
        d.click("ll_ascorderlist_myboughtorder"); // my sales: none
        assertFalse(d.texts().contains(goods + " x1"));

        logOut(d);
        logIn(d, seller);
        myShop(d);
        d.click("ll_ascaccount_ordermanage").click("ll_ascorderlist_myboughtorder");
        tab(d, 1);
        assertEquals(2, Collections.frequency(d.texts(), unpaid));
        tab(d, 3);
        assertFalse(d.texts().contains(goods + " x1"));
        tab(d, 4);
        assertTrue(d.texts().contains(goods + " x1"));
    }

    /**
     * A manual order: the buyer's data and chat message reach the seller, who sends it (the list
     * moves it to "awaiting receipt"); the buyer's receipt pays the seller.
     */
    @Test
    public void aManualOrderIsDiscussedSentThenReceivedAndPaysTheSeller() throws Exception {
        AppDriver d = new AppDriver().launch();
        String goods = name("Parcel");
        String seller = sellerWithManualGoods(d, goods, 2, "Phone");
        String buyer = buyer(d);
        openGoods(d, goods);
        d.click("tv_ascdetail_buy").click("tv_buyascgoodsdialog_buy");
        assertEquals(d.current().getString(R.string.pleaseinputallinfo), d.newToast());
        d.type("et_itemrequiredata_content", "+1 555 0100").click("tv_buyascgoodsdialog_buy");
        pay(d);
        openOrder(d, false, 2, goods + " x1");
        d.click("fl_ascorderdetail_chat").type("et_chatact", "Please send it today").click("tv_chatact_send");
        assertEquals("", text(d, "et_chatact"));

        logOut(d);
        logIn(d, seller);
        openOrder(d, true, 2, goods + " x1");
        d.click("fl_ascorderdetail_chat");
        assertTrue(d.texts().toString(), d.texts().contains("Please send it today"));
        d.back();
        assertTrue(d.texts().containsAll(Arrays.asList("Phone", "+1 555 0100")));
        String orderNo = text(d, "tv_ascorderdetail_tradeno");
        d.click("tv_ascorderdetail_copytradeno");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderNo, clip.getPrimaryClip().getItemAt(0).getText().toString());
        d.click("tv_ascorderdetail_bottoms1_2");
        assertEquals(d.current().getString(R.string.ihavesentgoodwaittoget), text(d, "tv_ascorderdetail_state"));
        assertEquals("0", balance(seller));
        d.back();
        assertFalse(d.texts().contains(goods + " x1"));
        tab(d, 3);
        assertTrue(d.texts().contains(goods + " x1"));

        logOut(d);
        logIn(d, buyer);
        openOrder(d, false, 3, goods + " x1");
        d.click("tv_ascorderdetail_bottoms1_2");
        assertEquals(d.current().getString(R.string.orderstate5_finished), text(d, "tv_ascorderdetail_state"));
        assertEquals("2", balance(seller));
    }

    // ---- the rules they rest on ----

    /** The quantity stops at the per-order limit and at the stock, with the app's messages; own goods can't be bought. */
    @Test
    public void theQuantityStopsAtTheLimitAndTheStock() throws Exception {
        AppDriver d = new AppDriver().launch();
        String auto = name("Limit");
        sellerWithKeys(d, auto, "Q-1", "Q-2", "Q-3", "Q-4", "Q-5");
        String parcel = name("Stock");
        String seller = sellerWithManualGoods(d, parcel, 2, "");
        buyer(d);
        openGoods(d, auto);
        d.click("tv_ascdetail_buy");
        d.click("ll_buyascgoodsdialog_plus").click("ll_buyascgoodsdialog_plus").click("ll_buyascgoodsdialog_plus");
        assertEquals(d.current().getString(R.string.outofsinglelimit), d.newToast());
        assertEquals("3", text(d, "tv_buyascgoodsdialog_count"));
        d.back();
        d.click("tv_ascdetail_buy");
        assertEquals("3", text(d, "tv_buyascgoodsdialog_count"));
        d.back();

        openGoods(d, parcel);
        d.click("tv_ascdetail_buy");
        d.click("ll_buyascgoodsdialog_plus").click("ll_buyascgoodsdialog_plus");
        assertEquals(d.current().getString(R.string.outofstock), d.newToast());
        assertEquals("2", text(d, "tv_buyascgoodsdialog_count"));
        d.back();

        logOut(d);
        logIn(d, seller);
        openGoods(d, parcel);
        d.click("tv_ascdetail_buy");
        assertEquals(d.current().getString(R.string.cantbuyyouselfneed), d.newToast());
    }

    /** An order paid from its own screen waits for the seller; its grey receipt button does nothing yet. */
    @Test
    public void anOrderPaidFromItsScreenWaitsForTheSeller() throws Exception {
        AppDriver d = new AppDriver().launch();
        String goods = name("Later");
        sellerWithManualGoods(d, goods, 2, "");
        buyer(d);
        openGoods(d, goods);
        order(d, 1, null);
        d.back();
        openOrder(d, false, 1, goods + " x1");
        d.click("tv_ascorderdetail_bottoms1_2");
        pay(d);
        assertEquals(d.current().getString(R.string.state_unsend), text(d, "tv_ascorderdetail_state"));
        assertFalse(d.find("tv_ascorderdetail_bottoms1_2", 0).hasOnClickListeners());
    }

    /** An unpaid order holds its keys; the buyer's cancel gives them back. */
    @Test
    public void anUnpaidOrderHoldsStockUntilCancelled() throws Exception {
        AppDriver d = new AppDriver().launch();
        String goods = name("Hold");
        sellerWithKeys(d, goods, "H-1", "H-2", "H-3");
        String buyer = buyer(d);
        openGoods(d, goods);
        order(d, 2, null);
        d.back(); // not paid
        d.back();
        openGoods(d, goods);
        assertEquals(d.current().getString(R.string.stock) + "1", text(d, "tv_ascdetail_stock"));
        d.click("tv_ascdetail_buy").click("ll_buyascgoodsdialog_plus");
        assertEquals(d.current().getString(R.string.outofstock), d.newToast());
        d.back();

        openOrder(d, false, 1, goods + " x2");
        d.click("tv_ascorderdetail_bottoms1_1");
        assertEquals(d.current().getString(R.string.orderstate3_canceled), text(d, "tv_ascorderdetail_state"));
        assertEquals("100", balance(buyer));
        openGoods(d, goods);
        assertEquals(d.current().getString(R.string.stock) + "3", text(d, "tv_ascdetail_stock"));
    }

    /** A paid manual order: the seller's cancel refunds the buyer and restocks; an appeal freezes an order. */
    @Test
    public void aPaidOrderIsRefundedOnCancelAndFrozenByAnAppeal() throws Exception {
        AppDriver d = new AppDriver().launch();
        String goods = name("Refund");
        String seller = sellerWithManualGoods(d, goods, 3, "");
        String buyer = buyer(d);
        openGoods(d, goods);
        order(d, 1, null);
        pay(d);
        openGoods(d, goods);
        order(d, 2, null);
        pay(d);
        assertEquals("94", balance(buyer));

        openOrder(d, false, 2, goods + " x2");
        d.click("tv_ascorderdetail_bottoms1_1"); // appeal
        d.click("tv_orderappealdialog_sure");
        assertEquals(d.current().getString(R.string.pleaseinputappealreason), d.newToast());
        d.type("et_orderappealdialog_reason", "Nothing arrived").click("tv_orderappealdialog_sure");
        assertEquals("appeal submitted", d.newToast());
        assertEquals(d.current().getString(R.string.orderstate6_appealing), text(d, "tv_ascorderdetail_appeal"));
        assertFalse(d.texts().contains(d.current().getString(R.string.imsuretogetgoods)));

        logOut(d);
        logIn(d, seller);
        openOrder(d, true, 2, goods + " x2");
        assertEquals(d.current().getString(R.string.orderstate6_appealing), text(d, "tv_ascorderdetail_appeal"));
        assertFalse(d.texts().contains(d.current().getString(R.string.ihavesentgood)));
        d.back();
        d.tap(goods + " x1");
        d.click("tv_ascorderdetail_bottoms1_1"); // cancel the paid order
        assertEquals(d.current().getString(R.string.orderstate3_canceled), text(d, "tv_ascorderdetail_state"));
        assertEquals("96", balance(buyer));
        d.back().back();
        d.click("ll_ascaccount_goodsmanage");
        assertTrue(d.texts().contains(d.current().getString(R.string.stock) + "1  2 sold"));
    }

    // ---- plain HTTP to the stub server, as the app's image loader does ----

    static String get(String path, String token) throws Exception {
        return new String(bytes(AppDriver.server().baseUrl() + path, token), StandardCharsets.UTF_8);
    }

    static byte[] bytes(String url, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) c.setRequestProperty(StubServer.TOKEN_HEADER, token);
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
