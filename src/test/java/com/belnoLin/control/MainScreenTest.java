/*
 * Robolectric tests drive the demo login and the main screen's five-page pager against the test
 * gateway held by the base class, covering page titles, indicator dots, the header buttons, the
 * security page's mode icons, a room's device grid before and after a poll, an empty room and
 * tablet layouts. chooseRoom picks a room by clicking the room list, and device reads one grid
 * cell.
 */
package com.belnoLin.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoLin.tools.SocketOperation;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The demo, the main screen's pages, rooms and devices. */
public class MainScreenTest extends AppTest {

	/**
	 * Builds a fresh row view for the click and passes the position as both position and id, then
	 * looks up the grid the click filled on the same page.
	 */
	static GridView chooseRoom(mainControl devices, int position) {
		ListView rooms = (ListView) devices.findViewById(R.id.listView1);
		rooms.performItemClick(rooms.getAdapter().getView(position, null, rooms), position, position);
		return (GridView) devices.findViewById(R.id.gridView1);
	}

	/**
	 * Asks the adapter for a new cell with no view to recycle, so each call shows the adapter's
	 * current data, including after the poll swaps it.
	 */
	static TextView device(GridView grid, int position) {
		return (TextView) grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void demoOpensTheMainScreenOnTheBundledDatabase() throws Exception {
		startGateway();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.DemoBtn).performClick();
		nextActivity(login, Wlt_New_Control_MiniHomeActivity.class);
		assertEquals(SocketOperation.CNTRL_IP, am.getiP());
		assertEquals(5005, am.getPort());
		ListAdapter rooms = ((ListView) page(mainControl.class).findViewById(R.id.listView1)).getAdapter();
		assertEquals(3, rooms.getCount());
		assertEquals("客厅", rooms.getItem(0));
	}

	@Test
	public void pagesGiveTheirTitlesAndTheButtonsLeadHomeAndBack() throws Exception {
		Wlt_New_Control_MiniHomeActivity main = openMainScreen();
		for (Class<? extends Activity> cls : List.of(mainControl.class, sceneControl.class, combControl.class,
				safeControl.class, lockActivity.class)) {
			assertFalse(cls.getSimpleName() + " is destroyed", page(cls).isDestroyed());
		}
		ViewPager pager = (ViewPager) main.findViewById(R.id.guidePages);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		assertEquals(5, pager.getAdapter().getCount());
		String[] titles = { "家电控制", "情景控制", "组合控制", "安防设置", "远程开锁" };
		// Pages are visited out of order, ending on 0; the dot row has 4 children on pages 2, 4
		// and 3, and none on page 0.
		for (int page : new int[] { 2, 4, 3, 0 }) {
			pager.setCurrentItem(page);
			assertEquals(titles[page], text(main.getWindow().getDecorView(), R.id.tv_title));
			assertEquals(page == 0 ? 0 : 4, dots.getChildCount());
		}
		// Page 1 is left out of the loop, so its title is checked on its own here.
		pager.setCurrentItem(1);
		assertEquals(titles[1], text(main.getWindow().getDecorView(), R.id.tv_title));

		View rooms = page(mainControl.class).findViewById(R.id.listView1);
		// Hiding the room list first shows that the left button, besides going back to page 0,
		// makes the list visible again.
		rooms.setVisibility(View.GONE);
		main.findViewById(R.id.btn_left).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, rooms.getVisibility());

		// The right button closes the database and returns to the login screen.
		main.findViewById(R.id.btn_right).performClick();
		assertFalse(am.getWGDB().DBIsOpen());
		nextActivity(main, LoginActivity.class);
	}

	@Test
	public void securityPageHighlightsTheModeTheGatewayHolds() throws Exception {
		Wlt_New_Control_MiniHomeActivity main = openMainScreen();
		ViewPager pager = (ViewPager) main.findViewById(R.id.guidePages);
		pager.setCurrentItem(3);
		safeControl safe = page(safeControl.class);
		// The icon changes only after the gateway answers, so the test waits; the gateway starts
		// in mode 3, which the log line below confirms.
		waitFor("the armed mode", () -> iconOf((Button) safe.findViewById(R.id.cefang)) == R.drawable.cf1);
		assertEquals(R.drawable.zj, iconOf((Button) safe.findViewById(R.id.zaijia)));
		assertTrue(gateway.log().contains("security query -> 3"));

		// the query 2 s after the page is chosen waits for the gateway off the main thread
		unansweringGateway();
		// Leaving page 3 and coming back sends the query again. The 2.2 s sleep outlasts its 2 s
		// delay, so the check that follows runs while the query is pending.
		pager.setCurrentItem(2);
		pager.setCurrentItem(3);
		Thread.sleep(2200);
		assertQuick(AppTest::idle);
	}

	@Test
	public void roomShowsItsDevicesByStoredStateAndThePollStoresTheGatewayStates() throws Exception {
		openMainScreen();
		// Room 2 device 24 is set to 100 before the room opens. The assertions below show it
		// stored as 1 after the poll, while device 21 is stored as 0.
		gateway.setState(2, 24, 100);
		GridView grid = chooseRoom(page(mainControl.class), 1);
		assertEquals(5, grid.getCount());
		assertEquals("卧室灯", device(grid, 0).getText().toString());
		assertEquals(R.drawable.light1, iconOf(device(grid, 0)));
		assertEquals(R.drawable.button_air_conditioner, iconOf(device(grid, 1)));
		assertEquals(R.drawable.chazuo, iconOf(device(grid, 3)));
		assertEquals(R.drawable.button_fengshan, iconOf(device(grid, 4)));

		// The poll is detected by the grid getting a new adapter, so the old one is kept to
		// compare against.
		ListAdapter before = grid.getAdapter();
		waitFor("the poll", () -> grid.getAdapter() != before);
		assertEquals(0, storedState(21));
		assertEquals(1, storedState(24));
		assertEquals(R.drawable.light, iconOf(device(grid, 0)));
		assertEquals(R.drawable.chazuo1, iconOf(device(grid, 3)));
		assertTrue(gateway.log().contains("query room 2 device 24 -> 100"));
	}

	@Test
	public void roomWithoutDevicesSaysSo() throws Exception {
		openMainScreen();
		// The third room has no devices: the grid stays empty and a toast says so.
		GridView grid = chooseRoom(page(mainControl.class), 2);
		assertEquals(0, grid.getCount());
		assertEquals("该房间尚未添加设备！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletLayoutsOpen() throws Exception {
		assertEquals(View.VISIBLE, Robolectric.buildActivity(LoginActivity.class).setup().get()
				.findViewById(R.id.loginBtn).getVisibility());
		Robolectric.buildActivity(nameremarkActivity.class).setup();
		Wlt_New_Control_MiniHomeActivity main = openMainScreen();
		assertEquals(30f, ((TextView) main.findViewById(R.id.tv_title)).getTextSize(), 0.1f);
		GridView grid = chooseRoom(page(mainControl.class), 0);
		assertEquals(R.drawable.plight, iconOf(device(grid, 0)));
		assertEquals(R.drawable.ptiaoguang, iconOf(device(grid, 1)));
		assertEquals(2, ((GridView) page(combControl.class).findViewById(R.id.gridView2)).getCount());
		assertEquals(R.drawable.pzj, iconOf((Button) page(safeControl.class).findViewById(R.id.zaijia)));
		assertNotNull(page(sceneControl.class).findViewById(R.id.user));
		assertNotNull(page(lockActivity.class).findViewById(R.id.cefang));
	}
}
