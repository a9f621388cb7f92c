package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Sets a text with one coloured range (optionally underlined and resized) and one bold range.
 * A range whose start is negative (e.g. lastIndexOf found nothing), empty or past the end is
 * skipped; the text is still set.
 */
public class SpannableUtils {

    public static void setSpanText(Context context, TextView view, String text, boolean underline, String color,
                                   int colorStart, int colorEnd, int textSizeSp, boolean bold, int boldStart,
                                   int boldEnd, View.OnClickListener click) {
        SpannableString span = new SpannableString(text);
        if (validRange(text, colorStart, colorEnd)) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), colorStart, colorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (underline) {
                span.setSpan(new UnderlineSpan(), colorStart, colorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textSizeSp > 0) {
                span.setSpan(new AbsoluteSizeSpan(textSizeSp, true), colorStart, colorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (bold && validRange(text, boldStart, boldEnd)) {
            span.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
        if (click != null) {
            view.setOnClickListener(click);
        }
    }

    private static boolean validRange(String text, int start, int end) {
        return start >= 0 && start < end && end <= text.length();
    }
}
