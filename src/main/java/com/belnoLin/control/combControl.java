/*
 * Shows one grid button for each row that the database returns for the combination query, and
 * sends a group-control command over TCP when a button is tapped. onCreate reads the screen size
 * and uses a tablet check and the exact pixel width to pick the orientation, the layout, the side
 * margin w and the base top margin h. getWidgetsData then loads the rows into combinationList and
 * sizes the grid. The adapter reads that same combinationList by position, so the list has to be
 * loaded before the grid asks for views. The application-wide ActivityManage object supplies both
 * the database and the TCP sender.
 */
package com.belnoLin.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belnoLin.tools.ActivityManage;
import com.belnoLin.tools.DBOperation;
import com.belnoLin.tools.GroupControlClass;
import com.belnoLin.tools.GroupControlCmd;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class combControl extends Activity {
	private int width;
    private int height;
	DBOperation db = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is cast to ActivityManage, so this throws ClassCastException
		// unless the application object is an ActivityManage.
		am = (ActivityManage)this.getApplicationContext();
		am.addActivity(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
	    width = metric.widthPixels;  // 宽度
	    height = metric.heightPixels;   
	    tablet = isTabletDevice();
	    if(tablet){
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
	        setContentView(R.layout.combination_ctl2); 
	        // Widths are matched exactly. A tablet reporting 1280 px gets h=130 and any other
	        // tablet width gets h=140; w is 100 either way.
	        if(width == 1280){
	        	w = 100;
	        	h = 130;
	        }else{
	        	w = 100;
	        	h = 140;
	        }
	    }
	    else{
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        setContentView(R.layout.combination_ctl1); 
	        // On phones, 720 px gives w=50 and h=125, and 1080 px gives w=100 and h=300. Any other
	        // width gets zero margins, so the grid starts at the top edge.
	        if(width == 720){
	        	w = 50;
	        	h = 125;
	        }else if(width == 1080){
	        	w = 100;
	        	h = 300;
	        }else{
	        	w = 0;
	        	h = 0;
	        }
	    }
	    
	    Log.d("test sxj", "****scren width" + width + "*********height****"+ height);
		// This must run after tablet, w and h are set, because getWidgetsData reads all three.
		getWidgetsData();
	}
	private GridView grid;
	ArrayList<GroupControlClass> combinationList=new ArrayList<GroupControlClass>();
	int combiCtrlCount;
	Boolean tablet;
	ActivityManage am = null;
	private int w;
	private int h;
	/**
	 * Calls Configuration.isLayoutSizeAtLeast(SCREENLAYOUT_SIZE_XLARGE) through reflection, so the
	 * result is true only for xlarge screen layouts. Below API 11, or if the lookup or the call
	 * throws, it returns false and the device is treated as a phone. "pad" is printed before the
	 * result is checked, so it appears even when the result is false.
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
	 * Nothing is set up unless the database is open. In that case, or when the query returns zero
	 * rows, the grid gets no adapter and no layout params.
	 */
	private void getWidgetsData(){
		
        int top=0;
		db = am.getWGDB();
        if(db.DBIsOpen()) {		
        	String whereString="single_seq = 0";
            combinationList = db.getGroupControlInfo("combineControl",whereString);
            combiCtrlCount = combinationList.size();  
            
            if(combiCtrlCount > 0){
            	Log.d("test sxj ","***************count**********"+ combiCtrlCount);
            	if(tablet){
            		// The top margin grows when there are few items. A tablet with 4 or more items
            		// uses h, and 1 to 3 items adds 200 px; for example, width 1280 with 2 items
            		// gives 130+200=330. On phones the split is 5 or more against 1 to 4, with 100
            		// px extra.
            		if(combiCtrlCount > 3){
            			top = h;
            		}else if(combiCtrlCount < 4){
            			top = h + 200;
            		}
            	}else{
            		if(combiCtrlCount > 4){
            			top = h;
            		}else if(combiCtrlCount < 5){
            			top = h + 100;
            		}
            	}
            	LinearLayout.LayoutParams lpLayoutParams=new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            	// Left and right margins are both w and the bottom margin is 0.
            	lpLayoutParams.setMargins(w,top,w,0);
            	grid = (GridView) findViewById(R.id.gridView2);
            	if(tablet){
            		grid.setNumColumns(3);
            	}
            	else{
            		grid.setNumColumns(2);
            	}
            	grid.setLayoutParams(lpLayoutParams);
            	// The count passed here equals the list size at this moment, and getView indexes
            	// combinationList by position, so the two must stay in step.
            	grid.setAdapter(new GridViewAdapter(this,combiCtrlCount));
            }			
        }
	}
	/**
	 * Items are just positions: getItem and getItemId both return the position, and the row data
	 * is read straight from combinationList.
	 */
	private class GridViewAdapter extends BaseAdapter{
		
		private Context context;
		private int count;
        // Constructor
		public GridViewAdapter(Context c,int count) { 
		   context = c; 
		   this.count = count;
		} 
		
		// Return the size 
		public int getCount() { 
		   return count; 
		} 
		
		// Return the data item at position 
		public Object getItem(int position) { 
			return position; 
		} 
		
		// Will get called to provide the ID that 
		// is passed to OnItemClickListener.onItemClick
		public long getItemId(int position) { 
			return position; 
		}
		
		
		/**
		 * Builds a new Button on every call and ignores convertView. The button id is set to the
		 * position, which the click handler uses to look up the row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) { 
		   final int index=position; 
		   Log.d("test sxj","******************this fangjian anjian:******************"+index);
		   Button button = new Button(context);
		   button.setId(position);
		   button.setText(combinationList.get(position).getName());
		   button.setTextColor(Color.WHITE);
		   if(tablet)
		     button.setTextSize(30);
		   else
		     button.setTextSize(20);
		   // Alpha 0 hides the default button background, so only the top drawable and the text
		   // show.
		   button.getBackground().setAlpha(0);
		   if(tablet){
			   button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pbutton_combination, 0,0);
		       button.setPadding(10,10,10,70);
		   }
		   else{
			   button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.button_combination, 0,0);
			   button.setPadding(10,10,10,10);
		   }
		   button.setOnClickListener(
				   new OnClickListener(){
					   
					   @Override
					   public void onClick(View v) {
						   
						   int ret=0;

						   // the button id is the position in combinationList
						   int index = v.getId();
						   // Builds the command with cmd GUIRFControl, the group length constant,
						   // control mode 1, the row's control id, type 1 and operation 0.
						   // getGroupCntrlByteArr serializes it, and it is turned into a String
						   // with BYTE_CHARSET because TCPsendNetSetMsg takes a String.
						   GroupControlCmd groupCmd = new GroupControlCmd();
						   groupCmd.setCmd(ActivityManage.GUIRFControl);
						   groupCmd.setLen(ActivityManage.GROUP_ZIGBEE_CNTRL_LEN);  //0x08:包含命令到控制码的总长度
						   groupCmd.setControl_mode((byte)0x01);//第二层控制
						   // The byte cast keeps only the low 8 bits of the control id; for
						   // example, 300 would be sent as 44.
						   groupCmd.setControl_id((byte)(combinationList.get(index).getControl_id()));//控制ID对应远程和组合控制
						   groupCmd.setControl_type((byte)0x01);
						   groupCmd.setOperation((byte)0x00);						   
						   byte[] result = ActivityManage.getGroupCntrlByteArr(groupCmd);
						   String sendString = new String(result, ActivityManage.BYTE_CHARSET);
						   am.TCPsendNetSetMsg(sendString);
						   Log.d("deciveList","ret  " + ret);
					   }
				});
		   return button;
		}
		
	}
}
