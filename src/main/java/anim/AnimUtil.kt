package anim

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

object AnimUtil {
    /** Slides the view once between two offsets, in fractions of its own size. */
    fun animateButton(view: View?, fromX: Float, toX: Float, fromY: Float, toY: Float) {
        view?.startAnimation(
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
            ).apply { duration = 300 }
        )
    }
}
