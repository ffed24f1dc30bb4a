/*
 * Drives UzUIWebBrowser through ExampleHost with call lines and checks what the page window holds:
 * the layout's place in pixels (dip times 3), the button's images and labels, the callbacks sent
 * to the script, the replace and close lifecycle, and the page's client hooks. Each test gets a
 * fresh host, so callbacks start empty.
 */
package com.dorrobex.uiwebbrowser;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;


import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UzUIWebBrowserTest {

	/**
	 * Rect values are dip; the button names a normal image, a selected image and a title but no
	 * position, so it lands below the page.
	 */
	private static final String OPEN = "open {\"path\":\"widget://index.html\","
			+ "\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":400},\"button\":{\"normal\":\"widget://normal.png\","
			+ "\"selected\":\"widget://selected.png\",\"title\":\"Go\"}}";
	/**
	 * Top-left pixel of the button's background in the normal state; GREEN is the selected one.
	 */
	private static final int BLUE = 0xff1e88e5;
	private static final int GREEN = 0xff43a047;

	private ExampleHost host;

	@Before
	public void setUp() {
		System.setProperty("uzmap.widget.dir", "example");
		host = new ExampleHost();
	}

	private LinearLayout open(String line) throws Exception {
		host.call(line);
		// The window's child 0 is the host's web view, so a fixed layout is child 1; the call has
		// already idled the looper that inserts it.
		return (LinearLayout) host.window.getChildAt(1);
	}

	private String lastCallback() {
		return host.callbacks.get(host.callbacks.size() - 1).toString();
	}

	private static List<Integer> rect(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		return List.of(params.leftMargin, params.topMargin, params.width, params.height);
	}

	private static int color(View button) {
		// getCurrent picks the drawable for the button's present state, and its first pixel tells
		// which image is shown.
		return ((BitmapDrawable) button.getBackground().getCurrent()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void openShowsPageAndButtonBelowAtRectInPixels() throws Exception {
		LinearLayout layout = open(OPEN);
		// Rect 10,20,300,400 dip times 3 gives 30,60,900,1200 pixels.
		assertEquals(List.of(30, 60, 900, 1200), rect(layout));
		WebView page = (WebView) layout.getChildAt(0);
		assertEquals("file://" + new File("example/index.html").getAbsolutePath(), shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		Button button = (Button) layout.getChildAt(1);
		assertEquals("Go", button.getText().toString());
		assertEquals(List.of(150, 90), List.of(button.getLayoutParams().width, button.getLayoutParams().height));
		assertEquals(BLUE, color(button));
		assertEquals("{\"eventType\":\"show\",\"buttonState\":\"normal\"}", lastCallback());
	}

	@Test
	public void openWithoutRectTakesScreenWidthAndPutsButtonOnTopForOtherPositions() throws Exception {
		LinearLayout layout = open("open {\"path\":\"https://example.com/\",\"button\":{\"normal\":\"widget://normal.png\",\"position\":\"top\"}}");
		// Without a rect the layout sits at 0,0 and is 1080 pixels wide, the screen width;
		// position top makes the button the first child, before the page.
		assertEquals(List.of(0, 0, 1080, 780), rect(layout));
		assertTrue(layout.getChildAt(0) instanceof Button);
		assertEquals("https://example.com/", shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
	}

	@Test
	public void openNotFixedGoesIntoThePageAndSetRectKeepsItThere() throws Exception {
		// fixed false puts the layout inside the web view as its last child, with AbsoluteLayout
		// params.
		host.call("open {\"path\":\"widget://index.html\",\"fixed\":false,\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":400}}");
		View layout = host.webView.getChildAt(host.webView.getChildCount() - 1);
		assertTrue(layout instanceof LinearLayout);
		host.call("setRect {\"rect\":{\"w\":100},\"animation\":false}");
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) layout.getLayoutParams();
		// Only w changed: 100 dip is 300 pixels, while x, y and h keep their 30, 60 and 1200.
		assertEquals(List.of(30, 60, 300, 1200), List.of(params.x, params.y, params.width, params.height));
	}

	@Test
	public void tapTogglesButtonAndReportsClick() throws Exception {
		Button button = (Button) open(OPEN).getChildAt(1);
		// Each tap flips the state and reports a click with the new one.
		button.performClick();
		assertEquals("{\"eventType\":\"click\",\"buttonState\":\"selected\"}", lastCallback());
		assertEquals(GREEN, color(button));
		button.performClick();
		assertEquals("{\"eventType\":\"click\",\"buttonState\":\"normal\"}", lastCallback());
		assertEquals(BLUE, color(button));
	}

	@Test
	public void setSelectedChangesStateWithoutCallback() throws Exception {
		Button button = (Button) open(OPEN).getChildAt(1);
		host.call("setSelected {\"selected\":true}");
		// Only the show callback from open is there, so setSelected sent none; the next tap then
		// goes from selected to normal.
		assertEquals(1, host.callbacks.size());
		assertEquals(GREEN, color(button));
		button.performClick();
		assertEquals("{\"eventType\":\"click\",\"buttonState\":\"normal\"}", lastCallback());
	}

	@Test
	public void setRectKeepsKeysLeftOut() throws Exception {
		LinearLayout layout = open(OPEN);
		host.call("setRect {\"rect\":{\"x\":30,\"h\":360}}");
		// x of 30 dip becomes 90 pixels and h of 360 becomes 1080; y and w keep 60 and 900, and
		// the button stays.
		assertEquals(List.of(90, 60, 900, 1080), rect(layout));
		assertEquals(2, layout.getChildCount());
	}

	@Test
	public void hideAndShowSetVisibility() throws Exception {
		LinearLayout layout = open(OPEN);
		host.call("hide {}");
		assertEquals(View.GONE, layout.getVisibility());
		host.call("show {}");
		assertEquals(View.VISIBLE, layout.getVisibility());
	}

	@Test
	public void closeRemovesLayoutAndLaterCallsDoNothing() throws Exception {
		LinearLayout layout = open(OPEN);
		host.call("close {}");
		// close detaches the layout and destroys its page web view.
		assertNull(layout.getParent());
		assertTrue(shadowOf((WebView) layout.getChildAt(0)).wasDestroyCalled());
		// After close the module holds no layout: hide, setRect and a second close change nothing
		// and throw nothing.
		host.call("hide {}");
		host.call("setRect {\"rect\":{\"x\":0}}");
		host.call("close {}");
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(List.of(30, 60, 900, 1200), rect(layout));
	}

	@Test
	public void openAgainReplacesTheLayoutAndStartsTheButtonAfresh() throws Exception {
		LinearLayout first = open(OPEN);
		((Button) first.getChildAt(1)).performClick();
		LinearLayout second = open("open {\"path\":\"widget://index.html\"}");
		assertNull(first.getParent());
		assertTrue(shadowOf((WebView) first.getChildAt(0)).wasDestroyCalled());
		// A call without a button gives a layout holding only the page.
		assertEquals(1, second.getChildCount());
		LinearLayout third = open("open {\"path\":\"widget://index.html\",\"button\":{\"normal\":\"widget://normal.png\",\"position\":\"top\"}}");
		// The window holds just the host web view and the newest layout.
		assertEquals(2, host.window.getChildCount());
		assertTrue(third.getChildAt(0) instanceof Button);
		// The new button starts normal though the first one was left selected.
		assertEquals("{\"eventType\":\"show\",\"buttonState\":\"normal\"}", lastCallback());
	}

	@Test
	public void testLogsUnderMilo() throws Exception {
		host.call("test {}");
		assertEquals(1, ShadowLog.getLogsForTag("Milo").size());
	}

	@Test
	public void pageEventsReachTheModule() throws Exception {
		WebView page = (WebView) open(OPEN).getChildAt(0);
		// The client keeps navigation in this page: it returns true and loads the URL itself.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/next"));
		assertEquals("https://example.com/next", shadowOf(page).getLastLoadedUrl());

		boolean[] released = new boolean[1];
		assertTrue(page.getWebChromeClient().onJsAlert(page, "", "Hello", new JsResult(r -> released[0] = true)));
		// The JsResult is released at once, while the alert dialog is still showing.
		assertTrue(released[0]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Alert", shadowOf(dialog).getTitle().toString());
		assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		page.getWebChromeClient().onConsoleMessage(new ConsoleMessage("", "", 1, ConsoleMessage.MessageLevel.LOG));
		page.getWebChromeClient().onConsoleMessage(new ConsoleMessage("page loaded", "", 1, ConsoleMessage.MessageLevel.LOG));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("app3c");
		// The empty console message is not logged; only the non-empty one reaches the app3c tag.
		assertEquals(1, logs.size());
		assertEquals("page loaded", logs.get(0).msg);
	}
}
