package com.ixrenia.bepay;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The start command (see README): starts the stub server and the app's launcher activity under
 * Robolectric, then follows the step file named by -Dsteps, one step a line:
 * click ID [N] | tap TEXT | type ID[#N] TEXT (\n: a line break) | photo NAME [TEXT] (a QR-code picture of TEXT in the device's gallery, for the image pickers; or photo PATH, that picture) | allow (grants what the permission dialog asks) | pick PATH (the open file picker answers with that file) | enter ID (the keyboard's action key in a field) | credit EMAIL COIN AMOUNT (a deposit from outside the app) | code ID EMAIL (types the last code mailed to EMAIL) | paste ID[#N] (types what the app copied) |
 * totp ID [QRID] (types the authenticator code of the secret in the QR code image QRID shows, or of the last one read) |
 * spend EMAIL AMOUNT MERCHANT (a payment with the user's newest card at a merchant, outside the app)
 * | scan TEXT (the open scan screen sees a QR code with TEXT) | chainpay [ORDERNO] (the chain sees an on-chain order paid; default the newest waiting one) | days N (lets N days pass on the server)
 * | say EMAIL TEXT, saypic EMAIL NAME (that user's app on their own phone sends TEXT, or a picture, into their latest chat)
 * | await TEXT (lets time pass until TEXT shows, e.g. a pushed message's pop-up) | back | wait SECONDS | shot NAME.
 * After each step it prints the resumed activity, its visible texts and any new toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LaunchApp {
    /** The authenticator secret last read from a QR code (totp step). */
    private String secret;

    @Test
    public void run() throws Exception {
        AppDriver.server();
        AppDriver d = new AppDriver().launch();
        System.out.println("== start ==\n" + d.describe());
        String file = System.getProperty("steps", "");
        List<String> steps = file.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(file));
        for (String line : steps) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            switch (w[0]) {
                case "click": d.click(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
                case "tap": d.tap(line.trim().substring(4).trim()); break;
                case "type": {
                    String[] id = w[1].split("#");
                    d.type(id[0], id.length > 1 ? Integer.parseInt(id[1]) : 0, w.length > 2 ? w[2].replace("\\n", "\n") : "");
                    break;
                }
                case "code": d.type(w[1], AppDriver.server().db.lastCode(w[2])); break;
                case "paste": {
                    String[] id = w[1].split("#");
                    d.type(id[0], id.length > 1 ? Integer.parseInt(id[1]) : 0, d.clipboard());
                    break;
                }
                case "enter": d.enter(w[1]); break;
                case "totp":
                    if (w.length > 2) secret = android.net.Uri.parse(d.qrText(w[2])).getQueryParameter("secret");
                    d.type(w[1], com.ixrenia.bepay.stubserver.Totp.code(secret, System.currentTimeMillis()));
                    break;
                case "credit": credit(line.trim().split("\\s+")); break;
                case "spend": spend(line.trim().split("\\s+", 4)); break;
                case "scan": d.scan(line.trim().substring(4).trim()); break;
                case "chainpay": System.out.println("on-chain order paid: " + com.ixrenia.bepay.stubserver.WalletApi.of(AppDriver.server()).chainPaid(w.length > 1 ? w[1] : null)); break;
                case "days": days(Integer.parseInt(w[1])); break;
                case "photo":
                    if (new java.io.File(w[1]).isFile()) d.photo(new java.io.File(w[1]));
                    else System.out.println("photo: " + PhoneStorage.addPhoto(w[1], w.length > 2 ? w[2] : w[1]));
                    break;
                case "allow": d.allow(); break;
                case "pick": d.pick(new java.io.File(w[1])); break;
                case "say":
                case "saypic": {
                    OtherPhone phone = new OtherPhone(w[1]);
                    String session = phone.lastSession();
                    System.out.println("sent: " + (w[0].equals("say") ? phone.send(session, "1", w[2]) : phone.sendPicture(session, w[2])));
                    break;
                }
                case "await": d.await(line.trim().substring(5).trim()); break;
                case "back": d.back(); break;
                case "wait": d.settle((long) (Double.parseDouble(w[1]) * 1000)); break;
                case "shot": System.out.println("screenshot: " + d.shot(w[1])); break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            System.out.println("== " + line.trim() + " ==\n" + d.describe());
            for (String h : d.handedOff) System.out.println("handed to another app: " + h);
            d.handedOff.clear();
        }
    }

    /** credit EMAIL COIN AMOUNT: puts coin into a user's wallet from outside the app (a deposit). */
    static void credit(String[] w) throws Exception {
        com.ixrenia.bepay.stubserver.StubServer s = AppDriver.server();
        synchronized (s.db) {
            com.ixrenia.bepay.stubserver.Db.User u = s.db.userByEmail(w[1]);
            java.math.BigDecimal amount = new java.math.BigDecimal(w[3]);
            s.wallets.add(u.id, w[2], amount);
            s.wallets.record(w[2], amount, 0, "deposit", u.id, u.email, 1, "deposit", "D" + System.currentTimeMillis());
        }
    }

    /**
     * spend EMAIL AMOUNT MERCHANT: the user pays a merchant with the newest card, outside the app:
     * the card gets a verification code, and the payment is approved if the balance covers it.
     */
    static void spend(String[] w) throws Exception {
        com.ixrenia.bepay.stubserver.StubServer s = AppDriver.server();
        synchronized (s.db) {
            com.ixrenia.bepay.stubserver.CardApi cards = com.ixrenia.bepay.stubserver.CardApi.of(s);
            java.util.List<com.ixrenia.bepay.stubserver.CardApi.Card> mine = cards.cardsOf(s.db.userByEmail(w[1]).id);
            cards.purchase(mine.get(mine.size() - 1), w.length > 3 ? w[3] : "Online shop", new java.math.BigDecimal(w[2]));
        }
    }

    /** days N: lets N days pass on the server (investments confirm, earn and pay out). */
    static void days(int n) throws Exception {
        com.ixrenia.bepay.stubserver.StubServer s = AppDriver.server();
        synchronized (s.db) {
            com.ixrenia.bepay.stubserver.InvestApi.of(s).advanceDays(n);
        }
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
    }
}
