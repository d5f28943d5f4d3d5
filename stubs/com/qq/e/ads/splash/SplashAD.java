// Stand-in for the Tencent GDT ad SDK (not served by any registry we reach); no part of the library on a device.
// No network and no real ad: a placement id loads a blank ad view, an empty one answers onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(activity, posId, listener, fetchDelay);
    }

    public void setDeveloperLogo(int developerLogo) {
        // a blank ad view has no logo to show
    }

    public void setLoadAdParams(LoadAdParams loadAdParams) {
        // no server to send the params to
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        // no real ad, so no download to confirm
    }

    public int getECPMLevel() {
        return -1;
    }

    public void fetchAdOnly() {
        AdError error = AdError.noAdFor(posId);
        if (error != null) {
            listener.onNoAD(error);
            return;
        }
        loaded = true;
        listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MILLIS);
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetchAdOnly();
        if (loaded) {
            showAd(container);
        }
    }

    /**
     * Here the ad is dismissed before this returns and onADTick never fires, unlike the real
     * splash, which counts down first.
     */
    public void showAd(ViewGroup container) {
        if (!loaded) {
            listener.onNoAD(AdError.notLoaded());
            return;
        }
        loaded = false;
        container.addView(new View(activity));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADDismissed();
    }
}
