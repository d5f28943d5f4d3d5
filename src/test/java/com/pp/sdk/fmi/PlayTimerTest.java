/*
 * Tests a play-time limit whose state lives in the host activity's preferences as three strings:
 * the play start, the last count (both whole seconds since the epoch) and a rest flag of "0" or
 * "1". seed writes that state relative to now, tick runs the timer's task at once instead of
 * waiting for its period, and restart starts the host again after clearing FamiApi's initialized
 * flag. The cases check when a rest begins and ends, a gap between counts, and pause.
 */
package com.pp.sdk.fmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.pp.sdk.example.HostTest;
import com.pp.sdk.u.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class PlayTimerTest extends HostTest {
    /**
     * All stored times are in seconds, so a minute is 60 of them.
     */
    static final int MINUTE = 60;

    static long now() {
        // Whole seconds, the same unit as the stored values, which are read back with
        // Long.parseLong.
        return System.currentTimeMillis() / 1000;
    }

    /** Saves the play start and the last count, as seconds ago, and the rest flag. */
    static void seed(Activity host, long startAgo, long currentAgo, String rest) {
        // Mode 0 is MODE_PRIVATE, and commit writes at once, so the next tick or restart already
        // reads these values.
        host.getPreferences(0).edit()
                .putString("FAMI_TS_START", "" + (now() - startAgo))
                .putString("FAMI_TS_CURR", "" + (now() - currentAgo))
                .putString("FAMI_TS_ISREST", rest)
                .commit();
    }

    static String saved(Activity host, String key) {
        // Null when the key was never written.
        return host.getPreferences(0).getString("FAMI_" + key, null);
    }

    private void tick() {
        // Runs one count on the test thread, so a test never waits for the one-minute period.
        playTimer.task.run();
    }

    /** The game is started again, as by a new process. */
    private void restart() {
        set(FamiApi.class, "initialized", false);
        // FamiApi's initialized is false again, so this start goes through the same first-start
        // path as a new process would.
        startHost(true);
    }

    @Test
    public void maxPlayAsksForARestAndClosingEndsTheGame() {
        startHost(true);
        assertEquals(60 * 1000L, playTimer.period);
        assertEquals("0", saved(host, "TS_ISREST"));
        // After 44 minutes of play no rest is due, and the tick moves TS_CURR to now; a 1 s slack
        // allows the clock to pass a second boundary.
        seed(host, 44 * MINUTE, 30, "0");
        tick();
        assertEquals("0", saved(host, "TS_ISREST"));
        assertTrue(Math.abs(now() - Long.parseLong(saved(host, "TS_CURR"))) <= 1);

        // After 45 min 5 s a tick sets the rest flag, but the close button only appears once 800
        // ms have run on the looper.
        seed(host, 45 * MINUTE + 5, 30, "0");
        tick();
        assertEquals("1", saved(host, "TS_ISREST"));
        assertNull(windowView(host, R.id.img_close));
        idle(800);
        windowView(host, R.id.img_close).performClick();
        assertTrue(host.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aStartDuringTheRestShowsItAgain() {
        startHost(true);
        // A rest that began 1 minute ago survives the restart, and its close button is shown
        // again.
        seed(host, 46 * MINUTE, MINUTE, "1");
        restart();
        idle(800);
        assertNotNull(windowView(host, R.id.img_close));
        assertEquals("1", saved(host, "TS_ISREST"));
    }

    @Test
    public void aRestOfMaxRestMinutesResets() {
        startHost(true);
        // The last count is 5 min 5 s old, so the restart ends the rest and sets TS_CURR to the
        // same value as TS_START.
        seed(host, 50 * MINUTE, 5 * MINUTE + 5, "1");
        restart();
        idle(800);
        assertNull(windowView(host, R.id.img_close));
        assertEquals("0", saved(host, "TS_ISREST"));
        assertEquals(saved(host, "TS_START"), saved(host, "TS_CURR"));

        // Three minutes into a rest a tick keeps the flag and leaves TS_CURR unchanged; at 6 min 5
        // s it clears the flag.
        seed(host, 50 * MINUTE, 3 * MINUTE, "1");
        String rested = saved(host, "TS_CURR");
        tick();
        assertEquals("1", saved(host, "TS_ISREST"));
        assertEquals(rested, saved(host, "TS_CURR"));
        seed(host, 50 * MINUTE, 6 * MINUTE + 5, "1");
        tick();
        assertEquals("0", saved(host, "TS_ISREST"));
    }

    @Test
    public void aGapOfOverTwoMinutesMovesTheStartOn() {
        startHost(true);
        // The start is 10 min old and the last count 210 s old; the tick must move the start on by
        // exactly 180 s.
        seed(host, 10 * MINUTE, 3 * MINUTE + 30, "0");
        long start = Long.parseLong(saved(host, "TS_START"));
        tick();
        assertEquals(start + 3 * MINUTE, Long.parseLong(saved(host, "TS_START")));
        assertEquals("0", saved(host, "TS_ISREST"));
    }

    @Test
    public void pauseStopsTheCount() {
        startHost(true);
        // The limit has already passed, yet no rest is set while paused; the first tick after
        // resume sets it.
        seed(host, 45 * MINUTE + 5, 30, "0");
        controller.pause();
        tick();
        assertEquals("0", saved(host, "TS_ISREST"));
        controller.resume();
        tick();
        assertEquals("1", saved(host, "TS_ISREST"));
    }
}
