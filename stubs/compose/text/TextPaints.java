// Stand-in for Compose's text paint helper that sets the alpha (internal to Compose's text module).
package compose.text;

import android.text.TextPaint;

public final class TextPaints {
    /** Sets the alpha from 0..1 (clamped, scaled to 0..255); NaN leaves the paint as it is. */
    public static void setAlpha(TextPaint paint, float alpha) {
        if (!Float.isNaN(alpha)) {
            paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }
}
