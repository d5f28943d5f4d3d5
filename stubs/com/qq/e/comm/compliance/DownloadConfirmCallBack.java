// Stand-in for the Tencent GDT ad SDK (not served by any registry we reach); no part of the library on a device.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
