/*
 * Android Application subclass that holds state shared by all activities: database handles, the
 * socket wrapper, the selected room and device IDs, and two key-value stores. It also defines byte
 * codes for control commands and device keys, and static builders that lay out binary frames. Most
 * frames put the command in byte 0 and a little-endian 32-bit length in bytes 4 to 7, with the
 * payload from byte 8. The head frame is 28 bytes and puts its length at bytes 24 to 27. The send
 * methods read the address from the iP and port fields, so these must be set first, and
 * sendNetSetMsg and sendNetSetByteMsg also need a SocketOperation from setSocket.
 */
package com.belnoLin.tools;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance lives for the whole process, so activities share everything stored here through
 * getApplication().
 */
public class ActivityManage extends Application {
	/**
	 * Target host for every send method, null until setiP is called; port stays 0 until setPort.
	 */
	private String iP = null;
	private int port = 0;
	/**
	 * Carried in the 28-byte head that the TCP send methods add when LocalEnable is 0.
	 */
	private String deviceID = "01234567890";
	public static final String wGDBNameString="wg.db.indoor";
	/** Maps each byte of a frame to one char and back, so frames pass through Strings unchanged. */
	public static final Charset BYTE_CHARSET = Charset.forName("ISO-8859-1");
	
	public static final int MAX_CONTROL_BUTN = 16;			// 每个界面对多提供的控制区域按钮个数
	public static final int MAX_SENCE_CONTROL = 6;			// 每个界面最多提供的范围控制按钮个数
	public static final int SET_OPTION_MODIFY = 0;			// 修改
	public static final int SET_OPTION_ADD = 1;				// 增加
	public static final int SET_OPTION_ADD_1 = 2;			// 区别是否对原有界面进行保存
	
	/**
	 * Control-mode codes. Some values repeat across names (SCENE_CONTROL and SCENE_RECE are both
	 * 3, SCENE_USER and TEMP_CONTROL are both 5), so a code's meaning depends on where it is used.
	 */
	public static final byte SINGLE_CONTROL = 0x00;		//单个控制
	public static final byte COMBINE_CONTROL = 0x01;		//组合控制
	public static final byte TIME_CONTROL = 0X02;			//定时控制
	public static final byte SCENE_CONTROL = 0X03;			//场景控制
	public static final byte ENTER_SCENE_SETTING = 0X04; 	//进入场景设定界面
	public static final byte SCENE_RECE = 0X03;			//收到APP要求进行场景界面设定
	public static final byte SCENE_USER = 0X05;			//APP告知切换的自定义场景编号
	public static final byte TEMP_CONTROL = 0X05;			//温度控制
	public static final byte CONDITION_CONTROL = 0X06;		//条件控制
	public static final byte ADVANCE_CONTROL = 0x01;		//每一种控制模式，细分为多个小控制区域
	
	/**
	 * Air-conditioner key codes: each set temperature maps to code = degrees − 17, so 24°C is 7
	 * and 29°C is 12.
	 */
	public static final byte KONGTIAO_19C = 2;
	public static final byte KONGTIAO_20C = 3;
	public static final byte KONGTIAO_21C = 4;
	public static final byte KONGTIAO_22C = 5;
	public static final byte KONGTIAO_23C = 6;
	public static final byte KONGTIAO_24C = 7;
	public static final byte KONGTIAO_25C = 8;
	public static final byte KONGTIAO_26C = 9;
	public static final byte KONGTIAO_27C = 10;
	public static final byte KONGTIAO_28C = 11;
	public static final byte KONGTIAO_29C = 12;
	public static final byte KONGTIAO_COOL = 13; //制冷
	public static final byte KONGTIAO_HOT = 14;  //制热 
	/**
	 * On and off sit below the temperature codes as 0 and 1, so codes 0 to 14 are all in use.
	 */
	public static final byte KONGTIAO_OFF = 1;
	public static final byte KONGTIAO_ON  = 0;

