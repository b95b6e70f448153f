package app.textstyle;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import java.util.Objects;

import v1.q4_2;
import v1.r4_2;

import x1.h_2;
import x1.l_2;
import x1.m_2;

/**
 * Applies a fill or stroke style to the text paint. Settings equal to l_2.a give fill, an m_2
 * gives stroke, and any other value leaves the paint untouched.
 */
public final class StrokeStyleSpan extends CharacterStyle implements UpdateAppearance {
    private final h_2 settings;

    public StrokeStyleSpan(h_2 settings) {
        this.settings = settings;
    }

    /**
     * Codes that match none of the three caps fall back to BUTT.
     */
    private final Paint.Cap toStrokeCap(int strokeCap) {
        q4_2.a_2 caps = q4_2.a;
        return q4_2.e(strokeCap, caps.a()) ? Paint.Cap.BUTT
                : q4_2.e(strokeCap, caps.b()) ? Paint.Cap.ROUND
                : q4_2.e(strokeCap, caps.c()) ? Paint.Cap.SQUARE
                : Paint.Cap.BUTT;
    }

    /**
     * Codes that match none of the three joins fall back to MITER.
     */
    private final Paint.Join toStrokeJoin(int strokeJoin) {
        r4_2.a_2 joins = r4_2.a;
        return r4_2.e(strokeJoin, joins.b()) ? Paint.Join.MITER
                : r4_2.e(strokeJoin, joins.c()) ? Paint.Join.ROUND
                : r4_2.e(strokeJoin, joins.a()) ? Paint.Join.BEVEL
                : Paint.Join.MITER;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // A null paint is ignored, so nothing changes.
        if (textPaint != null) {
            h_2 style = this.settings;
            if (Objects.equals(style, l_2.a)) {
                textPaint.setStyle(Paint.Style.FILL);
            } else if (style instanceof m_2) {
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setStrokeWidth(((m_2) this.settings).e());
                textPaint.setStrokeMiter(((m_2) this.settings).c());
                textPaint.setStrokeJoin(this.toStrokeJoin(((m_2) this.settings).b()));
                textPaint.setStrokeCap(this.toStrokeCap(((m_2) this.settings).a()));
                textPaint.setPathEffect(((m_2) this.settings).d());
            }
        }

    }
}
