/*
 * Shows the rooms from a local database as a list and, for the tapped room, a grid of device
 * buttons whose icons follow a stored state column. A device tap stores its ids on the shared
 * ActivityManage object, then either sends one command and redraws the icon from the integer
 * reply, or posts the device type to handler, which opens a popup remote whose buttons send key
 * codes from parallel id/key arrays. Each room tap also starts a worker thread that queries the
 * state of light and DEV_TYPE_CHAZUO devices, writes it to the database and posts to handler2 to
 * rebuild the grid. The tablet flag chosen in onCreate picks layouts, drawables and popup sizes.
 */
package com.belnoLin.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belnoLin.tools.ActivityManage;
import com.belnoLin.tools.DBOperation;
import com.belnoLin.tools.Room;
import com.belnoLin.tools.RoomDevice;
import com.belnoLin.tools.SingleControlCmd;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Silences deprecation warnings for the older APIs used below, such as LayoutParams.FILL_PARENT,
 * Resources.getColor(int) and Display.getMetrics through getDefaultDisplay.
 */
@SuppressWarnings("deprecation")
public class mainControl extends Activity{
	
	/**
	 * Set once in onCreate and auto-unboxed by every later if(tablet), so it is null until
	 * onCreate has run; reading it earlier would throw a NullPointerException on unboxing.
	 */
	private Boolean tablet;// 判断是什么设备
	/**
	 * Reassigned from am.getWGDB() in getWidgetsData, getRoomDevice and getWidgetsDatastatus, so
	 * it always points at the handle the application object currently holds; the worker thread and
	 * the UI thread both write through it.
	 */
	DBOperation db;
	/**
	 * The application object, cast in onCreate; it carries the selected room id and name, the
	 * selected device id and room sequence id, and the TCP send methods that every command in this
	 * class goes through.
	 */
	ActivityManage am;
	/**
	 * Size of deviceList after the last load; it becomes the item count of each new
	 * GridViewAdapter and chooses the top margin in the room click handler (more than 4 devices or
	 * not).
	 */
	int deviceCount;
	MyAdapter myAdapter;
	/**
	 * One PopupWindow reused for every device type; each handler case replaces its content view,
	 * size and focus before showing it again.
	 */
	PopupWindow popup;
	/**
	 * Holds the latest refresh thread so a new room tap can interrupt the previous one before
	 * starting another.
	 */
	Thread recieveThread;
	/**
	 * Screen width in pixels, filled only on the phone path; on a tablet it stays 0, which the
	 * phone-only size checks never read.
	 */
	private int width;
	private int height; 
	/**
	 * Top margin base for the grid; stays 0 on a tablet and on phones whose width is neither 720
	 * nor 1080.
	 */
	private int h;
	/**
	 * Side margin for the grid: 100 on a tablet, 50 or 100 on 720- or 1080-wide phones, otherwise
	 * 0.
	 */
	private int w;
	
	
	private ListView list;
	private GridView grid;
	private LayoutInflater layoutInflater;
	/**
	 * The content view of the popup currently shown; each handler case inflates a fresh one and
	 * looks up its buttons in it.
	 */
	private View popView;
	private ViewFlipper viewFilpper ;
	/**
	 * Curtain status view of the open popup; the curtain button listeners read this field at click
	 * time, so opening a new curtain popup retargets them to its view.
	 */
	private TextView viewStatus;
	/**
	 * Status view of the dimming popup; like pb, it is reassigned each time that popup opens and
	 * read by its button listeners.
	 */
	private TextView tgviewStatus;
	private ProgressBar pb;
	
	
	/**
	 * Index i here matches row i of the room list, because onCreate copies the names into the
	 * adapter in this same order.
	 */
	ArrayList<Room> roomList = new ArrayList<Room>();
	ArrayList<Button> btnList = new ArrayList<Button>();
	/**
	 * Index i here matches grid position i and the id given to that position's button, which the
	 * click listener uses to find the device again.
	 */
	ArrayList<RoomDevice> deviceList = new ArrayList<RoomDevice>();
	/**
	 * roomCount mirrors roomList.size() after getWidgetsData; roomId is the room last read from am
	 * for the device queries.
	 */
	int roomCount = 0,roomId=0;
	
	//定义智能设备类型
	public final int DEV_TYPE_LIGHT = 0;
	/**
	 * Device type codes as returned by getDevType; they serve both as indexes into the ten-entry
	 * icon arrays and as msg.arg1 values for handler.
	 */
	public final int DEV_TYPE_WINDOW = 1;
	public final int DEV_TYPE_TV = 2;
	public final int DEV_TYPE_SOUND = 3;
	public final int DEV_TYPE_DVD = 4;
	public final int DEV_TYPE_AIR_CONDITION = 5;
	public final int DEV_TYPE_BACK_MUSIC = 6;
	public final int DEV_TYPE_CHAZUO =7;
	/**
	 * No type here uses 8; slot 8 of each icon array holds a light drawable, and slot 9 belongs to
	 * this type.
	 */
	public final int DEV_TYPE_FENGSHAN =9;
	/**
	 * Keys sent by the dimming popup, indexed like tiaoguangButnIDs: Off sends 1, On sends 0, Sub
	 * sends 3, Add sends 2.
	 */
	public final static byte[] tiaoguangcntrlNo = {1,0,3,2};
	/**
	 * Keys for the DEV_TYPE_CHAZUO toggle: a device whose state is 1 is sent ctrlNo[0] = 1, one
	 * whose state is 0 is sent ctrlNo[1] = 0.
	 */
	private static final byte[] ctrlNo = {1,0,4};
	public static final byte[] tiaoguangCntrlNo = {1,0,3,2};
	/**
	 * A message code only, never a stored device type; light buttons with a non-zero control type
	 * post it to open the dimming popup. At 20 it lies outside the 0..9 icon range.
	 */
	public final int DEV_TYPE_TIAOGUANG_LIGHE = 20;
	/**
	 * Phone icons indexed by device type, shown for other types and for lights or DEV_TYPE_CHAZUO
	 * devices whose state reads 0; a type of 10 or more would index past the end.
	 */
	int[]  device_pics={R.drawable.light,
			R.drawable.button_curtain,
			R.drawable.button_tv,
			R.drawable.button_sound,
			R.drawable.button_dvd,
			R.drawable.button_air_conditioner,
			R.drawable.button_backgroundmusic,
			R.drawable.chazuo,
			R.drawable.light,
			R.drawable.button_fengshan};
	/**
	 * Phone icons for a state between 1 and 100, indexed by device type.
	 */
	int[] device_status_pics = {R.drawable.light1,
			R.drawable.curtain,
			R.drawable.tv,
			R.drawable.sound,
			R.drawable.dvd,
			R.drawable.air_conditioner,
			R.drawable.backgroundmusic,
			R.drawable.chazuo1,
			R.drawable.light,
			R.drawable.fengshan};
	/**
	 * Phone icons for any other state value (for example negative or above 100), indexed by device
	 * type.
	 */
	int[] device_no_status_pics = {R.drawable.light3,
			R.drawable.curtain,
			R.drawable.tv,
			R.drawable.sound,
			R.drawable.dvd,
			R.drawable.air_conditioner,
			R.drawable.backgroundmusic,
			R.drawable.chazuo3,
			R.drawable.light,
			R.drawable.fengshan};
	/**
	 * Tablet counterparts of device_pics, same indexing; the three p-prefixed arrays mirror the
	 * three phone arrays slot for slot.
	 */
	int[]  pdevice_pics={R.drawable.plight,
			R.drawable.pbutton_curtain,
			R.drawable.pbutton_tv,
			R.drawable.pbutton_sound,
			R.drawable.pbutton_dvd,
			R.drawable.pbutton_air_conditioner,
			R.drawable.pbutton_backgroundmusic,
			R.drawable.pchazuo,
			R.drawable.plight,
			R.drawable.pbutton_fengshan};
	int[] pdevice_status_pics = {R.drawable.plight1,
			R.drawable.pcurtain,
			R.drawable.ptv,
			R.drawable.psound,
			R.drawable.pdvd,
			R.drawable.pair_conditioner,
			R.drawable.pbackgroundmusic,
			R.drawable.pchazuo1,
			R.drawable.plight,
			R.drawable.pfengshan};
	int[] pdevice_no_status_pics = {R.drawable.plight3,
			R.drawable.pcurtain,
			R.drawable.ptv ,
			R.drawable.psound,
			R.drawable.pdvd,
			R.drawable.pair_conditioner,
			R.drawable.pbackgroundmusic,
			R.drawable.pchazuo3,
			R.drawable.plight,
			R.drawable.pfengshan};
	/**
	 * Curtain keys: the open button sends cntrlNo[2] = 62, pause sends cntrlNo[1] = 63 and close
	 * sends cntrlNo[0] = 61.
	 */
	private final byte[] cntrlNo = {61,63,62};
	/**
	 * DVD keys read by the popups, parallel to dvdButnIDs: for example the third button,
	 * butnDVDOut, sends dvdcntrlNo[2] = 7.
	 */
	private final byte[]dvdcntrlNo = {1,0,7,2,3,4,5,6,8,9};
	/**
	 * Fan keys, parallel to airfanButnIDs; the mapping is one-to-one, so button i sends key i.
	 */
	private final byte[]airfancntrlNo = {0,1,2,3,4};
	/**
	 * Air conditioner keys, parallel to airButnIDs: butnAC19C at index 4 sends 2 and butnAC29C at
	 * index 14 sends 12.
	 */
	private final byte[]aircntrlNo =  {1,0,13,14,2,3,4,5,6,7,8,9,10,11,12};
	/**
	 * TV keys read by the popups; 24 entries for the 24 ids in tvButnIDs, e.g. butnTVUp at index 2
	 * sends 15.
	 */
	private final byte[] tvcntrlNo =  {1,0,15,2,21,17,19,18,3,4,16,5,6,7,8,9,10,11,12,14,22,13,20,23};
	/**
	 * Sound keys, parallel to soundButnIDs: butnSoundTV at index 3 sends 4, butnSoundSub at index
	 * 7 sends 7.
	 */
	private final byte[] soundcntrlNo =  {1,0,3,4,6,2,5,7};
	/**
	 * Music keys, parallel to musicButnIDs: butnMusiconOff sends 0 and butnMusicpause sends 6.
	 */
	private final byte[] musiccntrlNo =  {0,6,1,2,4,7,5,3};
	
