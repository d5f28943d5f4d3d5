/*
 * Checks how WindPPUtil starts ads on the host game, counting PPLogUtil's log lines to see which
 * steps ran. A consented host with a flash id opens the splash after a short delay, while no open
 * day or no consent keeps everything off. Without a flash id, Init loads an interstitial that
 * ProcessAd shows, and ProcessAd refuses a second showing until adsplit seconds have passed. The
 * reward tests check that the game's handler gets message 2 whether the video plays or is skipped,
 * and the banner test checks that the banner stays hidden.
 */
package com.pp.sdk;

import static com.pp.sdk.example.ExampleActivity.APP_ID;
import static com.pp.sdk.example.ExampleActivity.BANNER_ID;
import static com.pp.sdk.example.ExampleActivity.INTERSTITIAL_ID;
import static com.pp.sdk.example.ExampleActivity.OPEN_DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import com.pp.sdk.example.HostTest;

import org.junit.Test;

public class WindPPUtilAdsTest extends HostTest {
    private static final String LOG = PPLogUtil.LOG_TAG;

    /** A consented host whose game started the ads without a flash id. */
    private void startWithoutFlash() {
        startHost(false);
        PrivUtil.receiveXieyi(host);
        set(WindPPUtil.class, "initialized", false);
        // Clearing initialized lets Init run a second time, now after consent and with an empty
        // flash id in place of the host's.
        WindPPUtil.Init(host, APP_ID, BANNER_ID, INTERSTITIAL_ID, "", OPEN_DAY);
    }

    @Test
    public void consentedHostStartsTheSplashAfterTheDelay() {
        startHost(true);
        assertEquals(1, logs(LOG, "initGdt over"));
        // Before the delay nothing has started, even though initialization has already logged.
        assertNull(shadowOf(host).getNextStartedActivity());
        idle(80);
        assertEquals(SplashActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingStartsBeforeTheOpenDay() {
        WindPPUtil.setDaNull(0);
        startHost(true);
        idle(1000);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(0, logs(LOG, "initGdt"));
    }

    @Test
    public void nothingStartsWithoutConsent() {
        startHost(false);
        idle(500);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(0, logs(LOG, "initGdt"));
    }

    @Test
    public void withoutFlashIdTheInterstitialLoadsAndProcessAdShowsIt() {
        startWithoutFlash();
        assertEquals(1, logs(LOG, "--ldQ2 onADReceive"));
        assertNull(shadowOf(host).getNextStartedActivity());

        WindPPUtil.ProcessAd(host);
        assertEquals(1, logs(LOG, "--ldQ2 onADOpened"));
        WindPPUtil.ProcessAd(host);
        assertEquals(1, logs(LOG, "--ldQ2 onADOpened"));
        // A second call within the waiting time is refused with this log and opens nothing.
        assertEquals(1, logs(LOG, "pad diff return"));
        // Moves the first showing back by adsplit plus one second, for example 31000 ms for an
        // adsplit of 30, so the wait has passed.
        WindPPUtil.firsttime -= (WindPPUtil.adsplit + 1) * 1000L;
        WindPPUtil.ProcessAd(host);
        assertEquals(2, logs(LOG, "--ldQ2 onADOpened"));
    }

    @Test
    public void processAdIsGatedByConsentSwitchAndOpenDay() {
        startHost(false);
        WindPPUtil.ProcessAd(host);
        PrivUtil.receiveXieyi(host);
        WindPPUtil.showOnOf(false, true, true);
        WindPPUtil.ProcessAd(host);
        WindPPUtil.showOnOf(true, true, true);
        // With this open day set, ProcessAd is expected to do nothing; OPEN_DAY below lets it
        // load.
        WindPPUtil.canShow(20990101);
        WindPPUtil.ProcessAd(host);
        assertEquals(0, logs(LOG, "--ldQ"));

        WindPPUtil.canShow(OPEN_DAY);
        // The first call after the gates open only loads; the second shows the loaded ad.
        WindPPUtil.ProcessAd(host);
        assertEquals(1, logs(LOG, "--ldQ2 onADReceive"));
        WindPPUtil.ProcessAd(host);
        assertEquals(1, logs(LOG, "--ldQ2 onADOpened"));
    }

    @Test
    public void rewardVideoShowsAndRewards() {
        startHost(true);
        Recorder game = new Recorder();
        WindPPUtil.initJili("6000000001", game);
        WindPPUtil.showJli();
        idle(10);
        assertEquals(1, logs(LOG, "jili onShow"));
        assertTrue(game.whats().contains(2));
    }

    @Test
    public void rewardIsGivenAtOnceWithoutIdOrConsent() {
        startHost(false);
        Recorder game = new Recorder();
        WindPPUtil.initJili("6000000001", game);
        WindPPUtil.showJli();
        idle(10);
        assertEquals(1, game.messages.size());
        assertEquals(2, game.messages.get(0).what);

        PrivUtil.receiveXieyi(host);
        // An empty id leaves nothing to play, yet the reward still reaches the recorder from the
        // first call, even though null is passed this time.
        WindPPUtil.initJili("", null);
        WindPPUtil.showJli();
        idle(10);
        assertEquals(2, game.messages.size());
        assertEquals(0, logs(LOG, "jili onShow"));
    }

    @Test
    public void bannerIsSwitchedOff() {
        startWithoutFlash();
        RelativeLayout container = new RelativeLayout(host);
        WindPPUtil.ShowUnifiedBanner(host, container, true);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        // Called only to check that these run without throwing once the banner is off.
        WindPPUtil.showOrHideAd(1002);
        WindPPUtil.HidBanner(true);
    }
}
