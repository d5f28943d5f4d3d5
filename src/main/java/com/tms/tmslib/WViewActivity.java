/*
 * Full-screen activity that loads the URL passed under MSG_DATA into a TmsH5 and closes it through
 * a layout button or Back.
 */
package com.tms.tmslib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mizhong.tmslib.R;

public class WViewActivity extends Activity {

    private static TmsH5 tmsH5;
    @Override

 	protected void onCreate(Bundle savedInstanceState) {
 	    super.onCreate(savedInstanceState);
 	    this.setContentView(R.layout.webview_p);
 	    ImageView homeButton=findViewById(R.id.btnhome);
 	    homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closePage();
			}
		});
 	    
 	   // With a null handler, page messages are dropped and a click on the floating home button
 	   // only hides it.
 	   tmsH5=new TmsH5(this,null,null,false);
 	   // Requires intent extras; if the string is missing, startPage falls back to the default
 	   // URL.
 	   String url=this.getIntent().getExtras().getString(TmsConstant.MSG_DATA);
 	   tmsH5.startPage(url);	
 	   
 	  // Brings these layout views above the added WebView container.
 	  findViewById(R.id.lin_all).bringToFront();
 	 findViewById(R.id.lin_all1).bringToFront();
 	
 	}
  

  @Override
  public void onBackPressed() {
     super.onBackPressed();
     // super already finishes the activity; closePage also tears down the page.
     closePage();
  }
  private void closePage(){
      if(tmsH5!=null)tmsH5.destoryTmsH5();
      this.finish();   
  }
}
