package com.belnoLin.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoLin.tools.SocketOperation;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: Robolectric launches the launcher activity with the SD card
 * mounted, waits out the splash, opens the login screen it starts, saves a screenshot of each
 * screen under target/ and prints the texts on them. Run it as the README says.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// the app's gateway settings point at the test host that stubs/gateway-host.sh starts
		SocketOperation.CNNCT_IP = SocketOperation.CNTRL_IP = System.getenv("GATEWAY_HOST");
		firststart splash = Robolectric.buildActivity(firststart.class).setup().get();
		show(splash, "splash");
		show(nextActivity(splash, LoginActivity.class), "login");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a width or height of 0 makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must exist, or the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + name + " (target/" + name + ".png)");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// Only texts shown on screen are printed, each followed by its hint in brackets when it
		// has one.
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			System.out.println(text.getText() + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