	/**
	 * Button ids of the TV layout; the order has to match tvcntrlNo, since a click finds its key
	 * by the position of its id here.
	 */
	private final int[] tvButnIDs ={R.id.butnTVOff,R.id.butnTVOn,R.id.butnTVUp,R.id.butnTVSilence,R.id.butnTVSet,R.id.butnTVLeft,R.id.butnTVOk,
			R.id.butnTVRight,R.id.butnTV1,R.id.butnTV2,R.id.butnTVDown,R.id.butnTV3,R.id.butnTV4,R.id.butnTV5,R.id.butnTV6,R.id.butnTV7,
			R.id.butnTV8,R.id.butnTV9,R.id.butnTV0,R.id.butnTVInput,R.id.butnTVAT,R.id.butnTVChange,R.id.butnTVLight,R.id.butnTVTime};
	private final byte[] tvCntrlNo =  {1,0,15,2,21,17,19,18,3,4,16,5,6,7,8,9,10,11,12,14,22,13,20,23};
	/**
	 * Ten DVD button ids, in the same order as dvdcntrlNo.
	 */
	private final int[] dvdButnIDs ={R.id.butnDVDOff,R.id.butnDVDOn,R.id.butnDVDOut,R.id.butnDVDPlay,R.id.butnDVDPause,R.id.butnDVDStop,
			R.id.butnDVDForward,R.id.butnDVDBackOff,R.id.butnDVDLeftSound,R.id.butnDVDRightSound};
	private final byte[] dvdCntrlNo = {1,0,7,2,3,4,5,6,8,9};
	/**
	 * Fifteen air conditioner button ids: off, on, two modes, then the eleven temperature buttons
	 * from 19 to 29, in aircntrlNo order.
	 */
	private final int[] airButnIDs ={R.id.butnACOff,R.id.butnACOn,R.id.butnACCool,R.id.butnACHeat,R.id.butnAC19C,R.id.butnAC20C,
			R.id.butnAC21C,R.id.butnAC22C,R.id.butnAC23C,R.id.butnAC24C,R.id.butnAC25C,R.id.butnAC26C,R.id.butnAC27C,R.id.butnAC28C,R.id.butnAC29C};
	private final byte[]airCntrlNo =  {1,0,13,14,2,3,4,5,6,7,8,9,10,11,12};
	/**
	 * Eight sound button ids in soundcntrlNo order.
	 */
	private final int[] soundButnIDs ={R.id.butnSoundOff, R.id.butnSoundOn, R.id.butnSoundRight, R.id.butnSoundTV,R.id.butnSoundAdd,R.id.butnSoundLeft,R.id.butnSoundDVD,R.id.butnSoundSub};
	private final byte[] soundCntrlNo =  {1,0,3,4,6,2,5,7};
	/**
	 * Eight music button ids in musiccntrlNo order.
	 */
	private final int[] musicButnIDs ={R.id.butnMusiconOff, R.id.butnMusicpause, R.id.butnMusicswitch, R.id.butnMusicadd,R.id.butnMusicsoundAdd,R.id.butnMusicreplay,R.id.butnMusicsub,R.id.butnMusicsoundSub};
	private final byte[] musicCntrlNo =  {0,6,1,2,4,7,5,3};
	
	/**
	 * Five fan button ids in airfancntrlNo order.
	 */
	private final int[] airfanButnIDs ={R.id.butnAIRFANONOff, R.id.butnAIRFANTime, R.id.butnAIRFANSpeed, R.id.butnAIRFANType,R.id.butnAIRFANWave};
	private final byte[] airfanCntrlNo =  {0,1,2,3,4};
	/**
	 * Four dimming button ids, matched by position to the static tiaoguangcntrlNo.
	 */
	private final int[] tiaoguangButnIDs ={R.id.butnLightOff, R.id.butnLightOn, R.id.butnLightSub, R.id.butnLightAdd};
	
	
	/**
	 * Builds the screen once: picks the device class and layout, opens the database and fills the
	 * room list; devices and the grid appear only after a room is tapped.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which Android enforces by
		// throwing if the order is reversed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Works only while the manifest's application class is ActivityManage; any other class
		// makes this cast throw.
		am = (ActivityManage) getApplicationContext();
		am.addActivity(this); 
		
		// Must run before the layout choice below and before any adapter draws, since both read
		// the tablet field.
		tablet = isTabletDevice();
		if(tablet){//hen
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
		    setContentView(R.layout.mainelectcontrol1);  
		    list = (ListView) this.findViewById(R.id.listView1);
		    // Color 0 is fully transparent, so the layout's own background shows behind the list.
		    list.setBackgroundColor(0);
		    // On a tablet h is left at 0, so the grid's top value becomes 0 or 200 depending on
		    // the device count.
		    w = 100;
		}else{//shu
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
		    setContentView(R.layout.mainelectcontrol);  
		    list = (ListView) this.findViewById(R.id.listView1);
		    list.setBackgroundColor(0);
		    
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
			// Exact pixel matches only: 720 gives margins 50/25, 1080 gives 100/200, and any other
			// width, such as 768, gives 0/0.
			if(width==720){
		        w = 50;
			    h = 25;
			}else if(width==1080){
				w = 100;
		        h = 200;
			}else{
				w = 0;
			    h = 0;
			}
			Log.d("test sxj", "****scren width"+width+"*********height****"+height);
		}
		// Fills roomList and roomCount; the name loop below depends on it having run first.
		getWidgetsData();
		//初始化房间按钮列表
		ArrayList<String> date = new ArrayList<String>();
		// If the database did not open, roomCount is still 0 and the list is built empty.
		for(int i=0; i<roomCount; i++){
			String string = roomList.get(i).getRoom_name();
			date.add(string);
		}
		// The adapter receives the names only; row positions stay aligned with roomList, which the
		// click handler relies on.
		myAdapter = new MyAdapter(this, date);
		list.setAdapter(myAdapter);
		list.setOnItemClickListener(mLeftListOnItemClick);

		Log.d("ActGroupDemo", "Act1 onCreate()");
		layoutInflater = LayoutInflater.from(this);
		// Created once and reused by every handler case; only its content and size change between
		// devices.
		popup = new PopupWindow(this);
		popup.setAnimationStyle(R.style.PopupAnimation);
		// A ColorDrawable of color 0 is transparent, so only the inflated layout's own background
		// is visible.
		popup.setBackgroundDrawable(new ColorDrawable(0));
	}
	//房间list单击事件
	OnItemClickListener mLeftListOnItemClick = new OnItemClickListener() {  
	    // Handles a room tap: records the room, redraws the highlight, reloads that room's
	    // devices, rebuilds the grid and restarts the status refresh thread.
	    public void onItemClick(AdapterView<?> parent, View view, int position,  
	            long d) {  	    
			// position indexes roomList directly, which holds because the list's rows were built
			// from roomList in order.
			Log.d("singleCtrl", "button "+position+" clicked, id = "+roomList.get(position).getRoom_id() + " "+roomList.get(position).getRoom_name()+"!!");
			// The room id has to be stored on am before getRoomDevice, which reads it back to
			// choose the devices; popups and commands also read it later.
			am.setRoomID(roomList.get(position).getRoom_id());
			am.setRoomName(roomList.get(position).getRoom_name());
			// The adapter compares each row with this index when drawing; invalidating forces
			// every visible row to redraw with the new highlight.
			myAdapter.setSelectItem(position);  
			myAdapter.notifyDataSetInvalidated(); 
			int top = 0;
			// Replaces deviceList and deviceCount with the new room's devices; the grid adapter
			// below uses that count.
			getRoomDevice();
			Log.d("test sxj ", "***************deviceCount**********"+deviceCount);
			// More than 4 devices gives top = h, otherwise h + 200; on a 720-wide phone, 5 devices
			// give 25 and 3 give 225. The else-if covers every remaining count.
			if(deviceCount>4){
				top = h;
			}else if(deviceCount<5){
				top = h+200;
			}
			LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            // 设置控件布局的位置
            lpLayoutParams.setMargins(w, top, w, 0);
            grid = (GridView) findViewById(R.id.gridView1);
            // Three columns on a tablet, two on a phone.
            if(tablet){//hen
            	grid.setNumColumns(3);
            }else{
            	grid.setNumColumns(2); 
            }
			// The count is fixed when the adapter is made; a later reload of deviceList goes
			// through handler2, which builds a new adapter with the new count.
			grid.setAdapter(new GridViewAdapter(mainControl.this,deviceCount));
		    // Keeps one refresh thread per tap: a running one is interrupted and replaced. An
		    // interrupt during its two-second sleep only ends the wait early; the catch prints the
		    // trace and the run still queries and posts.
		    if (recieveThread == null) {
		    	recieveThread = new Thread(receiveRunable);
		    	recieveThread.start();
		    } else {
		    	recieveThread.interrupt();
		    	recieveThread=null;
		    	recieveThread = new Thread(receiveRunable);
		    	recieveThread.start();
		    }
		}
	};  
	/**
	 * Adapter for the room list; selectItem starts at -1 so no row is highlighted until the first
	 * tap.
	 */
	private class MyAdapter extends BaseAdapter {
		// 上下文
		private Context context;
		private int selectItem = -1;  
		// 填充数据的list
		private ArrayList<String> data;

