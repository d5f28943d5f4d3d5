/*
 * Full-screen activity form of the privacy dialog: it shows the local policy text, links to
 * XieYiActivity, and closes on the close icon or the back key. It keeps its own static
 * network-text cache and handler, separate from DynamicPriv's, so a request made here updates only
 * this activity's description view.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pp.sdk.u.R;

/**
 * 隐私对话框 
 * <p>
 */
public class PrivActivity extends Activity {

    public static String PRIV_SDK_TYPE = "";
    public static final String SDK_CSJ = "CSJ";
    //微信
    public static final String SDK_WX = "WX";

    //华为
    public static final String SDK_HW = "HW";
    //应用宝
    public static final String SDK_YSDK = "YSDK";

    public static final int COMP_TOUCH = 0;
    public static final int COMP_MIZHONG = 1;
    public static final int COMP_SONGBEI = 2;
    public static int COMP_TYPE = 0;


    /**
     * Static so the static netHandler can rebind it; it holds the view of the most recently
     * created instance.
     */
    private static TextView descriptionView;
    private static ImageView closeImage;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public static void testHtml() {

        PPLogUtil.i("-----------");

        PPLogUtil.i(Html.fromHtml("<br></n>").toString());


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_priv);

        testHtml();

        descriptionView = findViewById(R.id.ad_description);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());//让TextView可以滚动

        // Local text is bound first so the view shows something before any network reply arrives.
        String orgstr = PrivUtil.getRawLocalPriv(this);
        PrivUtil.bindText(orgstr, descriptionView);

        TextView tv_xieyi = findViewById(R.id.tv_xieyi);
        tv_xieyi.setText(Html.fromHtml("<u>用户协议</u>"));
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivActivity.this, XieYiActivity.class);
                startActivity(intent);
            }
        });

        closeImage = findViewById(R.id.img_close);
        // Only finishes this activity; unlike DynamicPriv's close icon it records no rejection and
        // does not exit the process.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


        // Cached network text over 100 characters is reused, and no new request is made.
        if (netPriStr != null && netPriStr.length() > 100) {
            PPLogUtil.i("RequestNetPriv newstr is ready.");
            PrivUtil.bindText(netPriStr, descriptionView);

            return;
        }

        PrivUtil.ReqNet(netHandler);
    }



    private static String netPriStr = "";
    /**
     * Handles only what 1000: it caches the text and rebinds descriptionView; other codes,
     * including 1001, are ignored.
     */
    private static Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1000) {
                netPriStr = msg.getData().getString(PrivUtil.PRI_MSG);

                PrivUtil.bindText(netPriStr, descriptionView);

            }

        }
    };

    public static void main(String[] args) {


    }
}
