package com.pp.sdk.fmi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pp.sdk.PPLogUtil;
import com.pp.sdk.u.R;

/** Asks a multiplication question before opening the time settings screen */
public class FmiEtrActivity extends Activity {

	/* IDs of the digit buttons 0-9 */
	private static int[] digitButtonIds = new int[10];

	/* Labels for the two operands and the answer */
	private TextView firstOperandView, secondOperandView, answerView;

	/* The correct answer for the current question */
	int ans;

	/**
	 * The number of digits in the answer for the current question.
	 */
	int ansDigits, ansDigitsLeft;

	/**
	 * The first digit entered for the current answer
	 */
	int curVal;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fmi_enter);

		try{
			/* fill in digit IDs */
			digitButtonIds[0] = R.id.fmibtn0;
			digitButtonIds[1] = R.id.fmibtn1;
			digitButtonIds[2] = R.id.fmibtn2;
			digitButtonIds[3] = R.id.fmibtn3;
			digitButtonIds[4] = R.id.fmibtn4;
			digitButtonIds[5] = R.id.fmibtn5;
			digitButtonIds[6] = R.id.fmibtn6;
			digitButtonIds[7] = R.id.fmibtn7;
			digitButtonIds[8] = R.id.fmibtn8;
			digitButtonIds[9] = R.id.fmibtn9;

			for (int i = 0; i < 10; i++) {
				findViewById(digitButtonIds[i]).setOnClickListener(this.digitClickListener);
			}

			findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PPLogUtil.i("FmiEtrActivity.colse...");

					finish();
				}
			});

			firstOperandView = findViewById(R.id.lbl0);
			secondOperandView = findViewById(R.id.lbl1);
			answerView = findViewById(R.id.lblAns);

			newQuestion();

		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmientact "+e.getMessage());
		}
	}

	@Override
	protected void onResume(){
		super.onResume();

	}

	/**
	 * Creates a new question and displays its to the user via the
	 * TextView elements in the app.
	 */
	private void newQuestion() {
		try{
			/* Generate two random digits, a and b */
			curVal = 0;
			// Both operands are 5..9, so the answer is 25..81 and always has two digits. The
			// one-digit branch is never taken.
			int a= ((int)(Math.random()*5))+5;
			int b= ((int)(Math.random()*5))+5;

			/* Display them! */
			firstOperandView.setText(""+a);
			secondOperandView.setText(""+b);

			/* Clear "?"/answer TextView */
			answerView.setText("?");

			/* 
			 * Compute the correct answer and determine how many digits are in it,
			 * so we'll know when they're done.
			 */
			ans = a*b;
			if (ans<10)
				ansDigits=1;
			else
				ansDigits=2;
			ansDigitsLeft=ansDigits;
		}catch (Exception e) {
			e.printStackTrace();

			PPLogUtil.e("fmientact "+e.getMessage());
		}

	}

	private OnClickListener digitClickListener = new OnClickListener() {
		public void onClick(View v) {
			try{
				int val=-1;
				int id = v.getId();

				// There is no break, and an id not in the table leaves val at -1.
				for (int i=0; i<10; i++)
					if (id==digitButtonIds[i]){
						System.out.println("shuziClicklister:"+i);

						val = i;
					}

				// A first digit of 0 leaves curVal at 0, so the second press is read as a lone
				// digit and the answer fails. For 7 x 8, pressing 5 then 6 gives 56.
				if (curVal>0) {
					val += curVal*10;
				} else
					curVal = val;

				answerView.setText(""+val);

				// Each press uses up one digit, and after the last one the value is judged.
				ansDigitsLeft--;

				if (ansDigitsLeft==0) {

					if (val==ans){
						// A correct answer opens the settings, and finishing keeps back from
						// returning here. A wrong one brings a new question, with no limit on
						// tries.
						startActivity(new Intent(FmiEtrActivity.this, com.pp.sdk.fmi.FmiCtrActivity.class));
						finish();						
					}
					else
						newQuestion();
				}
			}catch (Exception e) {
				e.printStackTrace();

				PPLogUtil.e("fmientact "+e.getMessage());
			}

		}
	};



}
