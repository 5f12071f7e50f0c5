package com.bridania.xdplayer.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text ends with an underlined, coloured part that reads as a link; the view's
 * own click listener acts on it.
 */
public class SpanClickableTextView extends AppCompatTextView {
    public String spanText;

    public SpanClickableTextView(Context context) {
        super(context);
    }

    public SpanClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts span after the text the view holds, in place of the span set before.
     */
    public void setSpanText(String span) {
        String base = getText() == null ? "" : getText().toString();
        if (spanText != null && base.endsWith(spanText)) {
            base = base.substring(0, base.length() - spanText.length());
        }
        spanText = span == null ? "" : span;
        SpannableStringBuilder text = new SpannableStringBuilder(base);
        int start = text.length();
        text.append(spanText);
        text.setSpan(new UnderlineSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(0xFF2196F3), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
