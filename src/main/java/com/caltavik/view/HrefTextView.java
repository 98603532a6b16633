/*
 * Rewrites the links already in the text so that tapping one hands its URL to a registered
 * listener instead of the default link handling. setOnHrefListener stores the listener, swaps
 * every URLSpan for a TextViewURLSpan over the same range and sets the rebuilt text. Each span
 * calls back through the listener field, which is read at tap time, so a later setOnHrefListener
 * call also changes the target of those spans.
 */
package com.caltavik.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class HrefTextView extends TextView {

    private HrefListener listener;

    public HrefTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHrefListener(HrefListener listener) {
        this.listener = listener;

        String newText = getText().toString();
        setMovementMethod(LinkMovementMethod.getInstance());
        // This assumes the current text is already Spannable, such as styled text holding
        // URLSpans; any other CharSequence fails this cast.
        Spannable spannable = (Spannable) getText();
        URLSpan[] urlspans = spannable.getSpans(0, newText.length(),
                URLSpan.class);
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(getText());
        // Every span is cleared, not only the URL ones, so only the rebuilt link spans remain on
        // the text.
        stylesBuilder.clearSpans();
        for (URLSpan us : urlspans) {
            TextViewURLSpan tvus = new TextViewURLSpan(us.getURL());
            stylesBuilder.setSpan(tvus, spannable.getSpanStart(us),
                    spannable.getSpanEnd(us), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(stylesBuilder);
    }

    public interface HrefListener {
        public void invokeHref(String href);
    }

    private class TextViewURLSpan extends ClickableSpan {

        private String href;

        public TextViewURLSpan(String clickString) {
            href = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#333333"));
            ds.setUnderlineText(true);
            // A transparent background removes the link's highlight colour.
            ds.bgColor = Color.TRANSPARENT;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null)
                listener.invokeHref(href);
        }
    }
}
