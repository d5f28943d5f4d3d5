// Stand-in for the Tencent GDT ad SDK (not served by any registry we reach); no part of the library on a device.
// No network and no real video: a placement id loads a video that plays through at once, an empty one answers onError.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean valid;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        // no real ad, so no download to confirm
    }

    public int getVideoDuration() {
        return 0;
    }

    public int getECPMLevel() {
        return -1;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Every callback fires before this returns, unlike the real SDK, which answers later, after a
     * network fetch.
     */
    public void loadAD() {
        AdError error = AdError.noAdFor(posId);
        if (error != null) {
            listener.onError(error);
            return;
        }
        valid = true;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD(Activity activity) {
        if (!valid) {
            listener.onError(AdError.notLoaded());
            return;
        }
        valid = false;
        listener.onADShow();
        listener.onADExpose();
        Map<String, Object> reward = new HashMap<String, Object>();
        reward.put("transId", UUID.randomUUID().toString());
        listener.onReward(reward);
        listener.onVideoComplete();
        listener.onADClose();
    }
}
