/*
 * Plays fixed frame ranges of one Lottie animation for loading, success and failure states. Each
 * call sets the min and max frame, turns repeating off unless told otherwise, and plays. The
 * reversed variants set speed to -1 and put it back to 1 when the animation ends, because speed
 * stays on the view for later calls.
 */
package be.garmevik.collectandgo.extensions

import com.airbnb.lottie.LottieAnimationView
import com.dalreza.framework.extensions.onAnimationEnd

fun LottieAnimationView.showFailure() {
    setMinAndMaxFrame(288, 380)
    repeatCount = 0
    playAnimation()
}

fun LottieAnimationView.showSuccess() {
    setMinAndMaxFrame(98, 190)
    repeatCount = 0
    playAnimation()
}

fun LottieAnimationView.showStaticSuccess() {
    setMinAndMaxFrame(144, 145)
    repeatCount = 0
    playAnimation()
}

fun LottieAnimationView.showPlusToSuccess() {
    setMinAndMaxFrame(144, 190)
    repeatCount = 0
    // Negative speed plays from frame 190 back to 144.
    speed = -1f
    playAnimation()
    onAnimationEnd {
        speed = 1f
    }
}

fun LottieAnimationView.showSuccessToPlus() {
    setMinAndMaxFrame(144, 190)
    repeatCount = 0
    // Same range played forward, the reverse of showPlusToSuccess.
    playAnimation()
}

fun LottieAnimationView.showSuccessRevoked() {
    setMinAndMaxFrame(144, 156)
    repeatCount = 0
    playAnimation()
}

fun LottieAnimationView.showSuccessApplied() {
    setMinAndMaxFrame(144, 156)
    repeatCount = 0
    speed = -1f
    playAnimation()
    onAnimationEnd {
        speed = 1f
    }
}

fun LottieAnimationView.showLoading(repeatCount: Int) {
    setMinAndMaxFrame(35, 98)
    this.repeatCount = repeatCount
    playAnimation()

}

fun LottieAnimationView.cancelCheckAnimation() {
    cancelAnimation()
    setMinAndMaxFrame(0, 35)
    // Rewinds to the start of frames 0 to 35 without playing.
    progress = 0f
}
