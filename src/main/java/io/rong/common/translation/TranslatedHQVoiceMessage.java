/*
 * Copies an HQVoiceMessage's duration, extra text and media locations into plain fields, turning
 * each Uri into a String.
 */
package io.rong.common.translation;

import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;

public class TranslatedHQVoiceMessage extends TranslatedMessageContent {

    public TranslatedHQVoiceMessage(MessageContent message) {
        // Any other MessageContent type fails this cast with ClassCastException.
        HQVoiceMessage content = (HQVoiceMessage) message;
        this.duration = content.getDuration();
        // A null extra becomes "", while missing URIs below stay null.
        this.extra = content.getExtra() == null ? "" : content.getExtra();
        this.mediaUrl = content.getMediaUrl() == null ? null : content.getMediaUrl().toString();
        this.localPath =
                content.getLocalPath() == null ? null : content.getLocalPath().getPath();
    }

    // 多媒体文件的表现形式是 URI, 用 String 保存
    String mediaUrl;
    String localPath;
    int duration;
    String extra;
}
