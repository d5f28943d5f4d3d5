/*
 * Tracks continuous play time in SharedPreferences and covers the screen with a rest view once the
 * chosen play limit is reached. Three keys hold the state: the play start time, the last check
 * time and a rest flag. Times are epoch seconds, compared in units of TIME_DANWEI seconds.
 * initFamiCtr must run first, because every read and write goes through the stored _activity; at
 * startup it decides whether to reset, resume or show the rest screen. scalcuTime is then called
 * periodically to advance the counters, and getLocalData turns the saved "play_rest" index pair
 * into max_play and max_rest.
 */
package com.pp.sdk.fmi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pp.sdk.PPLogUtil;
import com.pp.sdk.u.R;

import java.util.TimerTask;

public class FmiCtrUtil {

	private static RelativeLayout rootLayout;
	public static Activity _activity = null;

	private static String fami_keyPrefix = "FAMI_";

	private static String timeKeyPrefix = "TIME_";


	private static String currentTsKey = "TS_CURR";
	private static String startTsKey = "TS_START";
	private static String restFlagKey = "TS_ISREST";

	/**
	 * The choices offered on the settings screen, in TIME_DANWEI units; the saved indices select
	 * from these.
	 */
	protected static final int[] PLAY_SPLIT = new int[]{15,30,45};
	protected static final int[] REST_SPLIT = new int[]{5,15,30};
	
	/**
	 * Seconds per unit. With 60, the limits and elapsed counts are in minutes.
	 */
	public static int TIME_DANWEI = 1*60;
	
	private static int max_play = 45;//default 45M
	private static int  max_rest = 5;//default 5M


	public static boolean OPEN_ATENG_FAMI = false;
	public static boolean OPEN_ICON_FAMI = false;

	/**
	 * Click handler for the rest popup's close image. Killing the process also stops the Timer
	 * thread, so no further checks run.
	 */
	private static class RestCloseListener implements View.OnClickListener {


