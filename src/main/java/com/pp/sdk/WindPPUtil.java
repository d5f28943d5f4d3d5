/*
 * Wraps an ad SDK (banner, interstitial and rewarded video) behind static calls, with all state
 * kept in static fields shared across the process. Init or InitPre stores the ad ids, the gate day
 * and the host activity, so it must run before the other calls, which read _activity and those
 * ids. InitII starts the SDK once, then either opens a splash screen after a delay or attaches a
 * banner and preloads an interstitial. Ads are gated by canShow's date check, by the consent check
 * in isReceiveYinsi and by on/off flags. Other helpers open privacy screens, app-store pages, an
 * exit dialog and report rewards to a caller-supplied Handler.
 */
package com.pp.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pp.sdk.fmi.FamiApi;
import com.pp.sdk.uitl.DownloadConfirmHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.tms.tmslib.TmsConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindPPUtil {
	public static int SDK_TYPE= 1;
	public static int SDK_TYPE_GDT= 1;
	public static int SDK_TYPE_NULL= 0;

	public static boolean IS_TV=false;
	/**
	 * Minimum seconds between two interstitial attempts, enforced in tryShowAd against firsttime.
	 */
	public static int adsplit=60;
	/**
	 * Delay in milliseconds before InitII starts the splash activity.
	 */
	private static int kaiDelayTime =80;

	private static boolean initialized = false;
	/**
	 * When false, isReceiveYinsi skips the consent lookup and reports consent as given.
	 */
	private static boolean yinsiCheckInit = true;

	private static String canal="";
	/**
	 * Gate day compared by canShow with today's date as a yyyyMMdd integer; ads are blocked while
	 * today is below it.
	 */
	private static int tday=30160807;//在当天之后显示广告

	public static boolean needGetPriv=true;//需要点击后才显示广告
	/**
	 * Millisecond time of the last interstitial attempt; values below 1 turn off the interval
	 * check in tryShowAd.
	 */
	public static long firsttime = 0;//广告开始显示时间

	/**
	 * Activity shared by almost every method here for contexts, intents and layouts; set by Init,
	 * InitPre and InitUmeng.
	 */
	public static Activity _activity = null;

	public static String canal_str = "comm";
	public static String canal_qq = "qq";
	public static String canal_oppo = "oppo";

	public static String pkgname = "";
	public static String APP_NAME = "";

	/**
	 * Number of upcoming dialog() calls to swallow before the exit dialog is shown again.
	 */
	private static int exitDialogValue = 0;

	/**
	 * Must run before Init or InitPre, since those read daOverride when setting tday; MORE_OPENDAY
	 * then takes precedence in getOpenday.
	 */
	public static void setDaNull(int openDay) {
		daOverride = 20990101;MORE_OPENDAY = openDay;
	}

	public static void setIsYinsiCheckInit(boolean status) {
		yinsiCheckInit = status;
	}

	private static String qidAppid = "";
	private static String bannerId = "";
	private static String interstitialId = "";

	private static String qidFlash = "";

	private static String jiliId = "";

	public static String getQid_appid(){
		return qidAppid;
	}
	public static String getQid_flash(){
		return qidFlash;
	}

	public static int getTday() {
		return tday;
	}

	private static boolean interstitialOn=true;//插屏开关
	private static boolean adsEnabled=false;//广告开关

	private static boolean bannerFull=true;//如果为false,则banner不占满宽度
	private static boolean bannerTop=true;//否则居底
	private static boolean bannerAutoShow=true;//初始化时自动显示

	public static void setTmsHandler(Handler value) {
		tmsHandler = value;
	}


	public static void setCanal(String value) {
		canal=value;
	}

	public static void SetShowCommAgent(boolean flag) {
		showCommAgent =flag;
	}

	public static int IsShowCommAgent() {
		return showCommAgent ?1:0;
	}

	public static void LogOnOff(boolean isLog) {
		PPLogUtil.setIsdebug(isLog);
	}

	public static void setKaiDelayTime(int value){
		kaiDelayTime=value;
	}

	public static void setVolumeOn(boolean value) {
		volumeOn = value;
	}

	public static void InitUmengQQ(Activity activity, String uid){
		_activity=activity;
	}

	private static boolean umengInited=false;
	/**
	 * Sets _activity only if no earlier call set it, so an activity passed to Init or InitPre is
	 * kept.
	 */
	public static void InitUmeng(Activity activity, String uid){
		PPLogUtil.i("WindPPUtil.ready to init..abadom return ");

		try {
			FamiApi.initFamiCtr(activity, true, true);
			if (uid.length()>0){
			}
			if (_activity== null) {
				_activity=activity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void umengOnResume(Activity activity) {
		try {
			FamiApi.setIsPause(false);
			PPLogUtil.i("WindPPUtil.umengOnResume break. ");
		} catch (Exception e) {
		}
	}

	public static void umengOnPause(Activity activity) {
		try {
			FamiApi.setIsPause(true);
		} catch (Exception e) {
		}
	}

	/**
	 * umengInited is checked here but no method in this class sets it, so InitUmeng runs on each
	 * destroy.
	 */
	public static void umengOnDestroy(Activity activity) {
		try {
			FamiApi.setIsPause(true);
			if (!umengInited) {
				InitUmeng(activity, "");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true whatever tryShowAd decides, so callers cannot tell whether an interstitial was
	 * shown.
	 */
	public static boolean ProcessAd(Activity app){
		tryShowAd(app);
		return true;
	}



	/**
	 * INVISIBLE keeps the banner's space in the layout, unlike GONE; nothing happens before a
	 * banner container exists.
	 */
	public static void HidBanner(boolean flag){
		if (!canShow()) {
			return ;
		}


		if (bannerLayout==null){
			return;
		}
		if (flag) {
			bannerLayout.setVisibility(View.INVISIBLE);
		}else {
			bannerLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Shows the preloaded interstitial when there is one; otherwise resets firsttime to 0 so the
	 * next tryShowAd is not held back by the interval, and starts a load.
	 */
	public static void ShowgdtChaping(Activity app) {
		try {
			if (!canShow()) {
				return ;
			}
			PPLogUtil.i("pad:version 2");
			if (null != interstitialAd) {
				PPLogUtil.i(" iqiad2.show()");
				interstitialAd.show();
			} else {
				PPLogUtil.i(" qiad2 is null");
				firsttime=0;
				loadInterstitial(app);
			}
		}catch ( Exception x){
			x.printStackTrace();
		}
	}

	/**
	 * Hides the container first, so it stays hidden whenever the checks below stop the load; the
	 * width of the banner comes from bannerFull, not from doFullLayout.
	 */
	public static void ShowUnifiedBanner(Activity app, RelativeLayout contentView, boolean doFullLayout){
		PPLogUtil.i("b2.0");
		contentView.setVisibility(View.GONE);
		if (!adsEnabled) {
			return ;
		}
		if (!canShow()) {
			return ;
		}

		if (bannerId==null||bannerId.length()<1){
			return ;
		}

		try {
			contentView.setVisibility(View.VISIBLE);
			PPLogUtil.i("b2.1");
			// The listener reads the bannerView field, which is assigned here before any callback
			// can fire.
			bannerView = new UnifiedBannerView(app, bannerId, new UnifiedBannerADListener() {
				@Override
				public void onNoAD(AdError adError) {
					PPLogUtil.i("b2.0.onNoAD="+adError.getErrorMsg());
				}

				@Override
				public void onADReceive() {
					PPLogUtil.i("b2.0.onADReceive");
					try {
						if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
							bannerView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
						}
					}catch (Exception e){
						PPLogUtil.e("ban .setDownloadConfirmListener err:" + e.getMessage());
					}
				}

				@Override
				public void onADExposure() {
					PPLogUtil.i("b2.0.onADExposure");
				}

				@Override
				public void onADClosed() {
					PPLogUtil.i("b2.0.onADClosed");
				}

				@Override
				public void onADClicked() {
					PPLogUtil.i("b2.0.onADClicked");
				}

				@Override
				public void onADLeftApplication() {
					PPLogUtil.i("b2.0.onADLeftApplication");
				}
			});
			// Layout params come from createBannerParams, so size and left margin follow
			// bannerFull and the screen width.
			contentView.addView(bannerView,  createBannerParams(app));
			bannerView.loadAD();
		}catch (Exception x){
			x.printStackTrace();
		}

	}



	/**
	 * Runs its setup only once per process because of splashBannerInited, and it works on
	 * _activity rather than the activity passed in.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public  static void SplashInitBanner(Activity activity){
		PPLogUtil.i("sibn...");
		if (!canShow()) {
			return ;
		}

		if (!isReceiveYinsi()){
			PPLogUtil.i("sibn...not receive ys return");
			return ;
		}
		initGdt();
		// The flag is set after initGdt, so the SDK start is attempted on every call while the
		// banner and interstitial setup happens only once.
		if (splashBannerInited) {
			return;
		}
		splashBannerInited=true;
		loadInterstitial(_activity);
		if (bannerAutoShow) {
			addBanner(_activity,bannerTop,bannerFull);
		}
	}



	/**
	 * Checks run in order: consent, interstitial switch, date gate, then the interval. With
	 * adsplit 60 and a previous attempt 30 s ago, 30000/1000 = 30 < 60 and it returns false; after
	 * 61 s it proceeds. It returns false on every path.
	 */
	private static boolean tryShowAd(Activity activity){
		PPLogUtil.i("pad:");
		if (!isReceiveYinsi()){
			PPLogUtil.i("ProcessAdII...not receive ys return");
			return false;
		}
		if (!interstitialOn) {
			PPLogUtil.i("pad:-chafalse");
			return false;
		}

		if (!canShow()) {
			PPLogUtil.i("pad:-notcansho");
			return false;
		}

		PPLogUtil.i("pad:-");
		try{
			long now=System.currentTimeMillis();//ms
			// firsttime is set to -1 by the exit dialog and to 0 when no interstitial is loaded;
			// both skip this check.
			if (firsttime>=1) {
				if ((now-firsttime)/1000<adsplit){
					try {
						long diff=(now-firsttime)/1000;
						PPLogUtil.i("pad diff return:"+diff);
						return false;
					}catch (Exception e){
						PPLogUtil.e(e.getMessage());
					}
				}
			}

			// The timestamp is taken before showing, so a failed or missing ad still starts a new
			// interval.
			firsttime=now;
			PPLogUtil.i("pad::");
			ShowgdtChaping(activity);
		}catch (Exception e){
			PPLogUtil.e(e.getMessage());
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Runs once per process because of the initialized flag; a second call with other ids is
	 * ignored.
	 */
	public static void Init(Activity activity, String appid, String bannerid, String interstitialid, String flashid, int openday) {
		if (initialized) {
			return;
		}
		initialized = true;
		qidAppid = appid;
		bannerId = bannerid;
		interstitialId = interstitialid;
		qidFlash = flashid;
		// A value set through setDaNull beats the openday argument.
		if (daOverride > 0) {
			tday = daOverride;
		} else {
			tday = openday;
		}
		PPLogUtil.i("init.t=" + tday);
		_activity = activity;
		// Without consent it stops before InitII; the ids and tday are already stored, so InitII
		// can be called later once consent is given.
		if (needGetPriv) {
			boolean received = PrivUtil.isReceiveXieyi(activity);
			PPLogUtil.i("wp Init isysiok: " + received);
			if (!received) {
				PPLogUtil.i("wp Init not begin return ");
				return;
			}
		}
		InitII();
	}


	/**
	 * Depends on Init having stored qidFlash and _activity; a non-empty splash id hands banner and
	 * interstitial setup to the splash path.
	 */
	public static void InitII() {
		if (!canShow()) {
			return ;
		}
		initGdt();
		umengOnResume(null);
		PPLogUtil.i("InitII. 0");
		if (qidFlash.length()>0) {
			// new Handler() binds to the calling thread's Looper, so this has to be called on a
			// thread that has one, normally the main thread.
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {
				public void run() {

					PPLogUtil.i("InitII. 0,flash");
					Intent intent = new Intent();
					intent.setClass(_activity, SplashActivity.class);
					_activity.startActivity(intent);

				}
			}, kaiDelayTime);
		}else{
			PPLogUtil.i("qid_flash is null load banner and cha");
			if (bannerAutoShow) {
				addBanner(_activity,bannerTop,bannerFull);
			}
			loadInterstitial(_activity);
		}
	}


	/**
	 * Sets only the gate day and activity, without ids or SDK start.
	 */
	public static void InitPre(Activity activity, int openday) {
		if (daOverride > 0) {
			tday = daOverride;
		} else {
			tday = openday;
		}
		_activity = activity;

	}

	/**
	 * Each call made while exitDialogValue is positive uses one unit and returns; e.g. after
	 * disableExitDialog(2), two calls are swallowed and the third shows the dialog.
	 */
	public static void dialog(final Activity activity, int icon) {
		PPLogUtil.i("dialog exitDialogValue:"+exitDialogValue);
		if (exitDialogValue >0){
			exitDialogValue--;
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Set the dialog icon and title
		builder.setIcon(icon);
		builder.setTitle("离开");
		builder.setMessage("确定退出吗?");
		// Set the positive / yes button click listener
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// -1 makes tryShowAd skip its interval check.
				firsttime=-1;
				pauseMusic(activity, true);
				activity.finish();
				// finish alone would leave the process and its static state alive; killing it ends
				// the app at once.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		// Set the negative / no button click listener
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		// finally create and show the dialog
		builder.create().show();
	}

	/**
	 * Replaces any remaining count instead of adding to it.
	 */
	public static void disableExitDialog(int value){
		PPLogUtil.i("disableExitDialog exitDialogValue:"+value);
		exitDialogValue =value;
	}


	/**
	 * Builds a new interstitial on each call after the id, switch and date checks, starting the
	 * SDK first if needed.
	 */
	private static void loadInterstitial(Activity act) {
		PPLogUtil.i("--ldQ version:2");
		if (!canShow()) {
			return ;
		}

		if (interstitialId==null||interstitialId.length()<1){
			return ;
		}

		if (!interstitialOn) {
			PPLogUtil.i("pad:-chafalse");
			return ;
		}
		initGdt();

		loadUnifiedInterstitial(act);
	}
	/**
	 * Replaces interstitialAd on each call; the listener below reads the field, so it acts on
	 * whichever ad is current.
	 */
	private static void loadUnifiedInterstitial(Activity context){
		interstitialAd = new UnifiedInterstitialAD(context, interstitialId, new UnifiedInterstitialADListener() {
			@Override
			public void onADReceive() {
				try {
					PPLogUtil.i("--ldQ2 onADReceive");
					if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
						interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
					}
				}catch (Exception e){
					PPLogUtil.e("inters .setDownloadConfirmListener err:" + e.getMessage());
				}
			}

			@Override
			public void onVideoCached() {
				PPLogUtil.i("--ldQ2 onVideoCached");
			}

			@Override
			public void onNoAD(AdError adError) {
				PPLogUtil.e("--ldQ2 noda:"+adError.getErrorMsg());
			}

			@Override
			public void onADOpened() {
				PPLogUtil.i("--ldQ2 onADOpened");
			}

			@Override
			public void onADExposure() {
				PPLogUtil.i("--ldQ2 onADExposure");
			}

			@Override
			public void onADClicked() {
				PPLogUtil.i("--ldQ2 onADClicked");
			}

			@Override
			public void onADLeftApplication() {
				PPLogUtil.i("--ldQ2 onADLeftApplication");
			}

			@Override
			public void onADClosed() {
				PPLogUtil.i("--ldQ2 onADClosed");
				// Reloads after each close so the next ShowgdtChaping has an ad ready.
				interstitialAd.loadAD();
			}

			@Override
			public void onRenderSuccess() {
				PPLogUtil.i("--ldQ2 onRenderSuccess");
			}

			@Override
			public void onRenderFail() {
				PPLogUtil.i("--ldQ2 onRenderFail！！");
			}
		});

		// Loading only fetches the ad; ShowgdtChaping shows it later.
		interstitialAd.loadAD();
	}
	private static int daOverride =0;
	public static int MORE_OPENDAY=0;

	/**
	 * A positive MORE_OPENDAY wins; otherwise 0 is returned while ads may show and the fixed value
	 * below while they may not.
	 */
	public static int getOpenday() {
		if (MORE_OPENDAY > 0) {
			return MORE_OPENDAY;
		}
		int openday = canShow() ? 0 : 30201025;
		// == compares references, so this matches when both fields hold the same String object, as
		// after assigning canal_oppo to canal_str.
		if (canal_str == canal_oppo) {
			return 30201025;
		}
		return openday;
	}


	/**
	 * Formats today as yyyyMMdd, parses it to an int and compares it with tday; any parse or
	 * format exception yields false.
	 */
	public static boolean canShow(){
			boolean result=false;
			try {
				String ymd="";
				SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
				ymd=sdf.format(new java.util.Date());
				int today=Integer.parseInt(ymd);
				// Equal values pass, so ads start on the gate day itself.
				if (today<tday) {
					PPLogUtil.i("canshow false:"+tday);
					return false;
				}
				result=true;
			}catch (Exception e){
			}
		return result;
	}

	private static boolean volumeOn=false;

	/**
	 * Overwrites tday for good as a side effect, so later canShow() calls use servdate too.
	 */
	public static boolean canShow(int servdate){
		tday=servdate;
		return canShow();
	}



	/**
	 * banner广告是否展示在顶部
	 */
	public static boolean isIsbannerTop() {
		return bannerTop;
	}

	public static void setIsbannerTop(boolean value) {
		bannerTop = value;
	}

	/**
	 * banner广告是否初始化时自动拉起
	 */
	public static void setIsbannerAutoshow(boolean value) {
		bannerAutoShow = value;
	}

	/**
	 *  插屏广告开关
	 * @param onOff
	 * @param allpage
	 * @param store
	 */
	public static void showOnOf(boolean onOff, boolean allpage, boolean store) {
		interstitialOn=onOff;
	}

	/**
	 * banner广告是否占满宽度
	 */
	public static void BannerFull(boolean isFull) {
		bannerFull = isFull;
	}

	private static UnifiedInterstitialAD interstitialAd=null;
	private static RelativeLayout bannerLayout=null;
	private static UnifiedBannerView bannerView = null;
	private static boolean splashBannerInited=false;

	private static boolean showCommAgent=true;

	/**
	 * 添加banner广告
	 *
	 * @param activity
	 * @param onTop
	 * @param fullScreen
	 */
	private static void addBanner(Activity activity, boolean onTop, boolean fullScreen) {
		if (!adsEnabled) {
			return ;
		}
		if (!canShow()) {
			return ;
		}
		initGdt();
		addUnifiedBanner(activity,onTop,fullScreen);
	}

	/**
	 * Full mode uses the screen width. Otherwise, for a 1280 px wide screen, width = 1280*720/1280
	 * = 720 and margin = 1280*560/1280/2 = 280, which centres it. Height keeps a 640:100 ratio:
	 * 720/6.4 = 112.5, rounded to 113.
	 */
	private static FrameLayout.LayoutParams createBannerParams(Activity activity){
		Point size=new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);

		int fxwidth=size.x;
		int marginLeft=0;
		if (!bannerFull){
			// Integer math multiplies before dividing, so the result is not cut down to 0 by an
			// early division.
			fxwidth=fxwidth*720/1280;
			marginLeft=size.x*560/1280/2;
		}
		PPLogUtil.i("b1.width="+fxwidth);

		PPLogUtil.i("b1.leftmargin="+marginLeft);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fxwidth, Math.round(fxwidth/(640/100.0f)));
		params.leftMargin=marginLeft;
		return params;
	}


	/**
	 * Creates a new container over the activity's content on each call and stores it in
	 * bannerLayout, which HidBanner later toggles; returns true even if an exception was caught.
	 */
	private static boolean addUnifiedBanner(Activity activity, boolean onTop, boolean fullScreen){
		try {
			bannerLayout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams params;

			if (onTop) {
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			} else {
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			// addContentView lays the container over the existing content instead of replacing it.
			activity.addContentView(bannerLayout, params);

			ShowUnifiedBanner(activity, bannerLayout, fullScreen);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;


	}



	/**
	 * The given string is sent to the SDK as developer extra data under the key "custom_key".
	 */
	public static LoadAdParams getLoadAdParams(String wize) {
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("custom_key", wize);
		LoadAdParams loadAdParams = new LoadAdParams();
		loadAdParams.setDevExtra(extras);
		return loadAdParams;
	}

	/**
	 * gdtInited is set before the app id is checked, so a first call made with an empty id leaves
	 * the SDK unstarted for the rest of the process.
	 */
	private static void initGdt(){
		if (gdtInited) {
			return;
		}
		gdtInited = true;
		PPLogUtil.i("initGdt begin-------------------------------------:" + qidAppid);
		if(qidAppid == null || qidAppid.length()<1){
			return;
		}
		GDTAdSdk.init(_activity,qidAppid);

		PPLogUtil.i("initGdt over>> ");
	}

	private static boolean gdtInited=false;


	/**
	 * A null activity falls back to _activity. As a side effect it caches APP_NAME and pkgname,
	 * which getPkgType reads.
	 */
	public static String getUMengName(Activity main){
		String appname="";
		if (main==null) {
			main = _activity;
		}
		try {
			PackageManager packageManager = main.getPackageManager();
			appname = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(main.getPackageName(), 0));
			APP_NAME= appname;
			PackageInfo packageInfo = packageManager.getPackageInfo(main.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			pkgname=packageInfo.packageName;
			PPLogUtil.i("getUMengName pkgname:"+pkgname);
			String RPT_UMENG_PLATFORM_NAME="gd4";
			// Result is label, "gd4", "333", channel and version name joined by underscores.
			return APP_NAME + "_"+RPT_UMENG_PLATFORM_NAME+"_333_"+canal+"_" + versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		PPLogUtil.i("getUMengName:"+appname);
		// Reached only after an exception, with a shorter "31" form that has no version and may
		// carry an empty label.
		return appname+"_gd4_31_"+canal;
	}

	/**
	 * Fills pkgname through getUMengName when it is shorter than 3 characters; a package
	 * containing "mizhong" gives 1 and any other gives 2.
	 */
	public static int getPkgType(){
		PPLogUtil.i("getPkgType.getUMengName");
		if(pkgname==null||pkgname.length()<3){
			try {
				if (_activity != null) {
					getUMengName(_activity);
				}
			}catch (Exception e){

			}
		}
		if (pkgname.indexOf("mizhong")>-1){
			return 1;
		}
		if (pkgname.indexOf("songbei")>-1){
			return 2;
		}
		return 2;
	}



	/**
	 * The flag is ignored; the message goes to the main-thread handler, so this can be called from
	 * any thread.
	 */
	public static void showCommAgent(int flag){
		Message msgg=priHandler.obtainMessage();
		msgg.what=2000;
		msgg.sendToTarget();
	}



	public static void showPrivcyDlg(int flag){
		Message msgg=priHandler.obtainMessage();
		msgg.what=1000;
		msgg.sendToTarget();
	}

	public static void showXieYiDlg(int flag){
		Message msgg=priHandler.obtainMessage();
		msgg.what=1002;
		msgg.sendToTarget();
	}

	/**
	 * Bound to the main Looper so activities start on the UI thread: 1000 opens the privacy
	 * screen, 1002 the agreement screen and 2000 the agent popup; it needs _activity to be set.
	 */
	private static Handler priHandler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			PPLogUtil.i("priHandler.doinfo.");
			switch(msg.what) {
				case 1000:
					_activity.startActivity(new Intent(_activity, PrivActivity.class));
					break;
				case 1002:
					_activity.startActivity(new Intent(_activity, XieYiActivity.class));
					break;
				case 2000:
					try {
						AgentCommActivity.popAgent(WindPPUtil._activity);
					} catch (Exception e) {
						PPLogUtil.e("error:", e.getMessage());
					}
					break;
				default:
					break;
			}
			}
	};

	/**
	 * Consent is read through PrivUtil with _activity, so it needs Init, InitPre or InitUmeng to
	 * have set that field.
	 */
	public static boolean isReceiveYinsi(){
		if (!yinsiCheckInit){
			return true;
		}
		if (needGetPriv){
			boolean received=PrivUtil.isReceiveXieyi(_activity);
			PPLogUtil.i("isReceiveYinsi isok: "+received);
			if (!received){
				return false;
			}
		}
		return true;
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity ctx){
	}

	/**
	 * Switches to the UI thread because views may only be changed there; any value other than the
	 * banner-on code hides the banner.
	 */
	public static void showOrHideAd(final int isshow){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HidBanner(isshow != TmsConstant.MSG_CODE.M_REQUEST_AD_BANNER_ON.getValue());
			}
		});
	}

	/**
	 * Returns false at once while consent is required; otherwise true when any requested
	 * permission name contains "READ_PHONE_STATE". Errors are logged and give false.
	 */
	public static boolean isCoflitPermission(Activity ctx){
		if (needGetPriv){
			return false;
		}
		boolean result=false;
		PackageManager pm =ctx.getPackageManager();
		try {
			PackageInfo packg =pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] perms = packg.requestedPermissions;
			for (String perm : perms) {
				PPLogUtil.i("android.permission****--->" +perm);
				if (perm.indexOf("READ_PHONE_STATE")>-1){
					result=true;
					break;
				}
			}

		} catch (Exception e) {
			PPLogUtil.i("android.permission****--->error");
			e.printStackTrace();
		}
		return result;
	}

	public static boolean startTmore(){
		return false;
	}



	public static String hasAnyMarketInstalled(Context context){
		String initialPkg = "";

		try {
			List<String> apps = new ArrayList<String>();
			apps.add("com.huawei.appmarket");
			apps.add("com.xiaomi.market");
			apps.add("com.oppo.market");
			apps.add("com.bbk.appstore");
			apps.add("com.tencent.android.qqdownloader");
			apps.add("com.meizu.mstore");
			apps.add("com.pp.assistant");
			apps.add("com.funbook.market");
			apps.add("com.wandoujia.phoenix2");

			PPLogUtil.i("--hasAnyMarketInstalled.begin");
			Intent intent = new Intent();
			intent.setData(Uri.parse("market://details?id=" + "android.browser"));
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			PPLogUtil.i("--hasAnyMarketInstalled.list:"+list.size());
			// The outer loop runs over the preference list, so list order decides the winner, not
			// the order the system returns.
			for (String market :
					apps) {
				for (ResolveInfo rf :
						list) {
					String tmp=rf.activityInfo.packageName;
					PPLogUtil.i("---"+tmp);
					if (market.equals(tmp)){
						initialPkg=tmp;
						PPLogUtil.i("--hasAnyMarketInstalled.findpkg:"+initialPkg);
						return initialPkg;
					}
				}
			}



			PPLogUtil.i("--hasAnyMarketInstalled.end");
		} catch (Exception x) {
			x.printStackTrace();
			PPLogUtil.e(x.getMessage());
		}
		return initialPkg;
	}

	private static String tmsApp="TMS_APP";
	private static String tmsShopPrefix="tmsshop:";
	private static Handler tmsHandler=null;

	/**
	 * A value equal to "TMS_APP" sends message 2001 to tmsHandler; one starting with "tmsshop:"
	 * sends 2000 with the rest under "MSG_DATA"; anything else opens its store page.
	 */
	public static void showApp(String pkg){
		try {
			PPLogUtil.i("showApp:"+pkg);
			if (tmsApp.equals(pkg)){
				if (tmsHandler==null){
					PPLogUtil.i("showApp 2dx tmsHandler is null");
					return ;
				}
				Message msgg=tmsHandler.obtainMessage();
				msgg.what=2001;
				msgg.sendToTarget();
				return ;
			}
			if (pkg.startsWith(tmsShopPrefix)){
				if (tmsHandler==null){
					PPLogUtil.i("showApp 2dx tmsHandler is null");
					return ;
				}
				Message msgg=tmsHandler.obtainMessage();
				msgg.what=2000;
				// replace removes every copy of the prefix, e.g. "tmsshop:42" gives "42".
				String shopid=pkg.replace(tmsShopPrefix,"");
				Bundle bdl=new Bundle();
				bdl.putString("MSG_DATA",shopid);
				msgg.setData(bdl);
				msgg.sendToTarget();
				return ;
			}
			String url = "market://details?id=" + pkg;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));

			// The intent is tied to a known store when one is installed; otherwise the system
			// chooses the handler.
			String appPkg = hasAnyMarketInstalled(_activity);
			if (appPkg != null && appPkg.length() > 0) {
				intent.setPackage(appPkg);
			}
			_activity.startActivity(intent);
		}catch(Exception x){
			x.printStackTrace();
			PPLogUtil.e(x.getMessage());
		}
	}


	/**
	 * A null handler keeps the one already set, so rewards still reach it.
	 */
	public static void initJili(String adid,Handler handler){
		jiliId=adid;
		if (handler!=null) {
			tmsHandler=handler;
		}
	}


	/**
	 * Creates and loads a new rewarded video on each call; it shows itself once the video is
	 * cached. When consent or the id is missing, rewardBack runs at once, so the caller is not
	 * left waiting.
	 */
	public static void showJli(){
		try {
			if (!canShow()) {
				return ;
			}
			if (!isReceiveYinsi()){
				PPLogUtil.i("ProcessAdII...not receive ys return");
				rewardBack();
				return ;
			}

			if (jiliId==null||jiliId.length()<1){
				rewardBack();
				return ;
			}

			// volumeOn is passed to the SDK as the volume setting for the video.
			rewardVideoAd=new RewardVideoAD(_activity, jiliId, new RewardVideoADListener(){
				/**
				 * 广告加载成功，可在此回调后进行广告展示
				 **/
				@Override
				public void onADLoad() {
					if ( DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
						rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
					}


					PPLogUtil.i("jili onAdLoaded: " + "VideoDuration "
									+ rewardVideoAd.getVideoDuration()
									+ ", ECPMLevel "
									+ rewardVideoAd.getECPMLevel());
				}

				/**
				 * 视频素材缓存成功，可在此回调后进行广告展示
				 */
				@Override
				public void onVideoCached() {
					PPLogUtil.i("jili onVideoCached: ");
					// Showing waits for the cached video rather than onADLoad, so playback starts
					// with the media already local.
					showRewardVideo();
				}

				/**
				 * 激励视频广告页面展示
				 */
				@Override
				public void onADShow() {
					PPLogUtil.i("jili onShow: ");
				}

				/**
				 * 激励视频广告曝光
				 */
				@Override
				public void onADExpose() {
					PPLogUtil.i("jili onExpose: ");
				}

				/**
				 * 激励视频触发激励（观看视频大于一定时长或者视频播放完毕）
				 */
				@Override
				public void onReward(Map<String,Object> map) {
					PPLogUtil.i("jili onReward " +map.get("transId"));
					// rewardBack is also called on click and on video completion, so the handler
					// can get several messages for one view.
					rewardBack();
				}

				/**
				 * 激励视频广告被点击
				 */
				@Override
				public void onADClick() {
					PPLogUtil.i("jili onClick: ");
					rewardBack();
				}

				/**
				 * 激励视频播放完毕
				 */
				@Override
				public void onVideoComplete() {
					PPLogUtil.i("jili onVideoComplete: ");
					rewardBack();
				}

				/**
				 * 激励视频广告被关闭
				 */
				@Override
				public void onADClose() {
					PPLogUtil.i("jili onClose: ");
				}

				/**
				 * 广告流程出错
				 */
				@Override
				public void onError(AdError error) {
					PPLogUtil.i("onError: "
									+ "code = " + error.getErrorCode()
									+ " msg = " + error.getErrorMsg());
				}
			 },volumeOn);
			rewardVideoAd.loadAD();
		}catch (Exception e){
			PPLogUtil.e("jili.err:"+e.getMessage());
		}
	}
	private static RewardVideoAD rewardVideoAd = null;
	/**
	 * Skips showing when the SDK reports the ad is no longer valid.
	 */
	private static void showRewardVideo() {
		try {
			PPLogUtil.i("jiliLoadOver: ");
			if (!rewardVideoAd.isValid()) {  //判断广告是否有效
				PPLogUtil.i("(mRewardVideoAD.isValid()==false return.");
				return;
			}
			PPLogUtil.i("jiliLoadOver isvalid istrue ");
			rewardVideoAd.showAD(_activity);
		}catch (Exception e){
			PPLogUtil.e("jili jiliLoadOver .err:"+e.getMessage());
		}
	}

	/**
	 * Sends message 2 to tmsHandler; with no handler set, obtainMessage throws and the catch logs
	 * it.
	 */
	private static void rewardBack(){
		try {
			Message msgg=tmsHandler.obtainMessage();
			msgg.what=2;
			msgg.sendToTarget();

		}catch (Exception e){
			PPLogUtil.e("jili rewardBack .err:"+e.getMessage());
		}
	}

	/**
	 * bMute true asks for transient audio focus without a listener, false gives it up; returns
	 * true only when the request is granted, and false for a null context or any exception.
	 */
	@SuppressLint("NewApi")
	private  static  boolean pauseMusic(Context ctx, boolean bMute) {
		boolean result = false;
		try {
			if (ctx == null) {
				Log.d("ANDROID_LAB", "context is null.");
				return result;
			} else {
				// request audio focus for playback
				AudioManager am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);

				int aid=bMute ? am.requestAudioFocus(null,
								AudioManager.STREAM_MUSIC,// Stream type

								AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
				):am.abandonAudioFocus(null);
				result = (aid ==AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

				Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result="+ result);
			}
		} catch (Exception e) {
		}
		return result;
	}
}
