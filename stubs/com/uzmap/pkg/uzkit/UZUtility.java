// Stand-in for the module host engine's kit utilities, which no registry serves: dip to pixels, and
// an input stream for a file URL or a plain path.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    public static InputStream guessInputStream(String path) throws IOException {
        return new FileInputStream(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
    }
}
