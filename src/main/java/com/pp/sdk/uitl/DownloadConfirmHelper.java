/*
 * Supplies a download-confirm listener for the ad SDK that asks the user in a plain AlertDialog
 * before an app download goes ahead. The positive button answers the SDK's callback with
 * onConfirm. The negative button and a cancel of the dialog, such as the back key, answer with
 * onCancel, so each way of closing the dialog reports back.
 */
package com.pp.sdk.uitl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 自定义广告的“下载确认弹窗”
 * <p>
 */
public class DownloadConfirmHelper {
    /**
     * 为true时使用下面的弹窗，否则使用广告SDK自带的确认
     */
    public static boolean USE_CUSTOM_DIALOG = false;

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            new AlertDialog.Builder(activity)
                    .setTitle("下载确认")
                    .setMessage("确定下载该应用吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onConfirm();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onCancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            callBack.onCancel();
                        }
                    })
                    .show();
        }
    };
}
