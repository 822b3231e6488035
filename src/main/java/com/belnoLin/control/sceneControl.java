/*
 * Shows six scene buttons and, on each click, sends a scene command over a new TCP socket to the
 * address held by ActivityManage. onCreate registers with the application object, picks the
 * landscape or portrait layout by screen size, then lets initWidgets bind the buttons. A click
 * maps the button id to a key byte and serializes a SenceControlCmd with
 * ActivityManage.getSenceCntrlByteArr. A new thread then connects and writes it, prefixed with a
 * header when getLocalEnable() is 0. No reply is read.
 */
package com.belnoLin.control;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.belnoLin.tools.ActivityManage;
import com.belnoLin.tools.SenceControlCmd;
import com.belnoLin.tools.ServerChangeInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;

public class sceneControl extends Activity{

	ActivityManage am = null;
	/**
	 * The order only decides which senceButn slot each button fills. The key is chosen by view id,
	 * not by position.
	 */
	int btnsID[] = {R.id.all_on, R.id.all_off, R.id.amusement, R.id.receive, R.id.get_up, R.id.user};
	
	/**
	 * Has 16 slots, but only slots 0 to 5 are filled.
	 */
	private Button[] senceButn = new Button[16];
	
	/**
	 * The values do not follow btnsID order: R.id.receive sends 0x03 and R.id.amusement sends
	 * 0x04.
	 */
	private final byte ALL_ON = 0x00;
	private final byte ALL_OFF = 0x01;
	private final byte GET_UP = 0x02;
	private final byte GAME = 0x04;
	private final byte MEETING = 0x03;
	private final byte USER = 0x05;
	
	/**
	 * A single command object, shared by all listeners and rewritten on each click. It is turned
	 * into a byte array before the thread starts, so a later click cannot change bytes already
	 * handed to a thread.
	 */
	private SenceControlCmd senceCmd = new SenceControlCmd();
	
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		am = ((ActivityManage) getApplicationContext());  //应用程序全局变量类
		am.addActivity(this); //将本acitivity加到application 管理类中 

		Boolean tablet = isTabletDevice();
		if(tablet == true){   //是pad
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //强制横屏显示
			setContentView(R.layout.scene_ctl2);
		}else{				//不是pad
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //强制竖屏显示
			setContentView(R.layout.scene_ctl1);
		}
		
		initWidgets();

	}
	
	/**
	 * The same reflective XLARGE check as in safeControl; any exception leaves the result false.
	 */
	private boolean isTabletDevice(){
		boolean isTablet = false;
		if(Build.VERSION.SDK_INT >= 11){  //3.0(11)以上才可能为pad
			Configuration con = getResources().getConfiguration();
			try{
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
			    Boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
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
	
	private void initWidgets(){
		
		// The bound 6 must match btnsID's length; a larger bound would index past btnsID.
		for(int i=0; i<6; i++){ //初始化所有按钮
			senceButn[i] = (Button) findViewById(btnsID[i]);
		}
		
		
		for(int temp=0; temp<6; temp++){
			senceButn[temp].setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// key keeps -1 only if no case matches; each of the six
										// bound ids has a case.
										byte key = -1;
										
										switch(v.getId()){
										
											case R.id.all_on:
												key = ALL_ON;
												break;
									
											case R.id.all_off:
												key = ALL_OFF;
												break;
									
											case R.id.amusement:
												key = GAME;
												break;
									
											case R.id.receive:
												key = MEETING;
												break;
									
											case R.id.get_up:
												key = GET_UP;
												break;
												
											case R.id.user:
												key = USER;
												break;
												
											default:
												break;
										}
						                
										senceCmd.setCmd(ActivityManage.GUIZigbeeControl);  //Cmd  0x33
										senceCmd.setLen(ActivityManage.SENCE_ZIGBEE_CNTRL_LEN);  //Len 2
										senceCmd.setKey_id(key); //key_id
										senceCmd.setControl_mode(ActivityManage.SCENE_ZIGBEE_CONTROL); //Control_mode 5
												
										final byte[] result = ActivityManage.getSenceCntrlByteArr(senceCmd);
										
						                
						                // The address and port are read on the UI thread at click
						                // time, so a changed address applies to the next click.
						                final String IP = am.getiP();
						                final int    port = am.getPort();
						                
						                Log.d("test sxj ", "IP=" + IP +"**port="+port);

						                new Thread(new Runnable() {
						                public void run() {
						                Socket socket;
						                try {
						                	// The socket is opened on this background thread. On
						                	// any connect error, the click is dropped silently.
						                	socket = new Socket(IP, port);
						                } catch (UnknownHostException e) {
						                	e.printStackTrace();
						                	return;
						                } catch (IOException e) {
						                	e.printStackTrace();
						                	return;
						                }

						                // With the flag 0, a ServerChangeInfo header is built (cmd
						                // 3, device ID, payload length) and sent before the
						                // payload. Otherwise the payload goes alone. In both cases
						                // println appends a line separator.
						                if(am.getLocalEnable() == 0){  //加消息头后发送
						                	try {
						                		PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), ActivityManage.BYTE_CHARSET));
						                		String requestString = new String(result, ActivityManage.BYTE_CHARSET);
						                		Log.d("sendHeadSetMsg", "************get db send**********");
						                		ServerChangeInfo headChangeInfo = new ServerChangeInfo();
						                		headChangeInfo.setCmd((byte)3);
						                		headChangeInfo.setNetComMsg(am.getDeviceID());
						                		// The header length is counted in chars of the
						                		// decoded string, one char per byte of result.
						                		headChangeInfo.setLen(requestString.length());
						                		byte[] dataC = ActivityManage.getHeadByteArr(headChangeInfo);
						                		Log.d("sendHeadSetMsg", "************get db send**********1");
						                		String msg = new String(dataC, ActivityManage.BYTE_CHARSET);
						                		String sendString = msg + requestString;
						                		Log.d("sendHeadSetMsg", "get requestString:" + sendString);
						                		out.println(sendString);
						                		out.flush();
						                		// Closing the writer closes the socket's output
						                		// stream, and with it the socket.
						                		out.close();
						                	} catch (IOException e) {
						                		e.printStackTrace();
						                	}
						                }
						                else{  //直接发送
						                	try {
						                		PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), ActivityManage.BYTE_CHARSET));
						                		String requestString = new String(result, ActivityManage.BYTE_CHARSET);
						                		out.println(requestString);
						                		out.flush();
						                		out.close();
						                	} catch (IOException e) {
						                		e.printStackTrace();
						                	}
						                }
						                }
						                }).start();
									
								}
								});
		}
	}
		
	
}
