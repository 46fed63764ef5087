package net.renralor.android.facets.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import net.renralor.android.facets.util.FacetHelper;

/**
 * Apply defined font for app and implement spacing between all characters
 */
public class CustomTextView extends TextView {

    private float letterSpacing = 0;
    // No initializer: it would run after the superclass constructor and wipe the text that the
    // constructor set from the layout.
    private CharSequence text;

    @SuppressWarnings("unused")
    public CustomTextView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(attrs);
    }

    /**
     * Apply custom Univers-CondensedLight font
     */
    private void applyCustomFont(AttributeSet attrs) {
        Typeface f = FacetHelper.getTypeface(getContext(), "fonts/Univers-CondensedLight.ttf");
        setTypeface(f);
    }

    /**
     * getLetterSpacing - returns the spacing applied by this view itself
     * @return float letterSpacing
     */
    @Override
    public float getLetterSpacing() {
        // Returns this view's own value; the platform letter spacing is never set by this class.
        return this.letterSpacing;
    }

    /**
     * setLetterSpacing - override to apply letterSpacing to entire TextView
     */
    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeps the unspaced text so getText returns it without the inserted spaces.
        this.text = text;
        applyLetterSpacing();
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private void applyLetterSpacing() {

        // With null text the displayed text is left unchanged.
        if (text != null) {

            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < text.length(); i++) {
                builder.append(text.charAt(i));
                if(i+1 < text.length()){
                    // A non-breaking space goes between characters so a line never wraps inside a
                    // word.
                    builder.append("\u00A0");
                }
            }

            SpannableString finalText = new SpannableString(builder.toString());

            if (builder.toString().length() > 1) {
                for (int i = 1; i < builder.toString().length(); i+=2) {
                    // Each space is scaled to (letterSpacing + 1) / 10 of its width: 0 gives 0.1,
                    // 9 gives full width.
                    finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The text's own spans, such as links, cover the same characters in the spaced text.
            if (text instanceof Spanned) {
                Spanned spanned = (Spanned) text;
                for (Object span : spanned.getSpans(0, text.length(), Object.class)) {
                    int start = 2 * spanned.getSpanStart(span);
                    finalText.setSpan(span, start, Math.max(start, 2 * spanned.getSpanEnd(span) - 1), spanned.getSpanFlags(span));
                }
            }
            // Calls super directly so this override is not re-entered.
            super.setText(finalText, BufferType.SPANNABLE);
        }
    }

}
