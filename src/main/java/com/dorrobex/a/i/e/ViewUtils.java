package com.dorrobex.a.i.e;

import android.graphics.Rect;
import android.view.View;

import com.dorrobex.a.a.DensityUtil;
import com.dorrobex.a.i.c.UncheckedJSONObject;

import io.rong.imlib.R;

public class ViewUtils {
	
	// The tag is stored under a library resource id used as the key
	public static final String getTagText(View view) {
		return (String) view.getTag(R.color.ripple_material_light);
	}

	public static final void setTagText(View view, String content) {
		view.setTag(R.color.ripple_material_light, content);
	}
	
	// Visible size and window position of the view, converted to dip
    public static Object getVisibleRect(View view) {
        // The size comes from the local visible rect, so any clipped part of the view is left out.
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int width = rect.width();
        int height = rect.height();

        // right and bottom are summed from the converted values, so all eight fields share one
        // unit.
        int rWidth = DensityUtil.pixToDip(width);

        int rHeight = DensityUtil.pixToDip(height);



        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int x = loc[0];

        x = DensityUtil.pixToDip(x);
        int y = loc[1];
        y = DensityUtil.pixToDip(y);


        UncheckedJSONObject obj = new UncheckedJSONObject();
        obj.put("x", x);
        obj.put("y", y);
        obj.put("left", x);
        obj.put("top", y);
        obj.put("right", x + rWidth);
        obj.put("bottom", y + rHeight);
        obj.put("width", rWidth);
        obj.put("height", rHeight);
        return obj;
    }
}
