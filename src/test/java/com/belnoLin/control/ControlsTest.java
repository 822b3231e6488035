/*
 * Presses each kind of control on the main screen against the local test gateway. Each press is
 * checked three ways: what the gateway logged or now holds, the icon or picture the app switched
 * to, and the state written into the gateway's database. Every test calls openMainScreen, which
 * starts the gateway and copies in the bundled database, so no test sees another's changes. Some
 * tests put a raw ServerSocket in the gateway's place to watch the connection close or to send an
 * unexpected reply. unansweringGateway checks that a press does not hold up the main thread.
 */
package com.belnoLin.control;

import static com.belnoLin.control.MainScreenTest.chooseRoom;
import static com.belnoLin.control.MainScreenTest.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Every control reaches the gateway stand-in and follows its reply. */
public class ControlsTest extends AppTest {

	/** Presses a device of a room on the appliance page and returns the popup it opens. */
	private View popupOf(int room, int position) throws Exception {
		// This starts the gateway and reloads the database first, so every popup test begins from
		// the bundled device states.
		openMainScreen();
		device(chooseRoom(page(mainControl.class), room), position).performClick();
		// The looper runs first, so the popup opened by the click is the latest one the
		// application recorded.
		idle();
		return shadowOf(am).getLatestPopupWindow().getContentView();
	}

