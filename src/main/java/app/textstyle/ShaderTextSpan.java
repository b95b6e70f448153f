package app.textstyle;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import compose.geometry.Size;

import compose.graphics.ShaderBrush;

import compose.text.TextPaints;

import kotlin.jvm.functions.Function0;

/**
 * Paints text through a shader built for the current size. The width is applied to the paint
 * before the shader.
 */
public final class ShaderTextSpan extends CharacterStyle implements UpdateAppearance {
    private final ShaderBrush shaderFactory;
    private final float width;
    private final MutableState<Size> sizeState;
    private final State<Shader> shaderState;

    public ShaderTextSpan(ShaderBrush shaderFactory, float width) {
        this.shaderFactory = shaderFactory;
        this.width = width;
        // The size starts unspecified, so there is no shader until setSize is called.
        this.sizeState = SnapshotStateKt.mutableStateOf(Size.box(Size.Companion.getUnspecified()), SnapshotStateKt.structuralEqualityPolicy());
        // The shader is null when the size is unspecified or empty; otherwise the factory builds it
        // for the size.
        this.shaderState = SnapshotStateKt.derivedStateOf(new Function0<Shader>() {
            @Override
            public final Shader invoke() {
                return ShaderTextSpan.this.getSize() == Size.Companion.getUnspecified()
                        ? null
                        : (Size.isEmpty(ShaderTextSpan.this.getSize())
                                ? null
                                : ShaderTextSpan.this.getShaderFactory().createShader(ShaderTextSpan.this.getSize()));
            }
        });
    }

    public final ShaderBrush getShaderFactory() {
        return this.shaderFactory;
    }

    public final long getSize() {
        return this.sizeState.getValue().getPackedValue();
    }

    public final void setSize(long size) {
        this.sizeState.setValue(Size.box(size));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // textPaint must not be null; it is used without a check.
        TextPaints.setAlpha(textPaint, this.width);
        textPaint.setShader(this.shaderState.getValue());
    }
}
