package com.dorrobex.a.a;

import android.content.res.Resources;

public class DensityUtil {

	// Pixels to dip by the display's density, rounded.
	public static int pixToDip(int px) {
		// The result is rounded to the nearest dip: 100 px at density 3 gives 33, and 101 px gives
		// 34.
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}
}
