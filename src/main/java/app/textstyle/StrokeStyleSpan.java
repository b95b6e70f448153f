/*
 * Maps a DrawStyle from compose.graphics onto a TextPaint whenever the text is drawn. For a
 * Stroke, updateDrawState copies the width, miter and path effect, and it turns the int join and
 * cap values into Paint enums through two private helpers.
 */
package app.textstyle;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import java.util.Objects;

import compose.graphics.StrokeCap;
import compose.graphics.StrokeJoin;

import compose.graphics.drawscope.DrawStyle;
import compose.graphics.drawscope.Fill;
import compose.graphics.drawscope.Stroke;

/**
 * Applies a fill or stroke style to the text paint. Fill.INSTANCE gives fill, a Stroke gives
 * stroke, and any other value leaves the paint untouched.
 */
public final class StrokeStyleSpan extends CharacterStyle implements UpdateAppearance {
    private final DrawStyle drawStyle;

    public StrokeStyleSpan(DrawStyle drawStyle) {
        this.drawStyle = drawStyle;
    }

    /**
     * Tests the int against Butt, Round and Square in that order. An int that matches none of them
     * falls back to BUTT.
     */
    private final Paint.Cap toStrokeCap(int strokeCap) {
        StrokeCap.Companion caps = StrokeCap.Companion;
        return StrokeCap.equals(strokeCap, caps.getButt()) ? Paint.Cap.BUTT
                : StrokeCap.equals(strokeCap, caps.getRound()) ? Paint.Cap.ROUND
                : StrokeCap.equals(strokeCap, caps.getSquare()) ? Paint.Cap.SQUARE
                : Paint.Cap.BUTT;
    }

    /**
     * Tests against Miter, Round and Bevel in that order. Any other int falls back to MITER.
     */
    private final Paint.Join toStrokeJoin(int strokeJoin) {
        StrokeJoin.Companion joins = StrokeJoin.Companion;
        return StrokeJoin.equals(strokeJoin, joins.getMiter()) ? Paint.Join.MITER
                : StrokeJoin.equals(strokeJoin, joins.getRound()) ? Paint.Join.ROUND
                : StrokeJoin.equals(strokeJoin, joins.getBevel()) ? Paint.Join.BEVEL
                : Paint.Join.MITER;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // A null paint is skipped rather than dereferenced.
        if (textPaint != null) {
            DrawStyle style = this.drawStyle;
            // Objects.equals accepts a null drawStyle without error. Null is also not a Stroke, so
            // a null style leaves the paint as it is.
            if (Objects.equals(style, Fill.INSTANCE)) {
                // Only the style changes here, so any width, join, cap or path effect set earlier
                // stays on the paint.
                textPaint.setStyle(Paint.Style.FILL);
            } else if (style instanceof Stroke) {
                textPaint.setStyle(Paint.Style.STROKE);
                // The casts read this.drawStyle, the same reference as style, so the instanceof
                // check above covers them.
                textPaint.setStrokeWidth(((Stroke) this.drawStyle).getWidth());
                textPaint.setStrokeMiter(((Stroke) this.drawStyle).getMiter());
                textPaint.setStrokeJoin(this.toStrokeJoin(((Stroke) this.drawStyle).getJoin()));
                textPaint.setStrokeCap(this.toStrokeCap(((Stroke) this.drawStyle).getCap()));
                // The path effect is always assigned, so a null effect on the Stroke clears any
                // effect already on the paint.
                textPaint.setPathEffect(((Stroke) this.drawStyle).getPathEffect());
            }
        }

    }
}