		// 构造器
		public MyAdapter(Context context, ArrayList<String> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		  /**
		   * Changes only the stored index; the caller must also notify the list, as the click
		   * handler does, for rows to redraw.
		   */
		  public void setSelectItem(int selectItem) {  
		         this.selectItem = selectItem;  
		     }  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// Inflates a row only when there is nothing to recycle and stores its TextView in the
			// tag, so recycled rows skip the lookup.
			if (null == convertView) {
				if(tablet){//hen
					convertView = LayoutInflater.from(context).inflate(R.layout.listtext1,null);	
				}else{
					convertView = LayoutInflater.from(context).inflate(R.layout.listtext,null);
				}
				textView = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(textView);
			}
			
			Log.d("my adapter listview onclick", "********this is arg0:"+position+"*********");
			textView = (TextView) convertView.getTag();		
			// The TextView's id is set to the row position each time the row is bound.
			textView.setId(position);
			textView.setGravity(Gravity.CENTER); 
			textView.setText(data.get(position));
			if(tablet){//hen
			    // Tablet rows use 20sp text; phone rows keep the size from their layout.
			    textView.setTextSize(20);
		    }
			textView.setTextColor(Color.WHITE);
			// Every row sets a background each bind, highlighted or not, because a recycled row
			// would otherwise keep the highlight from the row it showed before.
			if(tablet){//hen
			    if(position==selectItem){  
			    	convertView.setBackgroundResource(R.drawable.pmeun);
				}else{  
					convertView.setBackgroundResource(R.drawable.pmeun1);	
				}  
			}else{
				if(position==selectItem){  
			    	convertView.setBackgroundResource(R.drawable.meun);
				}else{  
					convertView.setBackgroundResource(R.drawable.meun1);	
				}  
			}
		
			return convertView;
		}
   }
	//房间按钮显示
	private class GridViewAdapter extends BaseAdapter {

		// 上下文
		private Context context;
		// 填充数据的list
		private String[] date;
		/**
		 * Number of grid cells; getView indexes deviceList at each position below it, so
		 * deviceList must hold at least this many devices when the grid draws.
		 */
		private int count=0;

