/*
 * Builds an emoji panel as a support Fragment that hands grid taps and backspace presses to
 * listener interfaces the host implements; onAttach picks the listeners up and onDetach drops
 * them, while the static input and backspace edit a given EditText.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the emojicon library's emoji panel (com.rockerhieu.emojicon): a support Fragment
 * with a scrolling grid of emoji and a backspace key. A tapped emoji goes to the host activity's
 * EmojiconGridFragment.OnEmojiconClickedListener, the backspace key to its
 * OnEmojiconBackspaceClickedListener; the activity then calls input or backspace on its field.
 */
public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /** The emoji on the panel: the faces block U+1F600..U+1F64F and a few common symbols. */
    private static final List<Emojicon> EMOJI = new ArrayList<>();

    static {
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            EMOJI.add(new Emojicon(new String(Character.toChars(codePoint))));
        }
        int[] more = {0x1F44D, 0x1F44E, 0x1F44F, 0x1F4AA, 0x1F389, 0x1F382, 0x1F381,
                0x1F339, 0x1F31E, 0x1F319, 0x2764, 0x1F494, 0x1F476, 0x1F37C, 0x1F436, 0x1F431};
        for (int codePoint : more) {
            EMOJI.add(new Emojicon(new String(Character.toChars(codePoint))));
        }
    }

    private OnEmojiconBackspaceClickedListener backspaceListener;
    private EmojiconGridFragment.OnEmojiconClickedListener clickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiconBackspaceClickedListener) {
            backspaceListener = (OnEmojiconBackspaceClickedListener) context;
        }
        if (context instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
            clickListener = (EmojiconGridFragment.OnEmojiconClickedListener) context;
        }
    }

    @Override
    public void onDetach() {
        backspaceListener = null;
        clickListener = null;
        super.onDetach();
    }

    /**
     * In this stub the panel is one grid over a fixed emoji list, with no category tabs or recents
     * page, unlike the library's panel, which pages through emoji categories.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f5f5f5"));

        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setSelector(android.R.color.transparent);
        grid.setAdapter(new ArrayAdapter<Emojicon>(context, 0, EMOJI) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) convertView;
                if (cell == null) {
                    cell = new TextView(parent.getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    cell.setPadding(0, dp(6), 0, dp(6));
                }
                cell.setText(getItem(position).getEmoji());
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    clickListener.onEmojiconClicked(EMOJI.get(position));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView backspace = new TextView(context);
        backspace.setText("\u232B");
        backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        backspace.setGravity(Gravity.CENTER);
        backspace.setPadding(dp(20), dp(6), dp(20), dp(6));
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backspaceListener != null) {
                    backspaceListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyParams.gravity = Gravity.END;
        root.addView(backspace, keyParams);
        return root;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Deletes the selection, or else the character (a whole emoji included) before the cursor. */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        // This stub edits the text itself, deleting the selection or the whole code point before
        // the cursor, whereas the library sends a delete key event to the field.
        Editable text = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (start != end) {
            text.delete(start, end);
        } else if (start > 0) {
            int length = Character.charCount(Character.codePointBefore(text, start));
            text.delete(start - length, start);
        }
    }

    /** Types the emoji at the cursor, replacing any selected text. */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        text.replace(start, end, emojicon.getEmoji());
    }
}
