// Stand-in for the module host engine's module base class, which no registry serves. The page's
// window is a RelativeLayout holding the UZWebView; it has one frame, so fixedOn is not used.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;

public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Context context() {
        return webView.getContext();
    }

    /**
     * params are in dip. fixed puts the view on the page's window over the web view; otherwise it
     * goes into the web view and scrolls with the page. The view is inserted on the main looper's
     * next turn, after the caller returns.
     */
    public void insertViewToCurWindow(final View view, RelativeLayout.LayoutParams params,
            String fixedOn, final boolean fixed, boolean unused) {
        final int x = UZUtility.dipToPix(params.leftMargin);
        final int y = UZUtility.dipToPix(params.topMargin);
        final int w = UZUtility.dipToPix(params.width);
        final int h = UZUtility.dipToPix(params.height);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fixed) {
                    RelativeLayout.LayoutParams pixels = new RelativeLayout.LayoutParams(w, h);
                    pixels.setMargins(x, y, 0, 0);
                    ((ViewGroup) webView.getParent()).addView(view, pixels);
                } else {
                    webView.addView(view, new AbsoluteLayout.LayoutParams(w, h, x, y));
                }
            }
        });
    }

    public void removeViewFromCurWindow(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    public String makeRealPath(String path) {
        if (!path.startsWith("widget://")) {
            return path;
        }
        // The setting names the folder that widget:// paths resolve under.
        String dir = System.getProperty("uzmap.widget.dir",
                new File(context().getFilesDir(), "widget").getPath());
        return Uri.fromFile(new File(dir, path.substring("widget://".length()))).toString();
    }
}
