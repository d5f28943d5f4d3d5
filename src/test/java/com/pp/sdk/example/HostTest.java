/*
 * Gives every Robolectric test a fresh ExampleActivity host and a library whose static state is
 * put back before each test. resetLibrary keeps one local HTTP server in a static field and points
 * every privacy domain at it. It also runs AsyncTasks inline and writes each static field by
 * reflection, so tests do not see one another's flags. A test then calls startHost and moves time
 * forward with idle. ManualTimer and Recorder let tests run the play timer's ticks and read
 * handler messages themselves, while logs and windowView read what Robolectric's shadows captured.
 */
package com.pp.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pp.sdk.DynamicPriv;
import com.pp.sdk.PPLogUtil;
import com.pp.sdk.PrivActivity;
import com.pp.sdk.PrivUtil;
import com.pp.sdk.WindPPUtil;
import com.pp.sdk.XieYiActivity;
import com.pp.sdk.fmi.FamiApi;
import com.sun.net.httpserver.HttpServer;
import com.tms.tmslib.HomeFl;
import com.weltanex.bqxcomm.BqxLog;
import com.weltanex.bqxcomm.BqxUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs each test from a fresh ExampleActivity, with the library's static state as a new process has it.
 * The privacy server is a local one that answers {@link #serverText}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Created on the first test and kept for the rest, since each reset only checks that it
     * exists.
     */
    private static HttpServer server;
    /**
     * Volatile because the server's own thread reads it while the test thread writes it.
     */
    protected static volatile String serverText = "";
    protected static String lastRequestPath;

    protected ActivityController<ExampleActivity> controller;
    protected ExampleActivity host;
    protected ManualTimer playTimer;

    /** The play timer's schedule, kept so that a test runs its ticks by hand. */
    public static class ManualTimer extends Timer {
        public TimerTask task;
        public long period;

        public ManualTimer() {
            // A Timer starts its own thread in its constructor and cancelling ends that thread at
            // once. The schedule override below never reaches the cancelled Timer, which would
            // throw IllegalStateException.
            cancel(); // no thread of its own: the test runs the ticks
        }

        @Override
        public void schedule(TimerTask task, long delay, long period) {
            // Keeps only the task and period; a test calls task.run() itself for each tick.
            this.task = task;
            this.period = period;
        }
    }

    /** A handler that keeps the messages it gets. */
    public static class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<Message>();

        public Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Copies the message, because the looper recycles the original once this method
            // returns and its fields would then be reused.
            messages.add(Message.obtain(msg));
        }

        public List<Integer> whats() {
            List<Integer> whats = new ArrayList<Integer>();
            for (Message m : messages) {
                whats.add(m.what);
            }
            return whats;
        }
    }

    @Before
    public void resetLibrary() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, which is read back below through
            // getAddress.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Recorded so a test can assert which file the library asked for.
                lastRequestPath = exchange.getRequestURI().getPath();
                // Encoded as UTF-8 and sent with its exact byte length, so non-ASCII text arrives
                // whole.
                byte[] body = serverText.getBytes("utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        serverText = "";
        lastRequestPath = null;
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every domain is overwritten, so whichever one the library picks reaches the local
        // server.
        for (int i = 0; i < PrivUtil.priv_domains.length; i++) {
            PrivUtil.priv_domains[i] = local;
        }
        // The background work runs inside execute itself, leaving only its result for idle to
        // deliver on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Debug logging stays on because logs counts the lines written under these tags.
        PPLogUtil.setIsdebug(true);
        BqxLog.setIsdebug(true);

        set(WindPPUtil.class, "initialized", false);
        set(WindPPUtil.class, "gdtInited", false);
        set(WindPPUtil.class, "interstitialAd", null);
        set(WindPPUtil.class, "tday", 30160807);
        set(WindPPUtil.class, "daOverride", 0);
        set(WindPPUtil.class, "qidFlash", "");
        set(WindPPUtil.class, "jiliId", "");
        set(WindPPUtil.class, "interstitialOn", true);
        set(WindPPUtil.class, "exitDialogValue", 0);
        set(WindPPUtil.class, "tmsHandler", null);
        WindPPUtil._activity = null;
        WindPPUtil.firsttime = 0;
        WindPPUtil.APP_NAME = "";
        WindPPUtil.pkgname = "";
        DynamicPriv.ispop = false;
        DynamicPriv.netPriStr = "";
        DynamicPriv.csjHaldler = null;
        set(PrivActivity.class, "netPriStr", "");
        PrivActivity.COMP_TYPE = 0;
        PrivActivity.PRIV_SDK_TYPE = "";
        set(XieYiActivity.class, "xieYiStrOrg", "");
        XieYiActivity.receiveXieYi = false;
        // A fresh ManualTimer for each test is put into FamiApi in place of its own timer, so
        // playTimer.task is that test's tick.
        playTimer = new ManualTimer();
        set(FamiApi.class, "timer", playTimer);
        set(FamiApi.class, "initialized", false);
        set(BqxUtil.class, "initialized", false);
        set(BqxUtil.class, "lastShowTime", 0L);
        set(BqxUtil.class, "rewardVideoAd", null);
        set(BqxUtil.class, "fullScreenSlotId", "");
        set(HomeFl.class, "homeLayout", null);
        set(HomeFl.class, "msgHandler", null);
    }

    /** Starts the host game, with the user's consent already saved when {@code consented}. */
    protected ExampleActivity startHost(boolean consented) {
        // buildActivity creates the activity without running onCreate, so consent saved here is
        // already stored when ExampleActivity's onCreate runs in setup.
        controller = Robolectric.buildActivity(ExampleActivity.class);
        host = controller.get();
        if (consented) {
            PrivUtil.receiveXieyi(host);
        }
        controller.setup();
        return host;
    }

    protected static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // A null target writes a static field; a missing name or a failed write becomes an
            // AssertionError that fails the test.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by this much and runs every task that falls due
        // on the way, so delays posted by the library play out in test time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many messages that hold {@code part} the tag logged. */
    protected static int logs(String tag, String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                count++;
            }
        }
        return count;
    }

    private static List<View> windows(Activity activity) {
        // Every root view added through this activity's window manager, popups included, in the
        // order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    protected int windowCount() {
        return windows(host).size();
    }

    /** The newest window (a popup's included) that holds a view with this id. */
    protected static View windowView(Activity activity, int id) {
        List<View> views = windows(activity);
        // Searches from the end so the most recently added window wins when two hold the same id.
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
