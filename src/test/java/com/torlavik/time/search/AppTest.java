/*
 * Base class for the Robolectric tests. It starts one local train API server per test class.
 * Before each test it sets http.proxyHost and http.proxyPort to that server, so every plain-HTTP
 * request the app makes is answered there, whatever host the URL names. The helpers drive
 * MainActivity as a user would, typing and tapping by view id. They then idle the main looper
 * until results posted by the app's background threads arrive.
 */
package com.torlavik.time.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import trainapi.TrainApiServer;

/**
 * Starts the app as a user would, against the stand-in train API server, which the standard proxy
 * setting puts in the place of the server that the app's URLs name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and pointAtServer reads it back from the
		// server's address.
		server = TrainApiServer.start(0);
	}

	@Before
	public void pointAtServer() {
		// These are JVM-wide properties, and serverDown rewrites the port, so they are set again
		// before every test.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Points the app's URLs at a port that nothing serves, as when the network fails. */
	protected static void serverDown() throws IOException {
		// Binds a loopback socket only to learn a free port, then closes it, so later connections
		// to that port are refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	protected static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until done holds, while the app's threads work. */
	protected static void await(BooleanSupplier done) {
		// Ten-second limit. Idling once before the first check runs work that is already posted.
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the test as a failure instead of being swallowed.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A timeout fails here instead of returning quietly with done still false.
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void awaitToast(String text) {
		await(() -> ShadowToast.showedToast(text));
	}

	/** Waits for the activity that from starts, and starts it with the intent it was given. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric records the started Intent instead of starting the activity. The activity is
		// therefore built from that Intent, so its extras arrive.
		ShadowActivity shadow = shadowOf(from);
		await(() -> shadow.peekNextStartedActivity() != null);
		Intent intent = shadow.getNextStartedActivity();
		// Fails when the app started a different activity from the one expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void searchZhanZhan(MainActivity main, String begin, String end) {
		type(main, R.id.edit_begin, begin);
		type(main, R.id.edit_end, end);
		tap(main, R.id.btn_search_zhanzhan);
	}

	protected static void searchCheCi(MainActivity main, String code) {
		// The tab is tapped first, as a user must, so the panel holding these views is the one
		// shown.
		tap(main, R.id.btn_checi);
		type(main, R.id.edit_checi, code);
		tap(main, R.id.btn_search_checi);
	}

	protected static void searchStation(MainActivity main, String name) {
		tap(main, R.id.btn_zhandian);
		type(main, R.id.edit_station_name, name);
		tap(main, R.id.btn_search_station);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected static View row(Activity activity, int list, int position) {
		ListView view = (ListView) activity.findViewById(list);
		// Asks the adapter for a fresh row view with no view to reuse, so rows can be read even
		// when the ListView has laid out no children.
		return view.getAdapter().getView(position, null, view);
	}

	protected static List<String> codes(Activity activity) {
		List<String> codes = new ArrayList<String>();
		ListView list = (ListView) activity.findViewById(R.id.list_zhanzhan);
		// Reads the code text of every adapter row, in order. Each list screen here uses the
		// list_zhanzhan and txt_zhanzhan_code ids.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			codes.add(text(row(activity, R.id.list_zhanzhan, i).findViewById(R.id.txt_zhanzhan_code)));
		}
		return codes;
	}
}
