/*
 * Drives the consent popup from the host game's start. The popup appears only after a delay and
 * shows the local privacy text with its name and address placeholders filled in. On consent it
 * saves the choice, sends PRIV_RECEIVE_BACK to csjHaldler and lets the splash screen start. The
 * second test checks that a further PopPriv call adds no window after one popup, nor once consent
 * is stored.
 */
package com.pp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.pp.sdk.example.HostTest;
import com.pp.sdk.u.R;

import org.junit.Test;

public class DynamicPrivTest extends HostTest {

    @Test
    public void popupShowsLocalPrivacyAndConsentStartsAds() {
        startHost(false);
        assertNull(windowView(host, R.id.readokk));
        idle(800);
        TextView text = (TextView) windowView(host, R.id.ad_description);
        assertNotNull(text);
        String shown = text.getText().toString();
        assertTrue(shown, shown.contains("某某公司甲") && shown.contains("示例市示例区示例路1号"));
        assertFalse(shown, shown.contains("_name_") || shown.contains("_addr_"));
        Recorder csj = new Recorder();
        // Set after the popup is up but before the click, so the consent message is the first one
        // it records.
        DynamicPriv.csjHaldler = csj;

        windowView(host, R.id.readokk).performClick();
        idle(100);
        assertTrue(PrivUtil.isReceiveXieyi(host));
        assertEquals(Integer.valueOf(DynamicPriv.PRIV_RECEIVE_BACK), csj.whats().get(0));
        // InitII ran: the host's flash id starts the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void popsOnceAndNotAfterConsent() {
        startHost(false);
        idle(800);
        assertNotNull(windowView(host, R.id.readokk));
        windowView(host, R.id.tv_xieyi).performClick();
        assertEquals(XieYiActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        int windows = windowCount();
        DynamicPriv.PopPriv(host, null);
        idle(800);
        assertEquals(windows, windowCount());

        // Clearing ispop leaves stored consent as the only thing that can keep the second call
        // from adding a window.
        DynamicPriv.ispop = false;
        PrivUtil.receiveXieyi(host);
        DynamicPriv.PopPriv(host, null);
        idle(800);
        assertEquals(windows, windowCount());
    }
}
