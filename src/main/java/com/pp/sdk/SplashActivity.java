/*
 * Shows a full-screen splash ad and closes itself once the ad finishes, fails or is dismissed.
 * onCreate picks the placeholder image for PrivActivity.COMP_TYPE, reads intent extras and starts
 * loadSplashAd. loadSplashAd either fetches and shows the ad at once or, in load-only mode, only
 * fetches it and waits for the display button. The ad SDK reports back through this class's
 * listener methods. canJump is shared between the lifecycle callbacks and tryFinish so the
 * activity finishes only while in the foreground: a dismissal that arrives while paused is carried
 * out on the next onResume.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sdk.u.R;
import com.pp.sdk.uitl.DownloadConfirmHelper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;

public class SplashActivity extends Activity implements SplashADZoomOutListener , View.OnClickListener {
    private SplashAD splashAd;
    private ViewGroup adContainer;
    private TextView skipView;
    private ImageView holderImage;
    /**
     * False while paused and before the first onResume; tryFinish finishes only when it is true
     * and otherwise sets it, which onResume then treats as a pending finish.
     */
    public boolean canJump = false;

    /**
     * True means the ad is fetched without being shown and appears only when the display button is
     * pressed.
     */
    private boolean loadAdOnly = false;
    /**
     * Set once the user asks to show the fetched ad; onNoAD uses it to choose between reporting
     * the error and closing.
     */
    private boolean adDisplayed = false;
    private Button closeButton;
    private Button displayButton;

    private Button refreshButton;
    private TextView statusText;
    private LinearLayout loadAdOnlyLayout;
    /**
     * 上次请求广告的时间
     */
    private long fetchStartTime = 0;
    /**
     * Upper bound in milliseconds on how long the splash stays open after a fetch starts when no
     * ad arrives.
     */
    private int adTimeoutMillis = 5000;
    /**
     * Runs the delayed finish from onNoAD on the main thread; onDestroy clears its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());




    private boolean zoomedOut; // 是否用户触发该事件

    /**
     * Returned by isSupportZoomOut; onCreate overwrites this default with the support_zoom_out
     * extra, which defaults to false.
     */
    private boolean supportZoomOut = true;

    /**
     * Records the fetch start time that onNoAD measures from, then builds the ad with the intent's
     * token before fetching.
     */
    private void loadSplashAd(Activity activity, ViewGroup container, View skipContainer, String posId, SplashADListener adListener, int fetchDelay) {
        fetchStartTime = System.currentTimeMillis();
        String token = getIntentToken();
        splashAd = getSplashAd(activity, posId, adListener, fetchDelay, token);
        if (loadAdOnly) {
            splashAd.fetchAdOnly();
        } else {
            splashAd.fetchAndShowIn(container);
        }
    }
    private String getQidFlash(){
        return WindPPUtil.getQid_flash();

    }

    private String getIntentToken() {
        return getIntent().getStringExtra("token");
    }

    /**
     * Returns true for an empty array; a single denied entry makes it false.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        boolean flag = true;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Called on dismissal and on zoom-out: finishes when in the foreground, otherwise marks the
     * finish as pending for onResume.
     */
    private void tryFinish() {
        if (canJump) {
            finish();
            if (zoomedOut) {
            }
        } else {
            canJump = true;
        }
    }




    /**
     * Uses the token constructor only when the token is non-empty, and a null fetchDelay becomes
     * 0. The developer_logo extra defaults to 0, and the load parameters come from WindPPUtil for
     * the splash slot.
     */
    protected SplashAD getSplashAd(Activity activity, String posId, SplashADListener adListener, Integer fetchDelay, String token) {
        PPLogUtil.i("AD_DEMO", "getSplashAd: BiddingToken " + token);
        SplashAD ad;
        if (!TextUtils.isEmpty(token)) {
            ad = new SplashAD(activity, posId, adListener, fetchDelay == null ? 0 : fetchDelay, token);
        } else {
            ad = new SplashAD(activity, posId, adListener, fetchDelay == null ? 0 : fetchDelay);
        }
        ad.setDeveloperLogo(getIntent().getIntExtra("developer_logo", 0));
        ad.setLoadAdParams(WindPPUtil.getLoadAdParams("splash"));
        return ad;
    }

    /************* SplashADZoomOutListener begin **************/
    public boolean isSupportZoomOut() {
        return supportZoomOut;
    }

    /**
     * Records the zoom-out and then leaves the splash the same way a dismissal does.
     */
    @Override
    public void onZoomOut() {
        zoomedOut = true;
        tryFinish();
    }

    @Override
    public void onZoomOutPlayFinish() {
    }

    /************* SplashADZoomOutListener end **************/

    @Override
    public void onADExposure() {
        PPLogUtil.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADPresent() {
        PPLogUtil.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        PPLogUtil.i("AD_DEMO", "SplashADClicked  : ");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        PPLogUtil.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            // Rounds the remaining time to whole seconds, so 2600 ms shows 3 and 2400 ms shows 2.
            skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADDismissed() {
        PPLogUtil.i("AD_DEMO", "SplashADDismissed");
        tryFinish();
    }

    @Override
    public void onNoAD(AdError adError) {
        String errorMsg = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg());
        PPLogUtil.e("skai noda ", errorMsg);
        // In load-only mode before display, the error goes to the status text and the activity
        // stays open so the user can refresh or close.
        if (loadAdOnly && !adDisplayed) {
            statusText.setText(errorMsg);
            return;
        }
        long alreadyDelayMills = System.currentTimeMillis() - fetchStartTime;//已经delay的时长
        // Keeps the splash up for the rest of adTimeoutMillis: after 1800 ms of waiting it
        // finishes 3200 ms later, and after more than 5000 ms it finishes at once.
        long shouldDelayMills = alreadyDelayMills > adTimeoutMillis ? 0 : adTimeoutMillis - alreadyDelayMills;//剩余需要delay的时长
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.finish();
            }
        }, shouldDelayMills);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        PPLogUtil.i("AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + splashAd.getECPMLevel());
        // A failure while installing the download-confirm listener is only logged and does not
        // block the load-only status update below.
        try {
            // 可选，如果需要自定义 “下载确认弹窗” 的行为，可以进行如下设置
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                splashAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        } catch (Exception e) {
            PPLogUtil.e("splash .setDownloadConfirmListener err:"+e.getMessage());
        }

        if (loadAdOnly) {
            displayButton.setEnabled(true);
            // The expiry is measured against SystemClock.elapsedRealtime; an expiry 125000 ms
            // ahead gives 125 s, shown as 2 minutes and 5 seconds.
            long countdownSeconds = (expireTimestamp - SystemClock.elapsedRealtime()) / 1000;
            long countdownMinutes = countdownSeconds / 60;
            statusText.setText("加载成功,广告将在:" + countdownMinutes + "分" + (countdownSeconds - countdownMinutes * 60)
                    + "秒后过期，请在此之前展示(showAd)");
        }
    }

    public void onClick(final View view) {
        int viewId = view.getId();
        if (viewId == R.id.splash_load_ad_close) {
            finish();
        } else if (viewId == R.id.splash_load_ad_refresh) {
            // Resets the shown flag so a new failure is reported in the status text again, and
            // keeps display disabled until onADLoaded enables it.
            adDisplayed = false;
            this.splashAd.fetchAdOnly();
            statusText.setText(R.string.splash_loading);
            displayButton.setEnabled(false);
        } else if (viewId == R.id.splash_load_ad_display) {
            // Hides the load-only controls before showing the ad; from then on onKeyDown also
            // swallows the Back key.
            loadAdOnlyLayout.setVisibility(View.GONE);
            adDisplayed = true;
            this.splashAd.showAd(adContainer);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        adContainer = findViewById(R.id.splash_container);
        // skipView stays null unless the custom_skip_btn extra is set, which is why onADTick
        // checks it.
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }

        holderImage = findViewById(R.id.splash_holder);
        // Any COMP_TYPE other than 0, 1 or 2 keeps the layout's default image.
        if ( PrivActivity.COMP_TYPE == 0 ){
            holderImage.setImageResource(R.drawable.splash_touchtech);
        }else if ( PrivActivity.COMP_TYPE == 1 ){
            holderImage.setImageResource(R.drawable.splash_mizhong);
        }else if ( PrivActivity.COMP_TYPE == 2 ){
            holderImage.setImageResource(R.drawable.splash_songbei);
        }

        loadAdOnly = getIntent().getBooleanExtra("load_ad_only", false);
        supportZoomOut = getIntent().getBooleanExtra("support_zoom_out", false);
        loadAdOnlyLayout = findViewById(R.id.splash_load_ad_only);
        closeButton = findViewById(R.id.splash_load_ad_close);
        closeButton.setOnClickListener(this);
        displayButton = findViewById(R.id.splash_load_ad_display);
        displayButton.setOnClickListener(this);
        refreshButton = findViewById(R.id.splash_load_ad_refresh);
        refreshButton.setOnClickListener(this);
        statusText = findViewById(R.id.splash_load_ad_status);
        if (loadAdOnly) {
            loadAdOnlyLayout.setVisibility(View.VISIBLE);
            statusText.setText(R.string.splash_loading);
            displayButton.setEnabled(false);
        }
        findViewById(R.id.app_logo).setVisibility(View.GONE);

        loadSplashAd(this, adContainer, skipView, getQidFlash(), this, 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finish requested while paused is carried out here.
        if (canJump) {
            tryFinish();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A dismissal arriving while paused only marks the finish as pending.
        canJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are swallowed while the ad runs; Back passes through only while the
        // load-only controls are visible.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (!(keyCode == KeyEvent.KEYCODE_BACK && loadAdOnlyLayout.getVisibility() == View.VISIBLE)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed finish from onNoAD so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1024 with every permission granted retries the load; any other result
        // closes the splash.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            loadSplashAd(this, adContainer, skipView, getQidFlash(),  this, 0);
        } else {
            finish();
        }
    }
}
