/*
 * Tests the screens around login, with the history database written directly beforehand. These
 * cover the splash, how the login form is prefilled from the last address, the address popup built
 * on OptionsAdapter, the remark screen and the exit dialog. addHistory calls createNewTable before
 * each insert of one name, ID and password row, all stored as TEXT. After each action, the tests
 * open the database again to check what the app saved or deleted.
 */
package com.belnoLin.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belnoLin.tools.DBOperation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The splash, the login screen's history, its popup, the remark, the exit. */
public class LoginScreenTest extends AppTest {
	/**
	 * These are the column names and types shared by serverBuffTable and serverLastAdress.
	 */
	static final String[] KEYS = { "name", "ip", "pwd" };
	static final String[] TYPES = { "TEXT", "TEXT", "TEXT" };

	private void addHistory(DBOperation db, String table, String name, String id, String pwd) {
		db.createNewTable(table, KEYS, TYPES);
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("ip", id);
		v.put("pwd", pwd);
		db.insertRecord(table, KEYS, TYPES, v);
	}

	/**
	 * Two saved addresses, one with a name and password and one with neither. The named one is
	 * also the last address.
	 */
	private void writeHistory() {
		DBOperation db = history();
		addHistory(db, "serverBuffTable", "家", "1001", "pw1");
		addHistory(db, "serverBuffTable", "", "1002", "");
		addHistory(db, "serverLastAdress", "家", "1001", "pw1");
		db.closeDB();
	}

	private LoginActivity loginWithHistory() {
		writeHistory();
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void splashStoresItsPreferenceAndOpensTheLogin() {
		firststart splash = Robolectric.buildActivity(firststart.class).setup().get();
		assertFalse(splash.getSharedPreferences("phone", Context.MODE_PRIVATE).getBoolean("firststart", true));
		// Right after setup no activity has started yet; the login opens later, and nextActivity
		// waits for it.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		nextActivity(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void historyFillsAddressPasswordAndRememberBox() {
		LoginActivity login = loginWithHistory();
		// The form shows the last address's name rather than its ID, and a saved password checks
		// the remember box.
		assertEquals("家", text(login.getWindow().getDecorView(), R.id.IPEdit));
		assertEquals("pw1", text(login.getWindow().getDecorView(), R.id.PWDEdit));
		assertTrue(((CheckBox) login.findViewById(R.id.rememberPassword)).isChecked());
	}

	@Test
	public void lastAddressWithoutNameOrPasswordShowsItsId() {
		DBOperation db = history();
		addHistory(db, "serverLastAdress", "", "1002", "");
		db.closeDB();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With an empty name the ID is shown, and an empty password leaves remember unchecked.
		assertEquals("1002", text(login.getWindow().getDecorView(), R.id.IPEdit));
		assertFalse(((CheckBox) login.findViewById(R.id.rememberPassword)).isChecked());
	}

	@Test
	public void withoutSdCardTheLoginButtonIsHidden() {
		// Removed storage makes the login button invisible, not merely disabled.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(View.INVISIBLE, c.get().findViewById(R.id.loginBtn).getVisibility());
		assertTrue(ShadowToast.showedToast("SD卡未插入，程序不能正常运行"));
		c.destroy(); // with no database to close
	}

	@Test
	public void historyPopupChoosesAndDeletesAddresses() {
		writeHistory();
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		c.windowFocusChanged(true);
		LoginActivity login = c.get();
		login.findViewById(R.id.btn_select).performClick();
		PopupWindow popup = shadowOf(login.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
		// The popup lists both serverBuffTable rows.
		assertEquals(2, list.getAdapter().getCount());

		View second = list.getAdapter().getView(1, null, list);
		// Picking the second row fills its ID and its empty password, unchecks remember and closes
		// the popup. The wait is needed because the choice arrives as a handler message.
		second.findViewById(R.id.item_text).performClick();
		waitFor("address filled", () -> text(login.getWindow().getDecorView(), R.id.IPEdit).equals("1002"));
		assertEquals("", text(login.getWindow().getDecorView(), R.id.PWDEdit));
		assertFalse(((CheckBox) login.findViewById(R.id.rememberPassword)).isChecked());
		assertFalse(popup.isShowing());

		// Deleting row 0 removes ID 1001 from serverBuffTable and shrinks the adapter's list to
		// one row.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delImage).performClick();
		waitFor("row deleted", () -> list.getAdapter().getCount() == 1);
		DBOperation db = history();
		assertEquals(0, db.getTableRecordCount("serverBuffTable", "ip = '1001'"));
		assertEquals(1, db.getTableRecordCount("serverBuffTable", "ip = '1002'"));
		db.closeDB();
	}

	@Test
	public void clearingTheAddressOffersARemarkThatSavesIntoBothTables() {
		LoginActivity login = loginWithHistory();
		((EditText) login.findViewById(R.id.IPEdit)).setText("");
		// Emptying the address field by itself raises the remark question.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否需要添加备注？", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		nameremarkActivity remark = nextActivity(login, nameremarkActivity.class);

		((EditText) remark.findViewById(R.id.nameEdit)).setText("办公室");
		((EditText) remark.findViewById(R.id.IDEdit)).setText("2001");
		// Saving adds the new row to serverBuffTable and makes it the only serverLastAdress row.
		remark.findViewById(R.id.okBtn).performClick();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(remark.isFinishing());
		DBOperation db = history();
		assertEquals(1, db.getTableRecordCount("serverBuffTable", "ip = '2001' and name = '办公室'"));
		assertEquals(1, db.getTableRecordCount("serverLastAdress", null));
		assertEquals(1, db.getTableRecordCount("serverLastAdress", "ip = '2001'"));
		db.closeDB();
	}

	@Test
	public void remarkRefusesEmptyFieldsAndExistingIdsOrNames() {
		writeHistory();
		nameremarkActivity remark = Robolectric.buildActivity(nameremarkActivity.class).setup().get();
		EditText name = (EditText) remark.findViewById(R.id.nameEdit);
		EditText id = (EditText) remark.findViewById(R.id.IDEdit);
		name.setText("办公室");
		// Each refusal keeps the screen open: first the missing ID, then ID 1001, which is already
		// saved, then the name of the saved row.
		remark.findViewById(R.id.okBtn).performClick();
		assertEquals("用户名、ID号不能为空！", ShadowToast.getTextOfLatestToast());
		id.setText("1001");
		remark.findViewById(R.id.okBtn).performClick();
		assertTrue(ShadowToast.showedToast("ID号存在了！"));
		name.setText("家");
		id.setText("3001");
		remark.findViewById(R.id.okBtn).performClick();
		assertTrue(ShadowToast.showedToast("用户名号存在了！"));
		assertFalse(remark.isFinishing());
		DBOperation db = history();
		// Still only the two rows from writeHistory.
		assertEquals(2, db.getTableRecordCount("serverBuffTable", null));
		db.closeDB();
	}

	@Test
	public void backKeyConfirmsAndFinishesEveryActivity() {
		LoginActivity login = loginWithHistory();
		// A second activity is created so the test can show that confirming the exit finishes all
		// of them, not only the login.
		nameremarkActivity remark = Robolectric.buildActivity(nameremarkActivity.class).setup().get();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确实要退出该软件？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper runs so any work the dialog posted is done before the checks.
		idle();
		assertTrue(login.isFinishing());
		assertTrue(remark.isFinishing());
		assertTrue(am.MainActivity().isEmpty());
	}
}
