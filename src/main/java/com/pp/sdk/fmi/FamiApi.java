/*
 * Runs a play-time check on a background Timer once per TIME_DANWEI seconds, and gives the host
 * entry points to start it, pause it and read the icon flag. initFamiCtr passes the activity to
 * FmiCtrUtil, which loads the saved state, and then starts the timer. Each tick calls
 * FmiCtrUtil.scalcuTime unless setIsPause(true) has been called.
 */
package com.pp.sdk.fmi;

import android.app.Activity;

import com.pp.sdk.PPLogUtil;
import com.pp.sdk.WindPPUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FamiApi {
	private static boolean iconEnabled = false;

	private static boolean initialized = false;

	private static Timer timer = new Timer();

	/**
	 * Volatile because the caller's thread writes it and the Timer thread reads it.
	 */
	private static volatile boolean paused = false;

	private static void checkUsageTime(){
		try{

			FmiCtrUtil.scalcuTime();

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmictr "+e.getMessage());
		}
	}

	private static int tickCount = 0;
	private static TimerTask timerTask = new TimerTask() {
		public void run() {
			try{
				if (paused) {
					PPLogUtil.i("Timeer  IsPause:"+paused);



					return;
				}

				PPLogUtil.i("\n\nTimeer..." + tickCount++);

				checkUsageTime();

			}catch(Exception e){
				e.printStackTrace();

				PPLogUtil.e("fmictr "+e.getMessage());
			}
		}
	};

	private static void startTimer(){
		try{
			tickCount = 0;

			// The period is fixed when the task is scheduled: 1000*60 = 60000 ms by default. A
			// later setTest does not change it.
			timer.schedule(timerTask, 0,1000*FmiCtrUtil.TIME_DANWEI);
		}catch(Exception e){
			e.printStackTrace();

			PPLogUtil.e("fmictr "+e.getMessage());
		}
	}
	public static void initFamiCtr(Activity activity,boolean atengFamiCtr,boolean showFamiCtrIcon){
		try{
			if(WindPPUtil.IS_TV){
				PPLogUtil.i("initFamiCtr IS_TV istrue return  ");
				return;
			}

			// Set before the initialized check, so repeat calls can still change the icon flag.
			iconEnabled = showFamiCtrIcon;

			// Keeps timerTask from being scheduled twice, which Timer rejects with an
			// IllegalStateException.
			if(initialized)
				return;

			initialized = true;

			setIsPause(false);


			FmiCtrUtil.initFamiCtr(activity, atengFamiCtr, showFamiCtrIcon,timerTask);

			if (atengFamiCtr) {
				startTimer();	
			} else {
				PPLogUtil.e(" not need to star fmi>>>>>>>>>> ");
			}

		}catch(Exception e){
			e.printStackTrace();

			PPLogUtil.e("fmictr "+e.getMessage());
		}
	}

	public static void setIsPause(boolean b){
		PPLogUtil.i("FamiApi setIsPause:"+b);

		paused = b;
	}

	public static int showFamiCtrIcon(){
		PPLogUtil.i("showFamiCtrIcon js:"+iconEnabled);

		return iconEnabled?1:0;
	}
}
