/*
 * Captures the layout settings of a PrecomputedText.Params and compares them by value. equals
 * checks paint metrics, flags, font features, locales, typeface, direction, break strategy and
 * hyphenation frequency. hashCode feeds a similar set of values to HashUtils.hash, and toString
 * prints them for inspection.
 */
package app.text;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import hashing.HashUtils;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;

    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams other = (TextLayoutParams) o;
        // Floats are compared with ==, so 0.0 and -0.0 count as equal and a NaN never matches
        // itself. TextUtils.equals treats two null feature settings as equal.
        if (this.breakStrategy == other.breakStrategy && this.hyphenationFrequency == other.hyphenationFrequency && this.textPaint.getTextSize() == other.textPaint.getTextSize() && this.textPaint.getTextScaleX() == other.textPaint.getTextScaleX() && this.textPaint.getTextSkewX() == other.textPaint.getTextSkewX() && this.textPaint.getLetterSpacing() == other.textPaint.getLetterSpacing() && TextUtils.equals(this.textPaint.getFontFeatureSettings(), other.textPaint.getFontFeatureSettings()) && this.textPaint.getFlags() == other.textPaint.getFlags() && this.textPaint.isElegantTextHeight() == other.textPaint.isElegantTextHeight() && this.textPaint.getTextLocales().equals(other.textPaint.getTextLocales())) {
            // Typeface needs a null check before equals; two null typefaces count as equal.
            if (this.textPaint.getTypeface() == null) {
                if (other.textPaint.getTypeface() != null) {
                    return false;
                }
            } else if (!this.textPaint.getTypeface().equals(other.textPaint.getTypeface())) {
                return false;
            }
            // Direction heuristics are compared by identity, not with equals.
            return this.textDirection == other.textDirection;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Floats, ints and the boolean are boxed so that every value can go through the one Object
        // array.
        Object[] valuesToHash = new Object[11];
        valuesToHash[0] = Float.valueOf(this.textPaint.getTextSize());
        valuesToHash[1] = Float.valueOf(this.textPaint.getTextScaleX());
        valuesToHash[2] = Float.valueOf(this.textPaint.getTextSkewX());
        valuesToHash[3] = Float.valueOf(this.textPaint.getLetterSpacing());
        valuesToHash[4] = Integer.valueOf(this.textPaint.getFlags());
        valuesToHash[5] = this.textPaint.getTextLocales();
        valuesToHash[6] = this.textPaint.getTypeface();
        valuesToHash[7] = Boolean.valueOf(this.textPaint.isElegantTextHeight());
        valuesToHash[8] = this.textDirection;
        valuesToHash[9] = Integer.valueOf(this.breakStrategy);
        valuesToHash[10] = Integer.valueOf(this.hyphenationFrequency);
        return HashUtils.hash(valuesToHash);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("textSize=" + this.textPaint.getTextSize());
        sb.append(", textScaleX=" + this.textPaint.getTextScaleX());
        sb.append(", textSkewX=" + this.textPaint.getTextSkewX());
        sb.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
        sb.append(", textLocale=" + this.textPaint.getTextLocales());
        sb.append(", typeface=" + this.textPaint.getTypeface());
        // Variation settings are printed here but play no part in equals or hashCode.
        sb.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
        sb.append(", textDir=" + this.textDirection);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
