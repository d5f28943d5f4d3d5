/*
 * Shows the user service agreement and keeps the user's acceptance of it. onCreate first binds the
 * bundled agreement text, then either rebinds a downloaded copy held in the static xieYiStrOrg or
 * starts ReqNet. ReqNet downloads and URL-decodes the text and hands it to xieYiHandler as message
 * 1000 for binding. Because the view, the downloaded text and the handler are static, a download
 * that finishes after the screen is recreated updates the latest descriptionView. Acceptance is
 * cached in the static receiveXieYi flag and persisted under yhxyKey in this activity's
 * preferences.
 */
package com.pp.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pp.sdk.u.R;

import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class XieYiActivity extends Activity {

    private static TextView descriptionView;

    private static ImageView imgClose;
    private static String xieYiStrOrg = "";
    public static boolean receiveXieYi = false;

    private static String XieYiMsg = "XieYi_MSG";
    private static String yhxyKey = "YONGHU_XieYi_STS";

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that initializes
     * this class; it replaces the shown text with the downloaded copy.
     */
    private static Handler xieYiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                Bundle b = msg.getData();
                xieYiStrOrg = b.getString(XieYiMsg);
                PrivUtil.bindText(xieYiStrOrg,descriptionView);
            }
        }
    };

    /**
     * Follows the same flow as PrivUtil.ReqNet but is keyed by XieYiMsg and fed by
     * requestXieYiText; bodies of 100 characters or fewer are only logged.
     */
    @SuppressLint("StaticFieldLeak")
    public static void ReqNet(final Handler handler) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                String resultString = requestXieYiText();
                if(resultString.length()>100){
                    try {
                        String newstr = URLDecoder.decode(resultString, "utf-8");
                        Message msg = handler.obtainMessage();
                        msg.what = 1000;
                        Bundle b = new Bundle();
                        b.putString(XieYiMsg, newstr);
                        msg.setData(b);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        PPLogUtil.e(e.toString());
                    }
                }else{
                    PPLogUtil.i("RequestNetPriv too shot .newstr="+resultString);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                result.booleanValue();
            }
        };
        asyncTask.execute();
    }

    private static String requestXieYiText() {
        String resultString = "";
        // The file is chosen by COMP_TYPE alone, so COMP_TYPE 2 requests priv_domains[2] +
        // "/songpriv/privapi/htmxieyi_2.txt".
        String requestUrl = PrivUtil.priv_domains[PrivActivity.COMP_TYPE]+"/songpriv/privapi/htmxieyi_"+ PrivActivity.COMP_TYPE +".txt";
        PPLogUtil.i("RequestNetYHXYPriv url=" + requestUrl);
        try {
            try { // 创建默认的HttpClient实例.
                HttpClient httpclient = new DefaultHttpClient();
                // 创建HttpGet
                HttpGet httpget = new HttpGet(requestUrl);
                try {
                    HttpResponse response = httpclient.execute(httpget);
                    int statuscode = response.getStatusLine().getStatusCode();
                    if (statuscode == HttpStatus.SC_OK) {
                        resultString = EntityUtils.toString(
                                response.getEntity(), "utf-8");
                        // Unlike the privacy fetch, this logs the whole body.
                        PPLogUtil.i("RequestNetYHXYPriv resString=" + resultString);
                    }
                } catch (Exception e) {
                    PPLogUtil.i("发送GET请求出现异常！" + e.getMessage());
                    e.printStackTrace();
                }
                // Releases this per-call client's connections whether or not the request
                // succeeded.
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                PPLogUtil.i("发送GET请求出现异常！" + e.getMessage());
                e.printStackTrace();
            }
        } catch (Throwable e) {
            throw e;
        }
        return resultString;
    }


    private void closeActivity(){
        PPLogUtil.i("XieYiFinish. XieYiActivity.this.finish...");
        XieYiActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        PPLogUtil.i("xieYiActivity.onBackPressed");
        closeActivity();
    }

    /**
     * Returns the cached flag when it is set. Otherwise only a stored value of exactly "1" counts,
     * and it sets the cache so later calls skip the preferences read. Nothing here clears the
     * cache, so saving another value later in the same process does not make this return false.
     */
    public static boolean getYH_XY_sts(Activity act) {
        PPLogUtil.i("getYH_XY_sts receiveXieYi:"+receiveXieYi+"|");
        if( receiveXieYi ){
            return true;
        }
        // Reads through PrivUtil.GetData on act, so the value is found only when act is the same
        // activity class that saved it.
        String ret = PrivUtil.GetData( act,  yhxyKey, "");
        try {
            PPLogUtil.i("getYH_XY_sts ret:"+ret+"|");
            if (ret != null && "1".equals(ret) ) {
                receiveXieYi = true;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Persists v as given; only "1" also sets the in-memory flag.
     */
    public static void saveYH_Xieyi( Activity activity, String v){
        if (v != null && "1".equals(v)) {
            receiveXieYi = true;
        }
        PrivUtil.SaveData(activity, yhxyKey, v);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_priv);

        TextView titleView = findViewById(R.id.ad_title);
        titleView.setText("用户服务协议");
        descriptionView = findViewById(R.id.ad_description);
        // The bundled text is shown first so the screen has content while any download runs;
        // bindText needs non-null text here.
        String xieyi = PrivUtil.getRawLocalXieyi(this);
        PrivUtil.bindText( xieyi, descriptionView);
        TextView tmpTextView = findViewById(R.id.tv_xieyi);
        if(tmpTextView!=null){
            tmpTextView.setVisibility(View.GONE);
        }

        imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PPLogUtil.i("xieYiActivity.imgclose");
                closeActivity();
            }
        });

        // A copy downloaded earlier in the process replaces the bundled text without another
        // request.
        if ( xieYiStrOrg != null && xieYiStrOrg.length() > 100) {
            PPLogUtil.i("RequestNetPriv newstr is ready.");
            PrivUtil.bindText(xieYiStrOrg,descriptionView);
        } else {
            ReqNet(xieYiHandler);
        }
    }

}
