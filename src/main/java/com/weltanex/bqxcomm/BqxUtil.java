/*
 * Drives one app-wide ad integration through static state. PreInit stores the activity, callback
 * Handler, app id, slot ids and an earliest allowed day; initCSJ then starts the ad SDK once and,
 * on success, preloads a reward video through initSlot. canShow gates everything on today's
 * yyyyMMdd number reaching that day. initCha is throttled by adsplit seconds and either loads a
 * full-screen video that plays itself once cached, or loads interaction express ads that show
 * themselves once rendered. openCSJVd shows the preloaded reward video or reloads it, while reward
 * events and showCSJVidio post numbered Messages to the caller's Handler.
 */
package com.weltanex.bqxcomm;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BqxUtil {
    /**
     * Ad SDK app id. initCSJ marks itself initialized before checking this, so a call made while
     * it is empty blocks every later init.
     */
    public static String CSJ_APPID = "";
    /**
     * Activity used for SDK init, ad loading, screen-size reads and showing. PreInit must set it
     * before any other call.
     */
    public static Activity _activity;
    private static String rewardSlotId = "";
    /**
     * Minimum gap in seconds between accepted initCha requests; setAdSplit only accepts values
     * above 60.
     */
    public static int adsplit = 120;
    private static String interactionSlotId ="";
    private static String fullScreenSlotId = "";

    /**
     * Receives the numbered Messages. It is dereferenced without a check, so PreInit must set it
     * before a reward video plays or showCSJVidio runs.
     */
    public static  Handler csjHaldler=null;
    private static String appName ="";
    /**
     * Passed to the reward slot as the expected play orientation. SetShowOration changes it, and
     * only slots built after that change use the new value.
     */
    private static int orientation = 2;
    /**
     * Earliest day, as a yyyyMMdd integer, on which canShow returns true; PreInit overwrites this
     * default.
     */
    private static int minDate = 20301212;
    /**
     * Loaded reward video waiting to be shown. The load callback sets it and openCSJVd clears it
     * after showing, so each ad is shown once.
     */
    private static TTRewardVideoAd rewardVideoAd;
    private static AdSlot rewardSlot;
    /**
     * Set before the app id check, so the body of initCSJ runs at most once per process once the
     * earlier gates pass.
     */
    private static boolean initialized = false;
    /**
     * Table of 30 entries, refilled with nulls on every interaction load; renderExpressAds writes
     * each loaded ad into a random entry.
     */
    private static List<TTNativeExpressAd> expressAds = new ArrayList<TTNativeExpressAd>();
    private static AdSlot interactionSlot;
    /**
     * Epoch millis of the last initCha request that passed the throttle; 0 means no gap applies.
     * Both load error callbacks reset it to 0, so a failed load can be retried at once.
     */
    private static long lastShowTime =0;
    private static TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * False from load until the cached callback, which sets it true and then shows the ad.
     */
    private static boolean fullScreenVideoReady = false;

    /**
     * Same as the seven-argument PreInit, but also stores a full-screen slot id, which makes
     * initCha prefer a full-screen video over interaction ads.
     */
    public static void PreInit(Activity activity,Handler callbackHandler, String csj_id, String appName,String rewardSlotId,String interactionSlotId,String fullScreenSlotId, int allowDay) {
        BqxUtil.fullScreenSlotId = fullScreenSlotId;

        PreInit(activity,callbackHandler,csj_id,appName,rewardSlotId,interactionSlotId,allowDay);
    }
    public static void SetShowOration(int oration) {
        orientation = oration;
    }


    /**
     * Formats today as yyyyMMdd and parses it so that days compare as plain integers. For example,
     * a day one month before minDate gives a smaller number and returns false, while minDate
     * itself or any later day returns true. Any formatting or parsing failure also returns false.
     */
    public static boolean canShow(){
        boolean res = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String ymd = sdf.format(new Date());
            int today = Integer.parseInt(ymd);
            if(today<minDate){
                return res;
            }
            res = true;
        }
        catch (Exception e){
            return res;
        }
        return res;
    }

    /**
     * Starts the ad SDK only when isreceiveys is true and the day gate passes. SDK init is
     * asynchronous, and only its success callback goes on to preload the reward slot.
     */
    public static void initCSJ(boolean isreceiveys){
        try {
            BqxLog.i("initCSJ.0.isreceiveys ="+isreceiveys);
            if(!isreceiveys){
                BqxLog.i("initCSJ.0.return");
                return;
            }
            if(!canShow()){
                return;
            }

            if(initialized) return;
            initialized = true;
            if(CSJ_APPID==null ||CSJ_APPID.length()<1) return;
            BqxLog.i("initCSJ.1");
            TTAdSdk.init(_activity, new TTAdConfig.Builder()
                    .appId(CSJ_APPID)
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(false) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(false) //测试阶段打开，可以通过日志排查问题
                    .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                    .supportMultiProcess(true)//是否支持多进程
                    .asyncInit(true)//异步初始化
                    .customController(new TTCustomController() {
                        @Override
                        public boolean isCanUsePhoneState() {
                            return false;
                        }

                    })

                    .build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    BqxLog.i("success: " + TTAdSdk.isInitSuccess());
                    BqxLog.i("initCSJ.initSlot");
                    // The reward preload starts from here, so it never runs when init fails.
                    initSlot();
                }

                @Override
                public void fail(int code, String msg) {
                    BqxLog.i("fail:  code = " + code + " msg = " + msg);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Builds the reward video slot from rewardSlotId and the current orientation, then starts an
     * asynchronous load. Nothing is shown here: the loaded ad is parked in rewardVideoAd for
     * openCSJVd. openCSJVd also calls this when no ad is waiting.
     */
    public static void initSlot() {
        try {
            if(rewardSlotId==null ||rewardSlotId.length()<1) return;
            BqxLog.i("initCSJ.initSlot,1");
            rewardSlot = new AdSlot.Builder()
                    .setCodeId(rewardSlotId)
                    .setSupportDeepLink(true)
                    .setAdCount(2) //请求广告数量
                    .setExpressViewAcceptedSize(500,500) //期望模板广告view的size,单位dp
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID("")//用户id
                    .setOrientation(orientation) //期望视频的播放方向
                    .setMediaExtra("media_extra") //用户透传的信息
                    .build();
            BqxLog.i("initCSJ.initSlot,2");
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(_activity);
            BqxLog.i("initCSJ.initSlot,3");
            adNative.loadRewardVideoAd(rewardSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    BqxLog.e("jili onError:"+rewardSlotId+" "+message);
                }

                @Override
                public void onRewardVideoCached() {
                    BqxLog.i("onRewardVideoCached ");
                }

                //视频资源缓存到本地的回调
                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    BqxLog.i("onRewardVideoCached 2");
                }

                //视频广告素材加载到变量时，就会触发该函数
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    BqxLog.i("rewardVideoAd loaded ");
                    // A later load replaces any ad that is still waiting.
                    rewardVideoAd  = ad;
                    rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            BqxLog.i("rewardVideoAd show ");

                        }

                        @Override
                        public void onAdVideoBarClick() {
                            BqxLog.i("rewardVideoAd onAdVideoBarClick ");
                            // A click on the bar reaches the caller's Handler as message 3, kept
                            // apart from completion, which is message 1.
                            Message msg = Message.obtain();
                            msg.what = 3;
                            msg.arg1 = 3;
                            csjHaldler.sendMessage(msg);
                            BqxLog.i("rewardVideoAd complete msg over");
                        }

                        @Override
                        public void onAdClose() {
                            BqxLog.i("rewardVideoAd close ");
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            BqxLog.i("rewardVideoAd complete ");
                            // Neither onRewardVerify nor onRewardArrived posts anything, so the
                            // caller learns that play finished only through this message.
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.arg1 = 1;
                            csjHaldler.sendMessage(msg);
                            BqxLog.i("rewardVideoAd complete msg over");
                        }

                        @Override
                        public void onVideoError() {
                            BqxLog.i("rewardVideoAd onVideoError ");

                        }

                        //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                            BqxLog.i("rewardVideoAd onRewardVerify ");
                        }

                        @Override
                        public void onSkippedVideo() {
                            BqxLog.i("rewardVideoAd onSkippedVideo ");

                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) { }
                    });

                    // Every download progress callback is a no-op.
                    rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });

                }
            });
        }
        catch (Exception ex) {
            BqxLog.i("initCSJ.initSlot,erro:"+ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Places each loaded ad into the 30-entry table and renders it. Rendering is asynchronous, and
     * a successful render shows the ad as an interaction popup on _activity straight away. With
     * the table at size 30, index = floor(random*30) + 30 - 30 spans 0..29; for example, random
     * 0.5 gives 15. Two ads can land in the same entry, and the later one overwrites the earlier.
     * A table smaller than 30 gives negative indexes that throw and end the loop in the catch.
     */
    private static void renderExpressAds(List<TTNativeExpressAd> ads ){
        try {
            int i = expressAds.size();
            for(TTNativeExpressAd ad:ads){
                int index = (int)(Math.random()*30)+i-30;
                expressAds.set(index,ad);

                /*** 该方法要在render之前调用*/
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        BqxLog.i("广告被点击");

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        BqxLog.i("广告展示");

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        BqxLog.i(msg+" code:"+code);

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        BqxLog.i("渲染成功");
                        // The ad shows itself as soon as rendering succeeds; there is no separate
                        // show call.
                        ad.showInteractionExpressAd(_activity);
                    }
                });
                /*** 调用render方法开始渲染广告*/
                ad.render();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }


    }





    /**
     * Requests one full-screen video for fullScreenSlotId in LOAD mode. It shows automatically, in
     * the game gift bonus scene, once its media has been cached.
     */
    private static void loadFullScreenAd(){
        BqxLog.i("initChaNew。。："+fullScreenSlotId);
        float expressViewWidth;
        float expressViewHeight;
        Point outSize = new Point();
        _activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        if(outSize.y>400){
            expressViewWidth =540;
            expressViewHeight = 360;
        }
        else {
            expressViewWidth =600;
            expressViewHeight = 400;
        }
        BqxLog.i("initCSJ initCha.expressViewWidth="+expressViewWidth+" expressViewHeight="+expressViewHeight);
        TTAdNative  adNative = TTAdSdk.getAdManager().createAdNative(_activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(fullScreenSlotId)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clearing the timestamp lets the next initCha try again without waiting out
                // adsplit.
                lastShowTime = 0;
                BqxLog.i("loadFullScreenVideoAd onerror  ："+code +"-"+message);
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                BqxLog.i("loadFullScreenVideoAd onFullScreenVideoAdLoad  ");
                fullScreenVideoAd =  ad;
                // The ad is loaded but not yet cached, so showing waits for the cached callback.
                fullScreenVideoReady =false;
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        BqxLog.i("chanew Callback --> FullVideoAd show");

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        BqxLog.i("chanew Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        BqxLog.i("chanew Callback --> FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        BqxLog.i("chanew Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        BqxLog.i("chanew Callback --> FullVideoAd skipped");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                BqxLog.i("chanew onFullScreenVideoCached no arg");

            }
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                BqxLog.i("chanew onFullScreenVideoCached arg");

                // Showing happens here rather than on load, so playback starts from cached media.
                // Clearing the reference afterwards stops a repeated cached callback from showing
                // the same ad twice.
                fullScreenVideoReady = true;
                if (fullScreenVideoAd != null && fullScreenVideoReady) {
                    BqxLog.i("chanew onFullScreenVideoCached show");

                    //视频缓存完成后展示广告
                    fullScreenVideoAd.showFullScreenVideoAd(_activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    fullScreenVideoAd = null;
                }
            }
        });
    }
    /**
     * Requests one popup ad, throttled by adsplit. Example with adsplit 120: a request 90 s after
     * the last accepted one gives diff 90 < 120 and returns; one at 150 s passes and records the
     * new time. A full-screen slot id longer than one character takes priority. Otherwise an
     * interaction express ad is requested at 540x360 dp, or 600x400 when the screen height is 400
     * px or less.
     */
    public static void initCha() {
        BqxLog.i("pad:-");
        if(!canShow()) {
            BqxLog.i("not day return");
            return;
        }
        try {
            long curtime = (System.currentTimeMillis());
            long sptime = lastShowTime;
            if(sptime >=1){
                try {
                    long diff = (curtime -sptime)/1000;
                    if(diff<adsplit){
                        BqxLog.i("pad diff return:"+diff);
                        return;
                    }
                }
                catch (Exception e){
                    BqxLog.e(e.getMessage());
                }

            }
            // The time is recorded before the load starts, so calls made while a load is in flight
            // are also throttled; the error callbacks reset it.
            lastShowTime = curtime;


        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {

            if(fullScreenSlotId !=null && fullScreenSlotId.length()>1){
                loadFullScreenAd();
                return;
            }

            BqxLog.i("initCSJ.initCha :" + interactionSlotId);
            if(interactionSlotId ==null ||interactionSlotId.length()<1) return;
            float expressViewWidth =600;
            float expressViewHeight = 400;
            Point outSize = new Point();
            _activity.getWindowManager().getDefaultDisplay().getSize(outSize);
            if(outSize.y>400){
               expressViewWidth =540;
               expressViewHeight = 360;
            }

            BqxLog.i("initCSJ initCha.expressViewWidth="+expressViewWidth+" expressViewHeight="+expressViewHeight);
            interactionSlot = new AdSlot.Builder()
                    .setCodeId(interactionSlotId)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量
                    .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight) //期望模板广告view的size,单位dp
                    .build();
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(_activity);
            adNative.loadInteractionExpressAd(interactionSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    lastShowTime = 0;
                    BqxLog.i("loadInteractionExpressAd err:"+interactionSlotId+" "+message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    BqxLog.i("initCSJ.onNativeExpressAdLoad");
                    if (ads == null || ads.isEmpty()) {
                        BqxLog.i("on FeedAdLoaded: ad is null!");
                        return;
                    }

                    // The table is cleared and refilled with 30 nulls on every load because
                    // renderExpressAds computes its indexes from the table size.
                    expressAds.clear();
                    for(int i=0;i<30;i++) expressAds.add(null);
                    renderExpressAds(ads);
                }
            });



        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the preloaded reward video and drops the reference so it is never shown twice. When
     * nothing is loaded, it starts a new load and returns, so after a show the next call only
     * reloads and the caller must call again once that load finishes.
     */
    public static void openCSJVd() {
        try {

            if(rewardVideoAd==null){
                BqxLog.e("mttRewardVideoAd is null,return");
                initSlot();
                return ;
            }

            if (rewardVideoAd != null ) {
                rewardVideoAd.showRewardVideoAd(_activity);
                rewardVideoAd = null;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Stores everything later calls depend on and does no SDK work, so it must come before
     * initCSJ, initCha, openCSJVd and showCSJVidio. fullScreenSlotId is left untouched, so it
     * stays empty unless the eight-argument overload has set it.
     */
    public static void PreInit(Activity activity, Handler callbackHandler, String csj_id, String appName, String rewardSlotId, String interactionSlotId, int allowDay) {
        _activity = activity;
        csjHaldler = callbackHandler;
        CSJ_APPID = csj_id;
        BqxUtil.appName = appName;
        BqxUtil.rewardSlotId = rewardSlotId;
        BqxUtil.interactionSlotId = interactionSlotId;

        minDate = allowDay;
        BqxLog.i("preinit.t="+allowDay);
    }

    public static void setAdSplit(int adsplit) {
        // Values of 60 or less are ignored, which keeps the previous gap (default 120).
        if(adsplit>60)
            BqxUtil.adsplit = adsplit;
    }

    /**
     * Only posts message 2 to the callback Handler and always returns 1; no ad is shown here.
     */
    public static int showCSJVidio() {
        Message msg = Message.obtain();
        msg.what = 2;
        csjHaldler.sendMessage(msg);
        return 1;
    }


}
