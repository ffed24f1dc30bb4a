/*
 * Helpers that keep a String tag on a View under a fixed resource-id key, and report a view's
 * visible size and window position in dip as a JSON object.
 */
package com.dorrobex.a.i.e;

import android.graphics.Rect;
import android.view.View;

import com.dorrobex.a.a.DensityUtil;
import com.dorrobex.a.i.c.UncheckedJSONObject;

import io.rong.imlib.R;

public class ViewUtils {
	
	// The tag is stored under a library resource id used as the key
	public static final String getTagText(View view) {
		// Returns null if no tag was set under this key, and throws ClassCastException if a
		// non-String was stored there.
		return (String) view.getTag(R.color.ripple_material_light);
	}

	public static final void setTagText(View view, String content) {
		view.setTag(R.color.ripple_material_light, content);
	}
	
	// Visible size and window position of the view, converted to dip
    public static Object getVisibleRect(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int width = DensityUtil.pixToDip(rect.width());
        int height = DensityUtil.pixToDip(rect.height());

        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int x = DensityUtil.pixToDip(loc[0]);
        int y = DensityUtil.pixToDip(loc[1]);

        UncheckedJSONObject obj = new UncheckedJSONObject();
        // left and top repeat x and y, while right and bottom add the visible size, so x 10 and
        // width 100 give right 110.
        obj.put("x", x);
        obj.put("y", y);
        obj.put("left", x);
        obj.put("top", y);
        obj.put("right", x + width);
        obj.put("bottom", y + height);
        obj.put("width", width);
        obj.put("height", height);
        return obj;
    }
}