	/**
	 * Device key codes restart at 0 for each device group, so the same number means a different
	 * key for TV, speaker, light, fan, music or DVD.
	 */
	public static final byte DIANSHI_ON = 0;
	public static final byte DIANSHI_OFF = 1;
	public static final byte DIANSHI_STATIC = 2;    //静音
	public static final byte DIANSHI_ONE = 3;
	public static final byte DIANSHI_TWO = 4;	
	public static final byte DIANSHI_THREE = 5;
	public static final byte DIANSHI_FOUR = 6;
	public static final byte DIANSHI_FIVE = 7;
	public static final byte DIANSHI_SIX = 8;
	public static final byte DIANSHI_SEVEN = 9;
	public static final byte DIANSHI_EIGHT = 10;
	public static final byte DIANSHI_NIGHT = 11;
	public static final byte DIANSHI_ZERO = 12;
	public static final byte DIANSHI_JIAOTI = 13;
	public static final byte DIANSHI_BIT = 14;			// 数字键盘
	public static final byte DIANSHI_PINDAO_ADD = 15;	// 频道增加
	public static final byte DIANSHI_PINDAO_SUB = 16;			// 频道减小
	public static final byte DIANSHI_SOUND_ADD = 17;	// 音量增大
	public static final byte DIANSHI_SOUND_SUB = 18;	// 音量减小
	public static final byte DIANSHI_MENU = 19;			// 菜单
	public static final byte DIANSHI_LIGHT = 20;		// 亮度调节
	public static final byte DIANSHI_SET = 21;			// 设置键
	public static final byte DIANSHI_AV = 22;			// 切换
	public static final byte DIANSHI_TIME = 23;			// 分时
	
	public static final byte YINXIANG_ON = 0;
	public static final byte YINXIANG_OFF = 1;
	public static final byte YINXIANG_LEFT_SOUND = 2;     	// 左声道
	public static final byte YINXIANG_RIGHT_SOUND = 3;  	// 右声道
	public static final byte YINXIANG_TV = 4; 			// tv
	public static final byte YINXIANG_DVD = 5;			// DVD 
	public static final byte YINXIANG_ADD = 6;			// 增加
	public static final byte YINXIANG_SUB = 7;			// 减小
	
	public static final byte CGI_LIGHT_ON = 0x00;		//灯的开
	public static final byte CGI_LIGHT_OFF = 0x01;		//灯的关
	public static final byte CGI_LIGHT_ADD = 0x02;     	// 灯亮度增加
	public static final byte CGI_LIGHT_SUB = 0x03;  		// 灯亮度减小
	public static final byte CGI_CURTAIN_ONOF = 0x04; 		// 窗帘开关切换
	
	public static final byte AIRFAN_ON_OFF = 0x00;			//风扇开关
	public static final byte AIRFAN_TIME = 0x01;			//风扇定时
	public static final byte AIRFAN_SPEED = 0x02;		//风扇风速
	public static final byte AIRFAN_TYPE  = 0x03;		//风扇风类型
	public static final byte AIRFAN_WAVE  = 0X04;		//风扇摇头
	
	public static final byte BGMUSIC_ON_OFF = 0x00;		//背景音乐的开关
	public static final byte BGMUSIC_SWITCH = 0x01;		//背景音乐的切换
	public static final byte BGMUSIC_PINDAO_ADD = 0x02;		//背景音乐的频道增加
	public static final byte BGMUSIC_SOUND_SUB = 0x03;		//背景音乐的声音减小
	public static final byte BGMUSIC_SOUND_ADD = 0x04;		//背景音乐的声音增大
	public static final byte BGMUSIC_PINDAO_SUB = 0x05;		//背景音乐的频道减小
	public static final byte BGMUSIC_PLAY_PAUSE = 0X06;		//背景音乐播放暂停
	public static final byte BGMUSIC_REPLAY = 0X07;			//上一首
	
	public static final byte DVD_ON = 0x00;				//DVD开
	public static final byte DVD_OFF = 0x01;				//DVD关
	public static final byte DVD_START = 0x02;				//DVD播放
	public static final byte DVD_PAUSE = 0x03;				//DVD暂停
	public static final byte DVD_STOP = 0x04;				//DVD停止
	public static final byte DVD_QUICK_FORWORD = 0x05;		//DVD快进
	public static final byte DVD_QUICK_BACKWORD = 0x06;	//DVD快退
	public static final byte DVD_OPEN = 0x07;				//DVD开仓
	public static final byte DVD_LEFT_SOUND = 0x08;			//DVD左声道
	public static final byte DVD_RIGHT_SOUND  = 0x09;		//DVD右声道
	
