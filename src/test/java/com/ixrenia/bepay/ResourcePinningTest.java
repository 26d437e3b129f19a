/*
 * Checks that the generated R keeps fixed resource IDs and that those IDs still resolve at run
 * time. The first group compares R fields with literal IDs. The second asks the running app's
 * Resources for entry names and a string by the same literal IDs, so a change in either the
 * constants or the packaged table fails the test.
 */
package com.ixrenia.bepay;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The R that aapt makes keeps the values of the first commit's R (pinned by res/values/public.xml). */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinningTest {
    @Test
    public void generatedRKeepsTheCommittedValuesAndTheyResolve() {
        assertEquals(0x7f0c001c, R.layout.act_addaddressbook);
        assertEquals(0x7f09087e, R.id.tv_itemmyadvertisement_state);
        assertEquals(0x7f1102df, R.string.official_domain);
        assertEquals(0x7f1201e3, R.style.Theme_Quick);
        assertEquals(0x7f0e0004, R.mipmap.dot_focus);
        assertEquals(0x7f140002, R.xml.network_security_config);

        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("act_addaddressbook", res.getResourceEntryName(0x7f0c001c));
        assertEquals("http://127.0.0.1:8866", res.getString(0x7f1102df));
        assertEquals("dot_focus", res.getResourceEntryName(0x7f0e0004));
    }
}
