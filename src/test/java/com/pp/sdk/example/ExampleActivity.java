package com.pp.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.pp.sdk.DynamicPriv;
import com.pp.sdk.WindPPUtil;

/**
 * A host game's main Activity, calling the library the way a game does (the README's example).
 */
public class ExampleActivity extends Activity {
    public static final String APP_ID = "1200000001";
    public static final String BANNER_ID = "3000000001";
    public static final String INTERSTITIAL_ID = "4000000001";
    public static final String FLASH_ID = "5000000001";
    /**
     * A yyyyMMdd day as an int. Ads stay off before it.
     */
    public static final int OPEN_DAY = 20200101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ask for consent first: ads and the rest start once it is given.
        DynamicPriv.PopPriv(this, null);
        // Called right after the popup, so Init must itself wait for consent.
        WindPPUtil.Init(this, APP_ID, BANNER_ID, INTERSTITIAL_ID, FLASH_ID, OPEN_DAY);
        // Anti-addiction play timer.
        WindPPUtil.InitUmeng(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindPPUtil.umengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WindPPUtil.umengOnPause(this);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the library's exit dialog.
        WindPPUtil.dialog(this, android.R.drawable.ic_dialog_alert);
    }
}
