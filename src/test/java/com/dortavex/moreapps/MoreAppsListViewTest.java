/*
 * Robolectric tests of the offer list screen against a local HTTP server created for each test.
 * The offer URL is pointed at that server, and the static appsList is cleared so no list carries
 * over from an earlier test. Each test opens the screen and runs the main looper until the adapter
 * and icons appear. It then checks rows, taps, the close button, and the alerts for no network and
 * for an answer that isn't XML. Because offers is read on every request, a test can change the
 * answer between two openings.
 */
package com.dortavex.moreapps;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The offer wall on 127.0.0.1: /offers gives `offers`, other paths a 3x2 PNG icon. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsListViewTest {

	private HttpServer server;
	private String base;
	private String offers;

	@Before
	public void serve() throws Exception {
		// appsList is static and lives for the whole JVM, so it must be reset here. The second
		// test relies on it surviving between two openings within one test.
		MoreAppsListView.appsList = null;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A black 3x2 image; later only its width of 3 is checked, to show that the row holds the
		// decoded icon.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, which is read back below to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// offers is read on each request rather than captured here, so assigning it in a test
			// changes later answers.
			byte[] body = exchange.getRequestURI().getPath().equals("/offers") ? offers.getBytes(UTF_8)
					: png.toByteArray();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		MoreAppsListView.URL = base + "/offers";
		// Built after base because each banner embeds base in its icon and app URLs. All three
		// share one icon path, which the server answers with the PNG.
		offers = "<apps>" + banner("Panda Dash", "/a") + banner("tilemaptemplate", "/self")
				+ banner("Ice Race", "/b") + "</apps>";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String banner(String title, String app) {
		return "<banner><idx>1</idx><title>" + title + "</title><desc>" + title + " desc</desc>"
				+ "<categories>Games</categories><urlImg>" + base + "/icon.png</urlImg><urlApp>" + base + app
				+ "</urlApp></banner>";
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about 5 s. Each round runs the tasks posted to the main
		// looper, such as the adapter's runOnUiThread work, which otherwise would not run. The
		// final assert fails the test on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static MoreAppsListView open() throws InterruptedException {
		MoreAppsListView screen = Robolectric.buildActivity(MoreAppsListView.class).setup().get();
		ListView list = screen.findViewById(R.id.list);
		// Waits for the adapter, which the screen sets only after its fetch. The error test
		// expects an empty adapter here, not a missing one.
		waitFor(() -> list.getAdapter() != null);
		return screen;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Bitmap icon(View row) {
		// setImageBitmap wraps even a null bitmap in a BitmapDrawable, so while an icon loads this
		// gives null instead of failing the cast.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.list_image)).getDrawable()).getBitmap();
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void freshListShowsOffersAndOpensTheTappedOneInTheOfferPage() throws Exception {
		MoreAppsListView screen = open();
		ListView list = screen.findViewById(R.id.list);
		// Of the three banners, two rows are expected, with Ice Race second. Once row 1 has a
		// bitmap, its download and the redraw are done.
		waitFor(() -> list.getChildCount() == 2 && icon(list.getChildAt(1)) != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		assertEquals("Ice Race", text(row, R.id.title));
		assertEquals("Ice Race desc", text(row, R.id.artist));
		assertEquals("Games", text(row, R.id.duration));
		assertEquals(3, icon(row).getWidth());

		// Position 1 is Ice Race, whose urlApp is base + "/b".
		list.performItemClick(row, 1, 1);
		Intent offer = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), offer.getComponent().getClassName());
		// The activity is built from the captured intent to check that the app URL reaches the
		// WebView.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, offer).setup().get();
		WebView webView = page.findViewById(R.id.webView);
		assertEquals(base + "/b", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void laterOpeningReusesTheListOpensTheBrowserAndCloses() throws Exception {
		open();
		// The answer now lists nothing. If the second opening fetched again it would show no rows,
		// so a count of 2 proves the static list was reused.
		offers = "<apps/>";
		MoreAppsListView again = open();
		ListView list = again.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// A null view is enough here. On the reused list, the tap opens the browser with
		// ACTION_VIEW instead of the in-app page.
		list.performItemClick(null, 1, 1);
		Intent browser = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(base + "/b", browser.getDataString());

		// A lone ACTION_DOWN, with no ACTION_UP or click after it, is expected to finish the
		// screen.
		again.findViewById(R.id.close).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(again.isFinishing());
	}

	@Test
	public void withoutNetworkBuildsTheUrlFromTheExtrasAndAlerts() {
		// With no active network the screen treats itself as offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAppsListView.class)
				.putExtra("cat", "Games").putExtra("id", "42").putExtra("count", "100");
		Robolectric.buildActivity(MoreAppsListView.class, intent).setup();
		// The expected URL shows how the extras are used: id as id, count as cnt, cat as cat, with
		// type=xml fixed.
		assertEquals("https://admin.appnext.com/offerWallApi.aspx?id=42&cnt=100&type=xml&cat=Games",
				MoreAppsListView.URL);
		// Offline, nothing is fetched, so appsList stays null from the reset in serve().
		assertNull(MoreAppsListView.appsList);
		assertEquals("Please check internet connection", alertMessage());
	}

	@Test
	public void answerThatIsNotXmlAlertsLeavesTheListEmptyAndIsFetchedAgain() throws Exception {
		String good = offers;
		offers = "Service unavailable";
		MoreAppsListView screen = open();
		// The failed parse must show this alert and still set an empty adapter.
		assertEquals("Unexpected error !!!", alertMessage());
		assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
		offers = good;
		// The failed attempt left no list to reuse, so the next opening fetches again and gets the
		// good answer.
		assertEquals(2, ((ListView) open().findViewById(R.id.list)).getAdapter().getCount());
	}
}
