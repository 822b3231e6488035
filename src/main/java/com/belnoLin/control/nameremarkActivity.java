/*
 * Form that saves a name and ID pair into InlligentControl.db under remoteControl on the SD path.
 * Save rejects empty fields, then savedata checks serverBuffTable for an existing ID (stored in
 * the "ip" column) and then an existing name. When neither exists, it inserts the row and replaces
 * the contents of serverLastAdress with the same values, with pwd left empty. A successful save
 * closes the screen; cancel closes it without saving.
 */
package com.belnoLin.control;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.belnoLin.tools.ActivityManage;
import com.belnoLin.tools.DBOperation;

import java.io.File;
import java.lang.reflect.Method;

public class nameremarkActivity extends Activity {
	private Button saveButton;
	private Button cancelButton;
	private EditText namEditText;
	private EditText idEditText;
	 ActivityManage am;
	 
	 DBOperation db;								//连接本地数据库
     /**
      * These fields are static, so the path savedata writes into serverDataBaseName is shared by
      * all instances.
      */
     private static String serverLastAdressName="serverLastAdress";
     private static String serverDataBaseName="InlligentControl.db";
     
     //存储数据字段名称
     private String []editHisKey={"name","ip","pwd"};
     //存储数据字段类型
     private String []editHisKeyType={"TEXT","TEXT","TEXT"};
     //存储Last数据字段名称
     private String []lastEditHisKey={"name","ip","pwd"};
     //存储Last数据字段类型
     private String []lastEditHisKeyType={"TEXT","TEXT","TEXT"};
     
     private Boolean tablet;
	
	@Override   
	public void onCreate(Bundle savedInstanceState) {   
	    super.onCreate(savedInstanceState);   
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    am = (ActivityManage)this.getApplicationContext();
	    am.addActivity(this);
	    tablet = isTabletDevice();
	    // Both branches use the remark layout; only the orientation and the window background
	    // differ.
	    if(tablet){
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
	        setContentView(R.layout.remark); 
	        getWindow().setBackgroundDrawableResource(R.drawable.background);
	    }
	    else{
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        setContentView(R.layout.remark); 
	        getWindow().setBackgroundDrawableResource(R.drawable.background2);
	        Log.d("test sxj", "********************first************");
	    }
	    
	    namEditText=(EditText)findViewById(R.id.nameEdit);
	    idEditText=(EditText)findViewById(R.id.IDEdit);
	    saveButton=(Button)findViewById(R.id.okBtn);
	    cancelButton=(Button)findViewById(R.id.cancelBtn1);
	    
	    //单击保存按钮
	    saveButton.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v){
				// Only fully empty fields are rejected; input made of spaces passes.
				if(namEditText.getText().toString().equals("")||idEditText.getText().toString().equals("")){
					ActivityManage.toastShow(nameremarkActivity.this, "用户名、ID号不能为空！");
					return ;
				}
				// savedata returns 1 only after the insert. A closed database or a duplicate
				// returns 0, and a duplicate has already shown its own toast before "save failed"
				// appears.
				if(savedata() == 1){
					ActivityManage.toastShow(nameremarkActivity.this, "保存成功！");
					finish();
				}
				else
					ActivityManage.toastShow(nameremarkActivity.this, "保存失败！");
			}
	    });
	    
	    //点击取消按钮
	    cancelButton.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v) {
				finish();	
			}
	    });
	}  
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
	 * Each call opens its own DBOperation and closes it on every path where the open succeeded.
	 */
	private int savedata(){
		int ret = 0;
	    ContentValues cValues=new ContentValues();
	    cValues.put(editHisKey[0],namEditText.getText().toString());
	    cValues.put(editHisKey[1],idEditText.getText().toString());
	    cValues.put(editHisKey[2],"");	    	
	    // The path is rebuilt from getSDPath on every call, so repeated saves don't append the
	    // file name twice.
	    serverDataBaseName= DBOperation.getSDPath()+"/remoteControl";
	   
	    //创建目录
	    File path=new File(serverDataBaseName);
	    // mkdir creates only the last directory, so the SD path itself must already exist.
	    if(!path.isDirectory())
	    {
	    	path.mkdir();	
	    }
	    
	    serverDataBaseName=serverDataBaseName+"/InlligentControl.db";
	    db=new DBOperation(serverDataBaseName);
		if(!db.DBIsOpen()){
			Log.d("Login", "db is not open!");
		}
		else {
			// Single quotes are doubled so the value can sit inside the SQL string literal; for
			// example, O'Neil becomes 'O''Neil'. The ID is checked before the name, so when both
			// already exist only the ID message shows.
			int val=db.getTableRecordCount("serverBuffTable", editHisKey[1]+" = \'"+cValues.getAsString(editHisKey[1]).replace("'", "''")+"\'");
			if(val!=0){
				ActivityManage.toastShow(nameremarkActivity.this, "ID号存在了！");
				db.closeDB();
			}
			else {
				val=db.getTableRecordCount("serverBuffTable", editHisKey[0]+" = \'"+cValues.getAsString(editHisKey[0]).replace("'", "''")+"\'");
				if(val!=0){
					ActivityManage.toastShow(nameremarkActivity.this, "用户名号存在了！");
					db.closeDB();
				}
				else {
					Log.d("Login", " save new!");
					db.insertRecord("serverBuffTable", editHisKey, editHisKeyType, cValues);
				    // The table is emptied and then given exactly one row, so it holds only the
				    // most recent saved entry.
				    String sqlCmd="delete from  "+serverLastAdressName+";";
					Log.d("Login", sqlCmd);
					db.execSql(sqlCmd);                        //删除从表数据					
					db.insertRecord(serverLastAdressName, lastEditHisKey, lastEditHisKeyType, cValues);
					db.closeDB();
					ret = 1;
				}
			}
		}
		return ret;
	}
}
