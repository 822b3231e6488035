/*
 * Lets the user pick one of four modes, one per button, and sends the choice as a 9-byte frame
 * through the application object ActivityManage. onCreate registers the activity with that object
 * and checks the screen size. It then loads the landscape or portrait layout and wires the buttons
 * through pgetWidgetsData or getWidgetsData, which differ only in the icon set they use. Each
 * click resets all four icons, builds the frame and waits for TCPsendNetSetMsgret on a new thread.
 * The result is then shown on the UI thread as a toast and as the clicked button's highlighted or
 * plain icon.
 */
package com.belnoLin.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.belnoLin.tools.ActivityManage;

import java.lang.reflect.Method;

public class safeControl extends Activity{
	
	/**
	 * The four mode buttons. Every click handler looks them up again with findViewById and
	 * overwrites these fields before resetting their icons, so nothing reads them before the first
	 * click.
	 */
	Button button1 = null, button2 = null, button3 = null, button4 = null;
	/**
	 * Application object, set in onCreate. Every click reads its local-enable flag and uses its
	 * network send, so it must be set before any listener can run.
	 */
	ActivityManage am = null;
		
/**
 * Receiver that writes the string extra "name" of each intent it receives to the debug log.
 */
public class MyReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("test sxj", intent.getStringExtra("name"));
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast throws ClassCastException unless the application object is an ActivityManage.
		// addActivity hands this activity to that object.
		am = ((ActivityManage) getApplicationContext());  //应用程序全局变量类
		am.addActivity(this); //将本acitivity加到application 管理类中  
		
