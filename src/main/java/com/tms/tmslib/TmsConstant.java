/*
 * Holds the message codes shared between Java and the H5 page, picks a page address from an app
 * code, and fetches a replacement domain in the background. ReqNet waits, downloads a text file
 * through requestNetAddr, and when the body is longer than five characters it URL-decodes the body
 * and posts it to the given Handler with what 200 under MSG_DATA.
 */
package com.tms.tmslib;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class TmsConstant {
     /**
      * Bundle key under which string payloads travel in Messages, both here and in TmsH5.
      */
     public static final String MSG_DATA = "MSG_DATA";
    
      // 消息ID定义
      public enum MSG_CODE {  
		   M_KEY_BACK(0),           // JAVA向H5传递返回键按下请求   		   		 
		   M_EVENT_AD_SHOW(1),      // 事件:广告展示
		   M_EVENT_AD_SHOW_OVER(2),      // 事件:广告展示结束
		   M_EVENT_AD_CLICK(3),      // 事件:广告点击
		   
     	   M_REQUEST_AD_VIDIO(10),    // 请求:展示视频广告
     	   M_REQUEST_COLSE(11),    // 请求:关闭
		   
    	   M_REQUEST_AD_INTER(1000),    // 请求:展示插屏广告
    	   M_REQUEST_AD_BANNER_OFF(1001),
    	   M_REQUEST_AD_BANNER_ON(1002),
    	   
    	   SHOW_IPA_UI(1168),     // 命令:显示IPA查看界面
    	   GET_USER_STS(1167),     // 命令:查看用户当前状态
      	   USER_STATUS_0(1200),   // 用户当前状态正常
      	   USER_STATUS_1(1201),   // 用户当前状态异常
      	   BACK_USER_STATUS_0(1205),   // 用户当前状态正常
      	   BACK_USER_STATUS_1(1206),   // 用户当前状态异常
    	   
    	   M_REQUEST_SHOW_APP(2002);    // 命令:显示APP
    	   
	       private final  int value;		
		   /**
		    * Values are not contiguous, so callers must compare against getValue and not the
		    * ordinal.
		    */
		   private MSG_CODE(int what) 	 { this.value=what; 	}      	  		  		  		
		   public int getValue() 		 { return value;	}		  
		  			      
	}
    
    public  static final String SPAGE23="http://h5.site.example/tms/stms23/index.html";
    /**
     * Returns the dedicated page for "bbext" and SPAGE23 for any other code, including null,
     * because equals is called on the literal.
     */
    public static String getBetUrt(String appcode){
    	String ret="";
    	 if("bbext".equals(appcode))ret="http://h5.site.example/tms/bbext/betv1/index.html";
    	 else ret=SPAGE23;
    	 return ret;
    }
    
       
  /**
   * The handler must be non-null and its Looper still running, because the worker thread sends the
   * result with sendToTarget. Nothing is sent when the download fails or the body is too short.
   */
  protected static  void ReqNet(final Handler handler){
	    AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
					try {
						TmsLogUtil.i("ReqNet newstr begin");
						// Fixed five-second wait before the request; an interrupt only cuts the
						// wait short.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}					
					String newstr=requestNetAddr("https://h5.site.example/tms/tmsdom.txt");
					// A body of five characters or fewer, including the empty string returned on
					// failure, counts as no result.
					if(newstr.length()>5){
						try {
							newstr=URLDecoder.decode(newstr, "utf-8");
							TmsLogUtil.i("ReqNet newstr="+newstr);
							Message msg=handler.obtainMessage();
							// 200 is the code that TmsH5's netHandler checks for.
							msg.what=200;
							Bundle data = new Bundle();
							data.putString(TmsConstant.MSG_DATA, newstr);
							msg.setData(data );
							msg.sendToTarget();
						} catch (Exception e) {							
							e.printStackTrace();
							TmsLogUtil.e(e.toString());
						} 
					}					
					else{
						TmsLogUtil.i("RequestNetAddr too shot .netaddr="+newstr);
					    }
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {

				}
			};
			asyncTask.execute();
  }
  
  
  /**
   * Returns the response body only for HTTP 200; any other status or any exception gives the empty
   * string. The connection manager is shut down whether or not the request itself threw.
   */
  private static String requestNetAddr(String uri) {
		String netaddr = "";
		TmsLogUtil.i("RequestNetAddr url=" + uri);
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(uri);
			try {
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					netaddr = EntityUtils.toString(response.getEntity(), "utf-8");
				}
			} catch (Exception ex) {
				TmsLogUtil.i("发送GET请求出现异常！" + ex.getMessage());
				ex.printStackTrace();
			}
			client.getConnectionManager().shutdown();
			TmsLogUtil.i("RequestNetAddr ret=" + netaddr + "|");
		} catch (Exception e) {
			TmsLogUtil.i("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		return netaddr;
	}
    
}
