package com.fennoro.rainbow_android.fast;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text checks and helpers: phone numbers, digits, inserting at the cursor, keyword colouring.
 */
public class NString {

    /** A mainland China mobile number: 11 digits starting with 1 and 3-9. */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean IsPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * True when text is not empty and holds only the digits 0-9.
     */
    public static boolean allNum(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts text at the cursor of editText, replacing any selected text, and leaves the cursor after it.
     */
    public static void insertStr(EditText editText, String text) {
        if (text == null) {
            return;
        }
        Editable editable = editText.getText();
        int selStart = editText.getSelectionStart();
        int selEnd = editText.getSelectionEnd();
        if (selStart < 0 || selEnd < 0) {
            // No cursor yet: append.
            selStart = editable.length();
            selEnd = selStart;
        }
        int start = Math.min(selStart, selEnd);
        int end = Math.max(selStart, selEnd);
        editable.replace(start, end, text);
        editText.setSelection(start + text.length());
    }

    /**
     * Returns text with every occurrence of every keyword drawn in color.
     */
    public static CharSequence matcherSearchTitle(int color, CharSequence text, String[] keywords) {
        return matcherSearchTitle(color, text, keywords == null ? null : Arrays.asList(keywords));
    }

    public static CharSequence matcherSearchTitle(int color, CharSequence text, List<String> keywords) {
        if (text == null || keywords == null) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        String plain = text.toString();
        for (String keyword : keywords) {
            if (keyword == null || keyword.length() == 0) {
                continue;
            }
            int from = plain.indexOf(keyword);
            while (from >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), from, from + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = plain.indexOf(keyword, from + keyword.length());
            }
        }
        return spannable;
    }
}
