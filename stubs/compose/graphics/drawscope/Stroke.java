// Stand-in for Compose's Stroke draw style: width, miter limit, cap and join codes, path effect.
// Compose's own cap and join getters return value classes, so Java source cannot call them.
package compose.graphics.drawscope;

import android.graphics.PathEffect;

public final class Stroke extends DrawStyle {
    private final float width;
    private final float miter;
    private final int cap;
    private final int join;
    private final PathEffect pathEffect;

    public Stroke(float width, float miter, int cap, int join, PathEffect pathEffect) {
        this.width = width;
        this.miter = miter;
        this.cap = cap;
        this.join = join;
        this.pathEffect = pathEffect;
    }

    public int getCap() {
        return cap;
    }

    public int getJoin() {
        return join;
    }

    public float getMiter() {
        return miter;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public float getWidth() {
        return width;
    }
}
