/*
 * Stand-in for part of the Android host, not the app: a Robolectric shadow of
 * LocalActivityManager. On SDK 35 the real startActivity fails inside ActivityThread under
 * Robolectric, so ActivityGroup's children (Wlt_New_Control_MiniHomeActivity's five pages) are
 * built here with Robolectric instead; each page's decor view then goes into the ViewPager.
 */
package host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// not visible(): the decor view must stay free to go into the pager
		return Robolectric.buildActivity(cls, intent).create().start().resume().get().getWindow();
	}
}
