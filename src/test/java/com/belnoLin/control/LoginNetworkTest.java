package com.belnoLin.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.belnoLin.tools.ActivityManage;
import com.belnoLin.tools.DBOperation;
import com.belnoLin.tools.SocketOperation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in over the internet and on the local network, against the stand-in. */
public class LoginNetworkTest extends AppTest {

	/**
	 * Sets the two checkboxes and taps login, then returns the screen at once; each caller waits
	 * for the outcome it expects.
	 */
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
		// Waits for the main screen to start; the count of 3 rooms then identifies the database
		// the app opened.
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
		// The gateway logs how many database bytes it sent, which must equal the bundled file's
		// length.
		assertTrue(gateway.log().contains("database " + BUNDLED_DB.length() + " bytes"));
		DBOperation history = history();
		// The password, Chinese character included, must match exactly in both history tables.
		assertEquals(1, history.getTableRecordCount("serverBuffTable", "ip = '1001' and pwd = '" + PASSWORD + "'"));
		assertEquals(1, history.getTableRecordCount("serverLastAdress", "ip = '1001' and pwd = '" + PASSWORD + "'"));
		history.closeDB();
		// the kept password and the gateway's database stay in the app's private folder
		File dir = new File(am.getFilesDir(), "remoteControl");
		assertTrue(new File(dir, "InlligentControl.db").exists());
		assertTrue(new File(dir, ActivityManage.wGDBNameString).exists());
	}

	/**
	 * A gateway at 127.0.0.3:5000 that accepts the login, then answers the database request with
	 * these bytes and hangs up; with null it is gone before that request.
	 */
	private void scriptedGateway(byte[] database) throws IOException {
		ServerSocket server = new ServerSocket(5000, 1, InetAddress.getByName("127.0.0.3"));
		SocketOperation.CNNCT_IP = "127.0.0.3";
		new Thread(() -> {
			try (ServerSocket ss = server) {
				try (Socket login = ss.accept()) {
					login.getInputStream().read(new byte[256]);
					// Closing the listener before replying makes the app's next connection, the
					// database request, fail.
					if (database == null) ss.close();
					// The app takes this reply as an accepted login, since every case here goes on
					// to fail at the database stage.
					login.getOutputStream().write(new byte[] { 'F', 0, 0, 0, 1, 0, 0, 0, 1 });
				}
				if (database == null) return;
				try (Socket s = ss.accept()) {
					s.getInputStream().read(new byte[256]);
					s.getOutputStream().write(database);
				}
			} catch (IOException e) {
				// the app hung up
			}
		}).start();
	}

	/**
	 * Writes one block: an eight-byte head of 'C' and the declared length, little-endian in bytes
	 * 4 to 6, then `sent` zero bytes of body. For example, length 1000 gives 0xE8, 0x03, 0x00; a
	 * `sent` below the length makes a short block.
	 */
	private static void block(ByteArrayOutputStream out, int length, int sent) {
		out.writeBytes(new byte[] { 'C', 0, 0, 0, (byte) length, (byte) (length >> 8), (byte) (length >> 16), 0 });
		out.writeBytes(new byte[sent]);
	}

	@Test
	public void databaseThatDoesNotArriveWholeFailsTheLogin() throws Exception {
		ByteArrayOutputStream cutShort = new ByteArrayOutputStream();
		// This block declares 1000 bytes but carries 10 before the connection closes.
		block(cutShort, 1000, 10);
		ByteArrayOutputStream fourBlocks = new ByteArrayOutputStream();
		// Three full 64000-byte blocks plus a 10-byte one make four blocks and 192010 bytes, which
		// the app must also reject.
		for (int i = 0; i < 3; i++) block(fourBlocks, 64000, 64000);
		block(fourBlocks, 10, 10);
		for (byte[] database : new byte[][] { null, cutShort.toByteArray(), fourBlocks.toByteArray() }) {
			ShadowToast.reset();
			scriptedGateway(database);
			LoginActivity login = login("1001", PASSWORD, false, false);
			waitForToast("获取数据库失败,请重新登陆！");
			assertNull(shadowOf(login).peekNextStartedActivity());
			// Toasts are reset and the app's threads are joined between cases, so one case's toast
			// or socket can't let the next one pass.
			joinAppThreads();
		}
	}

	@Test
	public void failedLoginsEachGiveTheirToast() throws Exception {
		startGateway();
		login("1001", "wrong", false, false);
		waitForToast("登陆密码有误，请检查后重新输入");
		assertTrue(gateway.log().contains("login wrong password"));

		login("1001", "", false, false);
		waitForToast(am.getString(R.string.login_empty_error));

		// With the gateway closed the connection fails, and no history row may be added.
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
		assertLoggedIn(login("1001", "123456", false, true)); // the test host's stand-in keeps its default
		// Discovery must have replaced the address with the host that answered, on port 5005.
		assertEquals(host, am.getiP());
		assertEquals(5005, am.getPort());
		DBOperation history = history();
		// With remember off, the ID is saved with an empty password.
		assertEquals(1, history.getTableRecordCount("serverBuffTable", "ip = '1001' and pwd = ''"));
		history.closeDB();
	}
}
