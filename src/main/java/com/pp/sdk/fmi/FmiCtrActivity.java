/*
 * Settings screen where the user picks one of three play limits and one of three rest limits. Each
 * radio change stores the chosen index in checkAry and shows the save button only when the choice
 * differs. Saving writes the pair as "play_rest" through FmiCtrUtil and reloads the limits, so the
 * running check uses them. onCreate wires the views and listeners first; loadLocalInfo then
 * restores the stored choice into checkAry and the buttons.
 */
package com.pp.sdk.fmi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pp.sdk.PPLogUtil;
import com.pp.sdk.u.R;

public class FmiCtrActivity extends Activity{

	private Button saveButton;

	/* Controls for user to pick levels */
	private RadioGroup play_group = null;
	private RadioGroup rest_group = null;

	/**
	 * Indices into PLAY_SPLIT and REST_SPLIT. {2,0} selects 45 play and 5 rest, which matches the
	 * "2_0" default. Being static, the choice outlives any one instance of the screen.
	 */
	private static int[] checkAry = new int[]{2,0};
	private static int[] playCheckids = new int[3];
	private static int[] restCheckids = new int[3];
	private RadioButton[] playRb;
	private RadioButton[] restRb;

	private OnClickListener saveClickListener = new OnClickListener() {
		public void onClick(View v) {
			try{
				// Example: picking the second play button and the third rest button saves "1_2".
				FmiCtrUtil.SaveFamiData_time(""+checkAry[0]+"_"+checkAry[1]);

				saveButton.setVisibility(View.INVISIBLE);

				// Recomputes max_play and max_rest from the value just saved.
				FmiCtrUtil.getLocalData();

			}catch (Exception e) {
				e.printStackTrace();

				PPLogUtil.e(e.getMessage());
			}
		}
	};

	/**
	 * Button i is checked exactly when i equals the stored index, so the buttons mirror checkAry.
	 */
	private void updateCheckUI(){
		try{
			for (int i = 0; i < 3; i++) {
				RadioButton button = playRb[i];

				if (i==checkAry[0]){
					button.setChecked(true);
				}
				else{
					button.setChecked(false);
				}
			}

			for (int i = 0; i < 3; i++) {
				RadioButton button = restRb[i];

				if (i==checkAry[1]){
					button.setChecked(true);
				}
				else{
					button.setChecked(false);
				}
			}

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e(e.getMessage());
		}
	}

	private void loadLocalInfo(){
		try{
			String d_local = FmiCtrUtil.GetFamiData_time("2_0");//default

			// An empty value, or one without "_", leaves checkAry unchanged. A part that fails to
			// parse keeps its old index, while the other part is still applied.
			if(d_local!=null && d_local.length()>0 && d_local.indexOf("_")>-1){
				String[] udatas = d_local.split("_");

				if(udatas!=null && udatas.length>=2){

					for (int i = 0; i < 2; i++) {
						try{
							checkAry[i] = Integer.parseInt(udatas[i]);
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					// checkAry is filled before the buttons change, so a change listener fired by
					// setChecked sees the same index and leaves the save button hidden.
					updateCheckUI();
				}
			}

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e(e.getMessage());
		}
	}

	private void refreshData(){
		try{
			System.out.println("refreshData.checkAry:"+checkAry[0]+","+checkAry[1]);

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e(e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fmi_act);
		try{
			/* Find all of the instances of radio buttons + set listeners */
			play_group = findViewById(R.id.play_group);
			rest_group = findViewById(R.id.rest_group);

			saveButton = findViewById(R.id.btn_save);
			saveButton.setVisibility(View.INVISIBLE);
			saveButton.setOnClickListener(saveClickListener);

			 playCheckids = new int[]{
								R.id.rb_play0,R.id.rb_play1,R.id.rb_play2};
			 restCheckids = new int[]{
					 R.id.rb_rest0,R.id.rb_rest1,R.id.rb_rest2};	
			
			playRb = new RadioButton[3];
			restRb = new RadioButton[3];
			for (int i = 0; i < 3; i++) {
				playRb[i] = findViewById(playCheckids[i]);
				// Labels come from the same arrays that set the limits, so button i matches index
				// i in checkAry.
				playRb[i].setText(FmiCtrUtil.PLAY_SPLIT[i]+"分钟");

				restRb[i] = findViewById(restCheckids[i]);
				restRb[i].setText(FmiCtrUtil.REST_SPLIT[i]+"分钟");
			}
			
			play_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					try{
						int index = -1;

						// Maps the checked view id back to its 0-2 position in playCheckids.
						for (int i = 0; i < 3; i++) {
							if(checkedId==playCheckids[i]){
								index = i;
								break;
							}
						}

						System.out.println("play_group.check:"+index);

						// Only a real change shows the save button; reselecting the current value
						// keeps it hidden.
						if(checkAry[0] != index){
							checkAry[0] =  index;

							saveButton.setVisibility(View.VISIBLE);	
						}

						refreshData();

					}catch (Exception e) {
						e.printStackTrace();

						PPLogUtil.e(e.getMessage());
					}
				}
			});

			rest_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					try{
						int index = -1;

						for (int i = 0; i < 3; i++) {
							if(checkedId==restCheckids[i]){
								index = i;
								break;
							}
						}

						System.out.println("rb_rest.check:"+index);

						if(checkAry[1] != index){
							checkAry[1] =  index;

							saveButton.setVisibility(View.VISIBLE);	
						}


						refreshData();

					}catch (Exception e) {
						e.printStackTrace();

						PPLogUtil.e(e.getMessage());
					}

				}
			});

			findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						finish();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			loadLocalInfo();

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e(e.getMessage());
		}
	}



	@Override
	protected void onResume(){
		super.onResume();

		
	}
}
