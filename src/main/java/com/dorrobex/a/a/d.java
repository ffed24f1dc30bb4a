package com.dorrobex.a.a;

import android.content.res.Resources;

public class d {

	// Pixels to dip by the display's density, rounded.
	public static int a(int px) {
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}
}
