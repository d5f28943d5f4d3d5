/*
 * Loads, personalizes and shows privacy-policy and user-agreement text, and records whether the
 * user accepted it. The text comes from a raw resource bundled with the app (getRawLocalPriv,
 * getRawLocalXieyi) or from a remote text file. The remote file is fetched on a background thread
 * by ReqNet, which hands the decoded text to a caller's Handler as message 1000. Either way the
 * text is URL-decoded and passed to bindText, which fills company and app-name placeholders chosen
 * by PrivActivity.COMP_TYPE and sets the result on a TextView. Acceptance is one string under the
 * prv_data key in Activity.getPreferences, which is scoped to the calling activity's class, so
 * reads and writes must come from the same activity class.
 */
package com.pp.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.pp.sdk.u.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PrivUtil {

    /**
     * Chooses both which remote file requestPrivText asks for and whether bindText renders the
     * text through Html.fromHtml or as plain text.
     */
    public static boolean isHtml = true;

    public static final String prv_data = "prv_data";

    /**
     * Bundle key under which ReqNet stores the decoded text; the receiving Handler must read the
     * same key.
     */
    public static String PRI_MSG = "netPriStr";
    private static String appNamePlaceholder = "_appname_";
    private static String rejectMessage = "您拒绝了隐私协议。在您同意之前，App不会读取您手机的个人信息！ ";

    /**
     * Parallel arrays indexed by PrivActivity.COMP_TYPE; bindText reads all four with that index,
     * so each needs an entry for every value COMP_TYPE can take (0 to 2 here).
     */
    private static String[] companyNames = {"某某公司甲","某某公司乙","某某公司丙"};
    private static String[] companyTechNames = {"技术","科技","科技"};
    private static String[] companyEmails = {"contact-a","contact-b","contact-c"};
    private static String[] companyAddresses = {
            "示例市示例区示例路1号",
            "示例市示例区示例路2号",
            "示例市示例区示例路3号"
    };

    /**
     * Base URLs indexed by PrivActivity.COMP_TYPE; requestPrivText and XieYiActivity append a file
     * path to the selected entry.
     */
    public static String[] priv_domains = {
            "http://privacy-a.example", "http://privacy-b.example",  "http://privacy-b.example"
    };

    /**
     * Returns defV when the key is absent from this activity's preferences.
     */
    public static String GetData(Activity activity, String stsKey, String defV) {
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        return sp.getString(stsKey, defV);
    }

    /**
     * Returns the package name reported by PackageManager for this app, or an empty string if the
     * lookup throws.
     */
    public static String GetPkg(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fetches the remote privacy text off the main thread and posts it to handler as what 1000,
     * with the decoded text under PRI_MSG. Nothing is posted when the fetch fails or returns 100
     * characters or fewer, so the caller keeps whatever text it already shows.
     */
    @SuppressLint("StaticFieldLeak")
    public static void ReqNet(final Handler handler) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                String resultString = requestPrivText();
                // Responses of 100 characters or fewer count as unusable, and so does the empty
                // string that requestPrivText returns on any network failure.
                if (resultString.length() > 100) {
                    try {
                        // Decoding runs here on the worker thread, so a malformed escape is caught
                        // below and no message is sent.
                        String newstr = URLDecoder.decode(resultString, "utf-8");
                        Message msg = handler.obtainMessage();
                        msg.what = 1000;
                        Bundle b = new Bundle();
                        b.putString(PRI_MSG, newstr);
                        msg.setData(b);
                        // sendToTarget delivers to the handler's own thread, so the receiver's
                        // TextView update runs there and not on this worker.
                        msg.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        PPLogUtil.e(e.toString());
                    }
                } else {
                    PPLogUtil.i("RequestNetPriv too shot .newstr=" + resultString);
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

    /**
     * commit writes synchronously, so the value is on disk before this returns.
     */
    public static void SaveData(Activity activity, String stsKey, String val) {
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(stsKey, val);
        editor.commit();
    }

    private static String requestPrivText() {
        String resultString = "";
        // With COMP_TYPE 1 and PRIV_SDK_TYPE "HW" the HTML path becomes priv_domains[1] +
        // "/songpriv/privapi/v3/htmpriv_HW.txt"; the plain-text path used when isHtml is false is
        // keyed by COMP_TYPE instead.
        String requestUrl = priv_domains[PrivActivity.COMP_TYPE]+"/songpriv/privapi/v3/htmpriv_"+(PrivActivity.PRIV_SDK_TYPE)+".txt";
        if(!isHtml){
            requestUrl = priv_domains[PrivActivity.COMP_TYPE]+"/songpriv/privapi/commpriv_"+(PrivActivity.COMP_TYPE)+".txt";
        }
        PPLogUtil.i("RequestNetPriv url=" + requestUrl);
        try {
            try { // 创建默认的HttpClient实例.
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(requestUrl);
                try {
                    // Any failure in execute or while reading the body is caught and logged, which
                    // leaves resultString as the empty string.
                    HttpResponse response = httpclient.execute(httpget);
                    int statuscode = response.getStatusLine().getStatusCode();
                    // A non-200 status also yields the empty string, which ReqNet rejects by its
                    // length.
                    if (statuscode == HttpStatus.SC_OK) {
                        resultString = EntityUtils.toString(
                                response.getEntity(), "utf-8");
                        // Longer bodies are logged only up to their first 30 characters.
                        if (resultString == null || resultString.length() <= 30) {
                            PPLogUtil.i("RequestNetPriv resString =" + resultString );
                        } else{
                            PPLogUtil.i("RequestNetPriv resString (30...)=" + resultString.substring(0, 30));
                        }
                    }
                } catch (Exception e) {
                    PPLogUtil.i("发送GET请求出现异常！" + e.getMessage());
                    e.printStackTrace();
                }
                // Releases this per-call client's connections on both the success path and the
                // caught-failure path.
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

    /**
     * Replaces every occurrence of the four company placeholders with the COMP_TYPE entry. It then
     * fills _appname_ with a label plus WindPPUtil.APP_NAME, or with nothing when the name is
     * still under two characters after WindPPUtil.getUMengName(null) is tried. The substituted
     * string is returned whether it is shown as HTML or as plain text, and nowPri must be
     * non-null.
     */
    public static String bindText(String nowPri,TextView descriptionView){
        String str = nowPri;
        // "_name_" does not match inside "_appname_" because a letter precedes "name" there, not
        // an underscore, so the order of these replacements does not disturb the app-name
        // placeholder.
        str = str.replaceAll("_name_",companyNames[PrivActivity.COMP_TYPE]);
        str = str.replaceAll("_tech_",companyTechNames[PrivActivity.COMP_TYPE]);
        str = str.replaceAll("_email_",companyEmails[PrivActivity.COMP_TYPE]);
        str = str.replaceAll("_addr_",companyAddresses[PrivActivity.COMP_TYPE]);
        if (str.indexOf(appNamePlaceholder) > -1) {
            // A name shorter than two characters counts as unset, so the lookup is tried once more
            // before substitution.
            if (WindPPUtil.APP_NAME .length() < 2) {
                PPLogUtil.i("privUtil.getUMengName org");
                WindPPUtil.getUMengName(null);
            }
            String appName = WindPPUtil.APP_NAME.length() > 1 ? "应用名称："+WindPPUtil.APP_NAME

                    : "";
            str = str.replaceAll(appNamePlaceholder, appName);
        }
        PPLogUtil.i("bindText:"+str);
        if(isHtml){
            descriptionView.setText(Html.fromHtml(str));
        }else{
            descriptionView.setText(str);
        }
        return str;
    }

    /**
     * Does the same substitutions as bindText but always sets the raw string on the view, ignoring
     * isHtml.
     */
    public static String bindTextOrg(String nowPri,TextView descriptionView){
        String str = nowPri;
        str = str.replaceAll("_name_",companyNames[PrivActivity.COMP_TYPE]);
        str = str.replaceAll("_tech_",companyTechNames[PrivActivity.COMP_TYPE]);
        str = str.replaceAll("_email_",companyEmails[PrivActivity.COMP_TYPE]);
        str = str.replaceAll("_addr_",companyAddresses[PrivActivity.COMP_TYPE]);
        if (str.indexOf(appNamePlaceholder) > -1) {
            if (WindPPUtil.APP_NAME .length() < 2) {
                PPLogUtil.i("privUtil.getUMengName org");
                WindPPUtil.getUMengName(null);
            }
            String appName = WindPPUtil.APP_NAME.length() > 1 ? "应用名称："+WindPPUtil.APP_NAME

                    : "";
            str = str.replaceAll(appNamePlaceholder, appName);
        }
        descriptionView.setText(str);
        return str;
    }

    /**
     * Reads the whole stream as GBK text and closes both the reader and the stream. It returns
     * whatever was read before a read error, or an empty string if setup or closing throws.
     */
    private static String readStream(InputStream inputStream)  {
        try {
            InputStreamReader inputStreamReader = null;
            try {
                inputStreamReader = new InputStreamReader(inputStream, "gbk");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer("");
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // Line terminators are dropped here; newlines that are URL-encoded survive
                    // because the callers decode after this join.
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                reader.close();
                inputStream.close();
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Picks the bundled privacy file that matches PrivActivity.PRIV_SDK_TYPE and falls back to the
     * default resource for any other value. It reads that file as GBK and URL-decodes it as UTF-8,
     * returning null on any failure, so callers must check before passing the result to bindText.
     */
    public static String getRawLocalPriv(Activity activity) {
        try {
            InputStream in = null;
            int resID = R.raw.htmpriv_;
            // A null PRIV_SDK_TYPE throws on equals and ends in the catch below, which returns
            // null.
            if ( PrivActivity.PRIV_SDK_TYPE.equals("HW") ){
                resID = R.raw.htmpriv_hw;
            }else if ( PrivActivity.PRIV_SDK_TYPE.equals("WX") ){
                resID = R.raw.htmpriv_wx;
            }else if ( PrivActivity.PRIV_SDK_TYPE.equals("CSJ") ){
                resID = R.raw.htmpriv_csj;
            }else if ( PrivActivity.PRIV_SDK_TYPE.equals("YSDK") ){
                resID = R.raw.htmpriv_ysdk;
            }
            in = activity.getResources().openRawResource(resID);
            String str = readStream(in);
            return URLDecoder.decode(str,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
        /**
         * Follows the same read-and-decode path as getRawLocalPriv for the single bundled
         * user-agreement resource and returns null on failure.
         */
        public static String getRawLocalXieyi(Activity activity) {
            try {
                InputStream in = null;
                int resID = R.raw.htmxieyi;

                in = activity.getResources().openRawResource(resID);
                String str = readStream(in);
                return URLDecoder.decode(str,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    /**
     * Any non-empty stored value counts as accepted, and rejectXieyi's empty string reads the same
     * as never having answered.
     */
    public static boolean isReceiveXieyi(Activity context) {
        String s = GetData(context, prv_data, "");
        try {
            PPLogUtil.i("io pf:" + s);
            if (s != null && s.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void receiveXieyi(Activity activity) {
        // Stores "1" as the acceptance marker, although only non-emptiness is checked when
        // reading.
        SaveData(activity, prv_data, "1");
    }

    /**
     * Clears the marker after the toast, so isReceiveXieyi returns false from then on.
     */
    public static void rejectXieyi(Activity activity) {
        Toast.makeText(activity, rejectMessage, Toast.LENGTH_LONG).show();
        SaveData(activity, prv_data, "");
    }

}