	/**
	 * Gives the resource ID the background drawable was created from, so a picture change can be
	 * compared with R.drawable constants.
	 */
	private static int background(View root, int id) {
		return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * This polls because some controls send from a background thread, so their log line can appear
	 * after performClick returns.
	 */
	private void waitForLog(String line) {
		waitFor(line, () -> gateway.log().contains(line));
	}

	@Test
	public void lightTogglesAndSocketSwitchesFollowingTheReply() throws Exception {
		openMainScreen();
		mainControl devices = page(mainControl.class);
		TextView light = device(chooseRoom(devices, 0), 0);
		light.performClick();
		// These checks follow the click directly, so the light's exchange must finish before
		// performClick returns. Room index 0 is gateway room 1 and the light is device 11, which
		// goes to level 100 and stored state 1.
		assertEquals(100, gateway.state(1, 11));
		assertEquals(R.drawable.light1, iconOf(light));
		assertEquals(1, storedState(11));
		light.performClick();
		assertEquals(R.drawable.light, iconOf(light));
		assertEquals(0, storedState(11));
		assertEquals(View.GONE, devices.findViewById(R.id.listView1).getVisibility());

		TextView socket = device(chooseRoom(devices, 1), 3);
		socket.performClick();
		// Room index 1 is gateway room 2, and the socket is device 24. Its two presses send key 0
		// with level 100 and then key 1 with level 0.
		assertTrue(gateway.log().contains("switch room 2 device 24 key 0 -> 100"));
		assertEquals(R.drawable.chazuo1, iconOf(socket));
		socket.performClick();
		assertTrue(gateway.log().contains("switch room 2 device 24 key 1 -> 0"));
		assertEquals(R.drawable.chazuo, iconOf(socket));
	}

	@Test
	public void curtainOpensPausesAndClosesWithItsStatusPicture() throws Exception {
		View popup = popupOf(0, 2);
		assertEquals(R.drawable.curtainopen, background(popup, R.id.CurtainStatus));
		popup.findViewById(R.id.butnCurtainClose).performClick();
		assertEquals(R.drawable.curtainclose, background(popup, R.id.CurtainStatus));
		popup.findViewById(R.id.butnCurtainPause).performClick();
		assertEquals(R.drawable.curtainstop, background(popup, R.id.CurtainStatus));
		popup.findViewById(R.id.butnCurtainOpen).performClick();
		assertEquals(R.drawable.curtainopen, background(popup, R.id.CurtainStatus));
		// Only the last press is checked in the log: opening device 13 sends key 61 with level
		// 100.
		assertTrue(gateway.log().contains("switch room 1 device 13 key 61 -> 100"));
	}

	@Test
	public void dimmerTurnsOnAndGoesDarkerStoringItsState() throws Exception {
		View popup = popupOf(0, 1);
		ProgressBar level = (ProgressBar) popup.findViewById(R.id.progressbar);
		assertEquals(R.drawable.tiaoguangclose, background(popup, R.id.tiguangStatus));
		popup.findViewById(R.id.butnLightOn).performClick();
		assertEquals(100, level.getProgress());
		assertEquals(R.drawable.tiaoguangopen, background(popup, R.id.tiguangStatus));
		assertEquals(1, storedState(12));
		popup.findViewById(R.id.butnLightSub).performClick();
		// One step darker lowers 100 to 90, both in the gateway and on the progress bar.
		assertEquals(90, gateway.state(1, 12));
		assertEquals(90, level.getProgress());
		popup.findViewById(R.id.butnLightOff).performClick();
		assertEquals(0, level.getProgress());
		assertEquals(0, storedState(12));
	}

	@Test
	public void remoteControlKeySendsItsKeyCode() throws Exception {
		View popup = popupOf(0, 3);
		popup.findViewById(R.id.butnTVUp).performClick();
		waitForLog("ir room 1 device 14 key 15");

		// on the local network too, the app closes the connection once the key is sent
		am.setLocalEnable(1);
		// This is a loopback listener with a backlog of 1 and a system-chosen port. The app is
		// pointed at it in place of the gateway.
		try (ServerSocket local = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			am.setPort(local.getLocalPort());
			popup.findViewById(R.id.butnTVUp).performClick();
			try (Socket s = local.accept()) {
				// The read loop ends only when the app closes its side. If the connection stays
				// open for 3 s, the read throws and the test fails.
				s.setSoTimeout(3000);
				InputStream in = s.getInputStream();
				while (in.read() >= 0) { /* the key, up to the app's close; a timeout throws */ }
			}
		}
	}

	@Test
	public void sceneButtonSendsItsKey() throws Exception {
		openMainScreen();
		sceneControl scenes = page(sceneControl.class);
		scenes.findViewById(R.id.amusement).performClick();
		waitForLog("scene key 4");
		scenes.findViewById(R.id.receive).performClick();
		waitForLog("scene key 3");

		// From here on, nothing answers for 3 s, yet the scene press must return within half a
		// second.
		unansweringGateway();
		assertQuick(scenes.findViewById(R.id.user)::performClick);
	}

	@Test
	public void combinationSendsItsControlId() throws Exception {
		// a control id of 0x80 or more goes out as that very byte
		openMainScreen("insert into combineControl values (200, 0, 0, x'c8abbcd2', 1, 0, 0)");
		GridView combinations = (GridView) page(combControl.class).findViewById(R.id.gridView2);
		// The inserted row 200 appears third, after the bundled combinations; index 1 is control
		// ID 2.
		assertEquals(3, combinations.getCount());
		Button leave = (Button) combinations.getAdapter().getView(1, null, combinations);
		assertEquals("离家", leave.getText().toString());
		leave.performClick();
		waitForLog("combination 2");
		combinations.getAdapter().getView(2, null, combinations).performClick();
		waitForLog("combination 200");
	}

	@Test
	public void securityModeIsSetAndHighlightedAndAnotherReplyIsAFailure() throws Exception {
		openMainScreen();
		safeControl safe = page(safeControl.class);
		Button away = (Button) safe.findViewById(R.id.waichu);
		away.performClick();
		waitForToast("布防成功");
		assertEquals(1, gateway.mode());
		assertEquals(R.drawable.wc1, iconOf(away));

		// This one-shot server reads the request, then replies with 11 bytes that start with 'H'
		// and carry a mode in byte 8. The mode differs from the one the home button asks for, so
		// the app must report failure.
		try (ServerSocket other = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				try (Socket s = other.accept()) {
					InputStream in = s.getInputStream();
					in.read(new byte[64]);
					byte[] reply = new byte[11];
					reply[0] = 'H';
					reply[8] = 2; // a mode other than the one asked for
					s.getOutputStream().write(reply);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}).start();
			am.setPort(other.getLocalPort());
			Button home = (Button) safe.findViewById(R.id.zaijia);
			home.performClick();
			waitForToast("布防失败");
			// After the failure, home shows its plain icon, and away has lost its earlier
			// highlight too.
			assertEquals(R.drawable.zj, iconOf(home));
			assertEquals(R.drawable.wc, iconOf(away));
		}

		// the screen stays free while the gateway doesn't answer, then shows the failure
		ShadowToast.reset();
		unansweringGateway();
		Button night = (Button) safe.findViewById(R.id.jiuqin);
		assertQuick(night::performClick);
		// Toasts were reset above, so only the night press's failure can satisfy this wait.
		waitForToast("布防失败");
		assertEquals(R.drawable.jq, iconOf(night));
	}

	@Test
	public void unlockChecksThePasswordBeforeSending() throws Exception {
		Wlt_New_Control_MiniHomeActivity main = openMainScreen();
		((ViewPager) main.findViewById(R.id.guidePages)).setCurrentItem(4);
		lockActivity lock = page(lockActivity.class);
		// Wrong password first: 1234 shows the error toast and sends nothing. 8888 then unlocks,
		// and the gateway counts exactly one unlock.
		for (String password : new String[] { "1234", "8888" }) {
			lock.findViewById(R.id.cefang).performClick();
			View popup = shadowOf(am).getLatestPopupWindow().getContentView();
			((EditText) popup.findViewById(R.id.password)).setText(password);
			popup.findViewById(R.id.ok).performClick();
			if (password.equals("1234")) {
				assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
				assertEquals(0, gateway.unlocks());
			}
		}
		assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, gateway.unlocks());
	}
}
