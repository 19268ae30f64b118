package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Stand-in for the emojicon library's emoji grid (com.rockerhieu.emojicon). Here it only names the
 * callback of a tapped emoji; the grid itself is part of EmojiconsFragment, which reports to the
 * activity that implements this.
 */
public final class EmojiconGridFragment {

    private EmojiconGridFragment() {
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