	/**
	 * Command bytes checked against byte 0 of a reply; TCPsendNetSetMsgret reads the result from
	 * header[10] when a reply carries GUIZigbeeControl.
	 */
	public static final byte GUIRFControl   = 0X0B;		//客户端RF控制
	public static final byte GUIZigbeeControl = 0X33;		//客户端Zigbee控制
	
	public static final byte OPERATION_TODO = 0;			//该代码表示控制暂不执行
	public static final byte OPERATION_REFRESH = 1;		//该代码表示控制立即执行
	
	/**
	 * SINGLE_CNTRL_LEN matches the four payload bytes 8 to 11 written by getSingleCntrlByteArr,
	 * and SENCE_CNTRL_LEN matches bytes 8 to 9 of getSenceCntrlByteArr.
	 */
	public static final byte SINGLE_CNTRL_LEN = 4;
	public static final byte SENCE_CNTRL_LEN  = 2;
	public static final byte GROUP_CNTRL_LEN  = 4;
	public static final byte SENCE_ZIGBEE_CNTRL_LEN = 2;
	public static final byte GROUP_ZIGBEE_CNTRL_LEN = 8;
	
	public static final byte CENTRALIZE_CONTROL = 0x00;	// RF总控
	public static final byte CENTRALIZE_ZIGBEE_CONTROL = 0x03;// ZIGBEE总控诶
	public static final byte CENTRALIZE_ZIGBEE_CONTROL_IR = 0x04;	// 红外转zigbee
	public static final byte SCENE_ZIGBEE_CONTROL = 0x05; // Zigbee 场景控制
	
	public boolean NoNetDebug = false;

	/**
	 * Activities registered with addActivity, kept so finishAll can close them together.
	 */
	private List<Activity> mainActivity = new ArrayList<Activity>();
	private String roomName;
	
	/**
	 * 0 makes the TCP send methods prefix the device-ID head; any other value sends the bare
	 * command.
	 */
	private int LocalEnable=0;
	/**
	 * Three separate database handles, each closed by finishAll if set.
	 */
	private DBOperation myDB = null;
	private DBOperation remoteDB = null;
	private DBOperation wg = null;
	private SocketOperation so = null;
	
	private int RoomID=0;
	private int SetOptionState = 0;
	
	private boolean DCState=false;
	private boolean firstLogin = true;
	/**
	 * Receives every pair stored through storeTempValues, and can also be written directly because
	 * it is public.
	 */
	public ContentValues voiceStringValues=new ContentValues();
	private int roomNum = 0;
	/**
	 * Passes the app's private files directory to DBOperation once. Application.onCreate runs
	 * before any activity is created.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		DBOperation.setAppPath(getFilesDir().toString());
	}
	public void setDeviceID(String value) {
		deviceID = value;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public void setLocalEnable(int value) {
		LocalEnable = value;
	}
	public int getLocalEnable() {
		return LocalEnable;
	}
	public void setMyDB(DBOperation value) {
		myDB = value;
	}
	public DBOperation getMyDB() {
		return myDB;
	}
	public void setRemoteDB(DBOperation value) {
		remoteDB = value;
	}
	
	/**
	 * getWGDB/setWGDB and getWg/setWg read and write the same wg field.
	 */
	public DBOperation getWGDB() {
		return wg;
	}
	public void setWGDB(DBOperation value) {
		wg = value;
	}
	
	public DBOperation getRemoteDB() {
		return remoteDB;
	}
	public void setSocket(SocketOperation value) {
		so = value;
	}
	public SocketOperation getSocket() {
		return so;
	}
	public void setRoomID(int value) {
		RoomID = value;
	}
	public int getRoomID() {
		return RoomID;
	}

