/*
 * Shows a one-time privacy consent popup over a host activity and reacts to the user's choice.
 * PopPriv blocks repeat calls with ispop, and PopPriv_now skips the popup when needGetPriv is off
 * or a "prv_data" value is already stored. Otherwise showPopup runs 800 ms later: it sizes the
 * window from the screen and privOration, binds the local policy text, then uses cached network
 * text or calls PrivUtil.ReqNet, whose replies reach netHandler. The activity, description view
 * and network text are static fields shared by these methods, the handler and the click listeners.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sdk.u.R;

/**
 * 动态弹出隐私对话框
 * <p>
 */
public class DynamicPriv {
    /**
     * Optional receiver for acceptance: when non-null, the accept button sends it a message whose
     * what is PRIV_RECEIVE_BACK (9999), after consent is stored and WindPPUtil.InitII has run.
     */
    public static Handler csjHaldler;
    public static final int PRIV_RECEIVE_BACK = 9999;

    /**
     * 是否已弹出弹窗
     */
    public  static boolean ispop = false;
    /**
     * 0 为横屏
     */
    private static int privOration = -1;
    private static ImageView closeImage;

    /**
     * 弹出隐私对话框
     */
    public static void PopPriv(Activity activity, String pkg) {
        PPLogUtil.i("DynamicPriv.PopPriv..");
        // Stored before the null check, so a null argument also clears the shared activity used by
        // the click handlers.
        DynamicPriv.activity = activity;

        if (activity == null) {
            return;
        }

        if (ispop) {
            return;
        }

        // Set before anything is shown and reset only when showPopup throws, so it also stays true
        // when PopPriv_now returns early; later PopPriv calls then do nothing.
        ispop = true;
        PopPriv_now(activity, pkg);
    }