		@Override
		public void onClick(View v) {
			// Closing the rest screen ends the whole app
			_activity.finish();

			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	public static void pauseTime(boolean isPause){
		
		
	}

	/**
	 * Reads the saved play/rest time choice.
	 *
	 * @param def The value returned when nothing has been saved.
	 */
	public static String GetFamiData_time(final String def) {
		return getFamiData(timeKeyPrefix, def);
	}

	public static void SaveFamiData_time(final String v) {
		 saveFamiData(timeKeyPrefix, v);
	}

	/**
	 * Restore preferences that have been previously saved as a string
	 *
	 * @param act Activity whose preferences are read
	 */
	private static String getPreferenceString(Activity act, String key, String def) {
		// Read text from preferences



		SharedPreferences settings = act.getPreferences(Context.MODE_PRIVATE);

		// Activity.getPreferences uses a file tied to that activity's class, so every key is
		// stored per host activity.
		String restoredText = settings.getString(key, def);

		PPLogUtil.i("fami GetData.key ="+ key + " restoredText:"+restoredText );

		return restoredText;
	}

	private static String getFamiData(String prefixKey, String def) {
		if(_activity == null)
		{
			PPLogUtil.e("GetFamiData erro act nul.");
		}

		// Each key becomes "FAMI_" plus the given suffix, for example "FAMI_TS_START".
		return getPreferenceString(_activity, fami_keyPrefix + prefixKey, def);
	}

	private static int getIntData(String prefixKey, int def) {
		try{
			if(_activity == null)
			{
				PPLogUtil.e("GetIntData erro act nul.");
			}
			// Values are stored as strings. The default is passed as a string so that a missing
			// key parses back to def; a value that fails to parse also returns def.
			String value = getPreferenceString(_activity, fami_keyPrefix + prefixKey, ""+def);

			try{
				return Integer.parseInt(value);
			}catch(Exception e){
				e.printStackTrace();
			}
			return def;
		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}
		return def;
	}

	private static void savePreferenceString(Activity act, String key, String textValue) {
		try{
			PPLogUtil.i("fami SaveData.key ="+ key+" VALUE:"+textValue);

			SharedPreferences settings = act.getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(key, textValue);
			// Commit the edits!
			editor.commit();

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}
	}

	private static void saveFamiData(String prefixKey,String textValue) {
		try{
			if(_activity == null)
			{
				PPLogUtil.e("SaveFamiData erro act nul.");
			}

			savePreferenceString(_activity, fami_keyPrefix + prefixKey , textValue );

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}
	}

	private static void checkOnLoadTime(){
		try{
			long ts = System.currentTimeMillis() / 1000;
			PPLogUtil.i("  onLoadTime TIME_DANWEI:["+ TIME_DANWEI +"] ts:"+ts);

			getLocalData();

			int  rest_flg = getIntData(restFlagKey,0);//默认不休息

			int ts_begin = getIntData(startTsKey,0);

			int ts_split = getIntData(currentTsKey,0);

			// No start time has been saved yet, so this is a first run and a fresh session begins.
			if(ts_begin <1 ){
				PPLogUtil.i("  onLoadTime first begin:"+ts_begin);
				resetTime(ts);
				return;
			}

			// Whole units since the last recorded check. For example, last check 1000 and now 1400
			// with unit 60 gives 6.
			ts_split = (int) ((ts - ts_split) / TIME_DANWEI);

			// A gap at least as long as the rest limit counts as a full rest, so the session
			// restarts from now.
			if(ts_split >= max_rest){
				PPLogUtil.i("  onLoadTime rest enough:"+ts_split);
				resetTime(ts);
				return;
			}

			// Still in a rest that has not lasted long enough, so the rest screen is shown again.
			// Otherwise the stored start is kept and play time continues.
			if(rest_flg == 1){
				PPLogUtil.i("  onLoadTime rest not enough:"+ts_split);

				popRestUI();
				return;
			}

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}
	}

	protected static void getLocalData(){
		try{
			// With nothing usable stored, indices 2 and 0 select 45 and 5.
			int[] locals = new int[]{2,0};
			String d_local = GetFamiData_time("2_0");

			// 2_0

			if(d_local!=null && d_local.length()>0 && d_local.indexOf("_")>-1){
				String[] udatas = d_local.split("_");

				if(udatas!=null && udatas.length>=2){

					for (int i = 0; i < 2; i++) {
						try{
							locals[i] = Integer.parseInt(udatas[i]);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}

			// The stored indices select from three-element arrays, so each must be 0, 1 or 2.
			max_play = PLAY_SPLIT[locals[0]];

			max_rest = REST_SPLIT[locals[1]];

			PPLogUtil.i("  FmiCtrUtil getLocalData max_play:"+max_play);
			PPLogUtil.i("  FmiCtrUtil getLocalData max_rest:"+max_rest);
		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}
	}

	private static void showRestPopup(){
		try{
			PPLogUtil.i("popRestUI.popRestUINow-----------");

			DisplayMetrics metrics = new DisplayMetrics();
			Display display = _activity.getWindowManager().getDefaultDisplay();

			// On API 17 and later, getRealMetrics includes the area used by the system bars, so
			// the popup can span the whole display.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				display.getRealMetrics(metrics);
			}else{
				display.getMetrics(metrics);
			}
			final int windowWidth = metrics.widthPixels;
			final int  windowHeight = metrics.heightPixels;

			// An empty full-size layout is added to the activity content to serve as the anchor
			// view for showAtLocation.
			rootLayout = new RelativeLayout(_activity);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);

			_activity.addContentView(rootLayout, params);

			PopupWindow popupWindow = new PopupWindow(_activity);

			final View view = LayoutInflater.from(_activity).inflate(R.layout.fmi_rest, null);

			popupWindow.setContentView(view);
			popupWindow.setWidth(windowWidth);
			popupWindow.setHeight(windowHeight);


			// The popup is neither focusable nor closed by outside touches, so only the close
			// image leaves the rest screen.
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setClippingEnabled(false);
			popupWindow.setBackgroundDrawable(_activity.getResources().getDrawable(R.color.colorWhite));

			popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

			ImageView close_img = view.findViewById(R.id.img_close);

			close_img.setOnClickListener(new RestCloseListener());

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}
	}

	private static void resetTime(long t){

		try{
			PPLogUtil.i("  fmictrutil.resetTime:"+t);

			// Clears the rest flag and sets both the start and last-check times to now, which
			// begins a new play session.
			saveFamiData(restFlagKey, "0");
			saveFamiData(startTsKey, ""+t);
			saveFamiData(currentTsKey, ""+t);

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}

	}

	public static void initFamiCtr(final Activity _act,boolean openAtengCtr,boolean showIcon,TimerTask task){

		try{
			// Kept for all later preference access and UI calls.
			_activity = _act;

			OPEN_ATENG_FAMI = openAtengCtr;
			OPEN_ICON_FAMI = showIcon;

			checkOnLoadTime();
		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}



	}

	public static void popFmiUI(int fromjs){
		try{

			PPLogUtil.i("FmiCtrUtil popFmiUI.fromjs");

			if(_activity == null ) return;

			// Opens the multiplication question screen, which goes on to the settings screen only
			// after a correct answer.
			Intent intent = new Intent(_activity, com.pp.sdk.fmi.FmiEtrActivity.class);

			_activity.startActivity(intent);

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}
	}

	public static void popRestUI(){
		try{
			PPLogUtil.i("popRestUI.-----------");

			// Posted to the main looper because scalcuTime runs on the Timer thread and the popup
			// must be built on the UI thread. The post runs after 800 ms.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					try{
						PPLogUtil.i("popRestUI.postDelayed-----------");
						
						showRestPopup();

					}catch (Exception e) {
						e.printStackTrace();

						PPLogUtil.e("fmctrutil "+e.getMessage());
					}
				}
			}, 800);

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}
	}

	public static void scalcuTime(){
		try{
			long ts = System.currentTimeMillis() / 1000;
			PPLogUtil.i("   ts:"+ts);

			int rest_flg =  getIntData(restFlagKey,0);//默认不休息
			int ts_begin =  getIntData(startTsKey,0);
			int ts_split =  getIntData(currentTsKey,0);


			// Units since the last check. During a rest the last-check time is not advanced, so
			// this measures how long the rest has lasted.
			ts_split = (int) ((ts - ts_split) / TIME_DANWEI);

			PPLogUtil.i("   ts ts_split curr:"+ts_split);

			// Example with unit 60 and rest limit 5: a gap of 360 s gives 6, which is more than 5,
			// so the session resets.
			if(ts_split > max_rest){
				PPLogUtil.i("   ts ts_split curr> max_rest enough rest[reset]:"+ts_split);

				resetTime(ts);

				return;
			}

			// While resting, the last-check time stays fixed until the rest is long enough.
			if(rest_flg == 1){
				return;
			}

			// A gap of more than two units means play was interrupted. Example: start 1000, last
			// check 1000, now 1240 gives 4, so the start moves to 1240 and the gap is not counted
			// as play.
			if(ts_split >2){

				PPLogUtil.i("   ts ts_split curr>2 addbegin:"+ts_split);


				ts_begin += ts_split * TIME_DANWEI;

				saveFamiData(startTsKey, ""+ts_begin);
				saveFamiData(currentTsKey, ""+(int)ts);
			}

			// Play length is now counted from the possibly shifted start.
			ts_split = (int) ((ts - ts_begin) / TIME_DANWEI);
			PPLogUtil.i("   ts ts_split beigin:"+ts_split);


			// Example: start 1000, now 3700, unit 60 gives 45, which reaches a 45 limit. The rest
			// flag is set, the rest start is recorded and the rest screen is shown.
			if(ts_split >= max_play){
				// ts 记录休息时间

				saveFamiData(restFlagKey, "1");
				saveFamiData(currentTsKey, ""+ts);

				popRestUI();

			}
			else{
				saveFamiData(currentTsKey, ""+ts);
			}

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmctrutil "+e.getMessage());
		}
	}

	/**
	 * Changes the unit length for all later calculations, but not the timer period that is already
	 * scheduled.
	 */
	public static void setTest(int i){
			TIME_DANWEI = i;
	}
}
