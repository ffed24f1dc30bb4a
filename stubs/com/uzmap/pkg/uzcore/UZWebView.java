// Stand-in for the module host engine's page web view, which no registry serves. A web view is an
// AbsoluteLayout, so views inserted with fixed false scroll with the page.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context context) {
        super(context);
    }
}
