/*
 * Stand-in for part of the Android host, not the app: a Robolectric shadow of
 * LocalActivityManager. On SDK 35 the real startActivity fails inside ActivityThread under
 * Robolectric, so ActivityGroup's children (Wlt_New_Control_MiniHomeActivity's five pages) are
 * built here with Robolectric instead; each page's decor view then goes into the ViewPager.
 * As on the host, starting another activity under an id that is in use destroys the one it held.
 */
package host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, ActivityController<? extends Activity>> byId = new HashMap<>();

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> old = byId.get(id);
		// Equal intent, same id: this stub builds a new page, while Android reuses the running
		// one.
		if (old != null && !old.get().getClass().equals(cls)) old.pause().stop().destroy();
		// not visible(): the decor view must stay free to go into the pager
		ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).create().start().resume();
		byId.put(id, started);
		return started.get().getWindow();
	}
}
