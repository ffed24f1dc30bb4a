package com.dorrobex.uiwebbrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host: does the module host engine's part under Robolectric. An Activity whose window
 * holds a UZWebView, one UzUIWebBrowser made with it, and calls ("NAME {json}") that each call
 * jsmethod_NAME. run() reads the calls file given as -Dcalls, prints every callback beside the call
 * that it answers, and writes the window as a PNG to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {

	/**
	 * Fields are set up in this order: the window needs the activity, and the module needs the web
	 * view.
	 */
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final RelativeLayout window = new RelativeLayout(activity);
	public final UZWebView webView = new UZWebView(activity);
	public final UzUIWebBrowser module = new UzUIWebBrowser(webView);
	public final List<JSONObject> callbacks = new ArrayList<>();

	public ExampleHost() {
		// Fixed views are added to the web view's parent, so the web view must sit in the window
		// before any call.
		window.addView(webView);
		activity.setContentView(window);
	}

	/** Calls jsmethod_NAME with the line's params, then runs the main looper. */
	public void call(String line) throws Exception {
		// The limit of 2 keeps spaces inside the JSON. A line with no space gets the params "{}".
		final String[] parts = line.split(" ", 2);
		final String name = parts[0];
		UZModuleContext context = new UZModuleContext(new JSONObject(parts.length > 1 ? parts[1] : "{}"), (ret, delete) -> {
			System.out.println("  " + name + " callback: " + ret);
			callbacks.add(ret);
		});
		// NAME must match a public jsmethod_ taking one UZModuleContext, or this throws
		// NoSuchMethodException. Anything the method throws comes out wrapped in
		// InvocationTargetException.
		UzUIWebBrowser.class.getMethod("jsmethod_" + name, UZModuleContext.class).invoke(module, context);
		// Work posted to the main looper, such as view insertion, has run by the time call
		// returns.
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		File calls = new File(System.getProperty("calls"));
		System.setProperty("uzmap.widget.dir", calls.getAbsoluteFile().getParent());
		for (String line : Files.readAllLines(calls.toPath())) {
			// Blank lines are skipped. Trimming keeps a leading space from giving an empty NAME.
			if (!line.isBlank()) {
				System.out.println(line);
				call(line.trim());
			}
		}
		View decor = activity.getWindow().getDecorView();
		// The decor has its laid-out size here. A zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(System.getProperty("png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + System.getProperty("png"));
	}
}