		// One check picks both orientation and layout. True locks landscape with safe_ctl2 and the
		// p-prefixed icons; false locks portrait with safe_ctl1 and the plain icons. Wiring has to
		// follow setContentView, because findViewById searches the loaded layout.
		Boolean tablet = isTabletDevice();
		if(tablet == true){   //是pad
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //强制横屏显示
			setContentView(R.layout.safe_ctl2);
			pgetWidgetsData();
		}else{				//不是pad
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //强制竖屏显示
			setContentView(R.layout.safe_ctl1);
			getWidgetsData();
		}		
		
	}
	
	/**
	 * Returns true only when the screen layout is at least SCREENLAYOUT_SIZE_XLARGE. Below API 11
	 * no check is made and the result is false. Example: a large but not extra-large screen yields
	 * false and so gets the portrait layout.
	 */
	private boolean isTabletDevice(){
		boolean isTablet = false;
		if(Build.VERSION.SDK_INT >= 11){  //3.0(11)以上才可能为pad
			Configuration con = getResources().getConfiguration();
			// isLayoutSizeAtLeast is looked up and invoked by reflection. If the lookup, the call
			// or the unboxing throws, the trace is printed and isTablet keeps its initial false.
			try{
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
			    Boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
			    // "pad" is printed before the result is assigned, whatever the returned value is.
			    System.err.println("pad");
			    isTablet = r;
			}
			catch (Exception x) {
			      x.printStackTrace();
			      System.err.println("not pad");
			}
		}
		else{
			System.err.println("not pad");
		}
		
		return isTablet;
	}
	

	/**
	 * Wires the portrait layout's four buttons. Each listener sends the same frame except byte 8,
	 * the mode index 0 to 3. A reply counts as success only when the returned int equals that
	 * index.
	 */
	private void getWidgetsData(){
		
		// Listener for R.id.zaijia, mode 0.
		findViewById(R.id.zaijia).setOnClickListener(new View.OnClickListener() {  //在家
			
						@Override
						public void onClick(final View v) {
							Log.d("mian function", "this is safe  in home");
							
							// All four buttons go back to their plain icons as soon as the click
							// happens, before any reply. This clears the previous highlight even
							// if the send later fails.
							button1 = (Button) findViewById(R.id.zaijia);
							button1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zj, 0, 0);
							button2 = (Button) findViewById(R.id.waichu);
							button2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wc, 0, 0);
							button3 = (Button) findViewById(R.id.jiuqin);
							button3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jq, 0, 0);
							button4 = (Button) findViewById(R.id.cefang);
							button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cf, 0, 0);							
							
							// The frame starts as nine zero bytes, so every unassigned byte would
							// be zero anyway; the writes below fix each position explicitly.
							final String sendString;
							byte buff[] = new byte[9];
							
							// The flag is read at click time, so changing it affects the next
							// click without rewiring any listener. Byte 0 is 'Q' (0x51) when the
							// flag is 0, and 0x4d otherwise.
							if(am.getLocalEnable() == 0)   
								buff[0] = 'Q'; //QUERY 查询
							else
								buff[0] = 0x4d; //Modify 修改
							buff[1] = 0;     
							buff[2] = 0;	 	
							buff[3] = 0x00;		
							// Byte 4 is the only fixed non-zero byte among positions 1 to 7. With
							// the flag at 0, this button's frame is 51 00 00 00 01 00 00 00 00.
							buff[4] = 0x01;
							buff[5] = 0x00;	
							buff[6] = 0;     
							buff[7] = 0;     
							buff[8] = 0;    //在家
							
							// BYTE_CHARSET turns each byte into one char, so the frame is sent unchanged.
							sendString = new String(buff, ActivityManage.BYTE_CHARSET);
		                
		                // The reply is awaited off the UI thread and shown on it.
		                new Thread(new Runnable() {
		                public void run() {
		                // This call blocks the worker thread until TCPsendNetSetMsgret returns.
		                // ret is final so the UI-thread runnable can read it.
		                final int ret = am.TCPsendNetSetMsgret(sendString);
		                // The toast and the icon change must run on the UI thread. v is the
		                // clicked button, kept final for these inner classes.
		                runOnUiThread(new Runnable() {
		                public void run() {
		                
						// Success needs ret to equal the mode byte sent, 0 here. Any other value,
						// for example 1, counts as failure and leaves the plain zj icon.
						if(ret == 0){
							ActivityManage.toastShow(safeControl.this, "布防成功");
							((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zj1, 0, 0);
						}
						else {
							ActivityManage.toastShow(safeControl.this, "布防失败");
							((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zj, 0, 0);
						}						
		                
		                // The reply value is logged whichever branch ran.
		                Log.d("deciveList", "ret  "+ ret);
		                }
		                });
		                }
		                }).start();
							
							}
						});
		
		// Listener for R.id.waichu. It matches the first listener except that byte 8 is 1, success
		// needs ret == 1 and the highlight icon is wc1.
		findViewById(R.id.waichu).setOnClickListener(new View.OnClickListener() {   //外出
			
			@Override
			public void onClick(final View v) {
				Log.d("mian function", "this is safe  out home");
				
				button1 = (Button) findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zj, 0, 0);
				button2 = (Button) findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wc, 0, 0);
				button3 = (Button) findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jq, 0, 0);
				button4 = (Button) findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cf, 0, 0);
				
				final String sendString;
				byte buff[] = new byte[9];
				
				if(am.getLocalEnable() == 0)   
					buff[0] = 'Q'; //QUERY 查询
				else
					buff[0] = 0x4d; //Modify 修改
				buff[1] = 0;     
				buff[2] = 0;	 	
				buff[3] = 0x00;		
				buff[4] = 0x01;
				buff[5] = 0x00;	
				buff[6] = 0;     
				buff[7] = 0;     
				// With the flag non-zero, this frame is 4D 00 00 00 01 00 00 00 01.
				buff[8] = 1;    //外出
								    
			    sendString = new String(buff, ActivityManage.BYTE_CHARSET);
                
                // The reply is awaited off the UI thread and shown on it.
                new Thread(new Runnable() {
                public void run() {
                final int ret = am.TCPsendNetSetMsgret(sendString);
                runOnUiThread(new Runnable() {
                public void run() {
                
				// A return of 0 is a failure here, even though 0 means success for R.id.zaijia,
				// because each listener checks only its own index.
				if(ret == 1){
					ActivityManage.toastShow(safeControl.this, "布防成功");
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wc1, 0, 0);
				}
				else {
					ActivityManage.toastShow(safeControl.this, "布防失败");
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wc, 0, 0);
				}	
                
                Log.d("deciveList", "ret  "+ ret);
                }
                });
                }
                }).start();
		
									}
								});
		
		// Listener for R.id.jiuqin: byte 8 is 2, success needs ret == 2, and the highlight icon is
		// jq1.
		findViewById(R.id.jiuqin).setOnClickListener(new View.OnClickListener() {  //就寝
			
			@Override
			public void onClick(final View v) {
				Log.d("mian function", "this is safe  at night");
				
				button1 = (Button) findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zj, 0, 0);
				button2 = (Button) findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wc, 0, 0);
				button3 = (Button) findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jq, 0, 0);
				button4 = (Button) findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cf, 0, 0);
				
				final String sendString;
				byte buff[] = new byte[9];
				
				if(am.getLocalEnable() == 0)   
					buff[0] = 'Q'; //QUERY 查询
				else
					buff[0] = 0x4d; //Modify 修改
				buff[1] = 0;     
				buff[2] = 0;	 	
				buff[3] = 0x00;		
				buff[4] = 0x01;
				buff[5] = 0x00;	
				buff[6] = 0;     
				buff[7] = 0;     
				// The mode index 2 is also the value the reply check below expects back.
				buff[8] = 2;    //就寝
								    
			    sendString = new String(buff, ActivityManage.BYTE_CHARSET);
	                
	                // The reply is awaited off the UI thread and shown on it.
	                new Thread(new Runnable() {
	                public void run() {
	                final int ret = am.TCPsendNetSetMsgret(sendString);
	                runOnUiThread(new Runnable() {
	                public void run() {
	                
					// For example, a return of 3 falls through to the failure toast and the plain
					// jq icon.
					if(ret == 2){
						ActivityManage.toastShow(safeControl.this, "布防成功");
						((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jq1, 0, 0);
					}
					else {
						ActivityManage.toastShow(safeControl.this, "布防失败");
						((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jq, 0, 0);
					}	
	                
	                Log.d("deciveList", "ret  "+ ret);
	                }
	                });
	                }
	                }).start();
							}
						});		

		// Listener for R.id.cefang: byte 8 is 3 and success needs ret == 3. Unlike the other three
		// listeners, it shows different toast texts and highlights with cf1.
		findViewById(R.id.cefang).setOnClickListener(new View.OnClickListener() {   //撤防
			
			@Override
			public void onClick(final View v) {
				Log.d("mian function", "this is safe  stop alarm");
				
				button1 = (Button) findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zj, 0, 0);
				button2 = (Button) findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wc, 0, 0);
				button3 = (Button) findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jq, 0, 0);
				button4 = (Button) findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cf, 0, 0);
				
				final String sendString;
				byte buff[] = new byte[9];
				
				if(am.getLocalEnable() == 0)   
					buff[0] = 'Q'; //QUERY 查询
				else
					buff[0] = 0x4d; //Modify 修改
				buff[1] = 0;     
				buff[2] = 0;	 	
				buff[3] = 0x00;		
				buff[4] = 0x01;
				buff[5] = 0x00;	
				buff[6] = 0;     
				buff[7] = 0;     
				// Index 3 is the highest mode value any listener writes into byte 8.
				buff[8] = 3;    //撤防
								    
			    sendString = new String(buff, ActivityManage.BYTE_CHARSET);
	                
	                // The reply is awaited off the UI thread and shown on it.
	                new Thread(new Runnable() {
	                public void run() {
	                final int ret = am.TCPsendNetSetMsgret(sendString);
	                runOnUiThread(new Runnable() {
	                public void run() {
	                
					// A failure restores the plain cf icon. The reset at the start of the click
					// has already cleared the other three buttons.
					if(ret == 3){
						ActivityManage.toastShow(safeControl.this, "撤防成功");
						((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cf1, 0, 0);
					}
					else {
						ActivityManage.toastShow(safeControl.this, "撤防失败");
						((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cf, 0, 0);
					}	
	                
	                Log.d("deciveList", "ret  "+ ret);
	                }
	                });
	                }
	                }).start();
				
									}
								});
	}
	
	/**
	 * Tablet counterpart of getWidgetsData, with the same four frames and return checks but the
	 * p-prefixed drawables and their "1" highlight variants. safe_ctl2 must contain the same four
	 * button ids, or findViewById returns null and setOnClickListener throws.
	 */
	private void pgetWidgetsData(){
		findViewById(R.id.zaijia).setOnClickListener(new View.OnClickListener() {  //在家
			
						@Override
						public void onClick(final View v) {
							Log.d("mian function", "this is safe  in home");
							
							// The reset uses the tablet icons, matching those the success branch
							// sets later.
							button1 = (Button) findViewById(R.id.zaijia);
							button1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pzj, 0, 0);
							button2 = (Button) findViewById(R.id.waichu);
							button2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pwc, 0, 0);
							button3 = (Button) findViewById(R.id.jiuqin);
							button3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pjq, 0, 0);
							button4 = (Button) findViewById(R.id.cefang);
							button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pcf, 0, 0);							
							
							final String sendString;
							byte buff[] = new byte[9];
							
							if(am.getLocalEnable() == 0)   
								buff[0] = 'Q'; //QUERY 查询
							else
								buff[0] = 0x4d; //Modify 修改
							buff[1] = 0;     
							buff[2] = 0;	 	
							buff[3] = 0x00;		
							buff[4] = 0x01;
							buff[5] = 0x00;	
							buff[6] = 0;     
							buff[7] = 0;     
							buff[8] = 0;    //在家
							
							// The nine bytes become a nine-char string in the same way as on the
							// portrait path.
							sendString = new String(buff, ActivityManage.BYTE_CHARSET);
		                
		                // The reply is awaited off the UI thread and shown on it.
		                new Thread(new Runnable() {
		                public void run() {
		                // This is the same blocking send as on the portrait path; only the
		                // drawables used after it differ.
		                final int ret = am.TCPsendNetSetMsgret(sendString);
		                runOnUiThread(new Runnable() {
		                public void run() {
		                
						// ret must be 0 for R.id.zaijia, which then shows the pzj1 highlight.
						if(ret == 0){
							ActivityManage.toastShow(safeControl.this, "布防成功");
							((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pzj1, 0, 0);
						}
						else {
							ActivityManage.toastShow(safeControl.this, "布防失败");
							((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pzj, 0, 0);
						}						
		                
		                Log.d("deciveList", "ret  "+ ret);
		                }
		                });
		                }
		                }).start();
							
							}
						});
		
		// Tablet listener for R.id.waichu: byte 8 is 1, the expected ret is 1, and the highlight
		// is pwc1.
		findViewById(R.id.waichu).setOnClickListener(new View.OnClickListener() {   //外出
			
			@Override
			public void onClick(final View v) {
				Log.d("mian function", "this is safe  out home");
				
				button1 = (Button) findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pzj, 0, 0);
				button2 = (Button) findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pwc, 0, 0);
				button3 = (Button) findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pjq, 0, 0);
				button4 = (Button) findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pcf, 0, 0);
				
				final String sendString;
				byte buff[] = new byte[9];
				
				if(am.getLocalEnable() == 0)   
					buff[0] = 'Q'; //QUERY 查询
				else
					buff[0] = 0x4d; //Modify 修改
				buff[1] = 0;     
				buff[2] = 0;	 	
				buff[3] = 0x00;		
				buff[4] = 0x01;
				buff[5] = 0x00;	
				buff[6] = 0;     
				buff[7] = 0;     
				buff[8] = 1;    //外出
								    
			    sendString = new String(buff, ActivityManage.BYTE_CHARSET);
                
                // The reply is awaited off the UI thread and shown on it.
                new Thread(new Runnable() {
                public void run() {
                final int ret = am.TCPsendNetSetMsgret(sendString);
                runOnUiThread(new Runnable() {
                public void run() {
                
				// Any value other than 1 restores pwc.
				if(ret == 1){
					ActivityManage.toastShow(safeControl.this, "布防成功");
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pwc1, 0, 0);
				}
				else {
					ActivityManage.toastShow(safeControl.this, "布防失败");
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pwc, 0, 0);
				}	
                
                Log.d("deciveList", "ret  "+ ret);
                }
                });
                }
                }).start();
		
									}
								});
		
		// Tablet listener for R.id.jiuqin: byte 8 is 2, the expected ret is 2, and the highlight
		// is pjq1.
		findViewById(R.id.jiuqin).setOnClickListener(new View.OnClickListener() {  //就寝
			
			@Override
			public void onClick(final View v) {
				Log.d("mian function", "this is safe  at night");
				
				button1 = (Button) findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pzj, 0, 0);
				button2 = (Button) findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pwc, 0, 0);
				button3 = (Button) findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pjq, 0, 0);
				button4 = (Button) findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pcf, 0, 0);
				
				final String sendString;
				byte buff[] = new byte[9];
				
				if(am.getLocalEnable() == 0)   
					buff[0] = 'Q'; //QUERY 查询
				else
					buff[0] = 0x4d; //Modify 修改
				buff[1] = 0;     
				buff[2] = 0;	 	
				buff[3] = 0x00;		
				buff[4] = 0x01;
				buff[5] = 0x00;	
				buff[6] = 0;     
				buff[7] = 0;     
				buff[8] = 2;    //就寝
								    
			    sendString = new String(buff, ActivityManage.BYTE_CHARSET);
	                
	                // The reply is awaited off the UI thread and shown on it.
	                new Thread(new Runnable() {
	                public void run() {
	                final int ret = am.TCPsendNetSetMsgret(sendString);
	                runOnUiThread(new Runnable() {
	                public void run() {
	                
					if(ret == 2){
						ActivityManage.toastShow(safeControl.this, "布防成功");
						((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pjq1, 0, 0);
					}
					else {
						ActivityManage.toastShow(safeControl.this, "布防失败");
						((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pjq, 0, 0);
					}	
	                
	                Log.d("deciveList", "ret  "+ ret);
	                }
	                });
	                }
	                }).start();
							}
						});		

		// Tablet listener for R.id.cefang: byte 8 is 3, the expected ret is 3, and the highlight
		// is pcf1.
		findViewById(R.id.cefang).setOnClickListener(new View.OnClickListener() {   //撤防
			
			@Override
			public void onClick(final View v) {
				Log.d("mian function", "this is safe  stop alarm");
				
				button1 = (Button) findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pzj, 0, 0);
				button2 = (Button) findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pwc, 0, 0);
				button3 = (Button) findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pjq, 0, 0);
				button4 = (Button) findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pcf, 0, 0);
				
				final String sendString;
				byte buff[] = new byte[9];
				
				if(am.getLocalEnable() == 0)   
					buff[0] = 'Q'; //QUERY 查询
				else
					buff[0] = 0x4d; //Modify 修改
				buff[1] = 0;     
				buff[2] = 0;	 	
				buff[3] = 0x00;		
				buff[4] = 0x01;
				buff[5] = 0x00;	
				buff[6] = 0;     
				buff[7] = 0;     
				buff[8] = 3;    //撤防
								    
			    sendString = new String(buff, ActivityManage.BYTE_CHARSET);
	                
	                // The reply is awaited off the UI thread and shown on it.
	                new Thread(new Runnable() {
	                public void run() {
	                final int ret = am.TCPsendNetSetMsgret(sendString);
	                runOnUiThread(new Runnable() {
	                public void run() {
	                
					// ret == 3 is the only success case for this button.
					if(ret == 3){
						ActivityManage.toastShow(safeControl.this, "撤防成功");
						((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pcf1, 0, 0);
					}
					else {
						ActivityManage.toastShow(safeControl.this, "撤防失败");
						((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pcf, 0, 0);
					}	
	                
	                Log.d("deciveList", "ret  "+ ret);
	                }
	                });
	                }
	                }).start();
				
									}
								});
	}
}
