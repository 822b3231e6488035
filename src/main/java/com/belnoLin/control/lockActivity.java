/*
 * Password-gated screen that sends a 9-byte command over TCP when the entered password matches the
 * stored one. onCreate picks a tablet or phone layout and wires the R.id.cefang click through
 * pgetWidgetsData or getWidgetsData; the two differ only in popup width. A click inflates the
 * control_lock popup, shows it centered and wires its OK button. On OK, getData reopens the
 * gateway database and reads the stored password, then the input is compared and the command sent.
 * The listeners are attached before width, height, layoutInflater and popup are assigned; this
 * works because those fields are read only on a click, after onCreate has returned.
 */
package com.belnoLin.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.belnoLin.tools.ActivityManage;
import com.belnoLin.tools.DBOperation;

import java.lang.reflect.Method;

public class lockActivity extends Activity {
	Button button1 = null;
	Button button2 = null;
	Button button3 = null;
	Button button4 = null;
	private ViewFlipper viewFilpper;
	PopupWindow popup;
	private View popView;
	private Button okButton;
	private EditText passEditText;
	private Button cancelButton;
	Thread recieveThread;
	ActivityManage am = null;
	private GridView grid;
	private ListView list;
	private LayoutInflater layoutInflater;
	private int width;
	private int height;
	DBOperation db;
	private int roomCount;
	private static final String TAG = "lockActivity";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		am = (ActivityManage)this.getApplicationContext();
		 am.addActivity(this);
	    tablet = isTabletDevice();
	    if(tablet){
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
	        setContentView(R.layout.lock_ctl); 
	        // Only the listener is attached here; the fields its click handler uses are assigned
	        // further down in onCreate.
	        pgetWidgetsData();
	    }
	    else{
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        setContentView(R.layout.lock_ctl1); 
	        getWidgetsData();
	    }
	    DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
	    width = metric.widthPixels;  // 宽度
	    height = metric.heightPixels;  // 高度
	    Log.d("test sxj", "******************lock***********************");
	    
