// Stand-in for Compose's Stroke draw style: width, miter limit, cap and join codes, path effect.
package x1;

import android.graphics.PathEffect;

public final class m_2 extends h_2 {
    private final float width;
    private final float miter;
    private final int cap;
    private final int join;
    private final PathEffect pathEffect;

    public m_2(float width, float miter, int cap, int join, PathEffect pathEffect) {
        this.width = width;
        this.miter = miter;
        this.cap = cap;
        this.join = join;
        this.pathEffect = pathEffect;
    }

    public int a() {
        return cap;
    }

    public int b() {
        return join;
    }

    public float c() {
        return miter;
    }

    public PathEffect d() {
        return pathEffect;
    }

    public float e() {
        return width;
    }
}
