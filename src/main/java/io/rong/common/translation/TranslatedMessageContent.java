package io.rong.common.translation;

// The base of the plain records that messages are translated into.
public abstract class TranslatedMessageContent {
}
