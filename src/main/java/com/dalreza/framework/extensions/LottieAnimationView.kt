/*
 * Runs a block once when a Lottie animation ends, then detaches the listeners; a cancel detaches
 * them without running the block.
 */
package com.dalreza.framework.extensions

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

inline fun LottieAnimationView.onAnimationEnd(noinline block: () -> Unit) {
    addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            block()
            // This clears every animator listener on the view, including ones added elsewhere.
            removeAllAnimatorListeners()
        }

        override fun onAnimationCancel(animation: Animator) {
            removeAllAnimatorListeners()
        }

        override fun onAnimationStart(animation: Animator) {}

    })
}
