// Stand-in for the Tencent GDT ad SDK (not served by any registry we reach); no part of the library on a device.
// No network and no real ad: a placement id loads an ad that shows and closes at once, an empty one answers onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        // no real ad, so no download to confirm
    }

    public void loadAD() {
        AdError error = AdError.noAdFor(posId);
        if (error != null) {
            listener.onNoAD(error);
            return;
        }
        loaded = true;
        listener.onADReceive();
        listener.onRenderSuccess();
    }

    public void show() {
        if (!loaded) {
            listener.onNoAD(AdError.notLoaded());
            return;
        }
        loaded = false;
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
    }
}
