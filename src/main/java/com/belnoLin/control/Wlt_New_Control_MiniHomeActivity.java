/*
 * Hosts five child activities as swipeable pages of a ViewPager inside one activity group. On
 * extra-large screens it uses landscape and smaller dots, otherwise portrait. onCreate starts the
 * children, builds the dot row, and wires the pager, a touch listener and two title-bar buttons.
 * Selecting a page sets the title and redraws the dots; selecting the fourth page also starts a
 * background thread that sends a status frame through the shared application object and posts the
 * reply to handler, which updates that page's buttons. A rightward drag released on the first page
 * posts to handler1, which shows that page's list again if it was hidden.
 */
package com.belnoLin.control;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoLin.tools.ActivityManage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Wlt_New_Control_MiniHomeActivity extends ActivityGroup {
	/**
	 * Application object, cast in onCreate; used here to register the activity, reach the database
	 * closed by the back button, read the local-enable flag and send the status frame.
	 */
	ActivityManage am;
	private ViewPager viewPager; // guan li qie huan ye mian
	private Button homeButton, backButton; // zhuan huan an niu
	private ArrayList<View> pageViews; // container
	private ImageView imageView;
	/**
	 * One dot per page, indexed like pageViews; slot 0 is created but never added to group, so the
	 * first page never shows a dot.
	 */
	private ImageView[] imageViews;
	private ViewGroup main, group; // shi tu zu
	private TextView titleTextView; // biao ti
	ListView listView;
	/**
	 * True only when isTabletDevice reports an extra-large screen; it picks the layout,
	 * orientation, dot size and title size.
	 */
	private boolean tablet; // pan duan hou qu ping mu
    
	/**
	 * Last move position and the ACTION_DOWN position, in whole pixels; the touch listener
	 * compares them on release.
	 */
	private int x1 = 0;
	private int x2 = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast throws ClassCastException unless the application object is an ActivityManage.
		am = (ActivityManage) getApplicationContext();
		am.addActivity(this);
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();

		tablet = isTabletDevice(); // pan duan wei shou ji huo ping mu
		// Both branches call requestWindowFeature before setContentView below, which Android
		// requires.
		if (tablet) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// Each child activity is started under its own id, so the local activity manager keeps
			// all five running; their decor views are the five pages.
			pageViews.add(getLocalActivityManager().startActivity("mainControl",
					new Intent(this, mainControl.class)).getDecorView());
			pageViews.add(getLocalActivityManager().startActivity("sceneControl",
					new Intent(this, sceneControl.class)).getDecorView());
			pageViews.add(getLocalActivityManager().startActivity("combControl",
					new Intent(this, combControl.class)).getDecorView());
			pageViews.add(getLocalActivityManager().startActivity("safeControl",
					new Intent(this, safeControl.class)).getDecorView());
			pageViews.add(getLocalActivityManager().startActivity("lockActivity",
					new Intent(this, lockActivity.class)).getDecorView());
			// Tablet layout; both layouts must contain the viewGroup, guidePages, tv_title,
			// btn_left and btn_right ids that are looked up below.
			main = (ViewGroup) inflater.inflate(R.layout.maincontrol1, null);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			pageViews.add(getLocalActivityManager().startActivity("mainControl",
					new Intent(this, mainControl.class)).getDecorView());
			pageViews.add(getLocalActivityManager().startActivity("sceneControl",
					new Intent(this, sceneControl.class)).getDecorView());
			pageViews.add(getLocalActivityManager().startActivity("combControl",
					new Intent(this, combControl.class)).getDecorView());
			pageViews.add(getLocalActivityManager().startActivity("safeControl",
					new Intent(this, safeControl.class)).getDecorView());
			pageViews.add(getLocalActivityManager().startActivity("lockActivity",
					new Intent(this, lockActivity.class)).getDecorView());
			main = (ViewGroup) inflater.inflate(R.layout.maincontrol, null);
		}

		// Sized from pageViews so that indices match those used in onPageSelected.
		imageViews = new ImageView[pageViews.size()];
		group = (ViewGroup) main.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);

		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(Wlt_New_Control_MiniHomeActivity.this);
			if (tablet) { /** shi ying shou ji huo ping mu **/
				// Sizes are raw pixels: 10 by 10 on tablets and 20 by 20 on phones, each with 20
				// pixels of padding on either side.
				imageView.setLayoutParams(new LayoutParams(10, 10));
			} else {
				imageView.setLayoutParams(new LayoutParams(20, 20));
			}
			imageView.setPadding(20, 0, 20, 0);
			imageViews[i] = imageView;
			// Page 0 gets no dot, so group shows four dots, one each for pages 1 to 4.
			if (i != 0) {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator);
				group.addView(imageViews[i]);
			}
		}
		
		
		
		setContentView(main);
		viewPager.setAdapter(new GuidePageAdapter(pageViews, this));
		// The pager opens on page 1, but the change listener is attached only afterwards, so the
		// opening title and the unfocused dots come from the layout and the loop above.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		/** 在首页上滑动后重新显示其列表 **/
		viewPager.setOnTouchListener(new OnTouchListener(){  
			  @Override  
			  public boolean onTouch(View v, MotionEvent event) {  
			   // Returns false at the end, so the pager still receives every event and can scroll.
			   int action = event.getAction();   
		       float x = event.getX();   
		       float y = event.getY();   
		      
		       switch (action) {   
		       case MotionEvent.ACTION_DOWN:   
		    	   // Marks that a gesture began with DOWN, so that a single release triggers at
		    	   // most once.
		    	   downorup = true;
		         mLastMotionX = x;   
		         mLastMotionY = y;   
		         break;   
		       case MotionEvent.ACTION_MOVE:   
		         // x1 minus x2 is the rightward drag distance; for example, a move from 100 to 140
		         // gives 40, which is above the 5-pixel threshold.
		         x1 = (int) x;
		         x2 = (int) mLastMotionX;
		         break;   
		       case MotionEvent.ACTION_UP:   
			        if (downorup) {
						downorup = false;
			         // Fires only for a rightward drag of more than 5 pixels while page 0 is
			         // current; handler1 does not read arg1.
			         if((x1-x2)>5) {
			        	 if(controlIndex == 0){
			        		 Message message = new Message();
								message.arg1 = index;
								handler1.sendMessage(message);
			        	}
			         }
					}
		       case MotionEvent.ACTION_CANCEL:   
		         break;   
		       case MotionEvent.ACTION_OUTSIDE:   
		    	   break;   
		         
		         default:   
		         break;   
		       }   
		   return false;   
		  }   
		});
		// Looked up after setContentView because the title lives inside main.
		titleTextView = (TextView) findViewById(R.id.tv_title);
		if (tablet) {
			titleTextView.setTextSize(30);
		}
		// 首页转换按钮
		homeButton = (Button) findViewById(R.id.btn_left);
		homeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.d("view  current", "*************home*************");
				// Jumps to page 0 and makes its list visible at once; the page change also clears
				// the dot row.
				viewPager.setCurrentItem(0);
				listView = (ListView) pageViews.get(0).findViewById(
						R.id.listView1);
				listView.setVisibility(View.VISIBLE);
			}
		});

		// 返回登陆按钮
		backButton = (Button) findViewById(R.id.btn_right);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.d("view  current", "*************back*************");
				Intent intent = new Intent();
				// Closes the shared database, when one exists and is open, before opening the
				// login screen; this activity is not finished here.
				if(am.getWGDB() != null){
					if(am.getWGDB().DBIsOpen()){
						am.getWGDB().closeDB();
					}
				}
				intent.setClass(Wlt_New_Control_MiniHomeActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		});
	}
    private float mLastMotionX, mLastMotionY;
    /**
     * Page last reported by onPageSelected; it stays 0 until the first page change, even though
     * the pager opens on page 1.
     */
    private int controlIndex;
    private boolean downorup = false;
    /** 首页列表被隐藏时重新显示 **/
    Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Checks controlIndex again on the main thread, because the page may have changed
			// after the touch was released.
			if (controlIndex == 0) {
				listView = (ListView) pageViews.get(controlIndex).findViewById(
						R.id.listView1);
				// Only GONE is undone; an INVISIBLE list is left as it is.
				if (listView.getVisibility() == View.GONE) {
					listView.setVisibility(View.VISIBLE);
				}
		    }
		}

	};
	/** 判断是平板还是手机 **/
	private boolean isTabletDevice() {
		boolean device_large = false;
		// Below API 11 the device always counts as a phone.
		if (Build.VERSION.SDK_INT >= 11) {
			Configuration con = getResources().getConfiguration();
			try {
				// isLayoutSizeAtLeast is called through reflection; any failure lands in the catch
				// and the device counts as a phone.
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod(
						"isLayoutSizeAtLeast", int.class);
				Boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con,
						Configuration.SCREENLAYOUT_SIZE_XLARGE);
				System.err.println("pad");
				return r;
			} catch (Exception x) {
				x.printStackTrace();
				System.err.println("not pad");
			}
		} else {
			System.err.println("not pad");
		}
		// device_large is never changed, so every path that reaches here returns false.
		return device_large;

	}
	
	/** 页卡适配器 **/
	class GuidePageAdapter extends PagerAdapter {
		public Context context;
		public List<View> mListViews;

		/** 构造函数 **/
		public GuidePageAdapter(List<View> mListViews, Context context) {
			this.mListViews = mListViews;
			this.context = context;
		}

		/**
		 * Counts the outer pageViews, which is the same list that is passed to the constructor.
		 */
		public int getCount() { // 获得片面个数
			return pageViews.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the view itself, so comparing identity is enough.
			return view == object;
		}

		/**
		 * The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not re-create
		 * pages.
		 */
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			Log.d("test dev ", "**********************0" + position);
			return pageViews.get(position);
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No pager state is saved, so restoreState has nothing to read.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}

		public void finishUpdate(View container) {
		}
	}

	/** 引导页改变事件 **/
	class GuidePageChangeListener implements OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		public void onPageSelected(int pagei) {
			Log.d("view  current", "*************num**************" + pagei);
			
			// Stored for the touch listener and handler1, which act only when this is 0.
			controlIndex = pagei;
			/** 显示顶部标题 **/
			if (pagei == 0) {
				titleTextView.setText("家电控制");
			} else if (pagei == 1) {
				titleTextView.setText("情景控制");
			} else if (pagei == 2) {
				titleTextView.setText("组合控制");
			}  else if (pagei == 4) {
				titleTextView.setText("远程开锁");
			} else if (pagei == 3) {
				titleTextView.setText("安防设置");
				// Records the security page so that the worker thread can name it in its message.
				index = pagei;
				// Each visit to page 3 starts a new query thread. Interrupting the previous one
				// only ends its two-second sleep early, so that thread still sends its frame and
				// posts its result.
				if(recieveThread == null) {
					recieveThread = new Thread(receiveRunable);
					recieveThread.start();
				} else {
					recieveThread.interrupt();
					recieveThread = null;
					recieveThread = new Thread(receiveRunable);
					recieveThread.start();
				}
			}
			/** 页面切换点 **/
			if (pagei != 0) {
				group.removeAllViews();
				for (int i = 0; i < pageViews.size(); i++) {
					imageView = new ImageView(
							Wlt_New_Control_MiniHomeActivity.this);
					if (tablet) { /** 是否是平板 **/
						imageView.setLayoutParams(new LayoutParams(10, 10));
					} else {
						imageView.setLayoutParams(new LayoutParams(20, 20));
					}
					imageView.setPadding(20, 0, 20, 0);
					imageViews[i] = imageView;
					if (i != 0) {
						imageViews[i]
								.setBackgroundResource(R.drawable.page_indicator);
						group.addView(imageViews[i]);
					}
				}
				// Starts at 1 because slot 0 is never shown; the selected dot is set to focused
				// and every other dot to plain. For example, pagei 3 focuses the third visible
				// dot.
				for (int i = 1; i < imageViews.length; i++) {
					imageViews[pagei]
							.setBackgroundResource(R.drawable.page_indicator_focused);
					if (pagei != i) {
						imageViews[i]
								.setBackgroundResource(R.drawable.page_indicator);
					}
				}
			} else {
				// Page 0 shows no dots at all.
				group.removeAllViews();
			}

		}
	}
    
	/**
	 * Button references reassigned by handler on each status reply.
	 */
	Button button1 = null;    //在家
	Button button2 = null;    //外出
	Button button3 = null;    //就寝
	Button button4 = null;    //撤防
	Button button5 = null;    //开锁
	
	/**
	 * Page index sent with each status message; it stays 0 until page 3 is first selected.
	 */
	private int index = 0;
	/**
	 * Most recently started query thread, replaced each time page 3 is selected.
	 */
	Thread recieveThread;
	Runnable receiveRunable = new Runnable(){
        public void run(){
        	try {
    		    // The two-second wait and the status query both happen off the UI thread; handler
    		    // shows the result on the main thread.
    		    Thread.sleep(2000);
    	    } catch (InterruptedException e) {
    		    e.printStackTrace();
    	    }
			// Nine-byte frame: the first byte is 0x51 when the local-enable flag is 0 and 0x4D for
			// any other value; the other eight bytes are fixed.
			byte[] buff = new byte[9];
			if(am.getLocalEnable() == 0) {
				buff[0] = 0x51;
			} else {
				buff[0] = 0x4D;
			}
			buff[1] = (byte) 0x00;
			buff[2] = (byte) 0x00;
			buff[3] = (byte) 0x00;
			buff[4] = (byte) 0x01;
			buff[5] = (byte) 0x00;
			buff[6] = (byte) 0x00;
			buff[7] = (byte) 0x00;
			buff[8] = (byte) 0x08;
			// BYTE_CHARSET turns each byte into one char, so the frame is sent unchanged.
			String sendString = new String(buff, ActivityManage.BYTE_CHARSET);
			// Runs on this worker thread; the integer it returns is what handler maps to a mode.
			int ret = am.TCPsendNetSetMsgret(sendString);
		    // The page index is passed in arg1 so the handler knows which page to update, which is
		    // always the security page; the reply goes in arg2.
		    Message message = new Message();
		    message.arg1 = index;
		    message.arg2 = ret;
			// handler is created on the main thread with the activity, so handleMessage runs
			// there.
			handler.sendMessage(message);
        }
	};
	
	/**
	 * Shows which of the four security modes the status query found active: a result of 0 to
	 * 3 highlights in-home, away, sleeping or disarmed; any other result leaves the buttons as
	 * they are.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			
			Log.d("test dev ", "****************msg****" + msg.arg1);
			// arg1 selects which page's buttons are looked up; a value outside 0 to 4 would make
			// pageViews.get throw.
			int pageIndex = msg.arg1;
			int ret = msg.arg2;
			
			Log.d("test dev ", "****safe  ret =" + ret);
			
			// Each branch gives one button its highlighted drawable and the other three their
			// plain ones; for example, ret 2 highlights only the third button. The fifth button is
			// never touched.
			if (ret == 0) {
				button1 = (Button) pageViews.get(pageIndex).findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.zj1, 0, 0);
				button2 = (Button) pageViews.get(pageIndex).findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.wc, 0, 0);
				button3 = (Button) pageViews.get(pageIndex).findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.jq, 0, 0);
				button4 = (Button) pageViews.get(pageIndex).findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cf, 0, 0);
			} else if (ret == 1) {
				button1 = (Button) pageViews.get(pageIndex).findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.zj, 0, 0);
				button2 = (Button) pageViews.get(pageIndex).findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.wc1, 0, 0);
				button3 = (Button) pageViews.get(pageIndex).findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.jq, 0, 0);
				button4 = (Button) pageViews.get(pageIndex).findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cf, 0, 0);
			} else if (ret == 2) {
				button1 = (Button) pageViews.get(pageIndex).findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.zj, 0, 0);
				button2 = (Button) pageViews.get(pageIndex).findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.wc, 0, 0);
				button3 = (Button) pageViews.get(pageIndex).findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.jq1, 0, 0);
				button4 = (Button) pageViews.get(pageIndex).findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cf, 0, 0);
			} else if (ret == 3) {
				button1 = (Button) pageViews.get(pageIndex).findViewById(R.id.zaijia);
				button1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.zj, 0, 0);
				button2 = (Button) pageViews.get(pageIndex).findViewById(R.id.waichu);
				button2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.wc, 0, 0);
				button3 = (Button) pageViews.get(pageIndex).findViewById(R.id.jiuqin);
				button3.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.jq, 0, 0);
				button4 = (Button) pageViews.get(pageIndex).findViewById(R.id.cefang);
				button4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cf1, 0, 0);
			}  
			
			Log.d("deciveList", "ret  " + ret);
		}
	};
	
}
