package com.belnoLin.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.belnoLin.tools.DBOperation;
import com.belnoLin.tools.SocketOperation;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 3 and 4: logging in over the internet and on the local network, against the stand-in. */
public class LoginNetworkTest extends AppTest {

	private LoginActivity login(String id, String password, boolean remember, boolean localNet) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.IPEdit)).setText(id);
		((EditText) login.findViewById(R.id.PWDEdit)).setText(password);
		CheckBox rememberBox = (CheckBox) login.findViewById(R.id.rememberPassword);
		rememberBox.setChecked(!remember); // as a tap does, whatever the box showed
		rememberBox.setChecked(remember);
		((CheckBox) login.findViewById(R.id.localnet)).setChecked(localNet);
		login.findViewById(R.id.loginBtn).performClick();
		return login;
	}

	private void assertLoggedIn(LoginActivity login) {
		nextActivity(login, Wlt_New_Control_MiniHomeActivity.class);
		// the downloaded copy is the one the app opened
		assertEquals(3, am.getWGDB().getRoomInfo("roominfo", null).size());
	}

	@Test
	public void internetLoginStoresHistoryAndDatabaseAndOpensTheMainScreen() throws Exception {
		startGateway();
		LoginActivity login = login("1001", PASSWORD, true, false);
		assertLoggedIn(login);
		assertTrue(gateway.log().contains("login ok"));
		assertTrue(gateway.log().contains("database " + BUNDLED_DB.length() + " bytes"));
		DBOperation history = history();
		assertEquals(1, history.getTableRecordCount("serverBuffTable", "ip = '1001' and pwd = '" + PASSWORD + "'"));
		assertEquals(1, history.getTableRecordCount("serverLastAdress", "ip = '1001' and pwd = '" + PASSWORD + "'"));
		history.closeDB();
	}

	@Test
	public void failedLoginsEachGiveTheirToast() throws Exception {
		startGateway();
		login("1001", "wrong", false, false);
		waitForToast("登陆密码有误，请检查后重新输入");
		assertTrue(gateway.log().contains("login wrong password"));

		login("1001", "", false, false);
		waitForToast(am.getString(R.string.login_empty_error));

		gateway.close();
		login("1001", PASSWORD, false, false);
		waitForToast("连接服务器失败");
		DBOperation history = history();
		assertEquals(0, history.getTableRecordCount("serverBuffTable", null));
		history.closeDB();
	}

	@Test
	public void localNetworkLoginFindsTheGatewayInItsNamespace() throws Exception {
		String host = System.getenv("GATEWAY_HOST");
		assertTrue("run the tests through stubs/gateway-host.sh", host != null);
		SocketOperation.CNNCT_IP = "127.0.0.1"; // nothing listens there: only discovery can find it
		assertLoggedIn(login("1001", PASSWORD, false, true));
		assertEquals(host, am.getiP());
		assertEquals(5005, am.getPort());
		DBOperation history = history();
		assertEquals(1, history.getTableRecordCount("serverBuffTable", "ip = '1001' and pwd = ''"));
		history.closeDB();
	}
}
