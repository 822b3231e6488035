/*
 * Runs the login screen. It loads saved login history from a database file on external storage
 * into parallel lists and fills the address and password fields from it. It then logs in to a
 * device, either through a fixed relay address or, in local mode, at an address found by a UDP
 * multicast probe. The login button starts a worker that resolves the device ID, finds the
 * address, runs the TCP handshake in tcpLogin and saves the history row. On success a second
 * worker downloads the device database in length-prefixed blocks. Both workers report only through
 * numbered messages to the UI handler built in onCreate. Connection settings are shared with the
 * rest of the app through the ActivityManage object held in am.
 */
package com.belnoLin.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.belnoLin.tools.ActivityManage;
import com.belnoLin.tools.ControlInfo;
import com.belnoLin.tools.DBOperation;
import com.belnoLin.tools.NetComClass;
import com.belnoLin.tools.NetComProtocol;
import com.belnoLin.tools.ServerChangeInfo;
import com.belnoLin.tools.SocketOperation;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Implements Handler.Callback so that the popup list's adapter, given handlerView, can send row
 * selections (what 1) and row deletions (what 2) back to handleMessage on this activity.
 */
public class LoginActivity extends Activity implements Handler.Callback {
    private static final String TAG = "LoginActivity";
    /**
     * getHistory replaces this with the full path under the remoteControl folder on external
     * storage. Each call rebuilds the path from getSDPath, so repeated calls never keep appending
     * to it.
     */
    private static String serverDataBaseName = "InlligentControl.db";
    /**
     * History table with one row per device ID. storeVariableRecord inserts a new ID or updates
     * the password of an existing one.
     */
    private static String serverBuffTableName = "serverBuffTable";
    /**
     * Last-login table. storeVariableRecord empties it and writes the newest row, so getHistory
     * normally finds a single row here.
     */
    private static String serverLastAdressName = "serverLastAdress";
    private static int initPort = 5005;
    private static String initIP = "";
    private static String initPWD = "";
    private static String initNAME = "";
    private LinkedList<Integer> portLst = new LinkedList<Integer>();
    /**
     * NAMELst, IPLst and PWDLst are parallel, and datas shares their indexes. Index i in each
     * describes the same history row, so every add or remove must touch all four at the same
     * index.
     */
    private LinkedList<String> NAMELst = new LinkedList<String>();
    private LinkedList<String> IPLst = new LinkedList<String>();
    private LinkedList<String> PWDLst = new LinkedList<String>();
    /**
     * Filled from the last-login table by getHistory. getWidgetDatas reads only index 0 of these
     * lists to prefill the fields.
     */
    private LinkedList<String> lastNAME = new LinkedList<String>();
    private LinkedList<String> lastIP = new LinkedList<String>();
    private LinkedList<String> lastPwd = new LinkedList<String>();
    ActivityManage am;
    DBOperation db = null;
    SocketOperation so = null;
    /**
     * Column names used by both tables: name holds the remark, ip holds the device ID, and pwd
     * holds the saved password. pwd is an empty string when remember was off.
     */
    private String[] editHisKey = { "name", "ip", "pwd" };
    private String[] editHisKeyType = { "TEXT", "TEXT", "TEXT" };
    private String[] lastEditHisKey = { "name", "ip", "pwd" };
    private String[] lastEditHisKeyType = { "TEXT", "TEXT", "TEXT" };
    /**
     * Set to 1 by the text watcher while the trimmed address text is empty. This opens the remark
     * dialog, and the dialog's negative button sets it back to 0.
     */
    private int isbeuzhu = 0;
    /**
     * Set to 1 when getWidgetDatas finds no history at all. The first multi-character change to
     * the address field then also offers the remark dialog, after which it is cleared.
     */
    private int firstedit = 0;

    /**
     * Static, so the choice outlives this activity instance. It follows the checkbox and is read
     * by the login worker when deciding whether to save the password.
     */
    private static boolean rememberPwd = false;

    Button loginButton = null;
    Button exitButton = null;
    Button demoButton = null;
    AutoCompleteTextView nameEdit = null;
    AutoCompleteTextView ipEdit = null;
    AutoCompleteTextView portEdit = null;
    EditText pwdEditText = null;

    EditText addrEditText = null;
    AutoCompleteTextView PwdEdit = null;

    CheckBox RePwd = null;
    CheckBox localNetBox = null;
    private int music;
    private SoundPool spPool;
    private Spinner spinner;

    /**
     * The popup list is built once, on the first window focus, because the address field only has
     * a usable width after layout.
     */
    private PopupWindow selectPopupWindow = null;
    private Handler handlerView;
    private EditText parent;
    private ImageView image;
    private OptionsAdapter optionsAdapter = null;
    /**
     * Display text for each history row: the saved name, or the device ID when the name is empty.
     * The popup adapter is built over this list.
     */
    private ArrayList<String> datas = new ArrayList<String>();
    private ListView listView = null;
    /**
     * False until initWedget has run. The drop-down image only opens the popup once it is true.
     */
    private boolean flag = false;
    private int pwidth;

    private ProgressBar progressBar;

