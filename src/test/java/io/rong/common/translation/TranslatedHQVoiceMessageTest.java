/*
 * Checks that TranslatedHQVoiceMessage copies an HQVoiceMessage's duration and extra, turns the
 * media URI into its string and the local file URI into a decoded path, and rejects any other
 * message type.
 */
package io.rong.common.translation;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TranslatedHQVoiceMessageTest {

	@Test
	public void fullMessage() {
		TranslatedHQVoiceMessage translated = new TranslatedHQVoiceMessage(new HQVoiceMessage(
				Uri.parse("file:///sdcard/a%20b.aac"), Uri.parse("https://host/v.aac"), 7, "x"));
		assertEquals(7, translated.duration);
		assertEquals("x", translated.extra);
		assertEquals("https://host/v.aac", translated.mediaUrl);
		// Uri.getPath decodes %20 to a space.
		assertEquals("/sdcard/a b.aac", translated.localPath);
	}

	@Test
	public void missingPartsGiveEmptyExtraAndNullUris() {
		TranslatedHQVoiceMessage translated = new TranslatedHQVoiceMessage(new HQVoiceMessage(null, null, 3, null));
		// A null extra becomes an empty string, while null URIs stay null.
		assertEquals("", translated.extra);
		assertNull(translated.mediaUrl);
		assertNull(translated.localPath);
	}

	/**
	 * Any other MessageContent subtype fails the cast when constructed.
	 */
	@Test(expected = ClassCastException.class)
	public void otherMessageTypeThrows() {
		new TranslatedHQVoiceMessage(new MessageContent() {
		});
	}
}
