/*
 * Exercises the shared helpers with JUnit under Robolectric. It covers number-string trimming and
 * six-decimal cutting or rounding, a money input filter's rules on decimals and a ceiling, and RSA
 * and AES round trips between the app's RsaUtils and the stub server's Crypto. It also covers a
 * form POST whose callback must arrive on the main thread. The only state the tests share is the
 * static URL setup in UrlContainer, which the request test rewrites.
 */
package com.ixrenia.bepay;

import android.os.Looper;
import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.stubserver.Crypto;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.UrlContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helpers every screen rests on: number formatting, money input, RSA/AES with the server, requests. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void numbersAreTrimmedTruncatedOrRoundedAsNamed() {
        // subZeroAndDot drops trailing zeros after the point, and drops the point itself when
        // nothing follows it; an integer without a point passes unchanged.
        assertEquals("1.5", CommUtils.subZeroAndDot("1.500"));
        assertEquals("2", CommUtils.subZeroAndDot("2.0"));
        assertEquals("100", CommUtils.subZeroAndDot("100"));
        // With the flag false, the seventh decimal is cut off (0.1234569 becomes 0.123456); with
        // true, the value rounds to 0.123457. The Up variant with false still turns 0.1234561 into
        // 0.123457.
        assertEquals("0.123456", CommUtils.get6DoubleStringNo4go5in(0.1234569, false));
        assertEquals("0.123457", CommUtils.get6DoubleStringNo4go5in(0.1234569, true));
        assertEquals("0.123457", CommUtils.get6DoubleStringNo4go5inUp(0.1234561, false));
    }

    @Test
    public void moneyInputKeepsDecimalsAndMaximum() {
        // Two decimals and a ceiling of 100; each case types one character at the end of the
        // existing text.
        MoneyInputFilter f = new MoneyInputFilter();
        f.setDecimalLength(2);
        f.setMaxValue(100);
        // Per the InputFilter contract, null accepts the typed text and "" rejects it. A third
        // decimal, 999 over the ceiling and a digit after a lone leading 0 are refused. A point
        // typed into empty text is replaced by "0.".
        assertNull(typed(f, "12.3", "4"));
        assertEquals("", typed(f, "12.34", "5"));
        assertEquals("", typed(f, "99", "9"));
        assertEquals("0.", typed(f, "", "."));
        assertEquals("", typed(f, "0", "1"));
    }

    /**
     * The whole typed string is the source and the replaced range of dest is empty at its end, as
     * a keystroke at the cursor reaches InputFilter.filter.
     */
    private static CharSequence typed(MoneyInputFilter f, String before, String typed) {
        SpannableStringBuilder dest = new SpannableStringBuilder(before);
        return f.filter(typed, 0, typed.length(), dest, before.length(), before.length());
    }

    @Test
    public void passwordsAndCardDetailsCrossBetweenAppAndServer() throws Exception {
        // The app encrypts with its embedded public key and the stub server must recover the same
        // text. The AES leg runs the other way, server to app, with a 16-character key and the
        // same second string on both sides.
        String cipher = RsaUtils.encryptByPublicKey(RsaUtils.publicKey, "s3cret-Pass");
        assertEquals("s3cret-Pass", Crypto.rsaDecrypt(cipher));
        String key = "AbCdEfGh12345678";
        String data = Crypto.aesEncrypt("{\"cvv\":\"123\"}", key, "8m1uCjKvwpVvJVgF");
        assertEquals("{\"cvv\":\"123\"}", RsaUtils.decryptAES(data, key, "8m1uCjKvwpVvJVgF"));
    }

    @Test
    public void requestAnswersOnTheMainThread() throws Exception {
        AppDriver.server();
        // The domain is set to the stub server's base URL before setOfficialApi runs, the order
        // this test relies on for getRequestUrl to reach the stub.
        UrlContainer.OFFICIAL_CDB_DOMAIN = AppDriver.server().baseUrl();
        UrlContainer.setOfficialApi();
        // One-element arrays let the anonymous callback hand results to the test thread.
        final Thread[] on = new Thread[1];
        final String[] body = new String[1];
        Map<String, String> map = new HashMap<>();
        // An account that is not an e-mail address, so the server answers with code -1 and a
        // message naming e-mail.
        map.put("account", "not-an-address");
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/bepay/user/login/sendcode"), map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                on[0] = Thread.currentThread();
                body[0] = result;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                on[0] = Thread.currentThread();
            }
        });
        // Polls up to 200 times, about 4 seconds of sleeping, and advances the paused main looper
        // 20 ms each round, because under Robolectric a callback posted to the main thread runs
        // only when that looper is idled.
        for (int i = 0; i < 200 && on[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Identity, not equality, proves that the callback ran on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), on[0]);
        ResultBean r = JSON.parseObject(body[0], ResultBean.class);
        assertEquals(-1, r.getCode());
        assertTrue(r.getMsg().contains("e-mail"));
    }
}
