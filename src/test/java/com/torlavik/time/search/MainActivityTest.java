/*
 * Checks MainActivity's own screen with no server replies involved. It covers the opening panel,
 * the three tabs that switch panels and button backgrounds, the toasts for empty input, the exit
 * dialog on Back and the dialog shown with no active network. Dialogs are read from
 * ShadowAlertDialog's latest dialog and toasts from the latest toast. Each assertion must
 * therefore follow directly after the action that shows them.
 */
package com.torlavik.time.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	/**
	 * The three panels switched by the tabs. assertPanel expects the shown panel VISIBLE and the
	 * other two GONE.
	 */
	private static final int[] PANELS = { R.id.LinearLayoutZhanZhan, R.id.LinearLayoutCheCi,
			R.id.LinearLayoutZhanDian };

	@Test
	public void opensOnTheZhanZhanPanel() {
		MainActivity main = launch();
		assertFalse(main.isFinishing());
		assertPanel(main, R.id.LinearLayoutZhanZhan, R.id.btn_zhanzhan, R.drawable.top_zhanzhan_down);
		// Compared after HTML rendering, because the view shows the formatted text, not the raw
		// resource.
		assertEquals(Html.fromHtml(main.getString(R.string.txt_welcome)).toString(),
				text(main.findViewById(R.id.txt_welcome)));
		// The ad container is expected to hold exactly one child after setup.
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.adview_ayout01)).getChildCount());
	}

	@Test
	public void tabsShowTheirPanelAlone() {
		MainActivity main = launch();
		tap(main, R.id.btn_checi);
		assertPanel(main, R.id.LinearLayoutCheCi, R.id.btn_checi, R.drawable.top_checi_down);
		// The tab that was selected before goes back to its up drawable.
		assertEquals(R.drawable.top_zhanzhan_up, background(main, R.id.btn_zhanzhan));
		tap(main, R.id.btn_zhandian);
		assertPanel(main, R.id.LinearLayoutZhanDian, R.id.btn_zhandian, R.drawable.top_zhandian_down);
		assertEquals(R.drawable.top_checi_up, background(main, R.id.btn_checi));
	}

	private static void assertPanel(MainActivity main, int shown, int tab, int drawable) {
		for (int panel : PANELS) {
			assertEquals(panel == shown ? View.VISIBLE : View.GONE, main.findViewById(panel).getVisibility());
		}
		assertEquals(drawable, background(main, tab));
	}

	private static int background(MainActivity main, int button) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so backgrounds
		// are compared by id.
		return shadowOf(main.findViewById(button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void emptySearchesAskForInput() {
		MainActivity main = launch();
		searchZhanZhan(main, "北京", "");
		assertEquals("站站查询，请输入完整信息", ShadowToast.getTextOfLatestToast());
		// The toast view is the LinearLayout that ToastViewShadow gives it. Child 0 must be the
		// icon the app puts ahead of the text.
		LinearLayout toast = (LinearLayout) ShadowToast.getLatestToast().getView();
		assertTrue(toast.getChildAt(0) instanceof ImageView);
		searchCheCi(main, "");
		assertEquals("车次查询，请输入车次号码", ShadowToast.getTextOfLatestToast());
		// Input of spaces only counts as empty.
		searchStation(main, "  ");
		assertEquals("站点查询，请请输入正确的站点名称", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity main = launch();
		// Back is sent as a key-down event. The dialog must appear, and the activity must not
		// finish yet.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出快查火车？", shadowOf(dialog).getTitle().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void offlineSearchAsksForANetwork() {
		// The network is cleared after launch, so the check runs when a search button is tapped,
		// not when the activity starts.
		MainActivity main = offline();
		tap(main, R.id.btn_search_zhanzhan);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有可用的网络", shadowOf(dialog).getTitle().toString());
		// The neutral button finishes the activity. In the second case, the positive button opens
		// the wireless settings screen and also finishes.
		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(main.isFinishing());

		main = offline();
		tap(main, R.id.btn_search_checi);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(main.isFinishing());
	}

	private static MainActivity offline() {
		MainActivity main = launch();
		// With no active NetworkInfo, ConnectivityManager reports that no network is available.
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		return main;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posted, such as finishing, before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