    public static void PopPriv_now(Activity activity, String newpkg) {


        try {

            PPLogUtil.i("DynamicPriv.PopPriv_now..");
            // With needGetPriv off, nothing is shown.
            if (!WindPPUtil.needGetPriv) {
                return;
            }


            DynamicPriv.activity = activity;

            // A null or empty package falls back to PrivUtil.GetPkg; the value is only logged
            // afterwards.
            if (newpkg == null || newpkg.length() < 1)
                newpkg = PrivUtil.GetPkg(activity);

            PPLogUtil.i("DynamicPriv.newpkg=" + newpkg);

            // Any non-empty stored "prv_data" value ends the call here without a popup.
            String s = PrivUtil.GetData(DynamicPriv.activity, "prv_data", "");
            if (s != null && s.length() > 0) {
                return;
            }

            PPLogUtil.i("DynamicPriv.go");

            // Handler() binds to the calling thread's looper, so this call needs a thread with a
            // looper, such as the main thread; the runnable uses the activity passed in, not the
            // static field.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PPLogUtil.i("PopPriv_now.newpkg new Handler().postDelayed-----------");
                    showPopup(activity);
                }
            }, 800);

        } catch (Exception e) {
            PPLogUtil.e(e.getMessage());
            e.printStackTrace();

        }

    }


    private static Activity activity;
    private static RelativeLayout rootLayout;
    private static TextView description;
    public static String netPriStr = "";
    /**
     * Created during class initialization with the no-argument constructor, so it runs on the
     * looper of the thread that first loads DynamicPriv. Message 1001 carrying "1" under PRI_MSG
     * shows the popup again after 800 ms; message 1000 caches the network policy text and rebinds
     * the current description view.
     */
    private static Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1001) {
                String s =msg.getData().getString(PrivUtil.PRI_MSG);
                if(s!=null && "1".equals(s)){
                    new Handler().postDelayed(new Runnable() {@Override public void run() {showPopup(DynamicPriv.activity);}}, 800);
                }


            } else if (msg.what == 1000) {
                netPriStr = msg.getData().getString(PrivUtil.PRI_MSG);

                PrivUtil.bindText(netPriStr, description);

            }

        }
    };


    /**
     * Any exception while building the window is logged and resets ispop, so a later PopPriv call
     * can try again.
     */
    private static void showPopup(Activity activity) {

        try {

            PPLogUtil.i("DynamicPriv.popup..");

            int width;//手机屏幕的宽度
            int height;//手机屏幕的高度
            // getRealMetrics (API 17+) reports the full display including system bars; older
            // versions use getMetrics.
            DisplayMetrics metrics = new DisplayMetrics();
            Display localDisplay = activity.getWindowManager().getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                localDisplay.getRealMetrics(metrics);
            } else {
                localDisplay.getMetrics(metrics);
            }
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            PPLogUtil.i("DynamicPriv.popup..width：" + width + " height:" + height);
            PPLogUtil.i("DynamicPriv.popup..orientation：" + activity.getResources().getConfiguration().orientation + " 1p 2land");

            // Example with a 1080x2340 reading: privOration 0 keeps width 1080 and height 2340,
            // which selects app_priv_pop and a 2340 wide, 1080 high window; any other value swaps
            // to 2340x1080, which selects app_priv_pop_p and a 1080 wide, 2340 high window. A
            // 2340x1080 reading with privOration 0 is swapped to 1080x2340.
            if (privOration == 0) {
                PPLogUtil.i("DynamicPriv.popup..priv_oration：" + privOration + " 0land");
                if (width < height) {
                    PPLogUtil.i("DynamicPriv.popup.2width：" + height + " height:" + width);
                } else {
                    int w = width;
                    width = height;
                    height = w;
                }
            } else {
                int w = width;
                width = height;
                height = w;
            }


            // An empty full-size layout is added to the activity for use as the anchor view of
            // showAtLocation.
            rootLayout = new RelativeLayout(activity);
            //设置布局大小
            RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // 顶部对齐并水平居中
            rootParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rootParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            //把布局添加到Activity中
            DynamicPriv.activity.addContentView(rootLayout, rootParam);


            //1.创建一个PopupWindow
            final PopupWindow popupWindow = new PopupWindow(activity);

            //根据宽高选择布局
            View view = null;
            if (width > height)
                view = LayoutInflater.from(activity).inflate(R.layout.app_priv_pop_p, null);
            else
                view = LayoutInflater.from(activity).inflate(R.layout.app_priv_pop, null);

            //2.设置PopupWindow要显示的View
            popupWindow.setContentView(view);
            popupWindow.setWidth(height);
            popupWindow.setHeight(width);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.RED));//设置窗口背景色
            popupWindow.setFocusable(false);//设置PopupWindow不获取焦点
            popupWindow.setOutsideTouchable(false);//设置点击外部不消失
            popupWindow.setClippingEnabled(false);//设置不会裁切窗口的内容
            // Replaces the red drawable set a few lines above.
            popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.colorWhite));//设置窗口背景色


            //3.设置PopupWindow的显示位置
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

            // The listener reads the static activity when clicked, so a later PopPriv_now call
            // with another activity changes which one starts XieYiActivity.
            TextView tv_xieyi = view.findViewById(R.id.tv_xieyi);
            tv_xieyi.setText(Html.fromHtml("<u>用户协议</u>"));
            tv_xieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicPriv.activity, XieYiActivity.class);
                    DynamicPriv.activity.startActivity(intent);
                }
            });

            //4.关闭按钮（默认隐藏）
            closeImage = view.findViewById(R.id.img_close);
            closeImage.setVisibility(View.GONE);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Records the rejection through PrivUtil, then finishes the activity and ends
                    // the whole process with System.exit(0).
                    PrivUtil.rejectXieyi(DynamicPriv.activity);

                    DynamicPriv.activity.finish();
                    System.exit(0);

                }
            });



            Button btnread = view.findViewById(R.id.readokk);
            btnread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Order on accept: store consent, run WindPPUtil.InitII, notify csjHaldler
                        // if set, then dismiss; an exception in any step is logged and leaves the
                        // window open.
                        PrivUtil.receiveXieyi(DynamicPriv.activity);
                        WindPPUtil.InitII();
                        if(csjHaldler!=null){
                            PPLogUtil.i("......csj csjHaldler");
                            Message message =csjHaldler.obtainMessage();
                            message.what=PRIV_RECEIVE_BACK;
                            message.sendToTarget();
                        }
                        PPLogUtil.i("DyPri.btnread.");
                        popupWindow.dismiss();

                    } catch (Exception e) {
                        PPLogUtil.e(e.getMessage());
                        e.printStackTrace();
                    }
                }
            });


            Button btncancel = view.findViewById(R.id.btncancel);
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // This path calls no rejectXieyi, unlike the close icon; it hides itself,
                        // dismisses the window, finishes the activity and exits the process.
                        btncancel.setVisibility(View.GONE);


                        PPLogUtil.i("DyPri.btncancel2.");
                        popupWindow.dismiss();

                        DynamicPriv.activity.finish();
                        System.exit(0);

                    } catch (Exception e) {
                        PPLogUtil.e(e.getMessage());
                        e.printStackTrace();
                    }

                }
            });


            description = view.findViewById(R.id.ad_description);
            description.setMovementMethod(LinkMovementMethod.getInstance());//让TextView可以滚动

            // Local text is bound first, so the popup has text before any network result.
            String orgstr = PrivUtil.getRawLocalPriv(DynamicPriv.activity);

            PrivUtil.bindText(orgstr, description);
            // Network text longer than 100 characters, cached from an earlier 1000 message,
            // replaces the local text, and no new request is made.
            if (netPriStr != null && netPriStr.length() > 100) {
                PPLogUtil.i("RequestNetPriv newstr is ready.");
                PrivUtil.bindText(netPriStr, description);

                return;
            }

            // netHandler acts only on replies whose what is 1000 or 1001.
            PrivUtil.ReqNet(netHandler);


            PPLogUtil.i("DynamicPriv.popup..end ");


        } catch (Exception e) {
            ispop = false;
            PPLogUtil.e(e.getMessage());
            e.printStackTrace();
        }


    }


    /**
     * A value of 0 takes the landscape branch in showPopup; any other value, including the default
     * -1, takes the swap branch. Set it before showPopup runs for it to apply.
     */
    public static void setPriv_oration(int priv_oration) {
        privOration = priv_oration;
    }


}
