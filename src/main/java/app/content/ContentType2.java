/*
 * Five content kinds, declared as plain enum constants with no extra data.
 */
package app.content;

public enum ContentType2 {
    WEBSITE,
    IMAGE,
    RAW_HTML,
    TRANSLATION,
    TTS
}
