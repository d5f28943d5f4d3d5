/*
 * Places a floating home button, an image with a text label over it, in the bottom-right corner of
 * an activity and sends its click to a caller's Handler as a close request. All state is static,
 * so the process holds one button at a time. PopUpHome reuses the button when the same activity
 * asks again and builds a new one otherwise. showOrHidBtn toggles the container's visibility, and
 * the click handler hides the button before it sends the message.
 */
package com.tms.tmslib;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mizhong.tmslib.R;

public class HomeFl {
    /**
     * Activity the current button was built for; PopUpHome compares it by identity to choose
     * between reuse and rebuild.
     */
    private static Activity homeActivity = null;    
    /**
     * Container for the button and its label, package-visible so HomeLayoutHider can reach it. It
     * stays null until the first build, and showOrHidBtn does nothing while it is null.
     */
    static RelativeLayout homeLayout = null;
    /**
     * Receives the close request; every PopUpHome call replaces it, even when the existing button
     * is reused.
     */
    private static Handler msgHandler=null;
    private static ImageView homeBtnImage;
    /**
     * showOrHidBtn accepts either member of each hide/show pair; any other value leaves visibility
     * unchanged.
     */
    public     static final int FMI_HOME_BTN_HIDE = 1390;
    public     static final int FMI_HOME_BTN_SHOW = 1391;
    static public final int HOME_BTN_HIDE = 100100;
    static public final int HOME_BTN_SHOW = 100101;
	static {
		new Handler();
	}
	
	public static void PopUpHome(Activity tmsact,Handler handler){
		try{
			   msgHandler=handler;
			   // With the same activity and a button already built, only make it visible again
			   // instead of adding a second view.
			   if(HomeFl.homeLayout!=null&&HomeFl.homeActivity==tmsact){
				   TmsLogUtil.i("HomeFl.popup");
				   HomeFl.showOrHidBtn(HomeFl.HOME_BTN_SHOW);
				   HomeFl.reset();
				   return;
			   }
			   PopUpHomenow(tmsact);			
		}catch(Exception e){
			TmsLogUtil.e(e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Always builds a new container and adds it to the activity's content, so calling this twice
	 * for one activity adds two buttons.
	 */
	public static void PopUpHomenow(Activity tmsact){
		try{
			   TmsLogUtil.i("HomeFl.popup..");
			   HomeFl.homeActivity = tmsact;			
			   DisplayMetrics metrics = new DisplayMetrics();
			   Display display = tmsact.getWindowManager().getDefaultDisplay();
			   int vapi = Build.VERSION.SDK_INT;
			   // On API 17+ real metrics include system decorations, so the size is the full
			   // screen; older versions fall back to the app area.
			   if (vapi >= Build.VERSION_CODES.JELLY_BEAN_MR1) display.getRealMetrics(metrics);
			   else display.getMetrics(metrics);
			   
			   int width = metrics.widthPixels;
			   int height = metrics.heightPixels;
			   TmsLogUtil.i("HomeFl.popup..width："+width+" height:"+height);
			   
			   RelativeLayout.LayoutParams layoutParams = null;
			   RelativeLayout.LayoutParams buttonParams = null;
			   // The button side scales with screen height: a 1080-pixel height gives 120 pixels,
			   // and a 2160-pixel height gives 240.
			   int iwidth = height * 120 / 1080;
			   HomeFl.homeLayout = new RelativeLayout(tmsact);
				 // The wrapper sizes itself to its children and sits at the bottom-right of the
				 // content view.
				 layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);				
				 layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				 layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				 HomeFl.homeActivity.addContentView(HomeFl.homeLayout, layoutParams);

				HomeFl.homeBtnImage = new ImageView(HomeFl.homeActivity);
				
				HomeFl.homeActivity.getResources().getDrawable(R.drawable.btn_home);

				HomeFl.homeBtnImage.setImageResource(R.drawable.btn_home2);				

				if (vapi >= Build.VERSION_CODES.LOLLIPOP) {
					TmsLogUtil.i("rlMain0 set top..............");
					// On API 21+ this drops the default state-list animators, so pressed states do
					// not animate either view.
					HomeFl.homeLayout.setStateListAnimator(null);
					HomeFl.homeBtnImage.setStateListAnimator(null);
				}
				 buttonParams = new RelativeLayout.LayoutParams(iwidth, iwidth);					
				 buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				 buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);				 
				 HomeFl.homeLayout.addView(HomeFl.homeBtnImage, buttonParams);
				 TextView homeWord = new TextView(HomeFl.homeActivity);
				 homeWord.setText(R.string.home_button);
				 homeWord.setTextColor(HomeFl.homeActivity.getResources().getColor(R.color.colorWhite));
				 homeWord.setGravity(Gravity.CENTER);
				 // The label copies the button's size and alignment rules, so the centered text
				 // lies over the image.
				 HomeFl.homeLayout.addView(homeWord, new RelativeLayout.LayoutParams(buttonParams));
				 HomeFl.homeBtnImage.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
					    	// Hides the button before sending, so it disappears even when no
					    	// handler was supplied.
					    	HomeFl.showOrHidBtn(HomeFl.HOME_BTN_HIDE);
					        if (msgHandler==null)TmsLogUtil.i("aHandler is null");
						    else{
							Message msg = msgHandler.obtainMessage();
							// The receiver recognises the close request by the value of
							// M_REQUEST_COLSE.
							msg.what = TmsConstant.MSG_CODE.M_REQUEST_COLSE.getValue();
							TmsLogUtil.i("HomeFl. msg.what .. "+msg.what);
							msgHandler.sendMessage(msg);
					    	TmsLogUtil.i("HomeFl.imgclose..click ");
							}
							}
					  });
				 HomeFl.reset();
				TmsLogUtil.i("HomeFl.popup..end ");
		}catch(Exception e){
			TmsLogUtil.e(e.getMessage());
			e.printStackTrace();
		}
	}
	
	
    /**
     * GONE takes the container out of layout, unlike the INVISIBLE that HomeLayoutHider uses.
     * Exceptions are logged and not rethrown.
     */
    public static void showOrHidBtn(int val){
        try{
        	TmsLogUtil.i("HomeFl.showOrHidBtn:"+val);
	        if(HomeFl.homeLayout==null)return;
	        if(HOME_BTN_HIDE==val||FMI_HOME_BTN_HIDE==val){
	    	  HomeFl.homeLayout.setVisibility(android.view.View.GONE);
	        }else if(HOME_BTN_SHOW==val||FMI_HOME_BTN_SHOW==val){
		      HomeFl.homeLayout.setVisibility(android.view.View.VISIBLE);
	        }
        }catch(Exception e)
        {
        	TmsLogUtil.e(e.getMessage());e.printStackTrace();
        }
   }
 
   private static void reset(){
	   }
}
