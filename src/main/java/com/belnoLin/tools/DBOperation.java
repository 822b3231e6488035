/*
 * Wraps one SQLite database, opened from a file path, and offers table creation, inserts, updates,
 * deletes and a set of readers that turn result rows into the app's model objects. Every method
 * shares the single handle in myDataBase. DBIsOpen reports whether the handle is usable, and
 * closeDB or finalize closes it and clears the field. Table names and where conditions are joined
 * into the SQL text exactly as given. Name columns stored as GBK bytes are decoded and trimmed.
 * Most readers log and swallow errors, then return what they collected, or null or -1.
 */
package com.belnoLin.tools;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * One instance owns one open database for its lifetime. Callers build it for a path, use the read
 * and write methods, and end with closeDB.
 */
public class DBOperation {
	/**
	 * Null until the constructor opens the file. It stays null if that open throws, and closeDB or
	 * finalize set it back to null.
	 */
	private SQLiteDatabase myDataBase = null; 
	public static String Boot = "/remotecontrol/";

	/**
	 * Lets callers check whether the constructor's open succeeded and closeDB has not run yet.
	 */
	public boolean DBIsOpen() {
		return myDataBase != null && myDataBase.isOpen();
	}
		
	public DBOperation(String path) {
		// The File object serves only the log line, which shows whether openOrCreateDatabase will
		// open an existing file or create a new one.
		File f = new File(path);		
		Log.d("DBOperation", "new DBOperation :"+path+", db file exist? "+ f.exists());
		try {
			// A null cursor factory gives the default cursors. A failure is only printed, so the
			// object still exists with a null handle.
			myDataBase = SQLiteDatabase.openOrCreateDatabase(path, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Returns 2 after dropping the table when its column count minus one differs from keyNum.
	 * Returns 0 when the first row's first column is positive, and 1 otherwise. That includes an
	 * empty table or one that doesn't exist, since rawQuery then throws into the empty catch with
	 * ret still 1.
	 */
	public int tableIsExsit(String tableName, int keyNum) {
		int ret = 1;
		Cursor cursor = null;
		String urlverify;
		try {
			urlverify = "SELECT * FROM " + tableName;
			cursor = myDataBase.rawQuery(urlverify, null);
			Log.d(tableName, "表格列数：" + cursor.getColumnCount() + ",理想列数：" + keyNum);
			// The minus one skips the _id column that createNewTable puts before the keys. A table
			// made with 5 keys has 6 columns and matches keyNum 5, while keyNum 6 would drop it.
			if (!(cursor.getColumnCount() - 1 == keyNum)) {
				cursor.close();
				try {
					// Dropping the old layout lets the caller rebuild it with createNewTable. A
					// failed drop is only logged, and the result is still 2.
					myDataBase.execSQL("DROP TABLE " + tableName);
				} catch (Exception e2) {
					Log.d("tableIsExsit", tableName + "is not exsit");
				}
				return 2;
			}
			ret = 1;
			// For tables built by createNewTable, column 0 is the autoincrement _id, whose values
			// are positive. So any stored row turns the result into 0.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0)
					ret = 0;
			}
			cursor.close();
		}catch (Exception e) {
		}finally {
			// Covers the exception path. On the normal path the cursor was already closed above.
			if (cursor != null) {
				cursor.close();
			}
		}

		return ret;
	}

	/**
	 *	create a new table 
	 * @param tableName	--- name of the table
	 * @param key			--- the key name
	 * @param keyType --- key's data type
	 * @return
	 * 		0 for no error
	 * 		1 for the key's length and key type's length is not equal
	 * 		2 SQL exception
	 */
	public int createNewTable(String tableName,String[] key,String[] keyType) {
		int ret = 0;
		String sql;
		int keyNum = key.length;
		
		if (keyNum != keyType.length) {
			Log.d("create table","table is not created");
			ret = 1;	//	error
		} else {
			// Each table built here starts with _id, so the keys begin at column 1. tableIsExsit's
			// column arithmetic and modifyRecord's _id match depend on this layout.
			sql = "_id integer primary key autoincrement";	//	主键
				for (int i = 0; i < keyNum; i++) {
					// Example: key {"name","riu_id"} with keyType {"blob","integer"} builds "_id
					// integer primary key autoincrement,name blob,riu_id integer".
					sql += "," + key[i] + " " + keyType[i];
				}
				sql = "create table " + tableName + "(" + sql+ ");"; 

				Log.d("insert record",sql);
				try {
					myDataBase.execSQL(sql);
				}catch (Exception e) {
					// Any SQL error returns 2 without logging the cause, including a table that
					// already exists, since the statement has no IF NOT EXISTS.
					ret = 2;
				}
		}
		
		return ret;
	}
	
	/**
	 *	insert a record into a table
	 * @param tableName	--- name of the table
	 * @param key			--- the key name
	 * @param keyType --- key's data type
	 * @param content --- content will be inserted
	 * @return
	 * 	0 for no error
	 * 	1 for there is something wrong with the key or content
	 * 	2 SQL exception
	 */
	public int insertRecord(String tableName,String[] key,String[] keyType,ContentValues content) {
		int i;
		String sql = "";
		String sql_key = "";
		String sql_value = "";
		String myselectSQL = "SELECT * FROM " + tableName;
		Log.d("insertRecord", "keyType.length" + keyType.length
				+ ",key.length" + key.length);
		// This query runs before the try. A missing table therefore throws out of the method
		// instead of returning 2, and once the try is entered the finally closes the cursor.
		Cursor cursor = myDataBase.rawQuery(myselectSQL, null);
		try {
			
			int keyNum = cursor.getColumnCount() - 1;
			
			// Mismatched arrays return 1 before any SQL runs. The finally block still closes the
			// cursor.
			if (keyType.length != (key.length )) {
				Log.d("insert record", "Fail to insert record");
				return 1;
			}

			// values are bound as arguments instead of being quoted into the statement
			Object[] args = new Object[key.length];
			// The column list and the placeholders grow in the same order as args, so key[i] is
			// bound to args[i]. Example: keys {"name","room_id"} give "insert into T(name,room_id)
			// values(?,?);".
			for (i = 0; i < key.length; i++) {
				if (i > 0) {
					sql_key += ",";
					sql_value += ",";
				}
				
				// Only these four type names, in this exact case, are bound as strings. Any other
				// type requires the ContentValues entry to be an Integer. A value of another
				// class ends in the catch block, and a missing value returns, with 2.
				if ((keyType[i].equals("text")) || (keyType[i].equals("TEXT"))
						|| (keyType[i].equals("GBK")) || (keyType[i].equals("gbk"))
						) {
					sql_value += "?";
					args[i] = (String) (content.get(key[i]));
					if (args[i] == null) return 2;
				} else {
					sql_value += "?";
					// A key absent from content makes the unboxing fail on null, which also ends
					// in the catch block with 2.
					args[i] = ((Integer) (content.get(key[i]))).intValue();
				}
				sql_key += key[i];
			}
			sql = "insert into " + tableName + "(" + sql_key + ") values("
					+ sql_value + ");";

			Log.d("insertRecord", sql);
			// Passing args binds each String or int as its own parameter, so no quoting or
			// escaping is built into the statement text.
			myDataBase.execSQL(sql, args);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		} finally {
			// Runs after every return in the try, including the early return 1.
			cursor.close();
		}

	}

	/**
	 * 	update a record in a table
	 * @param tableName	--- name of the table
	 * @param content	--- : content will be modified
	 * @param row		--- ：row index of the record
	 * @return 0 for no error
	 * 			1 for some thing is wrong with the content or record
	 */
	public int modifyRecord(String tableName,ContentValues content,int row) {
		int ret = 0;
		String whereClause;
		String[] whereArgs; 

		try {

			// row is matched against _id, the autoincrement key, not a cursor position. Example:
			// row 3 updates only the record whose _id is 3.
			whereClause = "_id=" + row;
			whereArgs = null;

			// The count of changed rows is discarded. A result of 0 means no exception, even when
			// no row matched.
			myDataBase.update(tableName, content, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 1;
		}
		return ret;
	}

	/**
	 * Runs one statement that returns no rows. The result is 1 if it throws and 0 otherwise.
	 */
	public int execSql(String sql) {
		Log.d("execSql", "Sql = " + sql);
		int ret = 0;

		try {
			myDataBase.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 1;
		}
		return ret;
	}
	
	/**
	 * Reads rows by column position: 0 control id, 1 sequence, 2 interval, 3 name as GBK bytes, 4
	 * type, 5 object id and 6 scene id. The table's column order must match.
	 */
	public ArrayList<GroupControlClass> getGroupControlInfo(String tableName,String sql_where) {
		GroupControlClass group;
		int colCount = 0;
		Cursor cursor = null;
		int rowCount = 0;
		ArrayList<GroupControlClass> groupArray = new ArrayList<GroupControlClass>();

		Log.d("getGroupControlInfo", "tableName = " + tableName+",condition = "+sql_where);
		// A null condition reads the whole table. Otherwise the text goes after " where "
		// unchanged.
		if(sql_where==null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName+" where "+sql_where,null);
		}
		try {
			colCount = cursor.getColumnCount() - 1;
			Log.d("readWGTable", "colCount = " + colCount);

			if (cursor.moveToFirst()) {

				do {

					group = new GroupControlClass();
					rowCount++;
					group.setControl_id(cursor.getInt(0));
					group.setSingle_seq(cursor.getShort(1));
					group.setInter_time(cursor.getInt(2));
					// trim strips padding at both ends, such as spaces or NUL characters left in
					// fixed-width name bytes.
					group.setName((new String(cursor.getBlob(3),"GBK")).trim());
					group.setType(cursor.getShort(4));
					group.setObject_id(cursor.getInt(5));
					group.setSence_id(cursor.getInt(6));
					
					groupArray.add(group);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A failure partway through keeps the objects already added, so the caller gets a
			// partial list.
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		Log.d("readWGTable", "read row = " + rowCount);

		return groupArray;
	}
	
	/**
	 * Walks every matching row and keeps column 9 of the last one. The result is null when no row
	 * matches, and a failure partway keeps the last value read.
	 */
	public String getphonepassword(String tableName,String sql_where) {
		String retpassword = null;
		
		int colCount = 0;
		Cursor cursor = null;
		int rowCount = 0;

		Log.d("getGroupControlInfo", "tableName = " + tableName+",condition = "+sql_where);
		if(sql_where==null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName+" where "+sql_where,null);
		}
		try {
			colCount = cursor.getColumnCount() - 1;
			Log.d("readWGTable", "colCount = " + colCount);

			if (cursor.moveToFirst()) {

				do {
					// Each pass overwrites the previous value, so with several matches only the
					// final row counts.
					retpassword = cursor.getString(9);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		Log.d("readWGTable", "read row = " + rowCount);
		return retpassword;
	}
	
	/**
	 * Reads positional columns: 0 device id, 1 name as GBK bytes, 2 room id, 3 room sequence id, 4
	 * control type and 5 device type.
	 */
	public ArrayList<RoomDevice> getRoomDevices(String tableName,String sql_where) {
		RoomDevice seq;
		int colCount = 0;
		Cursor cursor = null;
		int rowCount = 0;
		ArrayList<RoomDevice> seqArray = new ArrayList<RoomDevice>();
		
		Log.d("readWGTable", "tableName = " + tableName+",condition = "+sql_where);
		if(sql_where==null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName+" where "+sql_where,null);
		}
		try {
			colCount = cursor.getColumnCount() - 1;
			Log.d("readWGTable", "colCount = " + colCount);

			if (cursor.moveToFirst()) {

				do {

					seq = new RoomDevice();
					rowCount++;
					seq.setDevID(cursor.getInt(0));
					seq.setDevName((new String(cursor.getBlob(1),"gbk")).trim());
					seq.setRoomID(cursor.getInt(2));
					seq.setRoomSeqID(cursor.getInt(3));
					seq.setDevCntrlType(cursor.getShort(4));
					seq.setDevType(cursor.getShort(5));
					seqArray.add(seq);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		Log.d("readWGTable", "read row = " + rowCount);

		return seqArray;
	}

	/**
	 * 	read a record from a table
	 * @param tableName	--- name of the table
	 * @param key		--- key names
	 * @param keyType	--- key types
	 * @param sql_where	--- sql where condition
	 * @param row		--- :row will be read
	 * @return the values read, empty when the row is invalid
	 */
	public ContentValues readRecord(String tableName, String[] key,
			String[] keyType, String sql_where, int row) {
		// On any failure the returned ContentValues is empty, never partly filled.
		ContentValues content = new ContentValues();
		String keyString = "";

		// Example: key {"room_id","name"} gives "room_id,name".
		for (int i = 0; i < key.length; i++) {
			if (i == 0)
				keyString = keyString + key[i];
			else
				keyString = keyString + "," + key[i];
		}
		
		Cursor cursor = null;
		
		
		
		// DISTINCT merges identical rows, so row is a position among the distinct rows, not an
		// _id.
		if(sql_where != null)
			cursor = myDataBase.rawQuery("SELECT DISTINCT " + keyString + " FROM " + tableName + " where " + sql_where, null);
		else
			cursor = myDataBase.rawQuery("SELECT DISTINCT " + keyString + " FROM " + tableName, null);
		
		Log.d("DBOperation","readRecord sql = SELECT " +keyString + " FROM " + tableName + " where " + sql_where);
		try {
			int colCount = cursor.getColumnCount() - 1;
			// The query selects exactly the listed keys, so the column count normally equals
			// key.length and passes the second test. The row bound usually decides: with 3
			// distinct rows, row 3 returns empty content.
			if(row >= cursor.getCount() || !((key.length == colCount ) || ( key.length==colCount+1))) {
				Log.d("tips","IP : invalid row :"+row+",record count:"+cursor.getCount());
				return content;
			}
			// A negative row passes the bound test. Reads at that position then throw, and the
			// catch clears the content.
			cursor.moveToPosition(row);

			for (int i = 0; i < key.length; i++) {

				// Each column is found by name, so the order of key does not have to match the
				// table.
				int numCol = cursor.getColumnIndex(key[i]);
				// gbk types are decoded from bytes, text types are read as strings, and every
				// other type is read as an int. This is the same split insertRecord uses when
				// binding values.
				if ((keyType[i].equals("gbk")) || (keyType[i].equals("GBK"))) {
					content.put(key[i],new String(cursor.getBlob(numCol),"GBK").trim());
				}
				else if ((keyType[i].equals("text")) || (keyType[i].equals("TEXT")))
					content.put(key[i],cursor.getString(numCol).trim());
				else
					content.put(key[i], cursor.getInt(numCol));
			}
			cursor.getColumnIndex("_id");
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing here makes a failure look the same as an invalid row: an empty result.
			content.clear();
		} finally {
			cursor.close();
		}
		return content;
	}

	/**
	 * 	delete records from a table
	 * @param tableName ---  name of the table
	 * @param whereClause ---  null deletes nothing,
	 * 	otherwise ,it is a valid SQL where clause
	 * @return
	 */
	public int deleteRecord(String tableName, String whereClause) {
		// A null clause deletes nothing. A failing statement throws to the caller, since nothing
		// catches it. The return value is 0 in both cases.
		String sql;

		if (whereClause != null) {
			sql = "delete from " + tableName + " where " + whereClause + ";";
			myDataBase.execSQL(sql);
		}
		return 0;
	}

	/**
	 *	delete a table from the database
	 * @param tableName ---  table name
	 * @return
	 */
	public boolean deleteTable(String tableName) {
		// The SELECT runs before the try, so a missing table throws to the caller. true means the
		// DROP ran without error.
		boolean ret = false;
		Cursor cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		try {
			if (cursor != null) {
				myDataBase.execSQL("DROP TABLE " + tableName);
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return ret;
	}

	/**
	 * Clearing the field makes DBIsOpen false and turns a second call into a no-op.
	 */
	public  void closeDB(){
		if(myDataBase != null){
			myDataBase.close();
			myDataBase = null;
		}		
	}

	/**
	 * Adds each digit, found as its byte minus '0', times ten for every character to its right.
	 * Example: "305" gives 3*100 + 0*10 + 5 = 305.
	 */
	private int stringToInt(String string) {
		int ret = 0;
		int temp;
		int base;
		int len = string.length();

		for (int i = 0; i < len; i++) {
			temp = string.getBytes()[i] - '0';
			base = len - i - 1;
			{
				while (base > 0) {
					temp *= 10;
					base--;
				}
			}
			ret += temp;
		}
		return ret;
	}
	/**
	 * true only when the external storage state is exactly MEDIA_MOUNTED.
	 */
	public static boolean isSDVariable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/** The app's private folder, which other apps can't read; ActivityManage sets it at start. */
	private static String appPath = null;
	/**
	 * getSDPath returns this value only while external storage is mounted.
	 */
	public static void setAppPath(String path) {
		appPath = path;
	}

	/**
	 * The folder of the app's databases, the app's private folder; null when external storage is
	 * not mounted.
	 */
	public static String getSDPath() {
		// With storage mounted but setAppPath not yet called, this still returns null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if (sdCardExist) {	
			return appPath;//应用私有目录
		}
		return null;
	}

	/**
	 * Closes the handle if the owner never called closeDB. super.finalize runs first, and any
	 * Throwable is only printed.
	 */
	@Override
	protected void finalize() {
		try {
			super.finalize();
			if (myDataBase != null) {
				myDataBase.close();
				myDataBase = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the named column of the first matching row. codingMode 0 reads it as a string, and 1
	 * decodes its bytes as GBK. Any other mode, or no matching row, returns null.
	 */
	public String readStringRecord(String tableName, String key, String sql_where, int codingMode) {
		String strRet = null;
		Cursor cursor = null;
		
		Log.d("readWGTable", "tableName = " + tableName+",condition = "+sql_where);
		
		if(sql_where==null) {
			cursor = myDataBase.rawQuery("SELECT " + key + " FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT " + key + " FROM " + tableName+" where "+sql_where,null);
		}
		
		try {
		if (cursor.moveToFirst()) {
			switch (codingMode) {
			case 0:
				// utf-8
				strRet = cursor.getString(0).trim();
				break;
			case 1:
				try {
					// The encoding error is handled here so the method needs no throws clause.
					// strRet then stays null.
					strRet = (new String(cursor.getBlob(0), "GBK")).trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		} finally {
			cursor.close();
		}
		
		return strRet;
	}
	
	/**
	 * The result is -1 when no row matches. Otherwise it is the int value of the named column in
	 * the first row.
	 */
	public int readIntRecord(String tableName, String key, String sql_where) {
		
		int ret = -1;
		Cursor cursor = null;
		
		Log.d("readWGTable", "tableName = " + tableName+",condition = "+sql_where);
		
		if(sql_where==null) {
			cursor = myDataBase.rawQuery("SELECT " + key + " FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT " + key + " FROM " + tableName+" where "+sql_where,null);
		}
		
		if (cursor.moveToFirst()) {
			ret = cursor.getInt(0);
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		return ret;
	}
	
	/**
	 * Looks up each column by name, so column order does not matter. Any exception stops the loop
	 * and returns the rows added before it, including one from a column the table lacks.
	 */
	public ArrayList<SingleControl> getSingleContrls(String tableName,String where) {
		Cursor cursor = null;
		SingleControl sc;
		ArrayList<SingleControl> singleContrls = new ArrayList<SingleControl>();

		if(where==null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName+" where "+where,null);
		}
		
		try {
			if (cursor.moveToFirst()) {

				do {

					sc = new SingleControl();
					// getColumnIndex gives -1 for an absent name, and the read that follows then
					// fails into the empty catch.
					sc.setControlID(cursor.getInt(cursor.getColumnIndex("control_id")));
					sc.setDeviceID(cursor.getInt(cursor.getColumnIndex("device_id")));
					sc.setFunctionID(cursor.getInt(cursor.getColumnIndex("function_id")));
					sc.setKeyID(cursor.getInt(cursor.getColumnIndex("key_id")));
					sc.setRoomID(cursor.getInt(cursor.getColumnIndex("room_id")));
					sc.setSeqID(cursor.getInt(cursor.getColumnIndex("seq_id")));
					sc.setTypeID(cursor.getInt(cursor.getColumnIndex("type")));
					sc.setName((new String(cursor.getBlob(cursor.getColumnIndex("name")),"GBK")).trim());
					singleContrls.add(sc);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		}
		if (cursor != null) {
			cursor.close();
		}
		return singleContrls;
	}
	
	/**
	 * Same pattern as getSingleContrls, using the temperature-rule columns found by name. The name
	 * is decoded from GBK bytes.
	 */
	public ArrayList<TempControlClass> getTempControl(String tableName,String where) {
		Cursor cursor = null;
		TempControlClass cc;
		ArrayList<TempControlClass> tempContrls = new ArrayList<TempControlClass>();
		Log.d("readWGTable", "tableName = " + tableName+",condition = "+where);
		if(where==null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName+" where "+where,null);
		}
		try {
			if (cursor.moveToFirst()) {
				do {
					cc = new TempControlClass();
					cc.setControl_id(cursor.getInt(cursor.getColumnIndex("control_id")));
					cc.setObjectID(cursor.getInt(cursor.getColumnIndex("object_id")));
					cc.setControlType(cursor.getInt(cursor.getColumnIndex("control_type")));
					cc.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					cc.setTemp(cursor.getInt(cursor.getColumnIndex("temp")));
					cc.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
					cc.setName((new String(cursor.getBlob(cursor.getColumnIndex("name")),"GBK")).trim());
					tempContrls.add(cc);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		return tempContrls;
	}
	
	/**
	 * Fills each object from the id, control_id, control_type and voice_name columns. control_id
	 * is stored as the object id, and voice_name as the name.
	 */
	public ArrayList<PhoneControlClass> getPhoneControl(String tableName,String where) {
		Cursor cursor = null;
		PhoneControlClass cc;
		ArrayList<PhoneControlClass> phoneContrls = new ArrayList<PhoneControlClass>();
		Log.d("readWGTable", "tableName = " + tableName+",condition = "+where);
		if(where==null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName+" where "+where,null);
		}
		try {
			if (cursor.moveToFirst()) {
				do {
					cc = new PhoneControlClass();
					cc.setId(cursor.getInt(cursor.getColumnIndex("id")));
					cc.setObjectID(cursor.getInt(cursor.getColumnIndex("control_id")));
					cc.setControlType(cursor.getInt(cursor.getColumnIndex("control_type")));
					cc.setName((new String(cursor.getBlob(cursor.getColumnIndex("voice_name")),"GBK")).trim());
					phoneContrls.add(cc);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		return phoneContrls;
	}
	
	/**
	 * Reads condition-rule rows by column name, including port_no, riu_id and active_mode. A
	 * failure returns the rows already collected.
	 */
	public ArrayList<ConditionControlClass> getConditionControl(String tableName,String where) {
		Cursor cursor = null;
		ConditionControlClass cc;
		ArrayList<ConditionControlClass> conditionContrls = new ArrayList<ConditionControlClass>();
		Log.d("readWGTable", "tableName = " + tableName+",condition = "+where);
		if(where==null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName+" where "+where,null);
		}
		try {
			if (cursor.moveToFirst()) {
				do {
					cc = new ConditionControlClass();
					cc.setControl_id(cursor.getInt(cursor.getColumnIndex("control_id")));
					cc.setObjectID(cursor.getInt(cursor.getColumnIndex("object_id")));
					cc.setControlType(cursor.getInt(cursor.getColumnIndex("control_type")));
					cc.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					cc.setPortNo(cursor.getInt(cursor.getColumnIndex("port_no")));
					cc.setRiuID(cursor.getInt(cursor.getColumnIndex("riu_id")));
					cc.setActiveMode(cursor.getInt(cursor.getColumnIndex("active_mode")));
					cc.setName((new String(cursor.getBlob(cursor.getColumnIndex("name")),"GBK")).trim());
					conditionContrls.add(cc);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		return conditionContrls;
	}

	/**
	 * Reads timed-rule rows by column name, including time and time_type. A failure returns the
	 * rows already collected.
	 */
	public ArrayList<TimeControlClass> getTimeControl(String tableName,String where) {
		Cursor cursor = null;
		TimeControlClass tc;
		ArrayList<TimeControlClass> timeContrls = new ArrayList<TimeControlClass>();
		Log.d("readWGTable", "tableName = " + tableName+",condition = "+where);
		if(where==null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName+" where "+where,null);
		}
		try {
			if (cursor.moveToFirst()) {
				do {
					tc = new TimeControlClass();
					tc.setControl_id(cursor.getInt(cursor.getColumnIndex("control_id")));
					tc.setObjectID(cursor.getInt(cursor.getColumnIndex("object_id")));
					tc.setControlType(cursor.getInt(cursor.getColumnIndex("control_type")));
					tc.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					tc.setTime(cursor.getInt(cursor.getColumnIndex("time")));
					tc.setTimeType(cursor.getInt(cursor.getColumnIndex("time_type")));
					tc.setName((new String(cursor.getBlob(cursor.getColumnIndex("name")),"GBK")).trim());
					timeContrls.add(tc);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		return timeContrls;
	}
	
	/**
	 * get room name and room id 
	 * @param tableName ----	tablename
	 * @param sql_where ----	valid condition
	 * @return
	 */
	public ArrayList<Room> getRoomInfo(String tableName,String sql_where) {
		Room room;
		int colCount = 0;
		Cursor cursor = null;
		int rowCount = 0;
		ArrayList<Room> roomArray = new ArrayList<Room>();

		Log.d("readWGTable", "tableName = " + tableName+",condition = "+sql_where);
		if(sql_where==null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName, null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName+" where "+sql_where,null);
		}
		try {
			colCount = cursor.getColumnCount() - 1;
			Log.d("readWGTable", "colCount = " + colCount);

			if (cursor.moveToFirst()) {

				do {
					room = new Room();
					rowCount++;
					// Positional columns: 0 room id, 1 room config as a string, 2 room name as GBK
					// bytes, 3 riu id.
					room.setRoom_id(cursor.getInt(0));
					room.setRoom_config(cursor.getString(1));
						byte[] val = cursor.getBlob(2);
						// Prints the raw name bytes in hex. Integer.toHexString sign-extends
						// negative bytes, so byte 0xC4 prints as ffffffc4.
						System.out.print("from DB:");
						for(int i=0;i<val.length;i++) {
							System.out.print(Integer.toHexString(val[i])+" ");
						}
						System.out.println();
					room.setRoom_name(
							(new String(val,"gbk")).trim());
					String as = new String(val,"gbk");
					// The UTF-8 decoding is used only in the log line, next to the GBK one, to
					// compare the two.
					String bs = new String(val,"utf8");
					String cs = as.trim();
					
					Log.d("DBOperation", "getRoomInfo: original room_name="+as+"  convert name="+cs+ " "+bs);
							
					room.setRiu_id(cursor.getShort(3));
					roomArray.add(room);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		Log.d("getRoomInfo", "read row = " + rowCount);

		return roomArray;
	}
	
	/**
	 * modify the table structure 
	 * @param sql --- SQL sentence 
	 * @return
	 */
	public boolean modifyTable(String sql) {
		// true only when sql is non-null and execSQL runs without error. Failures are swallowed
		// and give false.
		boolean ret =  false;
		
		Log.d("modifyTable", "sql="+sql);
		if(sql != null ) {
			try {
				myDataBase.execSQL(sql);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}
	
	/**
	 * Joins devicefunction with devicetype on module_typeid for one appliance id. It collects the
	 * distinct module, function id, key and device name rows.
	 */
	public ArrayList<RoomDevCntrlType> getDBRoomDevCntrlType(int applianceID) {
		RoomDevCntrlType roomDevCntrlType;
		ArrayList<RoomDevCntrlType> roomDevCntrlTypes = new ArrayList<RoomDevCntrlType>();
		String strSQL = "select DISTINCT devicefunction.module_typeid,devicefunction.id,devicefunction.key,devicetype.device_name from devicefunction,devicetype where";
		strSQL += " devicefunction.appliance_typeid=" + applianceID + " and devicefunction.module_typeid=devicetype.module_typeid";
		Cursor cursor = myDataBase.rawQuery(strSQL, null);
		// moveToFirst sits outside the try. A failing query or cursor step throws to the caller,
		// while decoding errors end the loop silently.
		if (cursor.moveToFirst()) {
			try {
				do {
					roomDevCntrlType = new RoomDevCntrlType();
					roomDevCntrlType.setID(cursor.getInt(1));
					roomDevCntrlType.setRoomDevCntrlTypeID(cursor.getInt(0));
					roomDevCntrlType.setKey(cursor.getInt(2));
					// Unlike the other readers, the decoded name is not trimmed.
					roomDevCntrlType.setRoomDevCntrlTypeName(new String(cursor.getBlob(3), "GBK"));
					roomDevCntrlTypes.add(roomDevCntrlType);
				} while (cursor.moveToNext());
			} catch (Exception e) {
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return roomDevCntrlTypes;		
	}
	
	/**
	 * Uses the same join as getDBRoomDevCntrlType but selects only module id and device name.
	 * DISTINCT lists each pair once.
	 */
	public ArrayList<DevCtrlType> getDevCtrlType(int appliance) {
		Cursor cursor = null;
		DevCtrlType dct;
		ArrayList<DevCtrlType> devCtrlTypes = new ArrayList<DevCtrlType>();
		String strSQL = "SELECT DISTINCT devicefunction.module_typeid,devicetype.device_name FROM devicefunction,devicetype"+
				" where devicefunction.appliance_typeid="+appliance+" and devicefunction.module_typeid=devicetype.module_typeid";
		cursor = myDataBase.rawQuery(strSQL, null);
		if (cursor.moveToFirst()) {
			try {
				do {
					dct = new DevCtrlType();
					dct.setDevCtrlTypeId(cursor.getInt(0));
					dct.setDevCtrlTypeName((new String(cursor.getBlob(1),"gbk")).trim());
					devCtrlTypes.add(dct);
				} while (cursor.moveToNext());
			} catch (Exception e){

			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return devCtrlTypes;
	}
	
	/**
	 * Counts matching rows by running the full SELECT and reading the cursor's row count. The
	 * result is 0 when nothing matches, and a missing table throws from rawQuery before the try.
	 */
	public int getTableRecordCount(String tableName, String where) {
		int ret = 0;
		Cursor cursor = null;
		if(where != null) {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName   + " where " + where + ";", null);
		} else {
			cursor = myDataBase.rawQuery("SELECT * FROM " + tableName + ";",null);
		}
		
		try {
			ret = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return ret;
	}
	
}