	public void setDCState(boolean value) {
		DCState = value;
	}
	public boolean getDCState() {
		return DCState;
	}
	public void setFirstLogin(boolean value) {
		firstLogin = value;
	}
	public boolean getFirstLogin() {
		return firstLogin;
	}
	public List<Activity> MainActivity() {
		return mainActivity;
	}
	public void addActivity(Activity act) {
		mainActivity.add(act);
	}

	/**
	 * Closes every registered activity, then tears down the socket and the databases. Handles that
	 * were never set are skipped.
	 */
	public void finishAll() {
		
		System.out.println("activity num:"+ mainActivity.size());
		 // Calls finish() on each activity without removing it, so the loop index stays valid. The
		 // list is cleared only after the loop.
		 for (int i = 0; i < mainActivity.size(); i++) {
		     Activity act = mainActivity.get(i);
		     act.finish();
		 }
		 mainActivity.clear();
		 
		// Runs after the activities are finished, so no screen still holds these handles.
		if (so != null) so.socketDestory();
		if (remoteDB != null) remoteDB.closeDB();
		if (wg != null) wg.closeDB(); 
		if (myDB != null) myDB.closeDB();
	}
	
	
	 public int getRoomNum() {
		 return roomNum;
	 }
	 
	 public void setRoomNum(int num__) {
		 roomNum = num__;
	 }
	 
	 public void setRoomName(String name) {
		 this.roomName = name;
	 }
	 public String getRoomName() {
		 return this.roomName;
	 }
	 public DBOperation getWg() {
		return wg;
	}
	public void setWg(DBOperation wg) {
		this.wg = wg;
	}
	/**
	 * Same field as getSocket/setSocket.
	 */
	public SocketOperation getSo() {
		return so;
	}
	public void setSo(SocketOperation so) {
		this.so = so;
	}
	 
	public int getSelectedSeqID() {
		return selectedSeqID;
	}
	public void setSelectedSeqID(int selectedSeqID) {
		this.selectedSeqID = selectedSeqID;
	}
	
	public String getiP() {
		return iP;
	}
	public void setiP(String iP) {
		this.iP = iP;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}

	//单个控制命令
	public static byte[] getSingleCntrlByteArr(SingleControlCmd cmd_g){
		// Single-control frame of 12 bytes. Bytes 1 to 3 stay 0.
		byte dataC[]=new byte[12];
		dataC[0]=cmd_g.getCmd();
		
		// Length in little-endian order: a length of 260 gives bytes 0x04, 0x01, 0x00, 0x00.
		dataC[4]=(byte)(cmd_g.getLen() & 0xff);
		dataC[5]=(byte)(cmd_g.getLen()>>8 & 0xff);
		dataC[6]=(byte)(cmd_g.getLen()>>16 & 0xff);
		dataC[7]=(byte)(cmd_g.getLen()>>24 & 0xff);
		
		// Each field keeps only its low 8 bits, so a room ID of 300 is sent as 44.
		dataC[8]=(byte)(cmd_g.getControl_mode() & 0xff);
		dataC[9]=(byte)(cmd_g.getRoom_id() & 0xff);
		dataC[10]=(byte)(cmd_g.getSeq_id() & 0xff);
		dataC[11]=(byte)(cmd_g.getKey_id() & 0xff);
		
		return dataC;
	}

	//组合控制命令
	public static byte[] getGroupCntrlByteArr(GroupControlCmd cmd_g){
		// Group-control frame of 16 bytes; bytes 9, 11, 14 and 15 are left 0.
		byte dataC[]=new byte[16];
		dataC[0]=cmd_g.getCmd();
		
		dataC[4]=(byte)(cmd_g.getLen() & 0xff);
		dataC[5]=(byte)(cmd_g.getLen()>>8 & 0xff);
		dataC[6]=(byte)(cmd_g.getLen()>>16 & 0xff);
		dataC[7]=(byte)(cmd_g.getLen()>>24 & 0xff);
		
		dataC[8]=(byte)(cmd_g.getControl_mode() & 0xff);
		dataC[9]=0;
		dataC[10]=(byte)(cmd_g.getControl_id() & 0xff);
		dataC[11]=0;
		
		dataC[12]=(byte)(cmd_g.getControl_type() & 0xff);
		dataC[13]=0;
		dataC[13]=0;
		dataC[13]=(byte)(cmd_g.getOperation() & 0xff);
		return dataC;
	}

