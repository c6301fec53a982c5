/*
 * Runs a press-and-hold screen: holding imageView1 plays a sound and starts two frame animations
 * plus a 3-second timer, and releasing early stops them and restores the idle images. If the hold
 * lasts the full 3 seconds, showBp picks one of ten drawables at random, and CalculateTask shows a
 * progress dialog for 2 seconds before opening SugarMeasure with that drawable's id. After that it
 * shows an interstitial ad if one is loaded. Touch handling and the timer share state through
 * startScan, checker, startTime and timer, and the Runnable run reads startScan to choose between
 * starting and resetting the scan. The MediaPlayer is created in onResume and released in onPause,
 * which also finishes the activity.
 */
package com.zenvovel.diabetes.blood.sugar.checker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Random;

/**
 * Holding imageView1 for 3 seconds runs the scan, then CalculateTask, then SugarMeasure;
 * releasing earlier resets the images.
 */
public class SugarLevelCalculateActivity extends ActionBarActivity implements View.OnTouchListener{
	ImageView img,img2;
	Button btn;
	/**
	 * Set true only by the timer's onFinish and set false on each ACTION_DOWN; showBp does nothing
	 * unless it is true.
	 */
	boolean checker=false;
	AnimationDrawable animation,animation2;
	Handler handler;
	/**
	 * Static, so every instance of this activity shares it; true makes run start a scan, false
	 * makes run take its reset branch.
	 */
	static boolean startScan = true;
	MediaPlayer mp;
	Vibrator _vib;
	private InterstitialAd mInterstitialAd;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Called before the layout is set, so mInterstitialAd exists before any CalculateTask
	        // can reach onPostExecute.
	        InterstitialAdmob();
	        setContentView(R.layout.sugar_impression);
	        
