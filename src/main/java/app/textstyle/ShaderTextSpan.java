package app.textstyle;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import d1.j3_2;
import d1.n1_2;
import d1.t3_2;

import u1.l_2;

import v1.m4_2;

import y2.h_2;

import kotlin.jvm.functions.Function0;

/**
 * Paints text through a shader built from the current color. The width is applied to the paint
 * before the shader.
 */
public final class ShaderTextSpan extends CharacterStyle implements UpdateAppearance {
    private final m4_2 shaderFactory;
    private final float width;
    private final n1_2 color$delegate;
    private final t3_2 shader$delegate;

    public ShaderTextSpan(m4_2 shaderFactory, float width) {
        this.shaderFactory = shaderFactory;
        this.width = width;
        // The color starts at l_2.b.a(), so there is no shader until setColor is called.
        this.color$delegate = j3_2.i(l_2.c(l_2.b.a()), null, 2, null);
        // The shader is null when the color equals l_2.b.a() or l_2.k(color) holds; otherwise the
        // factory builds it from the color.
        this.shader$delegate = j3_2.d(new Function0() {
            @Override
            public final Shader invoke() {
                return ShaderTextSpan.this.getColor() == l_2.b.a()
                        ? null
                        : (l_2.k(ShaderTextSpan.this.getColor())
                                ? null
                                : ShaderTextSpan.this.getShaderFactory().b(ShaderTextSpan.this.getColor()));
            }
        });
    }

    public final m4_2 getShaderFactory() {
        return this.shaderFactory;
    }

    public final long getColor() {
        return ((l_2)this.color$delegate.getValue_2()).m();
    }

    public final void setColor(long color) {
        this.color$delegate.setValue(l_2.c(color));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // textPaint must not be null; it is used without a check.
        h_2.a(textPaint, this.width);
        textPaint.setShader((Shader)this.shader$delegate.getValue_2());
    }
}