	//场景控制命令
	public static byte[] getSenceCntrlByteArr(SenceControlCmd cmd_g){
		// Scene-control frame of 10 bytes: command, three zero bytes, length, then control mode
		// and key ID.
		byte dataC[]=new byte[10];
		dataC[0]=cmd_g.getCmd();
		
		dataC[4]=(byte)(cmd_g.getLen() & 0xff);
		dataC[5]=(byte)(cmd_g.getLen()>>8 & 0xff);
		dataC[6]=(byte)(cmd_g.getLen()>>16 & 0xff);
		dataC[7]=(byte)(cmd_g.getLen()>>24 & 0xff);
		
		dataC[8]=(byte)(cmd_g.getControl_mode() & 0xff);
		dataC[9]=(byte)(cmd_g.getKey_id() & 0xff);
		
		return dataC;
	}

	//网控命令头形成
	public static byte[] getHeadByteArr(ServerChangeInfo cmd_g){
		// Head frame of 28 bytes: command in byte 0, GBK device-ID text from byte 1, length in
		// bytes 24 to 27. The ID must fit in 23 GBK bytes to end before the length field, and a
		// longer ID makes the copy loop throw.
		byte dataC[]=new byte[28];
		dataC[0]=cmd_g.getCmd();
		
		dataC[24]=(byte)(cmd_g.getLen() & 0xff);
		dataC[25]=(byte)(cmd_g.getLen()>>8 & 0xff);
		dataC[26]=(byte)(cmd_g.getLen()>>16 & 0xff);
		dataC[27]=(byte)(cmd_g.getLen()>>24 & 0xff);
		
		byte[] msgBytes=null;
		try {
			msgBytes=cmd_g.getNetComMsg().getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// msgBytes stays null when GBK is unavailable, so this loop then throws a NullPointerException.
		for(int idx=0;idx<msgBytes.length;idx++){
			dataC[idx+1]=msgBytes[idx];
		}
		
		return dataC;
	}
	
	public static byte[] getNetComByteArr(NetComClass cmd_g){
		// The array is getLen() + 8 bytes. With the message copied from byte 8, any bytes between
		// the end of the message and the end of the array stay 0.
		byte dataC[]=new byte[cmd_g.getLen()+8];
		dataC[0]=cmd_g.getCmd();
		
		dataC[4]=(byte)(cmd_g.getLen() & 0xff);
		dataC[5]=(byte)(cmd_g.getLen()>>8 & 0xff);
		dataC[6]=(byte)(cmd_g.getLen()>>16 & 0xff);
		dataC[7]=(byte)(cmd_g.getLen()>>24 & 0xff);
		
		byte[] msgBytes=null;
		try {
			msgBytes=cmd_g.getNetComMsg().getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The message must fit in getLen() bytes. A multi-byte GBK character can make msgBytes longer
		// than the string length.
		for(int idx=0;idx<msgBytes.length;idx++){
			dataC[idx+8]=msgBytes[idx];
		}
		
		return dataC;
	}

	public static byte[] getNetComByteArr2(NetComByteClass cmd_g){
		// Same layout as getNetComByteArr, but the payload is copied as raw bytes with no charset
		// conversion.
		byte dataC[]=new byte[cmd_g.getLen()+8];
		dataC[0]=cmd_g.getCmd();
		
		dataC[4]=(byte)(cmd_g.getLen() & 0xff);
		dataC[5]=(byte)(cmd_g.getLen()>>8 & 0xff);
		dataC[6]=(byte)(cmd_g.getLen()>>16 & 0xff);
		dataC[7]=(byte)(cmd_g.getLen()>>24 & 0xff);
		
		byte[] msgBytes=cmd_g.getNetComMsg();
		for(int idx=0;idx<msgBytes.length;idx++){
			dataC[idx+8]=msgBytes[idx];
		}
		
		return dataC;
	}
	/**
	 * Sends a GBK text command through SocketOperation and returns byte 8 of a 9-byte reply. It
	 * returns SET_CNNT_ERROR when byte 0 of the reply does not echo cmdNum.
	 */
	public int sendNetSetMsg(int cmdNum,String cmdStr){
		byte[] dataB;
		NetComClass nc1=new NetComClass();
		nc1.setCmd((byte)cmdNum);
		nc1.setNetComMsg(cmdStr);
		// len counts the GBK bytes of the string plus 8, so the built array is that + 16 bytes. For
		// "ab" that is 10 for len and an 18-byte array.
		nc1.setLen(cmdStr.getBytes(Charset.forName("GBK")).length+8);
		dataB=getNetComByteArr(nc1);
		getSo().sendData(getiP(),getPort(),dataB);
		// Reads the reply on the same port just used for sending. The log line below indexes all
		// nine bytes, so the returned array must have at least 9.
		dataB=getSo().recieveByteArray(9,getPort());
		Log.d("sendNetSetMsg","get:"+dataB[0]+dataB[1]+dataB[2]+dataB[3]+dataB[4]+dataB[5]+dataB[6]+dataB[7]+dataB[8]);
		if(cmdNum==dataB[0]){
			return dataB[8];
		}
		else return NetComClass.SET_CNNT_ERROR;
		
	}
	
	/**
	 * Sends cmdStr over a new TCP connection with a 500 ms connect timeout and returns 1 without
	 * reading a reply, or SET_CNNT_ERROR when the connection fails. When LocalEnable is 0 the text
	 * is prefixed by the 28-byte head carrying the device ID.
	 */
	public int TCPsendNetSetMsg(String cmdStr){
		byte   dataC[] = null;
		String requestString=null;
		
		// The address is read on each call, so changes through setiP or setPort apply to the next
		// send.
		String IP=getiP();
		int port=getPort();
		
		Socket socket = null;
		PrintWriter out = null;
		try {
			socket=new Socket();
			InetSocketAddress isa=new InetSocketAddress(IP, port);			
			// Gives up after 500 ms; an unknown host or failed connect returns SET_CNNT_ERROR
			// before anything is written.
			socket.connect(isa, 500);
		} catch (UnknownHostException e2) {
			e2.printStackTrace();
			return NetComClass.SET_CNNT_ERROR;
		} catch (IOException e) {
			e.printStackTrace();
			return NetComClass.SET_CNNT_ERROR;
		}
		

		// In both branches println adds a line separator after the frame.
		if(getLocalEnable()==0){
			try {
				out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), BYTE_CHARSET));
				
				Log.d("sendHeadSetMsg", "************get db send**********");
				ServerChangeInfo headChangeInfo= new ServerChangeInfo();
				// Command 3 marks the head. The length field is the size of the command that
				// follows, not counting the 28 head bytes.
				headChangeInfo.setCmd((byte)3);
				headChangeInfo.setNetComMsg(getDeviceID());
				// cmdStr holds one char per frame byte, so its length is the frame's length.
				headChangeInfo.setLen(cmdStr.length());
				
				dataC = getHeadByteArr(headChangeInfo);

				
				Log.d("sendHeadSetMsg", "************get db send**********1");
				// The head bytes travel as BYTE_CHARSET chars through the PrintWriter, byte for byte.
				requestString= new String(dataC, BYTE_CHARSET);

				requestString=requestString+cmdStr;
				Log.d("sendHeadSetMsg","get requestString:"+requestString);
				out.println(requestString);
				out.flush();
				// The method returns 1 even if writing failed, because the IOException is only
				// logged.
				out.close();			
			} catch (IOException e) {
				e.printStackTrace();
			}																		
		}
		else{
			try {
				out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), BYTE_CHARSET));

				// Local mode sends the bare command with no head; closing the writer closes the socket.
				out.println(cmdStr);
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		
		return 1;
	}
	
	/**
	 * Like TCPsendNetSetMsg, but it keeps the socket open and waits for an 11-byte reply. It
	 * returns a result byte from the reply, or -1 when the reply has another command or the read
	 * fails.
	 */
	public int TCPsendNetSetMsgret(String cmdStr){
		byte   dataC[] = null;
		String requestString=null;
		
		String IP=getiP();
		int port=getPort();
		
		Socket socket = null;
		PrintWriter out = null;
		try {
			socket=new Socket();
			InetSocketAddress isa=new InetSocketAddress(IP, port);			
			// 1 s connect timeout. TCP_NODELAY sends the short frame at once, and the 5 s read
			// timeout makes a silent peer end in the IOException branch with -1.
			socket.connect(isa, 1000);
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(5000);

		} catch (UnknownHostException e2) {
			e2.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		

		if(getLocalEnable()==0){
			try {
				out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), BYTE_CHARSET));
				
				Log.d("sendHeadSetMsg", "************get db send**********");
				ServerChangeInfo headChangeInfo= new ServerChangeInfo();
				headChangeInfo.setCmd((byte)3);
				headChangeInfo.setNetComMsg(getDeviceID());
				headChangeInfo.setLen(cmdStr.length());
				
				dataC = getHeadByteArr(headChangeInfo);

				
				Log.d("sendHeadSetMsg", "************get db send**********1");
				requestString= new String(dataC, BYTE_CHARSET);

				requestString=requestString+cmdStr;
				Log.d("sendHeadSetMsg","get requestString:"+requestString);
				out.println(requestString);
				// The writer is flushed but not closed here, because closing it would close the
				// socket before the reply is read.
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}																		
		}
		else{
			try {
				out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), BYTE_CHARSET));

				out.println(cmdStr);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}																			
		}
		
		// read the reply packet for the command just sent
		Log.d("ActivityMange thread","send the command .....");
