// Stand-in for the IM library's HQ voice message, which no registry serves: the members that
// TranslatedHQVoiceMessage reads, and a constructor to make one.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class HQVoiceMessage extends MessageContent {

    private final Uri localPath;
    private final Uri mediaUrl;
    private final int duration;
    private final String extra;

    public HQVoiceMessage(Uri localPath, Uri mediaUrl, int duration, String extra) {
        this.localPath = localPath;
        this.mediaUrl = mediaUrl;
        this.duration = duration;
        this.extra = extra;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }
}