	        _vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    
	        Initialize();
	        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);
	    }
	 
	 @Override
	protected void onResume() {
		// A new player is created on each resume because onPause releases the previous one.
		mp = MediaPlayer.create(this, R.raw.m);
		 super.onResume();
	}
	
	 public void Initialize(){
			img = (ImageView) findViewById(R.id.imageView1);
			img2 = (ImageView) findViewById(R.id.imageView);
			img.setBackgroundResource(R.drawable.anim0);
			img2.setBackgroundResource(R.drawable.pl1);
			handler = new Handler();
			img.setOnTouchListener(this);
			// Both images get this listener, but onTouch acts only on imageView1; touches on
			// imageView are consumed and do nothing.
			img2.setOnTouchListener(this);
		}
	 
	 long startTime;
	 // Starts the scan animation while the finger is held down, or resets it when released
	 Runnable run = new Runnable() {
			

		 @SuppressWarnings("deprecation")
		@Override
		public void run() {
			    if(startScan){
			    	img.setBackgroundResource(R.anim.img_animation);
					img2.setBackgroundResource(R.anim.pulseanimation);
					animation=(AnimationDrawable)img.getBackground();
					animation2=(AnimationDrawable)img2.getBackground();
					animation.start();
					animation2.start();
					// 3000 ms in total with 1000 ms ticks; onTick is empty, so only onFinish
					// matters, and it runs only if ACTION_UP or onPause has not cancelled the
					// timer first.
					timer = new CountDownTimer(3000, 1000) {
					public void onTick(long millisUntilFinished) {
					}
					public void onFinish() {
							int Action = 0;
							
						Log.d("Action","Action Down"+Action);
						if (Action == 0) {
							// Clearing startScan here means the later release takes the reset
							// branch of run.
							startScan = false;
					    	checker=true;
					    	showBp();
						}
					}
				}.start();
			    }
			    else{
			    	// Measured from ACTION_DOWN. A release at 1500 ms is within 3000, so the
			    	// animations stop; a release after 3000 ms re-arms startScan instead.
			    	long elapsedTime = System.currentTimeMillis() - startTime;
			    	if(elapsedTime<=3000){
			    		startScan=false;
			    		animation.stop();
			    		animation2.stop();
			    		img.setBackgroundResource(R.drawable.anim0);
			    		img2.setBackgroundResource(R.drawable.pl1);
			    		
			    		
			    	}
			    	else{
			    		startScan=true;
			    		img.setBackgroundResource(R.drawable.anim0);
						img2.setBackgroundResource(R.drawable.pl1);
						img.setEnabled(true);			    		
			    	}
			    }
			
		}
	
	};
	 
	 

		@SuppressLint("ClickableViewAccessibility")
		@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.imageView1:
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				
				
				// The old player is released and a new one created, so each press plays the sound
				// from the start.
				mp.release();
				mp = MediaPlayer.create(this, R.raw.m);
				mp.start();
			
					startScan = true;
					startTime = System.currentTimeMillis();
					handler.post(run);
					
		
					// Reset so that a new hold must again reach the timer's onFinish before showBp
					// will act.
					checker=false;
					return true;
			case MotionEvent.ACTION_UP:
			
				
					   mp.stop();
					    // Cancelling before 3000 ms keeps onFinish, and with it the measurement,
					    // from running.
					    timer.cancel();
				    	startScan = false;
				    	handler.post(run);
			return true;
			default:return true;
		}
		default:break;
		}
		return true;
	}
	 
	 

		 public void showBp(){
			 
			 if(checker){
				 
				 mp.stop();
				 int min = 1;
			        int max = 10;
			        Random r = new Random();
			      
			        // nextInt(10) gives 0 to 9, so rndInt is 1 to 10; for example, 7 gives the
			        // name bp7.
			        int rndInt = r.nextInt(max - min + 1) + min;
			         
			        String imgName = "bp";
			 
			      imgName += rndInt;
			       
			     
			           // getIdentifier turns the name into a drawable resource id, or 0 if no such
			           // drawable exists; onPostExecute passes this value on.
			           bp = getResources().getIdentifier(imgName,"drawable", getPackageName());
			           new CalculateTask().execute("");
				
			 }
		 }
		   CountDownTimer timer;
		   int bp;
		 
		 
		 
		 class CalculateTask extends AsyncTask<String, String, String> {


		        ProgressDialog pDialog;

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		           pDialog = ProgressDialog.show(SugarLevelCalculateActivity.this, null, 
	                		"Calculating Diabetes Level....", true);
			          
		        }

		        @Override
		        protected String doInBackground(String... args) {
		        	
		        	 try{
		 	    		// The fixed 2000 ms sleep is the only work done here; any exception,
		 	    		// including an interruption, is ignored and null is returned.
		 	    		Thread.sleep(2000);
		 	    		 pDialog.dismiss();
		 	    	 }catch(Exception e){
		 	    	 }
		        	return null;
		        }

		        @Override
		        protected void onPostExecute(String b) {
		            super.onPostExecute(b);
		            // Dismissed again on the UI thread once the wait is over.
		            pDialog.dismiss();
		            
		            Intent i = new Intent(SugarLevelCalculateActivity.this,SugarMeasure.class);
		            // SugarMeasure receives the drawable id under the key bp.
		            i.putExtra("bp", bp);
		           startActivity(i);
		       	 // The ad is shown only if a load has already finished; otherwise nothing appears.
		       	 if (mInterstitialAd.isLoaded()) {
		          	   mInterstitialAd.show();
		             }
		        	
		            
		        }
		    }
		 






		 public void InterstitialAdmob(){
			 
			 mInterstitialAd = new InterstitialAd(this);
			 mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
			   
			    // Load the next interstitial once the current one is closed
			    mInterstitialAd.setAdListener(new AdListener() {
			        @Override
			        public void onAdClosed() {
			            // Each close requests a new ad, so one can be ready for the next
			            // measurement.
			            requestNewInterstitial();
			        }
			    });
			    
			    requestNewInterstitial();
			     
			
			 }

			protected void requestNewInterstitial() {
			    AdRequest adRequest = new AdRequest.Builder().build();
			    mInterstitialAd.loadAd(adRequest);
			}

			
			
			
		
			 @Override
			protected void onPause() {
				 
				 
				super.onPause();
				// timer stays null until the first scan starts, hence the null check.
				if (timer != null) timer.cancel();
				mp.release();
				// Any pause ends this activity, including the one caused by opening SugarMeasure.
				finish();
			}
}
