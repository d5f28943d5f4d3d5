// Stand-in for the Tencent GDT ad SDK (not served by any registry we reach); no part of the library on a device.
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {
    void onZoomOut();

    void onZoomOutPlayFinish();

    boolean isSupportZoomOut();
}