		// 构造器
		public GridViewAdapter(Context context,int count) {
			this.context = context;
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not a device; callers look the device up in deviceList
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new Button on every call and ignores convertView, so each redraw re-reads
			// the state from the database for lights and DEV_TYPE_CHAZUO devices.
			Log.d("test sxj", "*****this fangjian anjian:***"+position+"****shebei leixin****"+deviceList.get(position).getDevType());
			Button button = new Button(context);
			// The id doubles as the index into deviceList that the click listener reads back
			// through v.getId().
			button.setId(position);
			button.setText(deviceList.get(position).getDevName());
			button.setTextColor(Color.WHITE);	
			if(tablet){//hen
				button.setTextSize(30);
			}else{
				button.setTextSize(20);
			}
			// Alpha 0 makes the button's own background invisible, leaving only the top drawable
			// and the text.
			button.getBackground().setAlpha(0);  //设置按钮背景透明度(0~255)透明~不透明
			
			// Light icons come from the state column in deviceAddressInfo rather than the
			// in-memory field; control type 0 uses the per-type arrays, any other control type the
			// fixed tiaoguang drawables.
			if(deviceList.get(position).getDevType()==DEV_TYPE_LIGHT){
				if(deviceList.get(position).getDevCntrlType() ==0){
					Log.d("deciveList", "   status ************************************************ "+deviceList.get(position).getLightSstate());
					// The where clause is built by appending the numeric device id, e.g. device 12
					// gives "device_id = 12".
					int ret = db.readIntRecord("deviceAddressInfo","state","device_id = "+deviceList.get(position).getDevID());
					Log.d("deciveList", "   status ************************************************ "+ret);
				Log.d("deciveList", "ret  "+ret);
				if(tablet){
					// State 0 shows the plain icon and records state 0; 1 to 100 shows the status
					// icon and records 1; any other value shows the no-status icon and leaves the
					// in-memory state as it was.
					if(ret==0){	
						button.setCompoundDrawablesWithIntrinsicBounds(0, pdevice_pics[deviceList.get(position).getDevType()], 0, 0);	
						deviceList.get(position).setLightSstate(0);				
					}else if((ret<= 100)&&(ret>0)){
						button.setCompoundDrawablesWithIntrinsicBounds(0, pdevice_status_pics[deviceList.get(position).getDevType()], 0, 0);
						deviceList.get(position).setLightSstate(1);
					}else{
						button.setCompoundDrawablesWithIntrinsicBounds(0, pdevice_no_status_pics[deviceList.get(position).getDevType()], 0, 0);
					}
				}else{
					if(ret==0){	
						button.setCompoundDrawablesWithIntrinsicBounds(0, device_pics[deviceList.get(position).getDevType()], 0, 0);	
						deviceList.get(position).setLightSstate(0);				
					}else if((ret<= 100)&&(ret>0)){
						button.setCompoundDrawablesWithIntrinsicBounds(0, device_status_pics[deviceList.get(position).getDevType()], 0, 0);
						deviceList.get(position).setLightSstate(1);
					}else{
						button.setCompoundDrawablesWithIntrinsicBounds(0, device_no_status_pics[deviceList.get(position).getDevType()], 0, 0);
					}
				}
				}else{
					Log.d("deciveList", "   status ************************************************ "+deviceList.get(position).getLightSstate());
					int ret = db.readIntRecord("deviceAddressInfo","state","device_id = "+deviceList.get(position).getDevID());
					Log.d("deciveList", "   status ************************************************ "+ret);
				Log.d("deciveList", "ret  "+ret);
				if(tablet){
					if(ret==0){	
						// Same three-way mapping as above, with the tablet tiaoguang drawables in
						// place of the type-indexed arrays.
						button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ptiaoguang, 0, 0);		
						deviceList.get(position).setLightSstate(0);		
					}else if((ret<= 100)&&(ret>0)){
						button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ptiaoguang1, 0, 0);
						deviceList.get(position).setLightSstate(1);
					}else{
						button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ptiaoguang3, 0, 0);
					}
				}else{
					if(ret==0){	
						button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tiaoguang, 0, 0);		
						deviceList.get(position).setLightSstate(0);		
					}else if((ret<= 100)&&(ret>0)){
						button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tiaoguang1, 0, 0);
						deviceList.get(position).setLightSstate(1);
					}else{
						button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tiaoguang3, 0, 0);
					}
				}
				}
			}else if(deviceList.get(position).getDevType()==DEV_TYPE_CHAZUO){
				Log.d("deciveList", "   status1 ************************************************ "+deviceList.get(position).getLightSstate());
				int ret = db.readIntRecord("deviceAddressInfo","state","device_id = "+deviceList.get(position).getDevID());
				Log.d("deciveList", "   status1 ************************************************ "+ret);
				Log.d("deciveList", "ret  "+ret);
				if(tablet){
					if(ret==0){	
						button.setCompoundDrawablesWithIntrinsicBounds(0, pdevice_pics[deviceList.get(position).getDevType()], 0, 0);	
						deviceList.get(position).setLightSstate(0);				
					}else if((ret<= 100)&&(ret>0)){
						button.setCompoundDrawablesWithIntrinsicBounds(0, pdevice_status_pics[deviceList.get(position).getDevType()], 0, 0);
						deviceList.get(position).setLightSstate(1);
					}else{
						button.setCompoundDrawablesWithIntrinsicBounds(0, pdevice_no_status_pics[deviceList.get(position).getDevType()], 0, 0);
					}
				}else{
					if(ret==0){	
						button.setCompoundDrawablesWithIntrinsicBounds(0, device_pics[deviceList.get(position).getDevType()], 0, 0);	
						deviceList.get(position).setLightSstate(0);				
					}else if((ret<= 100)&&(ret>0)){
						button.setCompoundDrawablesWithIntrinsicBounds(0, device_status_pics[deviceList.get(position).getDevType()], 0, 0);
						deviceList.get(position).setLightSstate(1);
					}else{
						button.setCompoundDrawablesWithIntrinsicBounds(0, device_no_status_pics[deviceList.get(position).getDevType()], 0, 0);
					}
				}
			}else{
				if(tablet){
					button.setCompoundDrawablesWithIntrinsicBounds(0, pdevice_pics[deviceList.get(position).getDevType()], 0, 0);
				}else{
					button.setCompoundDrawablesWithIntrinsicBounds(0, device_pics[deviceList.get(position).getDevType()], 0, 0);
				}
			}
			if(tablet){//hen
				button.setPadding(5, 15, 5, 20);
			}else{
				button.setPadding(5, 5, 5, 5);
			}
			
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the tapped device's sequence id and device id on am first; the
					// commands below and every popup read the device id back from am.
					am.setSelectedSeqID(deviceList.get(v.getId()).getRoomSeqID());
					am.setDevicesListDevID(deviceList.get(v.getId()).getDevID());
					int index = v.getId();
					Log.d("singleCtrl", "button == " + v.getId());
					
					// Every device tap hides the room list before the type dispatch below.
					list.setVisibility(View.GONE);
					switch(deviceList.get(index).getDevType()){
					case DEV_TYPE_LIGHT:
						// Control type 0 is toggled directly from here; any other control type
						// opens the dimming popup through handler.
						if(deviceList.get(index).getDevCntrlType()==0){
							String sqlString;
							SingleControlCmd singleCmd = new SingleControlCmd();
							singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
							singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
							singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
							// Casting to byte keeps only the low 8 bits, so a room or device id
							// above 127 wraps, e.g. 200 becomes -56.
							singleCmd.setRoom_id((byte) am.getRoomID());
							singleCmd.setSeq_id((byte) am.getDevicesListDevID());
							
							// The same key 0x4f goes out whether the stored state is 1 or 0;
							// retstatus is used only to restore the icon when the reply is outside
							// 0..100.
							int retstatus = deviceList.get(index).getLightSstate();
							if(retstatus ==1){
								singleCmd.setKey_id((byte) 0x4f);
							}else if(retstatus ==0){
								singleCmd.setKey_id((byte) 0x4f);
							}
							byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
							String sendString = new String(result, ActivityManage.BYTE_CHARSET);
							// Sends and waits for an integer reply: 0 shows the plain icon and
							// stores '0', 1 to 100 shows the status icon and stores '1', any other
							// value restores the icon from retstatus and stores nothing.
							int ret = am.TCPsendNetSetMsgret(sendString);
							Log.d("deciveList", "ret  "+ret);
							if(tablet){
							if(ret==0){	
								((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, pdevice_pics[0], 0, 0);
								deviceList.get(index).setLightSstate(0);	
								// The state is written as the string '0' or '1' into the row whose
								// device_id matches, keeping the database in step with the icon
								// getView reads on the next redraw.
								sqlString = "update  deviceAddressInfo set state ='0'  where device_id = "+deviceList.get(index).getDevID()+";";
								Log.d("deciveList", "sqlString =   "+sqlString);
								db.execSql(sqlString);
							}else if((ret<= 100)&&(ret>0)){
								((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, pdevice_status_pics[0], 0, 0);
								deviceList.get(index).setLightSstate(1);
								sqlString = "update  deviceAddressInfo set state ='1'  where device_id = "+deviceList.get(index).getDevID()+";";
								Log.d("deciveList", "sqlString =   "+sqlString);
								db.execSql(sqlString);
							}else{
								if(retstatus ==1){
									((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, pdevice_status_pics[0], 0, 0);
								}else if(retstatus ==0){
									((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, pdevice_pics[0], 0, 0);
								}
								
							}
							}else{
							if(ret==0){	
								((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, device_pics[0], 0, 0);
								deviceList.get(index).setLightSstate(0);	
								sqlString = "update  deviceAddressInfo set state ='0'  where device_id = "+deviceList.get(index).getDevID()+";";
								Log.d("deciveList", "sqlString =   "+sqlString);
								db.execSql(sqlString);
							}else if((ret<= 100)&&(ret>0)){
								((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, device_status_pics[0], 0, 0);
								deviceList.get(index).setLightSstate(1);	
								sqlString = "update  deviceAddressInfo set state ='1'  where device_id = "+deviceList.get(index).getDevID()+";";
								Log.d("deciveList", "sqlString =   "+sqlString);
								db.execSql(sqlString);
							}else{
								if(retstatus ==1){
									((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, device_status_pics[0], 0, 0);
								}else if(retstatus ==0){
									((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, device_pics[0], 0, 0);
								}
							}
							}
						}else{
							// The dimming popup is built in handler.handleMessage; sendMessage
							// queues it, so the popup opens after this click handler returns.
							Message message = new Message();
							message.arg1 = DEV_TYPE_TIAOGUANG_LIGHE;
							handler.sendMessage(message);
						}
						
						break;
					case DEV_TYPE_WINDOW:
						// The remaining types only post their type code; handler builds the
						// matching popup remote.
						Message message = new Message();
						message.arg1 = DEV_TYPE_WINDOW;
						handler.sendMessage(message);
						break;
					case DEV_TYPE_TV:
						message = new Message();
						message.arg1 = DEV_TYPE_TV;
						handler.sendMessage(message);
						break;
					case DEV_TYPE_SOUND:
					    message = new Message();
						message.arg1 = DEV_TYPE_SOUND;
						handler.sendMessage(message);
						break;
					case DEV_TYPE_DVD:
						message = new Message();
						message.arg1 = DEV_TYPE_DVD;
						handler.sendMessage(message);
						break;
					case DEV_TYPE_AIR_CONDITION:
						message = new Message();
						message.arg1 = DEV_TYPE_AIR_CONDITION;
						handler.sendMessage(message);
						break;
					case DEV_TYPE_BACK_MUSIC:
						message = new Message();
						message.arg1 = DEV_TYPE_BACK_MUSIC;
						handler.sendMessage(message);
						break;
					case DEV_TYPE_CHAZUO:
                        // Key from ctrlNo by current state: 1 sends 1, 0 sends 0, and any other
                        // state sets no key here.
                        SingleControlCmd singleCmd = new SingleControlCmd();
						singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
						singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
						singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
						singleCmd.setRoom_id((byte) am.getRoomID());
						singleCmd.setSeq_id((byte) am.getDevicesListDevID());
						int retstatus = deviceList.get(index).getLightSstate();
						if(retstatus ==1){
							singleCmd.setKey_id(ctrlNo[0]);
						}else if(retstatus ==0){
							singleCmd.setKey_id(ctrlNo[1]);
						}
						byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
						String sendString = new String(result, ActivityManage.BYTE_CHARSET);
						int ret = am.TCPsendNetSetMsgret(sendString);
						Log.d("deciveList", "ret  "+ret);
						// Same reply mapping as lights but through slot 7, and only the icon and
						// in-memory state change; the stored state is rewritten by the next
						// refresh pass.
						if(tablet){
							if(ret==0){	
								((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, pdevice_pics[7], 0, 0);
								deviceList.get(index).setLightSstate(0);	
							}else if((ret<= 100)&&(ret>0)){
								((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, pdevice_status_pics[7], 0, 0);
								deviceList.get(index).setLightSstate(1);	
							}else{
								if(retstatus ==1){
									((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, pdevice_status_pics[7], 0, 0);
								}else if(retstatus ==0){
									((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, pdevice_pics[7], 0, 0);
								}
							}
						}else{
							if(ret==0){	
								((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, device_pics[7], 0, 0);	
								deviceList.get(index).setLightSstate(0);
							}else if((ret<= 100)&&(ret>0)){
								((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, device_status_pics[7], 0, 0);
								deviceList.get(index).setLightSstate(1);		
							}else{
								if(retstatus ==1){
									((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, device_status_pics[7], 0, 0);
								}else if(retstatus ==0){
									((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, device_pics[7], 0, 0);
								}
							}
						}
						break;
					case DEV_TYPE_FENGSHAN:
						message = new Message();
						message.arg1 = DEV_TYPE_FENGSHAN;
						handler.sendMessage(message);
						break;
					}	
				}
			});
			return button;

		}	
	}
	//网格信号接收线程
	Handler handler2 = new Handler() {
		// Created on the main thread during activity construction, so it runs there; the worker
		// thread posts arg1 0 to have the grid rebuilt safely on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 0:
				// Reloads deviceList from the database, discarding the list the worker built; the
				// new icons still reflect its work because getView reads the state column the
				// worker just wrote.
				getRoomDevice();
	            grid = (GridView) findViewById(R.id.gridView1);
	            if(tablet){//hen
	            	grid.setNumColumns(3);
	            }else{
	            	grid.setNumColumns(2); 
	            }
				grid.setAdapter(new GridViewAdapter(mainControl.this,deviceCount));
			    break;
			}
		};
	};

	/**
	 * Runs on recieveThread: waits two seconds, runs the per-device status pass, then posts
	 * message 0 to handler2.
	 */
	Runnable receiveRunable =new Runnable() {
		
		
		@Override
		public void run() {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The blocking TCP round trips and database writes happen here, off the UI thread.
			getWidgetsDatastatus();
			Log.d("deviceList", "tsst sxj   start     ******************sendMessge***************** ");
			Message msg = new Message();
			// 0 is the only code handler2 acts on.
			msg.arg1 = 0;
			handler2.sendMessage(msg);
		}
	};

	/**
	 * Opens the popup remote for the device type in msg.arg1, or 20 for the dimming popup; the
	 * tablet branch uses fixed popup sizes and p-prefixed drawables, the phone branch sizes by
	 * screen width.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("test sxj ", "****************msg****"+msg.arg1);
			if(tablet){//hen
				switch (msg.arg1) {
				case DEV_TYPE_WINDOW:
					// Each case inflates a fresh layout into the shared popup, replacing whatever
					// device it showed before.
					popView = layoutInflater.inflate(R.layout.chuanglian2, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.chuanglian_viewFlipper1);
					// 60000 ms means the flipper advances once a minute after startFlipping.
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					popup.setWidth(700);//设置布局宽度
					popup.setHeight(600);//设置布局高度
					Log.d("test sxj ", "***********0");
					// gridView1 supplies the window token; Gravity.CENTER with offsets 0,0 centers
					// the popup on the screen.
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);		
					Log.d("test sxj ", "***********1");	
					viewFilpper.startFlipping();
					Log.d("test sxj ", "***********2");
					int curtret;
					Button button1 = (Button) popView.findViewById(R.id.butnCurtainOpen1);
					Button button2 = (Button) popView.findViewById(R.id.butnCurtainPause1);
					Button button3 = (Button) popView.findViewById(R.id.butnCurtainClose1);
					viewStatus = (TextView) popView.findViewById(R.id.CurtainStatus1);
					
					// Sends the mode-0x07, key-0 frame that getWidgetsDatastatus also uses to read
					// state, so the status view shows the reply before any button is pressed.
					SingleControlCmd singleCmd = new SingleControlCmd();
					singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
					singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
					singleCmd.setControl_mode((byte) 0x07);
					singleCmd.setRoom_id((byte) am.getRoomID());
					singleCmd.setSeq_id((byte) am.getDevicesListDevID());
					singleCmd.setKey_id((byte) 0x00);
					byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);	
					String sendString = new String(result, ActivityManage.BYTE_CHARSET);	
					 curtret = am.TCPsendNetSetMsgret(sendString);
					 
					Log.d("deciveList", "ret  "+curtret);
					 // Reply 0 shows curtainopen, exactly 100 shows curtainclose, anything else
					 // shows curtainstop; a reply of 50, for example, shows curtainstop.
					 if(curtret == 0){
							viewStatus.setBackgroundResource(R.drawable.curtainopen);
						}else if(curtret == (100)){
							viewStatus.setBackgroundResource(R.drawable.curtainclose);
						}else{
							viewStatus.setBackgroundResource(R.drawable.curtainstop);
						}
					 // The curtain listeners read the room and device ids from am when clicked,
					 // not when the popup opened, and show each reply with the same three-way
					 // mapping.
					 button1.setOnClickListener(new OnClickListener() {//开按钮事件	
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is button open**"+v.getId());
								{
									SingleControlCmd singleCmd = new SingleControlCmd();
									singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
									singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
									singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
									singleCmd.setRoom_id((byte) am.getRoomID());
									singleCmd.setSeq_id((byte) am.getDevicesListDevID());
									// Open sends the third curtain key.
									singleCmd.setKey_id(cntrlNo[2]);
									byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
									String sendString = new String(result, ActivityManage.BYTE_CHARSET);
									int ret = am.TCPsendNetSetMsgret(sendString);
									Log.d("deciveList", "ret  "+ret);
									if(ret == 0){
										viewStatus.setBackgroundResource(R.drawable.curtainopen);
									}else if(ret == (100)){
										viewStatus.setBackgroundResource(R.drawable.curtainclose);
									}else{
										viewStatus.setBackgroundResource(R.drawable.curtainstop);
									}
								}	
							}
					 });
					 button2.setOnClickListener(new OnClickListener() {//暂停按钮事件	
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is button pause**"+v.getId());
								{
									SingleControlCmd singleCmd = new SingleControlCmd();
									singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
									singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
									singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
									singleCmd.setRoom_id((byte) am.getRoomID());
									singleCmd.setSeq_id((byte) am.getDevicesListDevID());
									// Pause sends the middle curtain key.
									singleCmd.setKey_id(cntrlNo[1]);
									byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
									String sendString = new String(result, ActivityManage.BYTE_CHARSET);
									int ret = am.TCPsendNetSetMsgret(sendString);
									Log.d("deciveList", "ret  "+ret);
									if(ret == 0){
										viewStatus.setBackgroundResource(R.drawable.curtainopen);
									}else if(ret == (100)){
										viewStatus.setBackgroundResource(R.drawable.curtainclose);
									}else{
										viewStatus.setBackgroundResource(R.drawable.curtainstop);
									}
								}	
							}
					 });
					 button3.setOnClickListener(new OnClickListener() {//关按钮事件	
							@Override
							public void onClick(View v) {
								// Logged as stop, but this is the close button and it sends
								// cntrlNo[0].
								Log.d("test sxj ", "**********this is button stop**"+v.getId());
								{
									SingleControlCmd singleCmd = new SingleControlCmd();
									singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
									singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
									singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
									singleCmd.setRoom_id((byte) am.getRoomID());
									singleCmd.setSeq_id((byte) am.getDevicesListDevID());
									singleCmd.setKey_id(cntrlNo[0]);
									byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
									String sendString = new String(result, ActivityManage.BYTE_CHARSET);
									int ret = am.TCPsendNetSetMsgret(sendString);
									Log.d("deciveList", "ret  "+ret);
									if(ret == 0){
										viewStatus.setBackgroundResource(R.drawable.curtainopen);
									}else if(ret == (100)){
										viewStatus.setBackgroundResource(R.drawable.curtainclose);
									}else{
										viewStatus.setBackgroundResource(R.drawable.curtainstop);
									}
								}	
							}
					 });
					 break;
				case DEV_TYPE_TV:
					popView = layoutInflater.inflate(R.layout.control_tv, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.tv_viewFlipper);
					
					// Same one-minute flip interval as the other popups.
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					popup.setWidth(700);//设置布局宽度
					popup.setHeight(800);//设置布局高度
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					
					// Each id in tvButnIDs must exist in control_tv, otherwise findViewById
					// returns null and setOnClickListener throws.
					Button [] butns = new Button[tvButnIDs.length];
					for(int i=0; i<tvButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(tvButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  TV button **"+v.getId());
								// Reverse lookup of the clicked id in tvButnIDs; an unmatched id
								// keeps index 0 and sends the first key.
								int index = 0;
								for(int i=0; i<tvButnIDs.length; i++){
									if(tvButnIDs[i]==v.getId()){
										index = i;
										break;
									}									
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								// TV, sound, DVD, air conditioner, music and fan keys all use the
								// IR control mode and are sent with TCPsendNetSetMsg, which
								// returns no reply to show.
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(tvcntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								 am.TCPsendNetSetMsg(sendString);
							}
						});					
					}
					break;
				case DEV_TYPE_SOUND:
					popView = layoutInflater.inflate(R.layout.control_sound, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.sound_viewFlipper);
					
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					popup.setWidth(600);//设置布局宽度
					popup.setHeight(700);//设置布局高度
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					
					// butns, like the other locals declared in the TV or curtain cases, is scoped
					// to the whole switch block, so later cases reassign it without redeclaring.
					butns = new Button[soundButnIDs.length];
					for(int i=0; i<soundButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(soundButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  Sound button **"+v.getId());
								// ret is never assigned from the send here; it stays 0 and is only
								// logged.
								int ret = 0;
								int index = 0;
								for(int i=0; i<soundButnIDs.length; i++){
									if(soundButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(soundcntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_DVD:
					popView = layoutInflater.inflate(R.layout.control_dvd, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.dvd_viewFlipper);
					
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					popup.setWidth(700);//设置布局宽度
					popup.setHeight(400);//设置布局高度
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
							
					butns = new Button[dvdButnIDs.length];
					for(int i=0; i<dvdButnIDs.length; i++){
						 butns[i] = (Button) popView.findViewById(dvdButnIDs[i]);
						 butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  DVD button **"+v.getId());
								int ret = 0;
								int index = 0;
								// Same reverse lookup: the position of the clicked id in
								// dvdButnIDs picks the key from dvdcntrlNo.
								for(int i=0; i<dvdButnIDs.length; i++){
									if(dvdButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(dvdcntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_AIR_CONDITION:
					popView = layoutInflater.inflate(R.layout.control_aircondition, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.airconfition_viewFlipper);
					
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					popup.setWidth(600);//设置布局宽度
					popup.setHeight(700);//设置布局高度
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
							
					butns = new Button[airButnIDs.length];
					for(int i=0; i<airButnIDs.length; i++){
						 butns[i] = (Button) popView.findViewById(airButnIDs[i]);
						 butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  aircondition button **"+v.getId());
								int ret = 0;
								int index = 0;
								// The position of the clicked id in airButnIDs picks the key;
								// pressing butnAC24C, index 9, sends aircntrlNo[9] = 7.
								for(int i=0; i<airButnIDs.length; i++){
									if(airButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(aircntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_BACK_MUSIC:
					popView = layoutInflater.inflate(R.layout.control_music, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.music_viewFlipper);
					
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					popup.setWidth(600);//设置布局宽度
					popup.setHeight(800);//设置布局高度
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					
					butns = new Button[musicButnIDs.length];
					for(int i=0; i<musicButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(musicButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  music button **"+v.getId());
								int ret = 0;
								int index = 0;
								// The position of the clicked id in musicButnIDs picks the key
								// from musiccntrlNo.
								for(int i=0; i<musicButnIDs.length; i++){
									if(musicButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(musiccntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_FENGSHAN:
					popView = layoutInflater.inflate(R.layout.control_airfan, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.airfan_viewFlipper);
					
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					popup.setWidth(600);//设置布局宽度
					popup.setHeight(500);//设置布局高度
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					
					butns = new Button[airfanButnIDs.length];
					for(int i=0; i<airfanButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(airfanButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  airfan button **"+v.getId());
								int ret = 0;
								int index = 0;
								// Fan keys equal the button's position, so butnAIRFANType at index
								// 3 sends 3.
								for(int i=0; i<airfanButnIDs.length; i++){
									if(airfanButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(airfancntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_TIAOGUANG_LIGHE:
					popView = layoutInflater.inflate(R.layout.control_tiaoguang, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.tiaoguang_viewFlipper);
					
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					popup.setWidth(600);//设置布局宽度
					popup.setHeight(500);//设置布局高度
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					// tgviewStatus and pb are fields so the button listeners below can update them
					// after this case returns.
					tgviewStatus = (TextView) popView.findViewById(R.id.tiguangStatus);
					pb = (ProgressBar) popView.findViewById(R.id.progressbar);
					// singleCmd, result, sendString and curtret were declared in the
					// DEV_TYPE_WINDOW case; the switch block is their scope, so this case only
					// assigns them.
					singleCmd = new SingleControlCmd();
					singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
					singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
					singleCmd.setControl_mode((byte) 0x07);
					singleCmd.setRoom_id((byte) am.getRoomID());
					singleCmd.setSeq_id((byte) am.getDevicesListDevID());
					singleCmd.setKey_id((byte) 0x00);
					result = ActivityManage.getSingleCntrlByteArr(singleCmd);	
					sendString = new String(result, ActivityManage.BYTE_CHARSET);	
					curtret = am.TCPsendNetSetMsgret(sendString);
					Log.d("deciveList", "ret  "+curtret);
					 // A zero reply shows the closed drawable, any positive reply the open one; a
					 // negative reply leaves the status background unchanged.
					 if(curtret == 0){
							tgviewStatus.setBackgroundResource(R.drawable.ptiaoguangclose);
						}else if(curtret > (0)){
							tgviewStatus.setBackgroundResource(R.drawable.ptiaoguangopen);
						}
					 pb.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));	
					 // The reply is used directly as progress, so with the default maximum of 100
					 // a reply of 60 fills the bar to 60 percent.
					 pb.setProgress(curtret);
					butns = new Button[tiaoguangButnIDs.length];
					for(int i=0; i<tiaoguangButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(tiaoguangButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is tioaguang button **"+v.getId());
								int index = 0;
								for(int i=0; i<tiaoguangButnIDs.length; i++){
									if(tiaoguangButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}
								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								// Keys come from the static tiaoguangcntrlNo by button position:
								// Off 1, On 0, Sub 3, Add 2.
								singleCmd.setKey_id(tiaoguangcntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);		
								String sqlString;
								int ret = am.TCPsendNetSetMsgret(sendString);
								Log.d("deciveList", "ret  "+ret);
								// The bar follows each reply; 0 then stores '0' and any positive
								// reply stores '1' for the device id stored on am by the grid
								// click.
								pb.setProgress(ret);
								if(ret==0){	
									tgviewStatus.setBackgroundResource(R.drawable.ptiaoguangclose);	
									sqlString = "update  deviceAddressInfo set state ='0'  where device_id = "+am.getDevicesListDevID()+";";
									Log.d("deciveList", "sqlString =   "+sqlString);
									db.execSql(sqlString);
								}else if(ret>(0)){
									tgviewStatus.setBackgroundResource(R.drawable.ptiaoguangopen);	
									sqlString = "update  deviceAddressInfo set state ='1'  where device_id = "+am.getDevicesListDevID()+";";
									Log.d("deciveList", "sqlString =   "+sqlString);
									db.execSql(sqlString);
								}
							}
						});					
					}
					break;
				}
			}else{
				switch (msg.arg1) {
				case DEV_TYPE_WINDOW:
					// The phone branch inflates chuanglian1, whose curtain ids lack the 1 suffix
					// used by the tablet layout.
					popView = layoutInflater.inflate(R.layout.chuanglian1, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.chuanglian_viewFlipper);
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					// Phone sizes match the width exactly: 1080 gives 900x800, 720 gives 700x600,
					// 480 gives 500x400, and any other width falls back to the 720 size.
					if(width==1080){
						popup.setWidth(900);//设置布局宽度
						popup.setHeight(800);//设置布局高度
					}else if(width==720){
						popup.setWidth(700);//设置布局宽度
						popup.setHeight(600);//设置布局高度
					}else if(width==480){
						popup.setWidth(500);//设置布局宽度
						popup.setHeight(400);//设置布局高度
					}else{
						popup.setWidth(700);//设置布局宽度
						popup.setHeight(600);//设置布局高度
					}
					Log.d("test sxj ", "***********0");
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);		
					Log.d("test sxj ", "***********1");	
					viewFilpper.startFlipping();
					Log.d("test sxj ", "***********2");
					int curtret;
					Button button1 = (Button) popView.findViewById(R.id.butnCurtainOpen);
					Button button2 = (Button) popView.findViewById(R.id.butnCurtainPause);
					Button button3 = (Button) popView.findViewById(R.id.butnCurtainClose);
					viewStatus = (TextView) popView.findViewById(R.id.CurtainStatus);

					SingleControlCmd singleCmd = new SingleControlCmd();
					singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
					singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
					singleCmd.setControl_mode((byte) 0x07);
					singleCmd.setRoom_id((byte) am.getRoomID());
					singleCmd.setSeq_id((byte) am.getDevicesListDevID());
					singleCmd.setKey_id((byte) 0x00);
					byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);	
					String sendString = new String(result, ActivityManage.BYTE_CHARSET);	
					curtret = am.TCPsendNetSetMsgret(sendString);
					
					Log.d("deciveList", "ret  "+curtret);
					// Same reply mapping as the tablet curtain: 0 open, 100 closed, anything else
					// stopped.
					if(curtret == 0){
						viewStatus.setBackgroundResource(R.drawable.curtainopen);
					}else if(curtret == (100)){
						viewStatus.setBackgroundResource(R.drawable.curtainclose);
					}else{
						viewStatus.setBackgroundResource(R.drawable.curtainstop);
					}
					button1.setOnClickListener(new OnClickListener() {//开按钮事件	
						@Override
						public void onClick(View v) {
							Log.d("test sxj ", "**********this is button open**"+v.getId());
							SingleControlCmd singleCmd = new SingleControlCmd();
							singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
							singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
							singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
							singleCmd.setRoom_id((byte) am.getRoomID());
							singleCmd.setSeq_id((byte) am.getDevicesListDevID());
							// The phone curtain listeners send the same cntrlNo keys as the tablet
							// ones: open 62, pause 63, close 61.
							singleCmd.setKey_id(cntrlNo[2]);
							byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
							String sendString = new String(result, ActivityManage.BYTE_CHARSET);
							int ret = am.TCPsendNetSetMsgret(sendString);
							Log.d("deciveList", "ret  "+ret);
							if(ret == 0){
								viewStatus.setBackgroundResource(R.drawable.curtainopen);
							}else if(ret == (100)){
								viewStatus.setBackgroundResource(R.drawable.curtainclose);
							}else{
								viewStatus.setBackgroundResource(R.drawable.curtainstop);
							}
						}
					});
					button2.setOnClickListener(new OnClickListener() {//暂停按钮事件	
						@Override
						public void onClick(View v) {
							Log.d("test sxj ", "**********this is button pause**"+v.getId());
							SingleControlCmd singleCmd = new SingleControlCmd();
							singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
							singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
							singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
							singleCmd.setRoom_id((byte) am.getRoomID());
							singleCmd.setSeq_id((byte) am.getDevicesListDevID());
							singleCmd.setKey_id(cntrlNo[1]);
							byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
							String sendString = new String(result, ActivityManage.BYTE_CHARSET);
							int ret = am.TCPsendNetSetMsgret(sendString);
							Log.d("deciveList", "ret  "+ret);
							if(ret == 0){
								viewStatus.setBackgroundResource(R.drawable.curtainopen);
							}else if(ret == (100)){
								viewStatus.setBackgroundResource(R.drawable.curtainclose);
							}else{
								viewStatus.setBackgroundResource(R.drawable.curtainstop);
							}
						}
					});
					button3.setOnClickListener(new OnClickListener() {//关按钮事件	
						@Override
						public void onClick(View v) {
							Log.d("test sxj ", "**********this is button stop**"+v.getId());
							SingleControlCmd singleCmd = new SingleControlCmd();
							singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
							singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
							singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
							singleCmd.setRoom_id((byte) am.getRoomID());
							singleCmd.setSeq_id((byte) am.getDevicesListDevID());
							singleCmd.setKey_id(cntrlNo[0]);
							byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
							String sendString = new String(result, ActivityManage.BYTE_CHARSET);
							int ret = am.TCPsendNetSetMsgret(sendString);
							Log.d("deciveList", "ret  "+ret);
							if(ret == 0){
								viewStatus.setBackgroundResource(R.drawable.curtainopen);
							}else if(ret == (100)){
								viewStatus.setBackgroundResource(R.drawable.curtainclose);
							}else{
								viewStatus.setBackgroundResource(R.drawable.curtainstop);
							}
						}
					});
					break;
				case DEV_TYPE_TV:
					popView = layoutInflater.inflate(R.layout.control_tv, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.tv_viewFlipper);
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					// TV popup sizes: 1080 gives 900x1200, 720 and unlisted widths give 700x900,
					// 480 gives 500x700.
					if(width==1080){
						popup.setWidth(900);//设置布局宽度
						popup.setHeight(1200);//设置布局高度
					}else if(width==720){
						popup.setWidth(700);//设置布局宽度
						popup.setHeight(900);//设置布局高度
					}else if(width==480){
						popup.setWidth(500);//设置布局宽度
						popup.setHeight(700);//设置布局高度
					}else{
						popup.setWidth(700);//设置布局宽度
						popup.setHeight(900);//设置布局高度
					}
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					Button [] butns = new Button[tvButnIDs.length];
					for(int i=0; i<tvButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(tvButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  TV button **"+v.getId());
								int index = 0;
								for(int i=0; i<tvButnIDs.length; i++){
									if(tvButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}
								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								// Same lookup as the tablet TV popup; e.g. butnTV1 at index 8
								// sends tvcntrlNo[8] = 3.
								singleCmd.setKey_id(tvcntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
							}
						});					
					}
					break;
				case DEV_TYPE_SOUND:
					popView = layoutInflater.inflate(R.layout.control_sound, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.sound_viewFlipper);
					
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					// Sound popup sizes: 1080 gives 800x900, 480 gives 400x500, all others
					// 600x700.
					if(width==1080){
						popup.setWidth(800);//设置布局宽度
						popup.setHeight(900);//设置布局高度
					}else if(width==720){
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(700);//设置布局高度
					}else if(width==480){
						popup.setWidth(400);//设置布局宽度
						popup.setHeight(500);//设置布局高度
					}else{
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(700);//设置布局高度
					}
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					
					butns = new Button[soundButnIDs.length];
					for(int i=0; i<soundButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(soundButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  Sound button **"+v.getId());
								int ret = 0;
								int index = 0;
								for(int i=0; i<soundButnIDs.length; i++){
									if(soundButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(soundcntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_DVD:
					popView = layoutInflater.inflate(R.layout.control_dvd, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.dvd_viewFlipper);
					
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					// DVD popup sizes: 1080 gives 900x600, 480 gives 500x300, all others 700x400.
					if(width==1080){
						popup.setWidth(900);//设置布局宽度
						popup.setHeight(600);//设置布局高度
					}else if(width==720){
						popup.setWidth(700);//设置布局宽度
						popup.setHeight(400);//设置布局高度
					}else if(width==480){
						popup.setWidth(500);//设置布局宽度
						popup.setHeight(300);//设置布局高度
					}else{
						popup.setWidth(700);//设置布局宽度
						popup.setHeight(400);//设置布局高度
					}
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					
					butns = new Button[dvdButnIDs.length];
					for(int i=0; i<dvdButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(dvdButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  DVD button **"+v.getId());
								int ret = 0;
								int index = 0;
								for(int i=0; i<dvdButnIDs.length; i++){
									if(dvdButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(dvdcntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_AIR_CONDITION:
					popView = layoutInflater.inflate(R.layout.control_aircondition, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.airconfition_viewFlipper);
					
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					// Air conditioner popup sizes match the sound popup: 800x900, 400x500 or
					// 600x700.
					if(width==1080){
						popup.setWidth(800);//设置布局宽度
						popup.setHeight(900);//设置布局高度
					}else if(width==720){
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(700);//设置布局高度
					}else if(width==480){
						popup.setWidth(400);//设置布局宽度
						popup.setHeight(500);//设置布局高度
					}else{
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(700);//设置布局高度
					}
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					
					butns = new Button[airButnIDs.length];
					for(int i=0; i<airButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(airButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  aircondition button **"+v.getId());
								int ret = 0;
								int index = 0;
								for(int i=0; i<airButnIDs.length; i++){
									if(airButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(aircntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_BACK_MUSIC:
					popView = layoutInflater.inflate(R.layout.control_music, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.music_viewFlipper);
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					// Music popup sizes: 1080 gives 800x1000, 480 gives 400x600, all others
					// 600x800.
					if(width==1080){
						popup.setWidth(800);//设置布局宽度
						popup.setHeight(1000);//设置布局高度
					}else if(width==720){
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(800);//设置布局高度
					}else if(width==480){
						popup.setWidth(400);//设置布局宽度
						popup.setHeight(600);//设置布局高度
					}else{
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(800);//设置布局高度
					}
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					
					butns = new Button[musicButnIDs.length];
					for(int i=0; i<musicButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(musicButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  music button **"+v.getId());
								int ret = 0;
								int index = 0;
								for(int i=0; i<musicButnIDs.length; i++){
									if(musicButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}
								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(musiccntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_FENGSHAN:
					popView = layoutInflater.inflate(R.layout.control_airfan, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.airfan_viewFlipper);
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					// Fan popup sizes: 1080 gives 800x700, 480 gives 400x400, all others 600x500.
					if(width==1080){
						popup.setWidth(800);//设置布局宽度
						popup.setHeight(700);//设置布局高度
					}else if(width==720){
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(500);//设置布局高度
					}else if(width==480){
						popup.setWidth(400);//设置布局宽度
						popup.setHeight(400);//设置布局高度
					}else{
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(500);//设置布局高度
					}
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					
					butns = new Button[airfanButnIDs.length];
					for(int i=0; i<airfanButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(airfanButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is  airfan button **"+v.getId());
								int ret = 0;
								int index = 0;
								for(int i=0; i<airfanButnIDs.length; i++){
									if(airfanButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}

								SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL_IR);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(airfancntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								am.TCPsendNetSetMsg(sendString);
								Log.d("deciveList", "ret  "+ret);
							}
						});					
					}
					break;
				case DEV_TYPE_TIAOGUANG_LIGHE:
					
					popView = layoutInflater.inflate(R.layout.control_tiaoguang, null);
					popView.setBackgroundResource(R.drawable.windows); //设置布局背景 
					popup.setContentView(popView);
					viewFilpper =(ViewFlipper) popView.findViewById(R.id.tiaoguang_viewFlipper);
					viewFilpper.setFlipInterval(60000);
					popup.setFocusable(true);
					// The dimming popup uses the same width-based sizes as the fan popup.
					if(width==1080){
						popup.setWidth(800);//设置布局宽度
						popup.setHeight(700);//设置布局高度
					}else if(width==720){
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(500);//设置布局高度
					}else if(width==480){
						popup.setWidth(400);//设置布局宽度
						popup.setHeight(400);//设置布局高度
					}else{
						popup.setWidth(600);//设置布局宽度
						popup.setHeight(500);//设置布局高度
					}
					popup.showAtLocation(findViewById(R.id.gridView1), Gravity.CENTER, 0, 0);
					viewFilpper.startFlipping();
					tgviewStatus = (TextView) popView.findViewById(R.id.tiguangStatus);
					pb = (ProgressBar) popView.findViewById(R.id.progressbar);
					singleCmd = new SingleControlCmd();
					singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
					singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
					singleCmd.setControl_mode((byte) 0x07);
					singleCmd.setRoom_id((byte) am.getRoomID());
					singleCmd.setSeq_id((byte) am.getDevicesListDevID());
					singleCmd.setKey_id((byte) 0x00);
					result = ActivityManage.getSingleCntrlByteArr(singleCmd);	
					sendString = new String(result, ActivityManage.BYTE_CHARSET);	
					curtret = am.TCPsendNetSetMsgret(sendString);
					Log.d("deciveList", "chaxun ret  "+curtret);
					 // Same state mapping as the tablet dimming popup, but with the drawables that
					 // lack the p prefix.
					 if(curtret == 0){
							tgviewStatus.setBackgroundResource(R.drawable.tiaoguangclose);
						}else if(curtret > (0)){
							tgviewStatus.setBackgroundResource(R.drawable.tiaoguangopen);
						}
					 pb.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));	
					 pb.setProgress(curtret);
					butns = new Button[tiaoguangButnIDs.length];
					 
					for(int i=0; i<tiaoguangButnIDs.length; i++){
						butns[i] = (Button) popView.findViewById(tiaoguangButnIDs[i]);
						butns[i].setOnClickListener(new OnClickListener() {//任意键事件
							@Override
							public void onClick(View v) {
								Log.d("test sxj ", "**********this is tiaoguang button **"+v.getId());
								int index = 0;
								for(int i=0; i<tiaoguangButnIDs.length; i++){
									if(tiaoguangButnIDs[i]==v.getId()){
										index = i;
										break;
									}
								}
							    SingleControlCmd singleCmd = new SingleControlCmd();
								singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
								singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
								singleCmd.setControl_mode(ActivityManage.CENTRALIZE_ZIGBEE_CONTROL);
								singleCmd.setRoom_id((byte) am.getRoomID());
								singleCmd.setSeq_id((byte) am.getDevicesListDevID());
								singleCmd.setKey_id(tiaoguangcntrlNo[index]);
								byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);			
								String sendString = new String(result, ActivityManage.BYTE_CHARSET);
								String sqlString;
								int ret = am.TCPsendNetSetMsgret(sendString);
								Log.d("deciveList", "kongzhi ret  "+ret);
								pb.setProgress(ret);
								// Same write-back as the tablet listener: the bar takes the reply,
								// 0 stores '0' and any positive reply stores '1'.
								if(ret==0){	
									tgviewStatus.setBackgroundResource(R.drawable.tiaoguangclose);
									sqlString = "update  deviceAddressInfo set state ='0'  where device_id = "+am.getDevicesListDevID()+";";
									Log.d("deciveList", "sqlString =   "+sqlString);
									db.execSql(sqlString);
								}else if(ret>(0)){
									tgviewStatus.setBackgroundResource(R.drawable.tiaoguangopen);
									sqlString = "update  deviceAddressInfo set state ='1'  where device_id = "+am.getDevicesListDevID()+";";
									Log.d("deciveList", "sqlString =   "+sqlString);
									db.execSql(sqlString);
								}
							}
						});					
					}
					break;
				}
			}
		}
	};
	
	/**
	 * Closes any database the application object already holds before opening the indoor database
	 * file in the app's folder, so only one handle stays open. If the database does not open, roomList
	 * stays as it was and roomCount stays 0.
	 */
	private void getWidgetsData() {		
		if (am.getWg() != null) {
			am.getWg().closeDB();
		}
		// The path is the directory from DBOperation.getSDPath() joined with a fixed relative file
		// name.
		DBOperation tmpdb = new DBOperation(DBOperation.getSDPath() + "/remoteControl/" + "wg.db" + ".indoor");
		// The new handle is stored on am and read back, so the field and the application object
		// share one handle that later queries reuse.
		am.setWGDB(tmpdb);	
		db = am.getWGDB();
		if (db.DBIsOpen()) {
			 roomList = db.getRoomInfo("roominfo",null);
			 roomCount = roomList.size();
	
			// An empty room table shows a toast and leaves the list empty; no device query can run
			// until a room exists.
			if (roomCount <= 0) {
				ActivityManage.toastShow(mainControl.this,"尚未添加房间，请先添加！");
			}
		} 
	}
	/**
	 * Reloads the devices of the room id stored on am; if the database is not open, deviceList and
	 * deviceCount keep their previous values.
	 */
	private void getRoomDevice() {
		roomId=am.getRoomID();
		db = am.getWGDB();
		if (db.DBIsOpen()) {
			// The room id is appended as a number, e.g. room 3 gives the clause "room_id = 3".
			deviceList = db.getRoomDevices("roomdevice","room_id = "+roomId);
			 deviceCount = deviceList.size();
			Log.d("deviceList", roomId+"  "+deviceCount);
			// An empty room shows a toast and leaves deviceCount at 0, so the grid is built with
			// no cells.
			if (deviceCount <= 0) {
				ActivityManage.toastShow(mainControl.this,"该房间尚未添加设备！");
			}
		} 
	}
	
	/**
	 * Decides which of two UI variants the whole activity uses. The result is stored in tablet, and
	 * every later "if(tablet)" means tablet: landscape layouts, "p"-prefixed drawables, larger text
	 * and fixed popup sizes. The phone path chooses popup sizes by screen width instead.
	 */
	private boolean isTabletDevice() {
		//通过反射判断当前设备是否为平板
		boolean isTablet = false;
		// Below API 11 the method returns false at once, so those devices always take the phone
		// layout.
		if (Build.VERSION.SDK_INT >= 11) { // only 3.0 and up
			Configuration con = getResources().getConfiguration();
			try {
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				// Calls Configuration.isLayoutSizeAtLeast through reflection with the size
				// constant for the extra-large layout. If the method is missing or the call
				// throws, the catch leaves isTablet false, so the phone (portrait) layout is used.
				Boolean result =(Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
				// Printed before the result is assigned, so "pad" appears even when the call
				// returns false.
				System.err.println("pad");
				// Auto-unboxing of the reflected Boolean; a false result keeps the phone layout.
				isTablet = result;
			} catch (Exception e) {
				e.printStackTrace();
				System.err.println("not pad");
			}
		}else {
			System.err.println("not pad");
		}
		return isTablet;
	}

	/**
	 * Runs on recieveThread: reloads the room's devices, then sends one blocking status query per
	 * light or DEV_TYPE_CHAZUO device in list order and writes each reply to the state column.
	 */
	private void getWidgetsDatastatus() {
		roomId=am.getRoomID();
		db = am.getWGDB();
		if (db.DBIsOpen()) {
			deviceList = db.getRoomDevices("roomdevice","room_id = "+roomId);
			 deviceCount = deviceList.size();
			Log.d("deviceList", roomId+"  "+deviceCount);
			// Other device types are skipped, so only rooms with lights or DEV_TYPE_CHAZUO devices
			// cause network traffic here.
			for(int i=0; i<deviceCount; i++){
				if(deviceList.get(i).getDevType()==DEV_TYPE_LIGHT){
					SingleControlCmd singleCmd = new SingleControlCmd();
					singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
					singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
					singleCmd.setControl_mode((byte) 0x07);
					singleCmd.setRoom_id((byte) am.getRoomID());
					// Unlike the click commands, the sequence id is each device's own id rather
					// than the one stored on am; values above 127 wrap when cast to byte.
					singleCmd.setSeq_id((byte) deviceList.get(i).getDevID());
					singleCmd.setKey_id((byte) 0x00);
					byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);	
					String sendString = new String(result, ActivityManage.BYTE_CHARSET);
					int ret = am.TCPsendNetSetMsgret(sendString);
					Log.d("deciveList", "ret  "+ret);
					String sqlString;
					// Light replies: 0 stores '0'; exactly 100 or any value from 1 to 99 stores
					// '1'; anything else, such as -1, leaves both the row and the in-memory state
					// unchanged.
					if(ret==0){	
						deviceList.get(i).setLightSstate(0);
						sqlString = "update  deviceAddressInfo set state ='0'  where device_id = "+deviceList.get(i).getDevID()+";";
						Log.d("deciveList", "sqlString =   "+sqlString);
						db.execSql(sqlString);
					}else if(ret == (100)){
						deviceList.get(i).setLightSstate(1);
						sqlString = "update  deviceAddressInfo set state ='1'  where device_id = "+deviceList.get(i).getDevID()+";";
						Log.d("deciveList", "sqlString =   "+sqlString);
						db.execSql(sqlString);
					}else if((ret<100)&&(ret>0)){
						deviceList.get(i).setLightSstate(1);
						sqlString = "update  deviceAddressInfo set state ='1'  where device_id = "+deviceList.get(i).getDevID()+";";
						Log.d("deciveList", "sqlString =   "+sqlString);
						db.execSql(sqlString);
					}
				}else if(deviceList.get(i).getDevType()==DEV_TYPE_CHAZUO){
					SingleControlCmd singleCmd = new SingleControlCmd();
					singleCmd.setCmd(ActivityManage.GUIZigbeeControl);
					singleCmd.setLen(ActivityManage.SINGLE_CNTRL_LEN);
					singleCmd.setControl_mode((byte) 0x07);
					singleCmd.setRoom_id((byte) am.getRoomID());
					singleCmd.setSeq_id((byte) deviceList.get(i).getDevID());
					singleCmd.setKey_id((byte) 0x00);
					byte[] result = ActivityManage.getSingleCntrlByteArr(singleCmd);	
					String sendString = new String(result, ActivityManage.BYTE_CHARSET);
					int ret = am.TCPsendNetSetMsgret(sendString);
					Log.d("deciveList", "ret  "+ret);
					String sqlString;
					// DEV_TYPE_CHAZUO replies update only on exactly 0 or 100; a reply of 50, for
					// example, changes nothing.
					if(ret==0){	
						deviceList.get(i).setLightSstate(0);
						sqlString = "update  deviceAddressInfo set state ='0'  where device_id = "+deviceList.get(i).getDevID()+";";
						Log.d("deciveList", "sqlString =   "+sqlString);
						db.execSql(sqlString);
					}else if(ret == (100)){
						deviceList.get(i).setLightSstate(1);
						sqlString = "update  deviceAddressInfo set state ='1'  where device_id = "+deviceList.get(i).getDevID()+";";
						Log.d("deciveList", "sqlString =   "+sqlString);
						db.execSql(sqlString);
					}
				}
			}
		} 
	}
}
