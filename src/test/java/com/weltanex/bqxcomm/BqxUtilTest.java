/*
 * Tests BqxUtil's ad flow against the stub SDKs, whose loads and shows finish on the calling
 * thread. Each check counts log lines under BqxLog's tag or looks at what the game's recorder
 * received. preInit starts the host and calls PreInit with fixed ids, a full-screen ad id, which
 * may be empty, and an allow day.
 */
package com.weltanex.bqxcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pp.sdk.example.HostTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BqxUtilTest extends HostTest {
    private static final String LOG = BqxLog.LOG_TAG;
    private Recorder game;

    /**
     * Each test gets a fresh host and recorder; when fullScreenId is empty, initCha uses the
     * interaction ad instead.
     */
    private void preInit(String fullScreenId, int allowDay) {
        startHost(true);
        game = new Recorder();
        BqxUtil.PreInit(host, game, "5100000001", "测试游戏", "9100000001", "9200000001", fullScreenId, allowDay);
    }

    @Test
    public void rewardVideoLoadsShowsAndPays() {
        preInit("", 20200101);
        // With a past allow day and true, one reward video loads at once.
        BqxUtil.initCSJ(true);
        assertEquals(1, logs(LOG, "rewardVideoAd loaded"));
        BqxUtil.openCSJVd();
        idle(10);
        assertEquals(1, logs(LOG, "rewardVideoAd show"));
        assertTrue(game.whats().contains(1));

        // Without a loaded ad, open only loads one (two loads, still one show); the next open
        // shows it.
        BqxUtil.openCSJVd();
        assertEquals(2, logs(LOG, "rewardVideoAd loaded"));
        assertEquals(1, logs(LOG, "rewardVideoAd show"));
        BqxUtil.openCSJVd();
        assertEquals(2, logs(LOG, "rewardVideoAd show"));

        // showCSJVidio returns 1, and the game's last message has what 2.
        assertEquals(1, BqxUtil.showCSJVidio());
        idle(10);
        assertEquals(Integer.valueOf(2), game.whats().get(game.messages.size() - 1));
    }

    @Test
    public void nothingStartsBeforeAllowDayOrWithoutConsent() {
        // A future allow day blocks both inits; PreInit with a past day then still starts nothing
        // when initCSJ gets false.
        preInit("", 20990101);
        BqxUtil.initCSJ(true);
        BqxUtil.initCha();
        BqxUtil.PreInit(host, game, "5100000001", "测试游戏", "9100000001", "9200000001", 20200101);
        BqxUtil.initCSJ(false);
        assertEquals(0, logs(LOG, "initCSJ.1"));
        assertEquals(0, logs(LOG, "rewardVideoAd loaded"));
        assertEquals(0, logs(LOG, "initCSJ.initCha"));
    }

    @Test
    public void fullScreenAdShowsAndRepeatsOnlyAfterAdsplit() {
        preInit("9300000001", 20200101);
        BqxUtil.initCSJ(true);
        BqxUtil.initCha();
        assertEquals(1, logs(LOG, "FullVideoAd show"));
        BqxUtil.initCha();
        // A second initCha right away logs pad diff return and shows nothing.
        assertEquals(1, logs(LOG, "pad diff return"));
        assertEquals(1, logs(LOG, "FullVideoAd show"));
        set(BqxUtil.class, "lastShowTime", System.currentTimeMillis() - (BqxUtil.adsplit + 1) * 1000L);
        BqxUtil.initCha();
        assertEquals(2, logs(LOG, "FullVideoAd show"));
    }

    @Test
    public void interactionAdRendersAndShowsWithoutFullScreenId() {
        preInit("", 20200101);
        BqxUtil.initCSJ(true);
        BqxUtil.initCha();
        // Without a full-screen id, initCha renders and shows the interaction ad, and no
        // full-screen ad is loaded.
        assertEquals(1, logs(LOG, "渲染成功"));
        assertEquals(1, logs(LOG, "广告展示"));
        assertEquals(0, logs(LOG, "FullVideoAd"));
    }

    @Test
    public void traceLogsAnExceptionWithoutMessage() {
        ShadowLog.clear();
        BqxLog.Trace(new NullPointerException());
        assertEquals("", ShadowLog.getLogsForTag(LOG).get(0).msg);
    }
}
