// Stand-in for the ByteDance CSJ (Pangle) ad SDK (not served by any registry we reach); no part of the library on a device.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }
}
