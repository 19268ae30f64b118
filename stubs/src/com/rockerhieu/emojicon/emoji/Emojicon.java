package com.rockerhieu.emojicon.emoji;

/**
 * Stand-in for the emojicon library's emoji (com.rockerhieu.emojicon): one emoji of the panel, as
 * the text it types.
 */
public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /** The emoji as text. */
    public String getEmoji() {
        return emoji;
    }
}
