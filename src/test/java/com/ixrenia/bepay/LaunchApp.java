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
 * click ID [N] | tap TEXT | type ID TEXT (\n: a line break) | credit EMAIL COIN AMOUNT (a deposit from outside the app) | code ID EMAIL (types the last code mailed to EMAIL) | enter ID (the keyboard's action key, e.g. search) | allow (grants what the permission dialog asks) | photo PATH (a picture in the phone's gallery) | pick PATH (the open file picker answers with that file) | back | wait SECONDS | shot NAME.
 * After each step it prints the resumed activity, its visible texts and any new toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LaunchApp {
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
                case "type": d.type(w[1], w.length > 2 ? w[2].replace("\\n", "\n") : ""); break;
                case "code": d.type(w[1], AppDriver.server().db.lastCode(w[2])); break;
                case "credit": credit(line.trim().split("\\s+")); break;
                case "enter": d.enter(w[1]); break;
                case "allow": d.allow(); break;
                case "photo": d.photo(new java.io.File(w[1])); break;
                case "pick": d.pick(new java.io.File(w[1])); break;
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

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
    }
}
