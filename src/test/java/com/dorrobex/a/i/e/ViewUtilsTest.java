/*
 * Checks ViewUtils under Robolectric: tag text set on a view reads back unchanged, and the visible
 * rectangle comes back as JSON in dip, with the part past the window's edge cut off.
 */
package com.dorrobex.a.i.e;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void tagTextIsReadBack() {
		View view = new View(activity);
		ViewUtils.setTagText(view, "note");
		assertEquals("note", ViewUtils.getTagText(view));
	}

	@Test
	public void visibleRectIsInDipAndLeavesClippedPartOut() {
		FrameLayout root = new FrameLayout(activity);
		View view = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(3000, 300);
		params.setMargins(30, 60, 0, 0);
		root.addView(view, params);
		activity.setContentView(root);
		// Idling the main looper runs the layout pass, so locations and sizes are set before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		int[] rootLoc = new int[2];
		root.getLocationInWindow(rootLoc);
		// The root's window offset sits above the 60-pixel margin, and y=(offset+60)/3 converts
		// pixels to dip with integer division.
		int y = (rootLoc[1] + 60) / 3;
		// 1080 pixels wide at density 3: 1050 of the view's 3000 pixels are visible.
		assertEquals("{\"x\":10,\"y\":" + y + ",\"left\":10,\"top\":" + y + ",\"right\":360,\"bottom\":"
				+ (y + 100) + ",\"width\":350,\"height\":100}", ViewUtils.getVisibleRect(view).toString());
	}
}
