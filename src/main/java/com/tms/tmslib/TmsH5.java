/*
 * Wraps a WebView that hosts an H5 page and relays messages both ways. postMsg and postMsgStr call
 * the page's cc.tmsMsg function, and the page calls the injected tmsSdk.postMsgToJava, which
 * forwards to the caller's Handler. The WebView lives in a static full-screen RelativeLayout laid
 * over the activity's content. All instances share that layout, and it is rebuilt when the
 * activity changes. startPage may swap the URL's host for a domain fetched by TmsConstant.ReqNet,
 * and destoryAll destroys the view and empties the container.
 */
package com.tms.tmslib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TmsH5{
   
    private WebView webView = null;
    /**
     * True from a startPage call until destroyWebView; sendKeyBackEvent checks it.
     */
    private boolean pageValid =false;
	private Handler  handler = null;
	/**
	 * When synDomain is non-empty, startPage replaces defaultDomain with it. synDomain is static,
	 * so a fetched domain applies to every later instance.
	 */
	private static String defaultDomain ="h5.site.example";
	private static String synDomain ="";
	private String pageUrl="https://h5.site.example/tms/stms/index.html";
	/**
	 * init returns before any domain sync while this is true. It starts true, so sync runs only
	 * after other code sets it false, and then once until it is cleared again.
	 */
	public static boolean hasSynDom=true;
	private static RelativeLayout rootLayout=null;
    private static boolean autoSyncUri=false;
     
              /**
               * Hook for messages the Java side handles itself; returning true stops postMsgToJava
               * from forwarding. It always returns false here.
               */
              public static boolean processCommMsg(int msgid, String str){
                     return false;
                }
            
               
             public void postMsg(TmsConstant.MSG_CODE msgcode){
                	 try{
                		// The code is sent as a quoted string, so the page receives '11' for
                		// M_REQUEST_COLSE.
                		String methodstr = "javascript:cc.tmsMsg('" +msgcode.getValue() + "')";
                		TmsLogUtil.i("PostMsg..methodstr="+methodstr);
               	        webView.loadUrl(methodstr);
                	 }catch(Exception e){
                		 TmsLogUtil.e("", e.getMessage(), e);
                	 }
                }
             public void postMsgStr(String msg){
             	 try{
             		// msg is inserted between single quotes as it is, so callers must keep quotes
             		// and backslashes out of it.
             		String methodstr = "javascript:cc.tmsMsg('"+msg+"')";
             		TmsLogUtil.i("PostMsg..methodstr="+methodstr);
            	        webView.loadUrl(methodstr);
             	 }catch(Exception e){
             		 TmsLogUtil.e("", e.getMessage(), e);
             	 }
             }
  
             //调用返回键接口
             public boolean sendKeyBackEvent(){
             	 try{
             		 // Returns false when no page is loaded, so the caller can handle the key
             		 // itself; otherwise it returns true, even if posting fails.
             		 if(pageValid==false)return false;
             		 else postMsg(TmsConstant.MSG_CODE.M_KEY_BACK);                	
                	}catch(Exception e){
						TmsLogUtil.e("",e.getMessage(), e);
					}
 		            return true;
             }
         
           
                       
             //打开网页        
            public void startPage(String pageurl ){
    		    try{
    		    	TmsLogUtil.i("startPage.pageurl="+pageurl);
    		    	// A null or empty argument keeps the previous URL, so a first call falls back
    		    	// to the built-in page.
    		    	if(pageurl!=null&&pageurl.length()>0)this.pageUrl=pageurl;                    		                    		
    		    	TmsLogUtil.i("startPage.urlstr="+this.pageUrl);
    		    	if(synDomain!=null&&synDomain.length()>0){
    		    		TmsLogUtil.i("startPage.replacedom:"+synDomain);
    		    		// With a synced domain, a URL on defaultDomain ending in /stms gets its
    		    		// host swapped and becomes /stms/index.html; a URL already ending in
    		    		// index.html only gets the host swap.
    		    		this.pageUrl=this.pageUrl.replace(defaultDomain, synDomain);
    		    		if(!this.pageUrl.endsWith("index.html")){
    		    			if(!this.pageUrl .endsWith("/"))this.pageUrl +="/";
    		    			this.pageUrl+="index.html";
    		    		}
    		    	}
    		    	TmsLogUtil.i("startPage.urlstr2="+this.pageUrl);
    		    	webView.setVisibility(View.VISIBLE);
    		    	// Resumes timers paused by an earlier destroyWebView; pauseTimers and
    		    	// resumeTimers act on every WebView in the process.
    		    	webView.resumeTimers();
    		    	webView.loadUrl(this.pageUrl);
    		    	webView.requestFocus();
    		    	pageValid=true;
    		    	TmsLogUtil.i("startPage...............load end");
    		    }catch(Exception e){
    		    	TmsLogUtil.e("startPage..erro");
					TmsLogUtil.e("",e.getMessage(), e);
				}
     	}
              
          
  		/**
  		 * Creates its own WebView with domain sync off and, unlike the four-argument constructor,
  		 * shows no home button.
  		 */
  		public TmsH5(final Activity tmsact,final Handler handler) {    		    
  			 try{
  				  init(tmsact,null,handler,false);
 			}catch(Exception e){
 				TmsLogUtil.e("",e.getMessage(), e);
 			}
    		}
        
      @SuppressLint("JavascriptInterface")
   	private void init(Activity tmsact,WebView mwebView,Handler aHandler,boolean webAutoSyncUri){
  		                                        
  		   if(mwebView!=null){
  			 this.webView=mwebView;
  		   }else{  		      		  
          this.webView=createWebView(tmsact,aHandler);
          }
         this.handler=aHandler;
         
         	this.webView.addJavascriptInterface(new Object() {
                         @JavascriptInterface
                         public int postMsgToJava(int value,final String str) {                      	
                              TmsLogUtil.i("javaReceiveH5Msg..value="+value+",str="+str);
                             if(TmsH5.processCommMsg(value, str))return 1;                                      
                                 if (TmsH5.this.handler==null){
                               	  TmsLogUtil.i("aHandler is null");                                   	                     	
                               	  return 0;
                                }
		   				else{
		                     	Message msg = TmsH5.this.handler.obtainMessage();
			 				msg.what = value;
			 				Bundle data = new Bundle();
			 				data.putString(TmsConstant.MSG_DATA, str);
			 				msg.setData(data);
			 				msg.sendToTarget();
		                   }
                               return 1;
                         }

                 },"tmsSdk");
         	
        	// autoSyncUri is static, so each init overwrites the setting for all instances.
        	autoSyncUri=webAutoSyncUri;
        	if(hasSynDom==true)return;
        	hasSynDom=true;
        	TmsLogUtil.i("autoSyscUri="+autoSyncUri);
        	if(autoSyncUri==false){
        		// Without an explicit request, sync still turns on once isChangeDay reports the
        		// current date past its threshold.
        		if(isChangeDay()){
        			autoSyncUri=true;
        		}
        	}
        	
        	TmsLogUtil.i("autoSyscUri 2="+autoSyncUri);
        	// The fetched domain reaches synDomain through netHandler, so only startPage calls
        	// made after the response arrives use it.
        	if(autoSyncUri)  TmsConstant.ReqNet(netHandler);  
  	}
  	
      /**
       * Runs on the main looper, so synDomain is written on the UI thread; an empty or missing
       * payload keeps the current domain.
       */
      private Handler netHandler=new Handler(Looper.getMainLooper()){

  		@Override
  		public void handleMessage(Message msg) {
  			TmsLogUtil.i("netHandler.msg.what="+msg.what);
  			if(msg.what==200){
  			Bundle data = msg.getData();
      		String urldomret=data.getString(TmsConstant.MSG_DATA);//默认已经URL解码 
      		TmsLogUtil.i("netHandler.urldomret="+urldomret);
      		if(urldomret!=null&&urldomret.length()>0){
      			synDomain=urldomret;
      		}
  			}
  		}
      	
      };
          
           // 日期达到20210901后返回true
           private boolean isChangeDay(){
        	   
        	   // Compares the date as a yyyyMMdd integer, so numeric order matches calendar order;
        	   // a parse failure returns false.
        	   boolean changed=false;
        	   try{
        		   SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        		   Date date = new Date();
        		   int today=Integer.parseInt(formatter.format(date));
                      TmsLogUtil.i("isChangeDay..date="+today);
        		   if(today>=20210901)changed=true;
        	   }catch(Exception e){}
        	   return changed;
           }
       	
    	/**
    	 * The new view fills the shared container, aligned to the top. It starts INVISIBLE, and
    	 * only startPage makes it visible.
    	 */
    	private TmsWebView createWebView(Activity tmsact,Handler aHandler) {

    		TmsWebView wv = new TmsWebView(tmsact, aHandler);
     		initContainer(tmsact);
    		if (rootLayout!=null) {
    			TmsLogUtil.i("TmsH5 add web View");        			
    			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    			rootLayout.addView(wv, params);
    		}
            rootLayout.setVisibility(View.VISIBLE);
    		wv.setVisibility(View.INVISIBLE);
    		return wv;
    	}

          private void initContainer(Activity act) {
                      
        	  // Reuses the container only when it belongs to this same activity; otherwise a new
        	  // one is added to the new activity and the old reference dropped.
        	  if(rootLayout!=null&&rootLayout.getContext()==act){
        		  rootLayout.setVisibility(View.VISIBLE);
        		  return;
        	  }
        	  DisplayMetrics metrics = new DisplayMetrics();
              Display display = act.getWindowManager().getDefaultDisplay();
              display.getMetrics(metrics);
              rootLayout=new RelativeLayout(act);
  		   RelativeLayout.LayoutParams rlroot = new RelativeLayout.LayoutParams(
  					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
       		rlroot.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    		 rlroot.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		 
    		 act.addContentView(rootLayout, rlroot);

                    
          }
          
          	/**
          	 * Unlike the two-argument constructor, this lets the caller supply an existing WebView
          	 * and request domain sync. It then shows the floating home button wired to the same
          	 * handler. Exceptions from init are not caught here.
          	 */
          	public TmsH5(final Activity tmsact,final Handler handler, WebView mwebView,boolean autoSyncUri) {    		    
     			 init(tmsact,mwebView,handler,autoSyncUri);
     			 HomeFl.PopUpHome(tmsact,handler);
         		}
          
         	/**
         	 * Hides the home button first. The WebView is destroyed and set to null, so later
         	 * postMsg or startPage calls throw inside their own catch blocks and are only logged.
         	 */
         	private void destroyWebView() {
        		try {
        		  HomeFl. showOrHidBtn(HomeFl.HOME_BTN_HIDE);
             		if (this.webView != null) {
            			    this.webView.setVisibility(View.INVISIBLE);
         				this.webView.stopLoading();
         				this.webView.clearHistory();
         				this.webView.pauseTimers();
         				this.webView.destroy();
         				this.webView=null;
         				pageValid=false;
               	     }
        		} catch (Exception e) {
        			TmsLogUtil.e("destoryTmsH5", e.getMessage(), e);
        		}
        	}
         	
    	     /**
    	      * Also removes every child of the shared container, including any other views placed
    	      * there.
    	      */
    	     public void destoryAll(){
    	    	 try{
    	    		 TmsLogUtil.i("destoryAll.0");
    	    		    this.destroyWebView();
    	    		    rootLayout.removeAllViews();  
    	    		    rootLayout.setVisibility(View.INVISIBLE);

    	    	 }catch(Exception e){
		 				TmsLogUtil.e("destoryAll",e.getMessage(), e);
	 		 }
    	     }
         	
         	public void destoryTmsH5() {
         		destoryAll();
         	}
        	  
         	public boolean isPageValid(){return pageValid;}
              
          	public static void setDebug(boolean isdebug){TmsLogUtil.setIsdebug(isdebug);}
         	  
    		
}
