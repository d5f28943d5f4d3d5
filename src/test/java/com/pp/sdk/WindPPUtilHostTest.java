/*
 * Covers WindPPUtil's host-side helpers: the exit dialog on the back key and showApp's routing of
 * an app key to the TMS handler or a store page. It also covers the name string and package type
 * read from the package manager, and PPLogUtil.Trace on an exception with no message. Package data
 * is set through Robolectric's package-manager shadow before each call.
 */
package com.pp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;

import com.pp.sdk.example.HostTest;
import com.tms.tmslib.TmsConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class WindPPUtilHostTest extends HostTest {

    @Test
    public void exitDialogConfirmEndsTheGame() {
        startHost(false);
        host.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming finishes the host and kills the process, which ShadowProcess records instead
        // of ending the test run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(host.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitDialogCancelOnlyClosesAndCanBeSkipped() {
        startHost(false);
        // With a value of 1, the first back press is swallowed and only the second shows the
        // dialog.
        WindPPUtil.disableExitDialog(1);
        host.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        host.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void showAppReachesTheGameOrTheStore() {
        startHost(false);
        Recorder tms = new Recorder();
        WindPPUtil.setTmsHandler(tms);
        WindPPUtil.showApp("TMS_APP");
        // "TMS_APP" is expected to send 2001, and a "tmsshop:" key to send 2000 with the text
        // after the colon, here 42, as MSG_DATA.
        WindPPUtil.showApp("tmsshop:42");
        idle(10);
        assertEquals(2001, tms.messages.get(0).what);
        assertEquals(2000, tms.messages.get(1).what);
        assertEquals("42", tms.messages.get(1).getData().getString(TmsConstant.MSG_DATA));

        WindPPUtil.showApp("com.example.game");
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.game", store.getDataString());
        // With no store app able to handle a market link, the intent names no package and leaves
        // the choice of handler to the system.
        assertNull(store.getPackage());

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "com.xiaomi.market";
        // Registers a store app for a probe market link; showApp is then expected to aim its
        // intent at that app's package.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(
                new Intent().setData(Uri.parse("market://details?id=android.browser")), market);
        WindPPUtil.showApp("com.example.game");
        assertEquals("com.xiaomi.market", shadowOf(host).getNextStartedActivity().getPackage());
    }

    @Test
    public void appNameAndPackageType() {
        startHost(false);
        PackageInfo info = shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName());
        info.applicationInfo.nonLocalizedLabel = "测试游戏";
        info.versionName = "1.2";
        WindPPUtil.setCanal("qq");
        // Built from the label, the fixed "_gd4_333_", the channel and versionName joined by
        // underscores; the label is also kept in APP_NAME.
        assertEquals("测试游戏_gd4_333_qq_1.2", WindPPUtil.getUMengName(host));
        assertEquals("测试游戏", WindPPUtil.APP_NAME);

        // An empty pkgname is filled from the host's own package, which gives type 2 like the
        // second sample name, while the first sample gives 1.
        WindPPUtil.pkgname = "";
        assertEquals(2, WindPPUtil.getPkgType());
        assertEquals(host.getPackageName(), WindPPUtil.pkgname);
        WindPPUtil.pkgname = "com.mizhong.game";
        assertEquals(1, WindPPUtil.getPkgType());
        WindPPUtil.pkgname = "com.songbei.game";
        assertEquals(2, WindPPUtil.getPkgType());
    }

    @Test
    public void traceLogsAnExceptionWithoutMessage() {
        ShadowLog.clear();
        PPLogUtil.Trace(new NullPointerException());
        // An exception without a message is logged as an empty line rather than throwing.
        assertEquals("", ShadowLog.getLogsForTag(PPLogUtil.LOG_TAG).get(0).msg);
    }
}
