/*
 * Splash screen that picks a landscape or portrait layout from a tablet check and records the
 * first launch in the "phone" preferences. It then plays a scale/translate animation on the root
 * layout. After 2 seconds a Timer starts LoginActivity and this activity finishes itself.
 */
package com.belnoLin.control;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class firststart extends Activity {
	private LinearLayout lLayout;
	protected Animation animation;
	
	@Override   
	public void onCreate(Bundle savedInstanceState) {   
	    super.onCreate(savedInstanceState);   
	    requestWindowFeature(Window.FEATURE_NO_TITLE);   
	    tablet = isTabletDevice();
	    if(tablet){
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
	        setContentView(R.layout.main1);  
	    }
	    else{
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        setContentView(R.layout.main); 
	        Log.d("test sxj", "********************first************");
	    }
	    // "firststart" defaults to true, so on the first launch it is written as false with
	    // commit, which is synchronous. Later launches skip the block, and nothing else in this
	    // class reads the flag.
	    preferences = getSharedPreferences("phone", MODE_PRIVATE);
	    
	    if (preferences.getBoolean("firststart", true)) {
	            editor = preferences.edit();
	            editor.putBoolean("firststart", false);
	            editor.commit();
	            Log.d("test sxj", "**********first anzhuang**************");
	        }
	    
	    lLayout = (LinearLayout) findViewById(R.id.startmain);   
	    animation = AnimationUtils.loadAnimation(this, R.anim.scale_translate);   
	    lLayout.startAnimation(animation);  
	    // Timer runs the task on its own background thread. The task starts LoginActivity,
	    // finishes this activity and cancels the timer so that thread ends. The timer is final so
	    // the anonymous task can refer to it.
	    final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Intent intent = new Intent(firststart.this, LoginActivity.class);
				firststart.this.startActivity(intent);
				finish();
				timer.cancel();
			}
		};
		// Runs once, 2000 ms after onCreate, whether or not the animation has finished.
		timer.schedule(task, 2000);
		
	}  
	
	private SharedPreferences preferences;  
	private SharedPreferences.Editor editor;  
	private Boolean tablet;
	
	/**
	 * Returns true only for xlarge screen layouts. It returns false below API 11 or when the
	 * reflective call throws.
	 */
	private boolean isTabletDevice(){
    	boolean isTablet = false;
    	if (Build.VERSION.SDK_INT >= 11){
    	    Configuration con = this.getResources().getConfiguration();
    	    try{
    	        Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast",int.class);
    	        Boolean result = (Boolean) mIsLayoutSizeAtLeast.invoke(con,Configuration.SCREENLAYOUT_SIZE_XLARGE);
    	        //result 为true时是平板false是手持
    	        System.err.println("pad");
    	        isTablet = result;
    	    } catch (Exception e){
    	        e.printStackTrace();
    	        System.err.println("not pad");
    	    }
    	} else {
    		System.err.println("not pad");
    	}
    	return isTablet;
    }
}
