package com.belnoLin.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnoLin.tools.ActivityManage;
import com.belnoLin.tools.DBOperation;
import com.belnoLin.tools.SocketOperation;

import gateway.Gateway;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up: the SD card mounted, and a gateway stand-in on this machine when a test asks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Relative path: the tests must run with the module root as the working directory.
	 */
	static final File BUNDLED_DB = new File("src/main/assets/wg.db.indoor");
	/** The stand-in's password here has a Chinese character, which the app sends in GBK. */
	static final String PASSWORD = "家123456";

	protected ActivityManage am;
	protected Gateway gateway;

	@Before
	public void mountSdCard() {
		// Mounted so that getSDPath resolves and the login screen keeps its button (see
		// withoutSdCardTheLoginButtonIsHidden).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The folder must exist beforehand: Files.copy in openMainScreen and the history database
		// both need their parent directory.
		new File(DBOperation.getSDPath(), "remoteControl").mkdirs();
		am = (ActivityManage) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopGateway() throws InterruptedException {
		joinAppThreads();
		if (gateway != null) gateway.close();
		am.finishAll();
	}

	/** Waits for the background threads of the app and of this test to end. */
	protected static void joinAppThreads() throws InterruptedException {
		// Any thread with a com.belnoLin frame counts, including helper threads started by these
		// tests. Each join waits at most 20 s, then the loop moves on.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				// The current thread is skipped: joining itself would always wait the full 20 s.
				if (frame.getClassName().startsWith("com.belnoLin") && thread != Thread.currentThread()) {
					thread.join(20000);
					break;
				}
			}
		}
	}

	/** Starts the stand-in on loopback and points the app's settings at it. */
	protected void startGateway() throws Exception {
		gateway = new Gateway(BUNDLED_DB, PASSWORD, "127.0.0.1");
		gateway.start();
		SocketOperation.CNNCT_IP = "127.0.0.1";
		SocketOperation.CNTRL_IP = "127.0.0.1";
		am.setiP("127.0.0.1");
		am.setPort(5005);
	}

	/** The login history database on the SD card. */
	protected static DBOperation history() {
		return new DBOperation(DBOperation.getSDPath() + "/remoteControl/InlligentControl.db");
	}

	/** A device's state as the app stored it in the gateway's database. */
	protected int storedState(int deviceId) {
		// The device id is concatenated into the where clause.
		return am.getWGDB().readIntRecord("deviceAddressInfo", "state", "device_id = " + deviceId);
	}

	/**
	 * The main screen on the gateway's database, as a login or the demo leaves it in the app's
	 * folder, after the given SQL changes to that database.
	 */
	protected Wlt_New_Control_MiniHomeActivity openMainScreen(String... changes) throws Exception {
		startGateway();
		File db = new File(DBOperation.getSDPath(), "remoteControl/" + ActivityManage.wGDBNameString);
		// REPLACE_EXISTING makes each test start from the bundled database rather than one an
		// earlier test changed. The SQL changes run before the activity is built, so the screen
		// reads them.
		Files.copy(BUNDLED_DB.toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		for (String change : changes) sql.execSQL(change);
		sql.close();
		return Robolectric.buildActivity(Wlt_New_Control_MiniHomeActivity.class).setup().get();
	}

	/** One of the main screen's pages, the activity that the app's ActivityGroup started. */
	protected <T extends Activity> T page(Class<T> cls) {
		for (Activity activity : am.MainActivity()) {
			if (cls.isInstance(activity)) return cls.cast(activity);
		}
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The condition is checked first, so one that already holds returns without running the
		// looper. Each round idles the main looper and sleeps 50 ms, until the 20 s deadline.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Points the app at a gateway that doesn't answer for 3 s: its accept queue is full, so a
	 * connect waits, and then it is gone.
	 */
	protected void unansweringGateway() throws IOException {
		// Backlog 1. The loop keeps connecting with a 300 ms timeout until one connect times out;
		// from then on the next connect waits as well. Every socket goes into open so it can be
		// closed later.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		List<Closeable> open = new ArrayList<>(List.of(server));
		try {
			while (true) {
				Socket queued = new Socket();
				open.add(queued);
				queued.connect(server.getLocalSocketAddress(), 300);
			}
		} catch (SocketTimeoutException full) {
			// the next connect waits too
		}
		am.setPort(server.getLocalPort());
		new Thread(() -> {
			try {
				Thread.sleep(3000);
				// After 3 s everything closes, so the app's waiting connect fails and later
				// connects to that port are refused.
				for (Closeable c : open) c.close();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}).start();
	}

	/** Runs a step on the main thread and checks that it did not wait for the gateway. */
	protected static void assertQuick(Runnable step) {
		long start = System.nanoTime();
		step.run();
		// Limit is 500_000_000 ns, i.e. 0.5 s.
		assertTrue("the main thread waited for the gateway", System.nanoTime() - start < 500_000_000L);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start the next one and builds it as Android would. */
	protected static <T extends Activity> T nextActivity(Activity from, Class<T> cls) {
		// Peek leaves the intent in place; getNextStartedActivity then takes it.
		waitFor(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("view " + id + " is not shown", view.isEnabled());
		view.performClick();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static int iconOf(TextView button) {
		// Index 1 of getCompoundDrawables is the top drawable, in the order left, top, right,
		// bottom.
		return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
	}
}