try {
	Log.d("ActivityMange thread","sxj test .......................0");
	BufferedInputStream incomeStream=new BufferedInputStream(socket.getInputStream());
	Log.d("ActivityMange thread","sxj test .......................1");
	// Reply header is 11 bytes; only byte 0, the command, decides which byte holds the result.
	byte[] header=new byte[11];
	ControlInfo tempControlHead=new ControlInfo();
	Log.d("ActivityMange thread","sxj test .......................2");
	// Reads until all 11 bytes are in; an early end of stream throws.
	new DataInputStream(incomeStream).readFully(header,0,11);

	Log.d("ActivityMange thread","sxj test .......................3");
	tempControlHead.setCmd(header[0]);
	Log.d("xxxxxxxxxxxxx","buf="+header[0]+ header[1]+ header[2]+ header[3]+ header[4]+ header[5]+ header[6]+ header[7]+ header[8]+ header[9]+header[10]);

	
	// A GUIZigbeeControl reply (0x33) carries its result in byte 10. Closing the stream also
	// closes the socket.
	if(tempControlHead.getCmd()==GUIZigbeeControl){

		incomeStream.close();
		return header[10];
	}
	else if(tempControlHead.getCmd()==72){
		
		incomeStream.close();
		return header[8];
	}
	else {
		Log.d("MainFunction thread","not the command of ret");
		incomeStream.close();
		return -1;
	}
	
	
} catch (IOException e) {
	Log.d("ActivityMange thread","sxj  e2 .....");
	e.printStackTrace();
	try {
		socket.close();
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	return -1;
}
	}
	   private Reader newInputStreamReader(InputStream socketInputStream) {
		return null;
	}
	/**
	 * Byte version of sendNetSetMsg. len is the payload length + 8, so 3 payload bytes give len 11
	 * and a 19-byte frame whose last 8 bytes are 0.
	 */
	public int sendNetSetByteMsg(int cmdNum,byte[] cmdByte){
		byte[] dataB;
		NetComByteClass nc1=new NetComByteClass();
		nc1.setCmd((byte)cmdNum);
		nc1.setNetComMsg(cmdByte);
		nc1.setLen(cmdByte.length+8);
		dataB=getNetComByteArr2(nc1);
		getSo().sendData(getiP(),getPort(),dataB);
		dataB=getSo().recieveByteArray(9,getPort());
		
		Log.d("sendNetSetMsg","get:"+dataB[0]+dataB[1]+dataB[2]+dataB[3]+dataB[4]+dataB[5]+dataB[6]+dataB[7]+dataB[8]);
		if(cmdNum==dataB[0]){
			return dataB[8];
		}
		else return NetComClass.SET_CNNT_ERROR;
		
	}
	
	/**
	 * Pads orgStr to dstLen by adding fillStr once per missing character: at the front for
	 * direction 0, at the back for 1. For "7", 3, "0", 0 the result is "007". Any other direction,
	 * or a string already dstLen or longer, comes back unchanged.
	 */
	public static String getDestLenString(String orgStr,int dstLen,String fillStr,int direction){
		
		if(orgStr.length()<dstLen){
		   for(int idx=orgStr.length();idx<dstLen;idx++){
		     if(direction==0){
		    	 orgStr=fillStr+orgStr;
		     }
		     else if(direction==1)
		   	     orgStr=orgStr+fillStr;
		   }
		    return orgStr;
		}
		return orgStr;
	}
	
	/**
	 * Shows a short toast. Toast.makeText needs a thread with a Looper, which the UI thread has.
	 */
	public static void toastShow(Context con,String str){
		   Toast toast=Toast.makeText(con, str, Toast.LENGTH_SHORT);
		   toast.show();	
	}
	
	/**
	 * This field and the ones declared further down are plain holders that screens use to pass the
	 * current selection and note text to each other.
	 */
	private int selectedSeqID = 0;
	public int getRoomSetState() {
		return SetOptionState;
	}
	public void setRoomSetState(int roomSetState) {
		SetOptionState = roomSetState;
	}
	public int getRoomDevID() {
		return roomDevID;
	}
	public void setRoomDevID(int roomDevID) {
		this.roomDevID = roomDevID;
	}
	public int getRoomDevSeqID() {
		return roomDevSeqID;
	}
	public void setRoomDevSeqID(int roomDevSeqID) {
		this.roomDevSeqID = roomDevSeqID;
	}
	
	
	public int getEditCntrlID() {
		return editCntrlID;
	}
	
	public void setEditCntrlID(int singleCntrlID) {
		this.editCntrlID = singleCntrlID;
	}
	public String getMsgForNote() {
		return msgForNote;
	}
	public void setMsgForNote(String msgForNote) {
		this.msgForNote = msgForNote;
	}
	public String getTitleForNote() {
		return titleForNote;
	}
	
	public void setTitleForNote(String titleForNote) {
		this.titleForNote = titleForNote;
	}
	
	private int editCntrlID = 0;
	private int roomDevID = 0;
	private int roomDevSeqID = 0;
	private String msgForNote = "";
	private String titleForNote = "";
	
	private int roomDevicesstatus =0;
	
	//场景控制部分
	public static final byte SCENE_ON = 0;
	public static final byte SCENE_OFF = 1;
	public static final byte SCENE_MORNING = 2;
	public static final byte SCENE_AUMU = 4;
		
	public ContentValues tempStoreValues = new ContentValues();
	
	/**
	 * Writes the pair to both maps. isValueKeyExist and getTempValues read only tempStoreValues.
	 */
	public void storeTempValues(String key,String value) {
	   tempStoreValues.put(key, value);
	   voiceStringValues.put(key, value);
	}
	/**
	 * Returns false for an empty map and otherwise checks the key.
	 */
	public boolean isValueKeyExist(String key) {
		if (tempStoreValues.size() <= 0) {
			return false;
		} else {
			return tempStoreValues.containsKey(key);
		}
	}
	/**
	 * Returns null for a missing key, through ContentValues.getAsString.
	 */
	public String getTempValues(String key) {
		  return tempStoreValues.getAsString(key);
	}
	
	private int roomListDevID = 0;
	public void setDevicesListDevID(int id) {
		this.roomListDevID = id;
	}
	
	public int getDevicesListDevID() {
		return roomListDevID;
	}
	
	public void setDevicesstatus(int status) {
		this.roomDevicesstatus = status;
	}
	
	public int getDevicesstatus() {
		return roomDevicesstatus;
	}

}
