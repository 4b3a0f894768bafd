/*
 * Swaps a paint's typeface and fakes any bold or italic style that the new typeface lacks but the
 * old one had. Drawing and measuring both call applyTypeface with a null typeface, so the old
 * style is fully faked and the paint's typeface is cleared.
 */
package com.selrotra.bspaymentplaformsdk.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class BsSpanUtils {

    //辅助字体

    @SuppressLint("ParcelCreator")
    public static class CustomTypefaceSpan extends TypefaceSpan {
        protected CustomTypefaceSpan() {
            super((String)null);
        }

        public final void applyTypeface(Paint paint, Typeface typeface) {
            Typeface oldTypeface = paint.getTypeface();
            int fakeStyle;
            if (oldTypeface == null) {
                fakeStyle = 0;
            } else {
                fakeStyle = oldTypeface.getStyle();
            }

            // Keeps only the style bits the old typeface had and the new one lacks. For example,
            // old bold-italic (3) and new bold (1) give ~1 & 3 = 2, so only italic is faked.
            fakeStyle = ~(typeface == null ? 0 : typeface.getStyle()) & fakeStyle;
            if ((fakeStyle & 1) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & 2) != 0) {
                paint.setTextSkewX(-0.25F);
            }

            paint.getShader();

            paint.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            this.applyTypeface(paint, null);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            this.applyTypeface(paint, null);
        }
    }
}
