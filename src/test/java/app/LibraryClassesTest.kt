/*
 * Checks helper classes of the library under Robolectric. The shader text span must wait for a
 * usable size before it asks its brush for a shader. The stroke style span must map a draw style
 * onto the paint. The tests also cover the package suffix helper and the no-op call. Each test
 * builds the object directly and reads back the paint or the result.
 */
package app

import android.app.Application
import android.content.ContextWrapper
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import app.common.AppUtils
import app.common.Noop
import app.textstyle.ShaderTextSpan
import app.textstyle.StrokeStyleSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import compose.graphics.ShaderBrush
import compose.graphics.drawscope.DrawStyle
import compose.graphics.drawscope.Fill
import compose.graphics.drawscope.Stroke

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryClassesTest {
    /**
     * Packs a width and height into one Long, as these tests pass it to setSize: the width's float
     * bits go in the upper 32 bits and the height's in the lower 32. The mask stops a
     * sign-extended height from overwriting the width. For example, size(10f, 20f) is 0x41200000
     * shifted up 32 bits, ORed with 0x41A00000.
     */
    private fun size(w: Float, h: Float) = (w.toRawBits().toLong() shl 32) or (h.toRawBits().toLong() and 0xffffffffL)

    @Test
    fun shaderSpanHasNoShaderUntilASizeIsSetThenTheFactorys() {
        // Records each size the brush is asked for, together with the shader it returned, so the
        // test can check that the factory ran with the set size.
        val made = mutableListOf<Pair<Long, Shader>>()
        val span = ShaderTextSpan(object : ShaderBrush() {
            override fun createShader(size: Long) = LinearGradient(0f, 0f, 1f, 1f, 0, -1, Shader.TileMode.CLAMP).also { made += size to it }
        }, 0.5f)
        val paint = TextPaint()
        span.updateDrawState(paint)
        assertNull(paint.shader)
        // The 0.5 passed to the span sets the paint alpha to 128 of 255, even while there is no
        // shader.
        assertEquals(128, paint.alpha)
        // A zero width counts as no usable size, so the paint still gets no shader.
        span.setSize(size(0f, 20f))
        span.updateDrawState(paint)
        assertNull(paint.shader)
        span.setSize(size(10f, 20f))
        span.updateDrawState(paint)
        // single() also proves the brush was asked for a shader only once.
        assertEquals(size(10f, 20f), made.single().first)
        assertSame(made.single().second, paint.shader)
    }

    @Test
    fun strokeSpanAppliesFillOrEachCapAndJoin() {
        // Robolectric's legacy paint keeps no miter: this one records it.
        val paint = object : TextPaint() {
            var miter = 0f
            override fun setStrokeMiter(miter: Float) { this.miter = miter }
        }.apply { style = Paint.Style.STROKE }
        // A bare DrawStyle that is neither Fill nor Stroke leaves the STROKE style set above.
        StrokeStyleSpan(object : DrawStyle() {}).updateDrawState(paint)
        assertEquals(Paint.Style.STROKE, paint.style)
        StrokeStyleSpan(Fill.INSTANCE).updateDrawState(paint)
        assertEquals(Paint.Style.FILL, paint.style)
        val caps = listOf(Paint.Cap.BUTT, Paint.Cap.ROUND, Paint.Cap.SQUARE, Paint.Cap.BUTT)
        val joins = listOf(Paint.Join.MITER, Paint.Join.ROUND, Paint.Join.BEVEL, Paint.Join.MITER)
        // For codes 0 to 3 the width and miter grow with the code, so each pass differs from the
        // one before. The test expects code 3 to give BUTT and MITER, as code 0 does.
        for (code in 0..3) {
            StrokeStyleSpan(Stroke(3f + code, 4f + code, code, code, null)).updateDrawState(paint)
            assertEquals(listOf(Paint.Style.STROKE, 3f + code, 4f + code, caps[code], joins[code]),
                listOf(paint.style, paint.strokeWidth, paint.miter, paint.strokeCap, paint.strokeJoin))
        }
    }

    @Test
    fun packageSuffixIsTheLastSegmentAndNoopDoesNothing() {
        Noop.noop()
        // The wrapper has no base context and only answers getPackageName.
        fun suffix(name: String) = AppUtils.getPackageSuffix(object : ContextWrapper(null) {
            override fun getPackageName() = name
        })
        // A name without dots comes back whole.
        assertEquals(listOf("c", "plain"), listOf(suffix("a.b.c"), suffix("plain")))
    }
}