	    layoutInflater = LayoutInflater.from(this); 
	    // One PopupWindow is reused for every click, and each click replaces its content with a
	    // freshly inflated view.
	    popup = new PopupWindow(this); 
	    popup.setAnimationStyle(R.style.PopupAnimation);
	    // A ColorDrawable with color 0 is fully transparent, so only the inflated view's own
	    // background shows.
	    popup.setBackgroundDrawable(new ColorDrawable(0));
	   
		
	}
	Boolean tablet;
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

	/**
	 * Phone variant. The popup is 4/5 of the screen wide; with integer division, 720 px gives
	 * 720/5*4 = 576.
	 */
	private void getWidgetsData(){

		findViewById(R.id.cefang).setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
		

		                popView = layoutInflater.inflate(R.layout.control_lock, null); 
		                popView.setBackgroundResource(R.drawable.windows);
		                popup.setContentView(popView);    
		                viewFilpper = (ViewFlipper) popView.findViewById(R.id.sound_viewFlipper);
		                // The flip interval is 60,000 ms, one minute per page.
		                viewFilpper.setFlipInterval(1000*60);  //调节自动切换的频次
		                popup.setFocusable(true); 
		
		                popup.setWidth(width/5*4); 
		                popup.setHeight(height/2);  
		              
		                // R.id.main1 is used only to reach the activity's window; the position
		                // comes from Gravity.CENTER with zero offsets.
		                popup.showAtLocation(findViewById(R.id.main1), Gravity.CENTER, 0, 0); 
		                viewFilpper.startFlipping();
		                passEditText = (EditText)popView.findViewById(R.id.password);
		                Log.d("test sxj","*********password**************");
		
		                okButton = (Button)popView.findViewById(R.id.ok);
		                okButton.setOnClickListener(new View.OnClickListener(){
		                	public void onClick(View v) {
		                		Log.d("test sxj","*********password**************");
		                		// The password is reloaded from the database on every OK press. If
		                		// the database doesn't open, password keeps its previous value,
		                		// which is null before any successful read; equals(null) is false,
		                		// so the wrong-password toast shows.
		                		getData();
		                		Log.d("test sxj","*********password  wangguan**************");
		                		// The comparison is exact and case-sensitive, with no trimming.
		                		if(passEditText.getText().toString().equals(password)){
		                			Log.d("mian function", "this is safe  in home");
		                			
		        		            button1 = (Button) findViewById(R.id.cefang);
		        		            
		        		            // The first byte is chosen by whether getLocalEnable() returns
		        		            // 0. Byte 4 is set to 1 and every other byte is 0.
		        		            byte []buff = new byte[9];
		        		            if(am.getLocalEnable() == 0)
		        		                buff[0] = 0x52;
		        		            else
		        		            	buff[0] = 0x53;
		        		            buff[1] = 0;
		        		            buff[2] = 0;
		        		            buff[3] = 0;
		        		            buff[4] = 1;
		        		            buff[5] = 0;
		        		            buff[6] = 0;
		        		            buff[7] = 0;
		        		            buff[8] = 0;
		        		            String sendString = new String(buff, ActivityManage.BYTE_CHARSET);
		        		            
		        		            // A return value of 0 shows the success toast; any other value
		        		            // shows the failure toast.
		        		            int ret = am.TCPsendNetSetMsgret(sendString); 
		                			if(ret == 0)
		                				ActivityManage.toastShow(lockActivity.this, "开锁成功");
		                			else
		                				ActivityManage.toastShow(lockActivity.this, "开锁失败");
		                			Log.d("deciveList","ret  " + ret);
		                		}
		                		else{
		                			ActivityManage.toastShow(lockActivity.this,"密码错误！" );
		                		}
		                		// The popup closes whatever the outcome, including a wrong
		                		// password, so another try needs a new tap on cefang.
		                		popup.dismiss();
		                	}
		                });
			}		                
		});
		
	}
	/**
	 * Tablet variant, identical except that the popup is 2/5 of the screen wide; 1280 px gives
	 * 1280/5*2 = 512.
	 */
	private void pgetWidgetsData(){

		findViewById(R.id.cefang).setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
		

		                popView = layoutInflater.inflate(R.layout.control_lock, null); 
		                popView.setBackgroundResource(R.drawable.windows);
		                popup.setContentView(popView);    
		                viewFilpper = (ViewFlipper) popView.findViewById(R.id.sound_viewFlipper);
		                viewFilpper.setFlipInterval(1000*60);  //调节自动切换的频次
		                popup.setFocusable(true); 
		
		                popup.setWidth(width/5*2); 
		                popup.setHeight(height/2);  
		              
		                popup.showAtLocation(findViewById(R.id.main1), Gravity.CENTER, 0, 0); 
		                viewFilpper.startFlipping();
		                passEditText = (EditText)popView.findViewById(R.id.password);
		                Log.d("test sxj","*********password**************");
		
		                okButton = (Button)popView.findViewById(R.id.ok);
		                okButton.setOnClickListener(new View.OnClickListener(){
		                	public void onClick(View v) {
		                		Log.d("test sxj","*********password**************");
		                		getData();
		                		Log.d("test sxj","*********password  wangguan**************");
		                		if(passEditText.getText().toString().equals(password)){
		                			Log.d("mian function", "this is safe  in home");
		                			
		        		            button1 = (Button) findViewById(R.id.cefang);
		        		            
		        		            byte []buff = new byte[9];
		        		            if(am.getLocalEnable() == 0)
		        		                buff[0] = 0x52;
		        		            else
		        		            	buff[0] = 0x53;
		        		            buff[1] = 0;
		        		            buff[2] = 0;
		        		            buff[3] = 0;
		        		            buff[4] = 1;
		        		            buff[5] = 0;
		        		            buff[6] = 0;
		        		            buff[7] = 0;
		        		            buff[8] = 0;
		        		            String sendString = new String(buff, ActivityManage.BYTE_CHARSET);
		        		            
		        		            int ret = am.TCPsendNetSetMsgret(sendString); 
		                			if(ret == 0)
		                				ActivityManage.toastShow(lockActivity.this, "开锁成功");
		                			else
		                				ActivityManage.toastShow(lockActivity.this, "开锁失败");
		                			Log.d("deciveList","ret  " + ret);
		                		}
		                		else{
		                			ActivityManage.toastShow(lockActivity.this,"密码错误！" );
		                		}
		                		popup.dismiss();
		                	}
		                });
			}		                
		});
		
	}
	private String password ;
	/**
	 * Closes whatever am.getWg() returns, if anything, then opens wg.db.indoor under remoteControl
	 * on the SD path. It hands that handle to am so later getWGDB calls share it. The password is
	 * read from phonemonitorInfo with no where clause, and it is left unchanged when the database
	 * isn't open.
	 */
	private void getData() {
		if(am.getWg() != null){
			am.getWg().closeDB();
		}
		DBOperation tmpdb = new DBOperation(DBOperation.getSDPath()+"/remoteControl/"+"wg.db.indoor");
		am.setWGDB(tmpdb);
		db = am.getWGDB();
		if(db.DBIsOpen()) {
			password = db.getphonepassword("phonemonitorInfo", null);

	  }
	}
	
	/**
	 * These lifecycle overrides only log and call super; they keep no state.
	 */
	protected void onStart() {
		Log.d(TAG,"onStart");
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e(TAG,"start onRestart~~~");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG,"start onResume~~~");
	}

	@Override
	protected void onPause() {		
		super.onPause();
		Log.e(TAG,"start onPause~~~");
	}
	
	@Override
	protected void onStop() {			
		Log.e(TAG,"onStop");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();		
		Log.e(TAG,"start onDestroy~~~");
	}
	
	/**
	 * Only logs the intent's "name" extra. As a non-static inner class it can be created only
	 * through a lockActivity instance.
	 */
	public class MyReceiver extends BroadcastReceiver { 
		 @Override
	     public void onReceive(Context context, Intent intent) {
			 Log.d("test sxj", intent.getStringExtra("name"));
	      
	   }
	}
}
