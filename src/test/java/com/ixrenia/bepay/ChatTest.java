/*
 * Drives the app's chat under Robolectric against the stub server, checking both what the screens
 * show and what the server's chat store holds. anOrder builds on MarketTest's steps to create a
 * P2P order whose seller greets the buyer, so the order's chat already holds one message.
 * OtherPhone sends requests as the party not on the device, while d drives the app for the one who
 * is. The later tests call the chat endpoints directly to check paging, unread counts and
 * refusals. The field d must be set by anOrder or a sign-in before any screen helper runs.
 */
package com.ixrenia.bepay;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.stubserver.ChatApi;
import com.ixrenia.bepay.stubserver.ChatStore;
import com.ixrenia.bepay.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The chat of a P2P order between B ("bob", who sells) and A ("amy", who buys), who
 * take turns on the device (MarketTest's steps); what the one not on the device does in their own
 * app goes to the server as their app would send it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Rebuilt for each test in freshProcess; anOrder and the logout and login steps all go through
     * it.
     */
    MarketTest m;
    /**
     * Set from m.d in anOrder or from SignInTest.register; name, shownMessages, badge,
     * shownContents and pullDown read it, so they fail with a null before one of those has run.
     */
    AppDriver d;

    /** Each test is a fresh start of the app: the chat screen's static "chatting" flag would carry over. */
    @Before
    public void freshProcess() {
        // Reset before MarketTest starts the app again, since a static field outlives the test
        // that set it.
        com.ixrenia.bepay.chat.ChatActivity.isChating = false;
        m = new MarketTest();
        m.freshProcess();
    }

    /** B sells USDT on the market, greeting takers with a default message; A orders 20.40 USD of it. */
    String[] anOrder(String who) throws Exception {
        // The seller is made first and credited 100 so his offer can be published; the buyer is
        // only brought in after publishing.
        String bob = m.newUser(who + "-bob");
        d = m.d;
        MarketTest.credit(bob, "100");
        m.openMarket();
        m.addAlipay("Bob Stone", true);
        m.more("ll_buysellcoinhomeactdialog_defaultmessage");
        d.click("ll_defaultmessageact_type").tap(d.current().getString(R.string.texttype));
        d.type("et_defaultmessageact_typetext", "Hi, I'm Bob. Pay by Alipay please").click("tv_defaultmessageact_save");
        m.publish(true, "1.02", "50", "10", "40", false);
        String amy = m.buyerOnTheMarket();
        m.order("20.40");
        // Index 0 is the buyer and index 1 the seller; callers unpack in that order.
        return new String[]{amy, bob};
    }

    ChatStore.Session session() throws Exception {
        // Finds the chat tied to the most recently placed order by its number, so anOrder must
        // have run first.
        return ChatApi.of(AppDriver.server()).byBusiness(MarketTest.lastOrder().orderNo);
    }

    static int id(String email) throws Exception {
        return MarketTest.user(email).id;
    }

    String name() {
        return d.current().getClass().getSimpleName();
    }

    int shownMessages() {
        // Counts the items in the chat list's adapter, not the rows laid out on screen.
        return ((androidx.recyclerview.widget.RecyclerView) d.find("rv_chatact", 0)).getAdapter().getItemCount();
    }

    // ------------------------------------------------------------------ the buyer's chat

    @Test
    public void aBuyerChatsAboutTheOrderWithTextAndAPicture() throws Exception {
        String[] who = anOrder("c1");
        String amy = who[0], bob = who[1];
        d.click("rl_buycoinorder_chat");
        assertEquals("ChatActivity", name());
        // the seller's greeting was sent when the order was placed; the order bar shows the order
        assertTrue(d.texts().toString(), d.texts().contains("Hi, I'm Bob. Pay by Alipay please"));
        assertEquals("$20.40", ((TextView) d.find("tv_chatact_orderprice", 0)).getText().toString());
        // Opening the chat marks the greeting read for the buyer; a missing key in unread reads as
        // zero.
        assertEquals(0, session().unread.getOrDefault(id(amy), 0).intValue());

        d.click("tv_chatact_send");
        // Tapping send with the box empty leaves only the greeting stored.
        assertEquals("an empty message is not sent", 1, session().messages.size());

        d.type("et_chatact", "Paid 20.40 by Alipay, receipt below").click("tv_chatact_send");
        // A successful send clears the input box.
        assertEquals("", ((TextView) d.find("et_chatact", 0)).getText().toString());
        // A photo named receipt is put in storage before the picker opens, so the picker has one
        // to select.
        PhoneStorage.addPhoto("receipt", "alipay receipt 20.40");
        d.click("iv_chatact_sendpic");
        d.click("btnCheck").click("ps_complete_select");
        assertEquals("ChatActivity", name());

        // The greeting, the text and the picture make three items.
        assertEquals(3, shownMessages());
        assertTrue(d.texts().toString(), d.texts().contains("Paid 20.40 by Alipay, receipt below"));
        assertEquals(View.VISIBLE, d.find("iv_itemchatrecordpic_send", 0).getVisibility());
        // Index 2 is the picture, after the greeting at 0 and the text at 1; type 2 marks a
        // picture message.
        JSONObject picture = session().messages.get(2);
        assertEquals(2, picture.getIntValue("type"));
        assertEquals(id(amy), picture.getIntValue("senderId"));
        // The content is a URL the server serves; the stored file is read back and its first byte
        // checked.
        try (InputStream in = new URL(picture.getString("content")).openStream()) {
            assertEquals(0x89, in.readAllBytes()[0] & 0xff);
        }
        // Both of Amy's messages count as unread for Bob, who has not opened the chat.
        assertEquals(2, session().unread.get(id(bob)).intValue());
    }

    void awaitPopUp() {
        // Blocks until the new-message pop-up's title text appears.
        d.await(d.current().getString(R.string.newmessage_title));
    }

    String badge() {
        View v = d.current().findViewById(R.id.unreadTv_mainactivity);
        // Gives the empty string when the unread badge is hidden, so tests compare with "" for no
        // unread.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    // ------------------------------------------------------------------ the seller's pop-up

    @Test
    public void theSellerGetsAPopUpTapsItAndReadsBothMessages() throws Exception {
        String[] who = anOrder("c2");
        String amy = who[0], bob = who[1];
        // Bob logs in after the order exists; his own greeting is not unread for him, so his badge
        // starts hidden.
        m.logout();
        m.login(bob);
        assertEquals("", badge());

        OtherPhone amysPhone = new OtherPhone(amy);
        String sessionId = session().sessionId;
        // Amy's side sends through the server while Bob's app is in front; "1" is the text type,
        // as the refusal test shows for blank text.
        assertEquals(200, amysPhone.send(sessionId, "1", "Paid 20.40 by Alipay, receipt below").getIntValue("code"));
        assertEquals(200, amysPhone.sendPicture(sessionId, "receipt").getIntValue("code"));
        awaitPopUp();
        // Two incoming messages make the badge read 2.
        assertEquals("2", badge());

        // Tapping the pop-up opens the chat itself, not a list.
        d.click("ll_notify_container");
        assertEquals("ChatActivity", name());
        assertEquals(3, shownMessages());
        assertTrue(d.texts().toString(), d.texts().contains("Paid 20.40 by Alipay, receipt below"));
        assertEquals(View.VISIBLE, d.find("iv_itemchatrecordpic_receive", 0).getVisibility());

        d.back();
        assertEquals("MainActivity", name());
        // Reading the chat clears both the badge and the server's unread count for Bob.
        assertEquals("", badge());
        assertEquals(0, ChatStore.of(AppDriver.server()).unread(id(bob)));
    }

    // ------------------------------------------------------------------ rules

    List<String> shownContents() throws Exception {
        Object adapter = ((androidx.recyclerview.widget.RecyclerView) d.find("rv_chatact", 0)).getAdapter();
        // Reads the adapter's private list by reflection, so this depends on the field name mDatas
        // and on its elements being ChatRecord.
        java.lang.reflect.Field f = adapter.getClass().getDeclaredField("mDatas");
        f.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Object r : (List<?>) f.get(adapter)) out.add(((com.ixrenia.bepay.bean.ChatRecordBean.ChatRecord) r).getContent());
        return out;
    }

    static List<String> messages(int from, int to) {
        List<String> out = new ArrayList<>();
        // Inclusive at both ends: messages(16, 25) gives ten strings, oldest first.
        for (int i = from; i <= to; i++) out.add("message " + i);
        return out;
    }

    /** The user pulls the message list down: older messages load above. */
    void pullDown() {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) d.find("refreshLayout_chatact", 0)).autoRefresh();
        // Waits for the load started by autoRefresh to reach the list.
        d.settle(300);
    }

    @Test
    public void aChatShowsNewMessagesLiveAndOtherScreensGetThePopUp() throws Exception {
        String[] who = anOrder("live");
        String amy = who[0], bob = who[1];
        // the order screen counts the seller's greeting as unread
        assertEquals("1", ((TextView) d.find("unreadview_buycoinorder", 0)).getText().toString());
        d.click("rl_buycoinorder_chat");
        OtherPhone bobsPhone = new OtherPhone(bob);
        bobsPhone.send(session().sessionId, "1", "Did you pay?");
        d.await("Did you pay?");
        // Gives any pop-up time to appear before checking that none did.
        d.settle(2500);
        assertEquals("ChatActivity", name());
        assertFalse("no pop-up over the open chat", d.texts().contains(d.current().getString(R.string.newmessage_title)));
        // A message that arrives with the chat open is counted read at once.
        assertEquals(0, ChatStore.of(AppDriver.server()).unread(id(amy)));

        d.back();
        assertEquals("BuyCoinOrderActivity", name());
        // After leaving the chat, the order screen's unread marker is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, d.find("rl_buycoinorder_chat", 0).getRootView().findViewById(R.id.rl_buycoinorder_unread).getVisibility());
        bobsPhone.send(session().sessionId, "1", "Hello?");
        awaitPopUp();
        d.click("ll_notify_container");
        assertEquals("ChatActivity", name());
        // The pop-up carries the session id in the intent extra sessionid.
        assertEquals(session().sessionId, d.current().getIntent().getStringExtra("sessionid"));
        assertTrue(d.texts().toString(), d.texts().contains("Hello?"));
    }

    @Test
    public void historyPagesBackTenAtATimeAndNewMessagesFollowWithoutGaps() throws Exception {
        String amy = SignInTest.newEmail("pg-amy"), bob = SignInTest.newEmail("pg-bob");
        d = SignInTest.register(amy, MarketTest.PASS);
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            // Bob exists only on the server, changed under the db lock as every direct change to
            // s.db here is; externalName is the name Amy taps in her message list.
            s.db.newUser(bob, MarketTest.PASS).externalName = "Bob Stone";
        }
        // Bob opens a chat with Amy in his app (as from a gift's page) and writes 25 messages
        OtherPhone bobsPhone = new OtherPhone(bob);
        // Opens or finds the two-user chat with Amy by her id.
        JSONObject self = bobsPhone.get("/bepay/chat/session/self?id=" + id(amy));
        String sessionId = self.getJSONObject("data").getString("sessionId");
        for (int i = 1; i <= 25; i++) bobsPhone.send(sessionId, "1", "message " + i);

        SignInTest.codeLogin(d, amy);
        d.click("ll_homeact_account").click("fl_accountfrag_message").tap("Bob Stone");
        assertEquals("ChatActivity", name());
        // The first page is the newest ten, shown oldest at the top: of 25 messages, 16 to 25.
        assertEquals(messages(16, 25), shownContents());
        pullDown();
        // Each pull puts the next ten older above: 6 to 15, then the last five.
        assertEquals(messages(6, 25), shownContents());
        pullDown();
        assertEquals(messages(1, 25), shownContents());
        pullDown();
        // A pull with nothing older leaves the list as it was.
        assertEquals("nothing older", messages(1, 25), shownContents());

        // a new message while the chat is open
        bobsPhone.send(sessionId, "1", "message 26");
        d.await("message 26");
        // The live message follows the loaded history with no gap or duplicate.
        assertEquals(messages(1, 26), shownContents());

        // newer pages start right after the anchor: twelve more are read ten, then two, then none
        for (int i = 27; i <= 38; i++) bobsPhone.send(sessionId, "1", "message " + i);
        OtherPhone amysOtherPhone = new OtherPhone(amy);
        // From anchor 26 the next ten, 27 to 36, come newest first; from 36 the two left; from 38
        // an empty page.
        assertEquals(newestFirst(27, 36), contents(amysOtherPhone.get(newer(sessionId, 26))));
        assertEquals(newestFirst(37, 38), contents(amysOtherPhone.get(newer(sessionId, 36))));
        assertEquals(List.of(), contents(amysOtherPhone.get(newer(sessionId, 38))));
    }

    static String newer(String sessionId, int id) {
        // Builds the path for one page of ten messages newer than the given id.
        return "/bepay/chat/list/byid/new?sessionId=" + sessionId + "&id=" + id + "&pageNum=1&pageSize=10";
    }

    static List<String> contents(JSONObject page) {
        List<String> out = new ArrayList<>();
        // Keeps the server's row order and reads each row by content only.
        for (int i = 0; i < page.getJSONArray("rows").size(); i++) out.add(page.getJSONArray("rows").getJSONObject(i).getString("content"));
        return out;
    }

    static List<String> newestFirst(int from, int to) {
        List<String> out = messages(from, to);
        // Pages of newer messages list the latest first, so the expected list is reversed.
        java.util.Collections.reverse(out);
        return out;
    }

    @Test
    public void unreadCountsForTheReceiverPerSessionAndClearsWhenRead() throws Exception {
        StubServer s = AppDriver.server();
        String amy = SignInTest.newEmail("ur-amy"), bob = SignInTest.newEmail("ur-bob"), carl = SignInTest.newEmail("ur-carl");
        synchronized (s.db) {
            for (String e : new String[]{amy, bob, carl}) s.db.newUser(e, MarketTest.PASS);
        }
        OtherPhone a = new OtherPhone(amy), b = new OtherPhone(bob), c = new OtherPhone(carl);
        String withBob = b.get("/bepay/chat/session/self?id=" + a.userId).getJSONObject("data").getString("sessionId");
        String withCarl = c.get("/bepay/chat/session/self?id=BP" + a.userId).getJSONObject("data").getString("sessionId");
        // Either user asking for the other gets the same session.
        assertEquals("the same two users share one chat", withBob,
                a.get("/bepay/chat/session/self?id=" + b.userId).getJSONObject("data").getString("sessionId"));
        b.send(withBob, "1", "one");
        b.send(withBob, "1", "two");
        c.send(withCarl, "1", "three");
        a.send(withBob, "1", "my own");

        // Amy's three are two from Bob and one from Carl, her own message not counting for her;
        // Bob's one is Amy's "my own"; Carl has none.
        assertEquals("3", a.get("/bepay/chat/unread").getString("data"));
        assertEquals("1", b.get("/bepay/chat/unread").getString("data"));
        assertEquals("0", c.get("/bepay/chat/unread").getString("data"));

        // reading one chat clears that chat only
        JSONObject page = a.get("/bepay/chat/list?sessionId=" + withBob + "&pageNum=1&pageSize=10");
        assertEquals(3, page.getJSONArray("rows").size());
        assertEquals("newest first", "my own", page.getJSONArray("rows").getJSONObject(0).getString("content"));
        assertEquals("1", a.get("/bepay/chat/unread").getString("data"));
        JSONObject sessions = a.get("/bepay/chat/session/list?pageNum=1&pageSize=10");
        // Sessions come ordered by latest activity; number is each session's unread count for Amy.
        assertEquals("the latest active first", withBob, sessions.getJSONArray("rows").getJSONObject(0).getString("sessionId"));
        assertEquals(0, sessions.getJSONArray("rows").getJSONObject(0).getIntValue("number"));
        assertEquals(withCarl, sessions.getJSONArray("rows").getJSONObject(1).getString("sessionId"));
        assertEquals(1, sessions.getJSONArray("rows").getJSONObject(1).getIntValue("number"));

        // readAll clears what is left across all her sessions.
        a.get("/bepay/chat/readAll");
        assertEquals("0", a.get("/bepay/chat/unread").getString("data"));
    }

    @Test
    public void onlyMembersUseAChatAndBlankTextOrForeignPicturesAreRefused() throws Exception {
        StubServer s = AppDriver.server();
        String amy = SignInTest.newEmail("rf-amy"), bob = SignInTest.newEmail("rf-bob"), eve = SignInTest.newEmail("rf-eve");
        synchronized (s.db) {
            for (String e : new String[]{amy, bob, eve}) s.db.newUser(e, MarketTest.PASS);
        }
        OtherPhone a = new OtherPhone(amy), b = new OtherPhone(bob), e = new OtherPhone(eve);
        // A chat with oneself, with an unknown user id, or for an unknown order number is refused
        // with code -1.
        assertEquals(-1, a.get("/bepay/chat/session/self?id=" + a.userId).getIntValue("code"));
        assertEquals(-1, a.get("/bepay/chat/session/self?id=999999999").getIntValue("code"));
        assertEquals(-1, a.get("/bepay/chat/session?businessNo=123456").getIntValue("code"));
        String chat = a.get("/bepay/chat/session/self?id=" + b.userId).getJSONObject("data").getString("sessionId");

        // Whitespace-only text is refused with a message; 501 characters, a picture given as an
        // outside URL, and type 3 are refused by code.
        assertEquals("please enter a message", a.send(chat, "1", "   ").getString("msg"));
        assertEquals(-1, a.send(chat, "1", "x".repeat(501)).getIntValue("code"));
        assertEquals(-1, a.send(chat, "2", "http://elsewhere.example/cat.png").getIntValue("code"));
        assertEquals(-1, a.send(chat, "3", "{}").getIntValue("code"));
        // Eve is not one of the two members, so she can neither send, list the messages nor read
        // the order.
        assertEquals(-1, e.send(chat, "1", "hi").getIntValue("code"));
        assertEquals(-1, e.get("/bepay/chat/list?sessionId=" + chat + "&pageNum=1&pageSize=10").getIntValue("code"));
        assertEquals(-1, e.get("/bepay/chat/order?sessionId=" + chat).getIntValue("code"));
        assertEquals(200, a.sendPicture(chat, "cat").getIntValue("code"));
        synchronized (s.db) {
            // Only the uploaded picture was stored; no refused send added anything.
            assertEquals(1, ChatStore.of(s).sessions.get(chat).messages.size());
        }
        // A two-user chat has no order, so data is null rather than an error code.
        assertEquals("a chat of two users has no order", null, a.get("/bepay/chat/order?sessionId=" + chat).get("data"));
    }
}