    /**
     * onCreate replaces this with a handler that overrides handleMessage. The worker runnables
     * read the field when they send, and they only start after onCreate, so they always reach the
     * replacement.
     */
    Handler handler = new Handler();
    /**
     * Each thread field also works as a busy flag. A new worker starts only while the field is
     * null, and the UI handler sets it back to null when an attempt ends.
     */
    Thread recieveThread;
    Thread progressrecieveThread;
    /**
     * Database worker, started by the login worker after a good login. It calls getDatabase and
     * sends 0 on failure or 1 on success. The UI handler then hides the progress bar, clears both
     * thread fields and, for 1, opens the home activity.
     */
    Runnable receiveRunable = new Runnable() {
        public void run() {
            int ret = getDatabase();
            Message msg = new Message();
            if (ret == 0) {
                msg.what = 0;
                Log.d("deviceList",
                        "tsst abc   start     ******************sendMessge  error***************** ");
                msg.obj = null;
                handler.sendMessage(msg);
            } else {
                msg.what = 1;
                // The timed wait on this runnable's monitor acts as a pause of about three seconds
                // before success is reported, since nothing in this class calls notify on it.
                synchronized (this) {
                    try {
                        wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("deviceList",
                        "tsst abc   start     ******************sendMessge***************** ");
                msg.obj = null;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Login worker started by the login button. It turns the address text into a device ID, finds
     * the target IP and port, runs tcpLogin and maps the result to a UI message. It then saves the
     * history row and starts the database worker. Each early exit sends a message that hides the
     * progress bar and frees progressrecieveThread.
     */
    Runnable progressreceiveRunable = new Runnable() {
            public void run() {
            int isid = 0;
            Log.d("test abc ",
                      "***********addrEditText************"
                      + addrEditText.getText().toString());
            // If the typed text equals a saved name, the ID stored beside it is used. For example,
            // a row named home with ID A100 makes typing home log in as A100. If nothing matches,
            // the text itself becomes the ID.
            for (int i = 0; i < NAMELst.size(); i++) {
                Log.d("test abc ",
                      "************name list ***************"
                      + NAMELst.get(i));
                if (NAMELst.get(i)
                      .equals(addrEditText.getText().toString())) {
                    iDString = IPLst.get(i);
                    isid = 1;
                    break;
                }
            }
            if (isid != 1) {
                iDString = addrEditText.getText().toString();
            }
            // The ID is handed to am before any network step, because tcpLogin and getDBUsingTcp
            // read it back through am.getDeviceID for the relay header.
            am.setDeviceID(iDString);

            Log.d("local net ",
                  "**********getlocalEnable1111****************"
                  + am.getLocalEnable());
            String ip;
            String portString;
            // Local mode: the device is located on the LAN by multicast instead of through the
            // relay address.
            if (am.getLocalEnable() == 1) {
                // 100-byte receive buffer. A longer datagram is cut short, which does not matter
                // here because only the sender's address is used.
                byte data_recv[] = new byte[100];
                DatagramPacket datarecvpacket = new DatagramPacket(data_recv,
                                                                           data_recv.length);

                try {
                    try {
                        ms = new MulticastSocket();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("time out", "creat socket error tui chu");
                        ms.close();
                        return;
                    }

                    // A time-to-live of 4 limits the probe to at most four router hops.
                    ms.setTimeToLive(4);
                    byte data[] = iDString.getBytes();
                    Log.d("Test  abc", "******" + iDString);
                    InetAddress address = InetAddress.getByName("224.0.0.1");
                    System.out.println(address.isMulticastAddress());

                    DatagramPacket datagramPacket = new DatagramPacket(
                                                                               data, data.length, address, 9999);
                    ms.send(datagramPacket);
                    ms.close();
                    Log.d("UDP Demo", "*****kaishi shou**********");

                    // Waits up to 3 s for one datagram. A timeout, or any error while binding or
                    // receiving, sends message 3 and ends the attempt.
                    ds = new DatagramSocket(9999);
                    ds.setSoTimeout(3000);
                    try {
                        ds.receive(datarecvpacket);
                    } catch (Exception e) {
                        Log.d("time out", "recv time out tui chu");
                        Message msg1 = new Message();
                        msg1.what = 3;
                        handler.sendMessage(msg1);
                        ds.close();
                        return;
                    }
                    // The reply text is only logged. The sender's address becomes the login IP,
                    // and the port is fixed at 5005.
                    String strmsg = new String(datarecvpacket.getData())
                              .trim();
                    Log.d("UDP Demo", datarecvpacket.getAddress()
                          .getHostAddress()
                          + ":" + strmsg);
                    ip = datarecvpacket.getAddress().getHostAddress();
                    portString = "5005";
                    ds.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("time out", "time out tui chu");
                    Message msg1 = new Message();
                    msg1.what = 3;
                    handler.sendMessage(msg1);
                    if (ds != null) {
                        ds.close();
                    }
                    return;
                }
            } else {
                // Relay mode always uses the fixed address from SocketOperation and port 5000.
                ip = SocketOperation.CNNCT_IP;
                portString = "5000";
            }
            Log.d("time out", "****************zuizhong   denglu IP = " + ip
                  + "***************************");
            String password = pwdEditText.getText().toString();

            // Both port strings are constants, so in practice this catches an empty password or an
            // empty IP. Message 4 shows the empty-field error from resources and frees the login
            // thread field.
            if (ip.equals("") || portString.equals("") || password.equals("")) {
                Message msg1 = new Message();
                msg1.what = 4;
                handler.sendMessage(msg1);
                return;
            }
            // portString is always one of the two literals above, so parseInt here gets a plain
            // number.
            int port = Integer.parseInt(portString);
            try {
                // Any socket am already holds is torn down before the new IP and port are stored.
                // tcpLogin and getDBUsingTcp both read the address and port back from am, so this
                // must happen before they run.
                if (am.getSo() != null)
                    am.getSo().socketDestory();
                am.setiP(ip);
                am.setPort(port);
                // With am.NoNetDebug set, the login and the history save are skipped and the
                // database worker starts at once.
                if (!am.NoNetDebug) {
                    int conStatus = tcpLogin(password);

                    Log.d("Login", "to login: ip = " + ip + ", port = " + port
                          + ", connect state " + conStatus);
                    // Each failure status maps to its own UI message: 6 for LOGIN_TIMEOUT, 7 for
                    // LOGIN_FAILED, 8 for LOGIN_PWD_EMPTY and 9 for anything else. Each of these
                    // hides the progress bar and frees the login thread field.
                    if (conStatus != NetComClass.LOGIN_SUCCEED) {

                        String conctString;
                        if (conStatus == NetComClass.LOGIN_TIMEOUT) {
                            conctString = "网络异常，设备不在线请检查网络设置";
                            Message msg1 = new Message();
                            msg1.what = 6;
                            handler.sendMessage(msg1);
                        } else if (conStatus == NetComClass.LOGIN_FAILED) {
                            conctString = "登陆密码有误，请检查后重新输入";
                            Message msg1 = new Message();
                            msg1.what = 7;
                            handler.sendMessage(msg1);
                        } else if (conStatus == NetComClass.LOGIN_PWD_EMPTY) {
                            conctString = "登陆密码不能为空";
                            Message msg1 = new Message();
                            msg1.what = 8;
                            handler.sendMessage(msg1);
                        } else {
                            conctString = "连接服务器失败";
                            Message msg1 = new Message();
                            msg1.what = 9;
                            handler.sendMessage(msg1);
                        }
                        ActivityManage.toastShow(LoginActivity.this,
                                                 conctString);
                        Log.d("login  ....", "**************error gone*************");
                        return;
                    }

                    // Message 10 only shows a progress toast. progressrecieveThread stays set
                    // until message 0 or 1, so further taps cannot start a second login while the
                    // database downloads.
                    Message msg1 = new Message();
                    msg1.what = 10;
                    handler.sendMessage(msg1);
                    // 记录登陆记录
                    ContentValues values = new ContentValues();
                    // When the typed text was the raw ID, the name column is saved empty, so the
                    // list later shows the ID. Otherwise the typed text is saved as the name next
                    // to the resolved ID.
                    if (addrEditText.getText().toString().equals(iDString)) {
                        values.put(editHisKey[0], "");
                        values.put(editHisKey[1], iDString);
                    } else {
                        values.put(editHisKey[0],
                                   addrEditText.getText().toString());
                        values.put(editHisKey[1], iDString);
                    }
                    // 如果选择记住密码，则记录密码。
                    if (rememberPwd) {
                        values.put(editHisKey[2], pwdEditText
                                .getText().toString());
                        Log.d("Login", "RePwd:***   save*******************************true**");
                    } else {
                        // An empty string, not a missing key, is stored. getWidgetDatas then reads
                        // a length of 0 as remember off and leaves the box unticked.
                        values.put(editHisKey[2], "");
                        Log.d("Login",
                              "RePwd:***   save*******************************false");
                    }

                    // Inserts or updates the history row for this ID, then makes this the single
                    // last-login row that getWidgetDatas restores on the next start.
                    storeVariableRecord(serverBuffTableName,
                                        serverLastAdressName, values);
                }
                // 进入以下界面
                if (recieveThread == null) {
                    Log.d("Login", "thread*******************************start");
                    // Only one database worker runs at a time. Its field is cleared by the UI
                    // handler when it reports 0 or 1.
                    recieveThread = new Thread(receiveRunable);
                    recieveThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private EditText et;

    /**
     * Device ID chosen by the login worker. It is written on that thread and compared again with
     * the address text when the history row is built.
     */
    private String iDString;
    private DatagramSocket ds;
    private MulticastSocket ms;
    /**
     * Picks the layout by screen size, loads history into the lists, fills the widgets, and last
     * installs the UI handler the workers report to. Workers start only from the login button, so
     * they never see the earlier handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // am is the application object cast to ActivityManage. This screen stores the IP, port,
        // device ID and local flag on it, and later calls read them back.
        am = (ActivityManage) getApplicationContext();
        am.addActivity(this);

        // Tablets get a landscape layout and one background, other devices a portrait layout and
        // another. Both layouts must define every view ID that initWidgets and initWedget look up.
        Boolean tablet = isTabletDevice();
        if (tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.login1);
            getWindow().setBackgroundDrawableResource(R.drawable.background);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.login);
            getWindow().setBackgroundDrawableResource(R.drawable.background2);
        }
        // Sound pool of up to ten streams on the system audio stream. The remember-password
        // checkbox plays a click through it when toggled.
        spPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Order matters: the views must exist before getHistory fills the lists, and the lists
        // must be filled before getWidgetDatas writes them into the fields.
        initWidgets();
        getHistory(serverBuffTableName, serverLastAdressName);
        getWidgetDatas();

        handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Message codes: 0 and 1 end the database worker, 2 shows the progress bar,
                    // and 3, 4 and 6 to 9 end a failed login. 5 and 10 are progress toasts that
                    // leave the thread fields and progress bar unchanged.
                    switch (msg.what) {
                    case 0:
                        {
                            ActivityManage.toastShow(LoginActivity.this,
                                                     "获取数据库失败,请重新登陆！");
                            // Clearing both thread fields lets the next login tap start over from
                            // the beginning.
                            recieveThread = null;
                            progressrecieveThread = null;
                            progressBar.setVisibility(View.GONE);
                            break;
                        }
                    case 1:
                        {
                            progressBar.setVisibility(View.GONE);
                            recieveThread = null;
                            progressrecieveThread = null;
                            Intent intent = new Intent();
                            // getDatabase set the first-login flag to false after its download.
                            // This sets it back to true just before the home activity starts.
                            am.setFirstLogin(true);
                            intent.setClass(LoginActivity.this,
                                            Wlt_New_Control_MiniHomeActivity.class);
                            startActivity(intent);
                            break;
                        }
                    case 2:
                        {
                            progressBar.setVisibility(View.VISIBLE);
                            Log.d("login  ....", "**************start visible*************");
                            break;
                        }
                        // 提示网络异常，设备不在线请检查网络设置
                    case 3:
                        {
                            Log.d("login  ....", "**************显示登陆异常3*************");
                            progressBar.setVisibility(View.GONE);
                            progressrecieveThread = null;
                            ActivityManage.toastShow(LoginActivity.this,
                                                     "网络异常，设备不在线请检查网络设置");
                            break;
                        }
                        // 请检查IP地址、端口及密码是否为空！
                    case 4:
                        {
                            Log.d("login  ....", "**************显示登陆异常4*************");
                            progressBar.setVisibility(View.GONE);
                            progressrecieveThread = null;
                            ActivityManage.toastShow(LoginActivity.this,
                                                     getResources().getString(R.string.login_empty_error));
                            break;
                        }
                    case 5:
                        {
                            Log.d("login  ....", "**************显示登陆异常5*************");
                            ActivityManage.toastShow(LoginActivity.this,
                                                     "正在连接服务器......");
                            break;
                        }
                    case 6:
                        {
                            Log.d("login  ....", "**************显示登陆异常6*************");
                            progressBar.setVisibility(View.GONE);
                            progressrecieveThread = null;
                            ActivityManage.toastShow(LoginActivity.this,
                                                     "网络异常，设备不在线请检查网络设置");
                            break;
                        }
                    case 7:
                        {
                            Log.d("login  ....", "**************显示登陆异常7*************");
                            progressBar.setVisibility(View.GONE);
                            progressrecieveThread = null;
                            ActivityManage.toastShow(LoginActivity.this,
                                                     "登陆密码有误，请检查后重新输入");
                            break;
                        }
                    case 8:
                        {
                            Log.d("login  ....", "**************显示登陆异常8*************");
                            progressBar.setVisibility(View.GONE);
                            progressrecieveThread = null;
                            ActivityManage.toastShow(LoginActivity.this,
                                                     "登陆密码不能为空");
                            break;
                        }
                    case 9:
                        {
                            Log.d("login  ....", "**************显示登陆异常9*************");
                            progressBar.setVisibility(View.GONE);
                            progressrecieveThread = null;
                            ActivityManage.toastShow(LoginActivity.this,
                                                     "连接服务器失败");
                            break;
                        }
                    case 10:
                        {
                            Log.d("login  ....", "**************显示登陆异常10*************");
                            ActivityManage.toastShow(LoginActivity.this,
                                                     "连接成功!正在获取数据，请稍候...");
                            break;
                        }
                    default:
                        break;
                    }
                }

            };
    }

    /**
     * 判断是不是平板设备 Build.VERSION.SDK_INT 当前SDK的版本 大于11就可以测试
     */
    private boolean isTabletDevice() {
        // Stays false unless the API level is 11 or higher and the check below succeeds.
        boolean xlarge = false;
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            android.content.res.Configuration con = getResources()
                    .getConfiguration();
            try {
                // isLayoutSizeAtLeast is looked up by reflection and asked whether the screen is
                // at least the extra-large size class. Any failure, such as the method not being
                // found, is caught and leaves the result false.
                Method mIsLayoutSizeAtLeast = con.getClass().getMethod(
                                                                               "isLayoutSizeAtLeast", int.class);
                Boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con,
                                                                          Configuration.SCREENLAYOUT_SIZE_XLARGE);
                System.err.println("pad");
                xlarge = r;
            } catch (Exception x) {
                x.printStackTrace();
                System.err.println("not pad");
            }
        } else {
            System.err.println("not pad");
        }

        return xlarge;
    }

    /**
     * Posts to handler, so the toast is built on the thread that owns that handler. This lets a
     * worker thread call the method.
     */
    public void showToast() {
        handler.post(new Runnable() {
                public void run() {
                    Log.d("Login", "kaishi   wanglu lianji .......");
                    Toast.makeText(getApplicationContext(), "我来自其他线程！", Toast.LENGTH_SHORT)
                            .show();
                    Log.d("Login", "kaishi   wanglu lianji .......");
                }
            });
    }

    /**
     * Fills the address and password fields from the loaded history and wires the checkboxes and
     * buttons. getHistory must run first, because the lists read here are the ones it fills.
     * onRestart calls this again, and the new listeners replace the old ones.
     */
    private void getWidgetDatas() {
        //自动完成列表框的数据
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                                           android.R.layout.simple_dropdown_item_1line, IPLst);
        // Address priority: the last login's name, or its ID when no name was saved; otherwise the
        // first history name; otherwise empty, which also sets firstedit for the remark prompt.
        if (lastIP.size() == 0) {
            Log.d("login",
                  "lastIP  id null ********");
            if (NAMELst.size() != 0) {
                addrEditText.setText(NAMELst.get(0));
            } else {
                addrEditText.setText("");
                firstedit = 1;
            }
        } else {
            Log.d("login",
                  "last ip ********" + lastIP.get(0) + "**"
                  + lastIP.size());
            if (lastNAME.get(0).equals("")) {
                addrEditText.setText(lastIP.get(0));
            } else {
                addrEditText.setText(lastNAME.get(0));
            }
        }

        //自动完成列表框的数据
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
                                                         android.R.layout.simple_dropdown_item_1line, PWDLst);
        // A saved empty password means remember was off. A non-empty one ticks the box, sets
        // rememberPwd and is placed in the field. On the first call the check listener is attached
        // only afterwards, so this prefill plays no click.
        if (lastPwd.size() == 0) {
            RePwd.setChecked(false);
            Log.d("login",
                  "lastPwd  id null ********");
            pwdEditText.setText("");
        } else {
            Log.d("login", "last pwd ********");

            if (lastPwd.get(0).length() == 0) {
                RePwd.setChecked(false);
                rememberPwd = false;
                Log.d("Login", "lastPwd:**********************************false");
            } else {
                RePwd.setChecked(true);
                rememberPwd = true;
                Log.d("Login", "lastPwd:**********************************true");
            }
            pwdEditText.setText(lastPwd.get(0));
        }

        // Keeps rememberPwd in step with the box, which decides whether the next successful login
        // saves the password.
        RePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    spPool.play(music, 1, 1, 0, 0, 1);
                    if (isChecked) {
                        rememberPwd = true;
                    } else {
                        rememberPwd = false;
                    }
                }
            });
        // Demo mode copies the bundled asset wg.db.indoor over the device database file in the
        // remoteControl folder, in 4096-byte chunks. It then points am at SocketOperation.CNTRL_IP
        // on port 5005 and opens the home activity without any login or download.
        demoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The old file is deleted and recreated first, so the copy always starts
                        // from an empty file of exactly the asset's size.
                        File file = new File(DBOperation.getSDPath()
                                                     + "/remoteControl" + "/" + "wg.db.indoor");
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();

                        AssetManager assets = getApplicationContext()
                                .getAssets();

                        OutputStream out = new FileOutputStream(file);

                        InputStream in = assets.open("wg.db.indoor");
                        byte temp[] = new byte[4096];

                        int count;
                        while ((count = in.read(temp)) != -1) {
                            out.write(temp, 0, count);
                        }

                        out.close();
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    am.setiP(SocketOperation.CNTRL_IP);
                    am.setPort(5005);
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this,
                                    Wlt_New_Control_MiniHomeActivity.class);
                    startActivity(intent);
                }
            });

        // Sets am's local flag to 1 or 0. The login worker, tcpLogin and getDBUsingTcp all branch
        // on this flag to choose between multicast discovery with direct requests and relay
        // requests with a device header.
        localNetBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        am.setLocalEnable(1);
                    } else {
                        am.setLocalEnable(0);
                    }
                }
            });
        // Shows the progress bar through message 2 and starts the login worker only if none is
        // running. Taps made during an attempt just resend message 2.
        loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Message msg1 = new Message();
                    msg1.what = 2;
                    handler.sendMessage(msg1);
                    if (progressrecieveThread == null) {
                        progressrecieveThread = new Thread(progressreceiveRunable);
                        progressrecieveThread.start();
                    }
                    Log.d("local net ", "**********getlocalEnable****************"
                          + am.getLocalEnable());

                }
            });
    }

    /**
     * Looks up the views and attaches the address watcher. Because the watcher is attached here,
     * the setText calls that getWidgetDatas and the popup selection make also pass through it.
     */
    private void initWidgets() {
        loginButton = (Button) this.findViewById(R.id.loginBtn);
        addrEditText = (EditText) this.findViewById(R.id.IPEdit);
        pwdEditText = (EditText) this.findViewById(R.id.PWDEdit);
        RePwd = (CheckBox) this.findViewById(R.id.rememberPassword);
        demoButton = (Button) this.findViewById(R.id.DemoBtn);
        localNetBox = (CheckBox) this.findViewById(R.id.localnet);

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
        addrEditText.addTextChangedListener(watcher);

    }

    /**
     * Offers to add a remark whenever the address field becomes blank, and once on the first
     * multi-character insert when no history existed. The positive button opens
     * nameremarkActivity, and the negative one resets isbeuzhu.
     */
    private TextWatcher watcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                         int before, int count) {
                Log.d("test abc", "********onTextChanged****count*******"
                      + addrEditText.getText().toString().trim() + "**"
                      + count);

                // The text is trimmed, so a field holding only spaces counts as blank and triggers
                // the prompt.
                if (addrEditText.getText().toString().trim()
                        .equals("")) {
                    isbeuzhu = 1;
                } else {
                    isbeuzhu = 0;
                }
                Log.d("test abc", "********isbeuzhu*******" + isbeuzhu
                      + "****firstedit**" + firstedit);

                if (isbeuzhu == 1) {
                    new AlertDialog.Builder(LoginActivity.this)
                        .setTitle("是否需要添加备注？")
                        .setPositiveButton(" 确定",
                                               new DialogInterface.OnClickListener() {
                                                   public void onClick(DialogInterface dialog,
                                                                       int which) {
                                                       Intent intent = new Intent(
                                                               LoginActivity.this,
                                                               nameremarkActivity.class);
                                                       LoginActivity.this.startActivity(intent);
                                                   }
                                               })
                        .setNegativeButton("关", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                    int which) {
                                    isbeuzhu = 0;
                                }
                            }).show();
                } else if (firstedit == 1 && count > 1) {
                    // count is the number of characters just inserted. A value above 1 means a
                    // paste or a whole-string setText, such as a popup selection, rather than a
                    // single keystroke.
                    new AlertDialog.Builder(LoginActivity.this)
                        .setTitle("是否需要添加备注？")
                        .setPositiveButton(" 确定",
                                               new DialogInterface.OnClickListener() {
                                                   public void onClick(DialogInterface dialog,
                                                                       int which) {
                                                       Intent intent = new Intent(
                                                               LoginActivity.this,
                                                               nameremarkActivity.class);
                                                       LoginActivity.this.startActivity(intent);
                                                   }
                                               })
                        .setNegativeButton("关", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                    int which) {
                                    isbeuzhu = 0;
                                }
                            }).show();
                    // Cleared so this branch fires only once after firstedit was set.
                    firstedit = 0;
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.d("test abc", "********beforeTextChanged***********");
            }

            public void afterTextChanged(Editable s) {
                Log.d("test abc", "********afterTextChanged***********");
            }
        };

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        // For example, a'b becomes a''b. A null value passes through unchanged as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Upserts by device ID. If no row has this ip, all three columns are inserted; otherwise only
     * pwd is updated, so an existing row keeps its old name. The last-login table is then emptied
     * and given this one row.
     */
    protected void storeVariableRecord(String serverBuffTableName2,
                                       String serverLastBuffTableName, ContentValues values) {
        Log.d("Login", " save start!");
        if (db.getTableRecordCount(
                                   serverBuffTableName2,
                                   editHisKey[1] + " = '"
                                   + escapeSql(values.getAsString(editHisKey[1])) + "'") == 0) {
            Log.d("Login", " save new!");
            db.insertRecord(serverBuffTableName2, editHisKey,
                            editHisKeyType, values);
        } else {
            String sqlCmd = "update " + serverBuffTableName2
                    + " set " + " pwd='"
                    + escapeSql(values.getAsString(editHisKey[2]))
                    + "' where ip='"
                    + escapeSql(values.getAsString(editHisKey[1])) + "';";
            Log.d("Login", "update " + serverBuffTableName2);
            db.execSql(sqlCmd);
        }

        // Deleting every row before the insert keeps the last-login table at exactly one row.
        String sqlCmd = "delete from  " + serverLastBuffTableName
                + ";";
        Log.d("Login", sqlCmd);
        db.execSql(sqlCmd);

        db.insertRecord(serverLastBuffTableName, lastEditHisKey,
                        lastEditHisKeyType, values);
    }

    /**
     * Removes every history row whose ip equals the given device ID, with the ID escaped for the
     * SQL literal. The last-login table is not touched by this method.
     */
    protected void delVariableRecord(String serverBuffTableName2,
                                     String serverLastBuffTableName, ContentValues values) {
        Log.d("Login", " del start!");
        String condition = "ip='" + escapeSql(values.getAsString(editHisKey[1]))
                + "'";
        db.deleteRecord(serverBuffTableName2, condition);
    }

    /**
     * A null password returns LOGIN_PWD_EMPTY at once. Otherwise the login command and password go
     * through am.sendNetSetMsg, and its status is returned as is. IP and port are only logged.
     */
    private int checkConnect(String password, String IP, int port) {
        Log.d("checkConnect", "IP:" + IP
              + ",port:" + port);
        if (password == null)
            return NetComClass.LOGIN_PWD_EMPTY;
        int conStatus = am.sendNetSetMsg(NetComProtocol.LOGIN_COMMAND,
                                                   password);
        return conStatus;
    }

    /**
     * Opens the history database under the remoteControl folder on external storage and reloads
     * both tables into the lists. Without external storage it shows a toast and hides the login
     * button, leaving the lists untouched.
     */
    private void getHistory(String tableName, String lastTableName) {
        Log.d("test abc ", "**************get history**************");
        int ret;
        ContentValues cValues = new ContentValues();
        am.addActivity(this);
        // The current db is handed to am and closed through am before a new DBOperation is opened,
        // so on onRestart the handle from the previous call is closed first.
        am.setMyDB(db);

        if (am.getMyDB() != null)
            am.getMyDB().closeDB();
        if (DBOperation.getSDPath() == null) {
            ActivityManage.toastShow(this, "SD卡未插入，程序不能正常运行");
            ((Button) findViewById(R.id.loginBtn)).setVisibility(View.INVISIBLE);
        } else {
            serverDataBaseName = DBOperation.getSDPath()
                    + "/remoteControl";
            File path = new File(serverDataBaseName);
            // mkdir creates only the last folder level, so this relies on the storage root
            // returned by getSDPath already existing.
            if (!path.isDirectory())
                path.mkdir();
            serverDataBaseName = serverDataBaseName + "/"
                    + "InlligentControl.db";
            db = new DBOperation(serverDataBaseName);// 打开数据库

            if (!db.DBIsOpen()) {
                Log.d("Login", "db is not open!");
            } else {
                //自动完成列表框的数据
                NAMELst.clear();
                PWDLst.clear();
                IPLst.clear();
                datas.clear();
                Log.d("test abc ", "****************************");

                cValues = new ContentValues();
                // A nonzero result is treated as the table being absent: the table is created and
                // the history lists stay empty.
                ret = db.tableIsExsit(tableName, editHisKey.length);
                if (ret != 0) {
                    db.createNewTable(tableName, editHisKey,
                                      editHisKeyType);
                }

                else {
                    int i = 0;
                    try {
                        // Rows are read by index until readRecord returns no values or a row with
                        // an empty ID. For example, rows 0 and 1 filled and row 2 empty leave two
                        // entries in each list. An exception stops the scan and keeps what was
                        // read.
                        do {
                            cValues = db.readRecord(tableName,
                                                            editHisKey, editHisKeyType, null, i++);

                            if (cValues.size() > 0) {
                                Log.d("test abc","*0**"+cValues.getAsString(editHisKey[0]) + "***"
                                      + cValues.getAsString(editHisKey[1]));
                                if (cValues.getAsString(editHisKey[1]).equals("")) {
                                    break;
                                } else {
                                    Log.d("test abc","***"+cValues.getAsString(editHisKey[0]) + "***"
                                          + cValues.getAsString(editHisKey[1]));
                                    NAMELst.add(cValues
                                                .getAsString(editHisKey[0]));
                                    IPLst.add(cValues
                                              .getAsString(editHisKey[1]));
                                    // The display text is the name, or the ID when the name is
                                    // empty, which matches what the login worker saves when a raw
                                    // ID was typed.
                                    if (cValues
                                        .getAsString(editHisKey[0])
                                        .equals("")) {
                                        datas.add(cValues
                                                  .getAsString(editHisKey[1]));
                                    } else {
                                        datas.add(cValues
                                                  .getAsString(editHisKey[0]));
                                    }
                                    PWDLst.add(cValues
                                               .getAsString(editHisKey[2]));
                                }
                            }
                        } while (cValues.size() > 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                lastNAME.clear();
                lastIP.clear();
                lastPwd.clear();
                ret = db.tableIsExsit(lastTableName,
                                              lastEditHisKey.length);
                if (ret != 0) {
                    db.createNewTable(lastTableName, lastEditHisKey,
                                      lastEditHisKeyType);
                }

                else {
                    int i = 0;
                    try {
                        // Same index scan for the last-login table. storeVariableRecord keeps that
                        // table to one row, so this normally adds one entry to each list.
                        do {
                            cValues = db.readRecord(lastTableName,
                                                            lastEditHisKey, lastEditHisKeyType, null,
                                                            i++);
                            if (cValues.size() > 0) {
                                if (cValues
                                    .getAsString(lastEditHisKey[1])
                                    .equals("")) {
                                    break;
                                } else {
                                    Log.d("test abc","*last**"+cValues.getAsString(editHisKey[0]) + "***"
                                          + cValues.getAsString(editHisKey[1]));
                                    lastNAME.add(cValues
                                                 .getAsString(lastEditHisKey[0]));
                                    lastIP.add(cValues
                                               .getAsString(lastEditHisKey[1]));
                                    lastPwd.add(cValues
                                                .getAsString(lastEditHisKey[2]));

                                }
                            }
                        } while (cValues.size() > 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Closes the history database that getHistory opened.
     */
    @Override
    protected void onDestroy() {
        if (db != null)
            db.closeDB();
        super.onDestroy();
    }

    /**
     * A first Back press, not an auto-repeat, asks for confirmation. Confirming closes the history
     * database if it is open and calls am.finishAll. The method returns false for every key, Back
     * included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确实要退出该软件？")
                    .setPositiveButton("确定",
                                           new DialogInterface.OnClickListener() {
                                               public void onClick(DialogInterface dialog,
                                                                   int which) {
                                                   dialog.cancel();
                                                   if (db.DBIsOpen()) {
                                                       db.closeDB();
                                                   }
                                                   am.finishAll();
                                               }
                                           })
                    .setNegativeButton("取消",
                                           new DialogInterface.OnClickListener() {
                                               public void onClick(DialogInterface dialog,
                                                                   int which) {
                                                   dialog.cancel();
                                               }
                                           })

                    .create();
            dialog.show();
        }
        return false;
    }

    /**
     * Connects to the IP and port stored on am, sends one login request and reads a 9-byte reply.
     * If the reply's first byte equals NetComProtocol.LOGIN_COMMAND, its last byte is returned as
     * the status. Another first byte gives SET_CNNT_ERROR, and an IOException while reading the
     * reply gives LOGIN_TIMEOUT.
     */
    public int tcpLogin(String password) {
        Log.d("checkConnect", "tcpLogin");
        if (password == null)
            return NetComClass.LOGIN_PWD_EMPTY;
        String IP = am.getiP();
        int port = am.getPort();
        Socket socket = null;
        try {
            Log.d("MainFunction thread", " LOgin    send   kaishi..");
            socket = new Socket();
            InetSocketAddress isa = new InetSocketAddress(IP, port);
            Message msg1 = new Message();
            msg1.what = 5;
            // Message 5 shows the connecting toast before the blocking connect, which gives up
            // after 5 s.
            handler.sendMessage(msg1);
            socket.connect(isa, 5000);
            // Nagle batching is off, so the small request leaves at once. Each later read blocks
            // for at most 30 s.
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(30000);
            if (socket == null) {
                Log.d("MainFunction thread", " LOgin  .......creat error..");
                socket.close();
            }
            Log.d("MainFunction thread", " LOgin  ............1");
            DataInputStream input = new DataInputStream(
                                                    socket.getInputStream());
            Log.d("MainFunction thread", " LOgin  ............2");
            PrintWriter out = new PrintWriter(new OutputStreamWriter(
                                                                             socket.getOutputStream(), ActivityManage.BYTE_CHARSET));
            Log.d("MainFunction thread", " LOgin  ............3");
            String requestString;
            byte dataA[];
            // Lengths count GBK bytes, not characters. Four ASCII characters give pwdLen 4, while
            // a Chinese character counts as two bytes.
            int pwdLen = password.getBytes("GBK").length; // 密码的GBK字节数

            if (am.getLocalEnable() == 0) // 为0强制广域网
            {
                // Relay request: a 28-byte header naming the device ID, then a login frame of
                // pwdLen + 8 bytes. With pwdLen 4 the frame is 12 bytes and dataA is 40, with the
                // header at indexes 0 to 27 and the frame at 28 to 39.
                NetComClass net = new NetComClass();
                net.setCmd((byte) 0x4e);
                net.setNetComMsg(password);
                // 命令字符串长度
                net.setLen(pwdLen + 8);
                byte dataB[] = ActivityManage
                        .getNetComByteArr(net);
                Log.d("sendNetSetMsg", "get:" + dataB[0] + "" + dataB[1]
                      + "" + dataB[2] + "" + dataB[3] + "" + dataB[4] + ""
                      + dataB[5] + "" + dataB[6] + "" + dataB[7]);

                ServerChangeInfo headChangeInfo = new ServerChangeInfo();
                headChangeInfo.setCmd((byte) 0x03);
                headChangeInfo.setNetComMsg(am.getDeviceID());
                // The header carries the length of the frame that follows, not the length of the
                // whole 36 + pwdLen packet.
                headChangeInfo.setLen(pwdLen + 8);
                byte dataC[] = ActivityManage
                        .getHeadByteArr(headChangeInfo);

                dataA = new byte[pwdLen + 36];

                for (int i = 0; i < 28; i++) {
                    dataA[i] = dataC[i];
                }
                for (int i = 0; i < pwdLen + 8; i++) {
                    dataA[i + 28] = dataB[i];
                }

                Log.d("sendHeadSetMsg",
                      "get dataA.length:" + dataA.length);
                Log.d("sendHeadSetMsg",
                      "get dataB.length:" + dataB.toString().length());
                Log.d("sendHeadSetMsg",
                      "get:" + dataA[0] + ":" + dataA[1] + ":" + dataA[2] + ":"
                      + dataA[3] + ":" + dataA[4] + ":" + dataA[5] + ":"
                      + dataA[6] + ":" + dataA[7] + ":" + dataA[8] + ":"
                      + dataA[9] + ":" + dataA[10] + ":" + dataA[11] + ":"
                      + dataA[12] + ":" + dataA[13]);
                Log.d("sendHeadSetMsg",
                      "get:" + dataA[14] + ":" + dataA[15] + ":" + dataA[16] + ":"
                      + dataA[17] + ":" + dataA[18] + ":" + dataA[19] + ":"
                      + dataA[20] + ":" + dataA[21] + ":" + dataA[22] + ":"
                      + dataA[23] + ":" + dataA[24] + ":" + dataA[25] + ":"
                      + dataA[26] + ":" + dataA[27]);
                Log.d("sendHeadSetMsg",
                      "get:" + dataA[28] + ":" + dataA[29] + ":" + dataA[30] + ":"
                      + dataA[31] + ":" + dataA[32] + ":" + dataA[33] + ":"
                      + dataA[34] + ":" + dataA[35]);
                // The bytes travel as a String through a writer using ActivityManage.BYTE_CHARSET.
                // println adds a line separator after them, and flush pushes them onto the socket.
                requestString = new String(dataA, ActivityManage.BYTE_CHARSET);
                out.println(requestString);// 这里才真正将信息发送出去
                out.flush();

            } else { // 为1 强制局域网 ,不使用服务器转发
                // Local request: only the login frame, with command 74 instead of 0x4e and no
                // device header, because the device is reached at its own address.
                NetComClass net = new NetComClass();
                net.setCmd((byte) 74);
                net.setNetComMsg(password);
                // 命令字符串长度
                net.setLen(pwdLen + 8);
                byte dataB[] = ActivityManage
                        .getNetComByteArr(net);
                Log.d("sendNetSetMsg", "get:" + dataB[0] + "" + dataB[1]
                      + "" + dataB[2] + "" + dataB[3] + "" + dataB[4] + ""
                      + dataB[5] + "" + dataB[6] + "" + dataB[7]);

                requestString = new String(dataB, ActivityManage.BYTE_CHARSET);

                out.println(requestString);// 这里才真正将信息发送出去
                out.flush();

            }

        } catch (ConnectTimeoutException er) {
            Log.d("MainFunction thread", " time out .");
        } catch (SocketException er) {
            Log.d("MainFunction thread", " time out ...");
        } catch (UnknownHostException e) {
            Log.d("MainFunction thread", " LOgin    error.");

            e.printStackTrace();
        } catch (IOException e) {
            Log.d("MainFunction thread", " LOgin    error...");
            e.printStackTrace();
            return NetComClass.LOGIN_TIMEOUT;
        }
        BufferedInputStream in;
        int len1 = 0;
        try {
            in = new BufferedInputStream(socket.getInputStream());
        } catch (IOException e2) {
            Log.d("MainFunction thread", " LOgin     error....");
            e2.printStackTrace();
            return 0x05;
        }
        // readFully blocks until all 9 reply bytes arrive or throws. The 30 s read timeout set
        // earlier bounds the wait.
        byte buf[] = new byte[9];
        ControlInfo ci = new ControlInfo();

        try {
            new DataInputStream(in).readFully(buf, len1, 9);
            ci.setCmd(buf[0]);

            Log.d("xxxxxxxxxxxxx", "buf[0]=" + buf[0] + " buf[4]="
                  + buf[4] + " buf[5]=" + buf[5] + " buf[6]="
                  + buf[6] + " buf[8]=" + buf[8]);
            // The socket is closed on both branches. getDBUsingTcp therefore opens its own new
            // connection for the download.
            if (ci.getCmd() == NetComProtocol.LOGIN_COMMAND) {
                socket.close();
                return buf[8];
            } else {
                Log.d("MainFunction thread",
                      "not the command of LOgin.");
                socket.close();
                return NetComClass.SET_CNNT_ERROR;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return NetComClass.LOGIN_TIMEOUT;
        }

    }

    /**
     * Returns 1 when a download is not needed (am.NoNetDebug is set or this is not the first
     * login) or when getDBUsingTcp succeeds, otherwise 0. On success any device database am
     * already holds is closed before the new one is opened and stored.
     */
    private int getDatabase() {
        Log.d("Functions onCreate", "socket port 1 -- " + am.getPort());
        if (am.NoNetDebug || !am.getFirstLogin()
            || getDBUsingTcp(DBOperation.getSDPath() + "/remoteControl/"
                                     + "wg.db.indoor")) {
            Log.d("login", "获取数据成功");
            if (am.getWg() != null)
                am.getWg().closeDB();
            DBOperation db = new DBOperation(DBOperation.getSDPath()
                                                     + "/remoteControl/" + "wg.db.indoor");// 打开数据库
            am.setWGDB(db);
            am.setFirstLogin(false);
            return 1;
        }

        else {
            Log.d("login", "获取数据失败");
            return 0;
        }
    }

    /**
     * Downloads the device database into dbPath over a new TCP connection. Each block is an 8-byte
     * header followed by that many bytes: byte 0 is the command, and bytes 4 to 7 give the length,
     * low byte first. Blocks with command 67 are appended to the file. It returns false on a bad
     * header, a closed connection, a file error, or three blocks that still leave the file
     * incomplete.
     */
    private boolean getDBUsingTcp(String dbPath) {
        int len, tmplen, blockLen;
        int db_length = 0;
        String IP = am.getiP();
        int port = am.getPort();
        Socket socket = null;

        try {
            socket = new Socket(IP, port);// 建立tcp数据连接

        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        PrintWriter out = null;
        try {
            out = new PrintWriter(new OutputStreamWriter(
                                                                 socket.getOutputStream(), ActivityManage.BYTE_CHARSET));
            // Relay mode sends the 28-byte device header, with length 1, followed by the single
            // byte P. Local mode sends just L. Both go out through println.
            if (am.getLocalEnable() == 0) {
                Log.d("sendHeadSetMsg", "************get db send**********");
                String requestString;
                byte dataA[];

                ServerChangeInfo headChangeInfo = new ServerChangeInfo();
                headChangeInfo.setCmd((byte) 0x03);
                headChangeInfo.setNetComMsg(am.getDeviceID());
                headChangeInfo.setLen(0x01);
                byte dataC[] = ActivityManage
                        .getHeadByteArr(headChangeInfo);
                Log.d("sendHeadSetMsg", "************get db send**********1");
                dataA = new byte[29];
                for (int i = 0; i < 28; i++) {
                    dataA[i] = dataC[i];
                }
                Log.d("sendHeadSetMsg", "************get db send**********2");
                dataA[28] = 'P';
                Log.d("sendHeadSetMsg",
                      "get dataA.length:" + dataA.length);
                Log.d("sendHeadSetMsg",
                      "get:" + dataA[0] + ":" + dataA[1] + ":" + dataA[2] + ":"
                      + dataA[3] + ":" + dataA[4] + ":" + dataA[5] + ":"
                      + dataA[6] + ":" + dataA[7] + ":" + dataA[8] + ":"
                      + dataA[9] + ":" + dataA[10] + ":" + dataA[11] + ":"
                      + dataA[12] + ":" + dataA[13]);
                Log.d("sendHeadSetMsg",
                      "get:" + dataA[14] + ":" + dataA[15] + ":" + dataA[16] + ":"
                      + dataA[17] + ":" + dataA[18] + ":" + dataA[19] + ":"
                      + dataA[20] + ":" + dataA[21] + ":" + dataA[22] + ":"
                      + dataA[23] + ":" + dataA[24] + ":" + dataA[25] + ":"
                      + dataA[26] + ":" + dataA[27]);
                Log.d("sendHeadSetMsg", "get:" + dataA[28]);
                requestString = new String(dataA, ActivityManage.BYTE_CHARSET);
                Log.d("sendHeadSetMsg", "get requestString:"
                      + requestString);
                out.println(requestString);// 这里才真正将信息发送出去
                out.flush();
            } else {
                String requestString = "L";
                out.println(requestString);// 这里才真正将信息发送出去
                out.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(socket.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(dbPath);
        FileOutputStream output = null;
        boolean first = true;
        byte buf[] = new byte[65536];
        byte blockCount = 0;
        ControlInfo ci = new ControlInfo();
        int len1 = 0;
        try {
            // The header read is a single read call for up to 8 bytes. Command and length are
            // taken from buf[0] and buf[4] to buf[7].
            len = in.read(buf, len1, 8);
            ci.setCmd(buf[0]);

            // Each byte is masked after shifting, so a negative byte adds no sign bits. Bytes 10
            // 27 00 00 (hex) at positions 4 to 7 give 0x2710, a block of 10000 bytes.
            blockLen = (buf[7] << 24 & 0xff000000);
            blockLen = blockLen + (buf[6] << 16 & 0x00ff0000);
            blockLen = blockLen + (buf[5] << 8 & 0x0000ff00);
            blockLen = blockLen + (buf[4] & 0x000000ff);

            ci.setLen(blockLen);
            Log.d("xxxxxxxxxxxxx", "buf[0]=" + buf[0] + " buf[4]="
                  + buf[4] + " buf[5]=" + buf[5] + " buf[6]="
                  + buf[6] + "," + "len = " + len + " len1=" + ci.getLen() + " "
                  + blockLen);
            // Lengths below zero or above the 65536-byte buffer are rejected before any read into
            // buf.
            if (blockLen < 0 || blockLen > buf.length) {
                Log.d("MainFunction thread", "invalid db block length: " + blockLen);
                return false;
            }
            len = in.read(buf, len1, ci.getLen());
            if (len < 0)
                return false; // 连接已关闭
            // 收到的数据放在buf中
            Log.d("abc&&&&&&&&&&&&&&&&&&&&&&11", "len = " + len
                  + " len2 = " + ci.getLen());
            // read may return fewer bytes than requested, so the loop keeps reading at the current
            // offset until the whole block is in buf.
            while (len < ci.getLen()) {
                tmplen = in.read(buf, len1 + len, ci.getLen() - len);
                if (tmplen < 0)
                    return false; // 连接已关闭
                len = len + tmplen;
                Log.d("abc&&&&&&&&&&&&&&&&&&&&&&12", "tmplen = " + tmplen
                      + "len = " + len + " len2 = " + ci.getLen());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("MainFunction", "tcp download db: get cmd: " + ci.getCmd());
        // The first block must carry command 67 and a positive length, otherwise nothing is
        // written to disk.
        if (ci.getCmd() != 67 || ci.getLen() <= 0) {
            Log.d("MainFunction thread", "not the command of send db..");
            return false;
        }
        while (ci.getCmd() == 67) {
            Log.d("MainFucntionx", "xx:first=" + first);
            // Only on the first block is the old file deleted and recreated, so each download
            // starts from an empty file and later blocks are appended.
            if (first) {
                first = false;
                if (file.exists()) {
                    file.delete();
                    Log.d("getWGDBFromSocket", "删除数据库文件");
                }
                try {
                    if (file.createNewFile())
                        Log.d("getWGDBFromSocket", "新建数据库文件");
                    else {
                        Log.d("getWGDBFromSocket", "新建数据库失败");
                        return false;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    break;
                }
                try {
                    output = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            }

            // Exactly the block's length is copied out of the 65536-byte buffer, so bytes beyond
            // it never reach the file.
            byte block[] = new byte[ci.getLen()];
            System.arraycopy(buf, 0, block, 0, ci.getLen());
            try {
                output.write(block);
                db_length += ci.getLen();
                Log.d("MainFucntion", "buf[0]=" + buf[0] + ",block[0]="
                      + block[0] + ",block[1]=" + block[1] + "write to file..."
                      + file.length() + "  db_length  " + db_length);
                output.flush();
                // The download is complete when the file length equals the bytes counted and the
                // total is not a multiple of 64000. A total such as 64000 means a full block, and
                // more may follow. For example, 64000 then 5000 bytes total 69000, which ends the
                // transfer after the second block.
                if (file.length() == db_length && file.length() % 64000 != 0) { // 文件累计长度为合法值
                    // 文件接受完成
                    try {
                        output.close();
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // After three written blocks that do not complete the file, the download is
                // abandoned, so the largest accepted file is three blocks long.
                blockCount++;
                if (blockCount > 2)
                    return false; // 超过3块，数据库不完整
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // A new buffer is used for each header and block.
            buf = new byte[65536];
            try {
                len1 = 0;
                Log.d("shuju*****zhiqian********", buf[0] + ":"
                      + buf[1] + ":" + buf[2] + ":" + buf[3] + ":"
                      + buf[4] + ":" + buf[5] + ":" + buf[6] + ":"
                      + buf[7]);
                len = in.read(buf, len1, 8);
                Log.d("shuju*************", buf[0] + ":" + buf[1] + ":"
                      + buf[2] + ":" + buf[3] + ":" + buf[4] + ":"
                      + buf[5] + ":" + buf[6] + ":" + buf[7]);
                ci.setCmd(buf[0]);

                // The next header may only carry 67, another block, or 0, the end of data. With 0
                // the while condition fails, and the final length check decides the result.
                if (ci.getCmd() != 67
                    && ci.getCmd() != 0x00) {
                    Log.d("login", "获取数据失错误");
                    return false;
                }

                blockLen = (buf[7] << 24 & 0xff000000);
                blockLen = blockLen + (buf[6] << 16 & 0x00ff0000);
                blockLen = blockLen + (buf[5] << 8 & 0x0000ff00);
                blockLen = blockLen + (buf[4] & 0x000000ff);

                ci.setLen(blockLen);
                Log.d("re22222xxxxxxxxxxxxx", "len = " + len + "cmd = "
                      + ci.getCmd() + " len2 = " + ci.getLen() + ",blockLen = "
                      + blockLen);
                len1 = 0;
                // The same bound as for the first block applies to every later one.
                if (blockLen < 0 || blockLen > buf.length) {
                    Log.d("login", "invalid db block length: " + blockLen);
                    return false;
                }
                len = in.read(buf, len1, ci.getLen());
                if (len < 0)
                    return false; // 连接已关闭
                // 收到的数据放在buf中
                Log.d("abc&&&&&&&&&&&&&&&&&&&&&&21", "len = " + len
                      + " len2 = " + ci.getLen());
                while (len < ci.getLen()) {
                    tmplen = in.read(buf, len1 + len, ci.getLen() - len);
                    if (tmplen < 0)
                        return false; // 连接已关闭
                    len = len + tmplen;
                    Log.d("abc&&&&&&&&&&&&&&&&&&&&&&22", "tmplen = " + tmplen
                          + "len = " + len + " len2 = " + ci.getLen());
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        Log.d("wen jian changdu  ***", "wen jian chang du  = " + file.length()
              + "******************");
        // After the loop the file must hold exactly the number of bytes counted, otherwise the
        // download is reported as incomplete.
        if (file.length() != db_length) {
            Log.d("wen jian changdu  ***", "*******获取数据库不完整**********");
            return false;
        }
        try {
            output.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Builds the popup on the first focus change only, when the address field has been laid out
     * and has a real width. The while runs at most once, because flag is set inside it and is
     * never reset.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        while (!flag) {
            initWedget();
            flag = true;
        }
    }

    private void initWedget() {
        // handlerView sends the adapter's messages to this activity's handleMessage, on the thread
        // that created it.
        handlerView = new Handler(this);
        parent = (EditText) findViewById(R.id.IPEdit);
        image = (ImageView) findViewById(R.id.btn_select);
        // The popup is 50 px wider than the address field; for example, a 400 px field gives 450.
        int width = parent.getWidth();
        pwidth = width + 50;
        image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag) {
                        popupWindwShowing();
                    }
                }
            });
        initPopuWindow();
    }

    /**
     * Replaces datas with a fixed list of seven city names, dropping the entries built from
     * history.
     */
    private void initDatas() {
        datas.clear();
        datas.add("北京");
        datas.add("上海");
        datas.add("广州");
        datas.add("深圳");
        datas.add("重庆");
        datas.add("青岛");
        datas.add("石家庄");
    }

    /**
     * Inflates the options layout, binds an OptionsAdapter over datas and handlerView, and creates
     * a focusable popup pwidth wide that wraps its content. The background drawable is set so that
     * touches outside the popup can close it.
     */
    private void initPopuWindow() {
        View loginwindow = getLayoutInflater().inflate(R.layout.options,
                                                               null);
        listView = (ListView) loginwindow.findViewById(R.id.list);
        Log.d("test abc", "**********initPopuWindow***********" + datas.size());

        optionsAdapter = new OptionsAdapter(this, handlerView,
                                                    datas);
        listView.setAdapter(optionsAdapter);
        selectPopupWindow = new PopupWindow(loginwindow, pwidth,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void popupWindwShowing() {
        // Shows the list under the address field, raised 3 px so it overlaps the field's bottom
        // edge.
        selectPopupWindow.showAsDropDown(parent, 0, -3);
    }

    public void dismiss() {
        selectPopupWindow.dismiss();
    }

    /**
     * Handles adapter events sent through handlerView. what 1 carries selIndex in the data bundle
     * and what 2 carries delIndex. The method always returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        Bundle data = message.getData();
        int selIndex;
        switch (message.what) {
        case 1:// 下拉列表选定项目
            selIndex = data.getInt("selIndex");
            Log.d("xia la dan", "datas index = " + selIndex
                  + "  datas.get(selIndex) = "
                  + datas.get(selIndex));
            // The chosen row's display text becomes the address, which the login worker maps back
            // to the ID through NAMELst. The row's saved password and the remember box follow.
            // Setting the box fires the check listener when its state changes, so rememberPwd
            // follows it.
            addrEditText.setText(datas.get(selIndex));
            if (PWDLst.get(selIndex).length() == 0) {
                RePwd.setChecked(false);
                Log.d("Login", "RePwd:**********************************false");
            } else {
                RePwd.setChecked(true);
                Log.d("Login", "RePwd:**********************************true");
            }
            pwdEditText.setText(PWDLst.get(selIndex));

            dismiss();
            break;
        case 2:// 删除项目
            int delIndex = data.getInt("delIndex");
            Log.d("xia la dan", "datas index = " + delIndex
                  + "  ip.get(selIndex) = "
                  + IPLst.get(delIndex));
            Log.d("xia la dan", "datas index = " + delIndex
                  + "  datas.get(selIndex) = " + datas.get(delIndex));

            // The row is deleted from the database by its ID, then removed from datas and all
            // three lists at the same index so they stay parallel. The adapter is then told to
            // redraw.
            ContentValues values = new ContentValues();
            values.put(editHisKey[1], IPLst.get(delIndex));
            values.put(editHisKey[2], PWDLst.get(delIndex));
            delVariableRecord(serverBuffTableName, serverLastAdressName,
                              values);
            datas.remove(delIndex);
            NAMELst.remove(delIndex);
            IPLst.remove(delIndex);
            PWDLst.remove(delIndex);
            optionsAdapter.notifyDataSetChanged();
            break;
        }
        return false;
    }

    /**
     * Returning to this screen reloads history from the database and refills the fields, so the
     * entry saved by the last login is shown.
     */
    @Override
    protected void onRestart() {
        getHistory(serverBuffTableName, serverLastAdressName);
        getWidgetDatas();
        super.onRestart();
        Log.e("LoginActivity", "start onRestart~~~");
    }

    /**
     * The resume, pause and stop overrides only log the lifecycle step after or before calling the
     * superclass.
     */
    @Override
    protected void onResume() {

        super.onResume();
        Log.e("LoginActivity", "start onResume~~~");

    }

    @Override
    protected void onPause() {

        super.onPause();
        Log.e("LoginActivity", "start onPause~~~");
    }

    @Override
    protected void onStop() {
        Log.e("LoginActivity", "onStop");
        super.onStop();
    }
}
