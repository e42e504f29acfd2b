package zion.internal

import com.bravirel.app.R

/** The intro slides shown by onboarding and by the principles overlay, in order. */
object IntroSlides {
    @JvmField
    val all: List<IntroSlide> = listOf(
        IntroSlide(R.string.intro_slide_identity_emoji, R.string.intro_slide_identity_header, R.string.intro_slide_identity_title, R.string.intro_slide_identity_text),
        IntroSlide(R.string.intro_slide_encryption_emoji, R.string.intro_slide_encryption_header, R.string.intro_slide_encryption_title, R.string.intro_slide_encryption_text),
        IntroSlide(R.string.intro_slide_pairing_emoji, R.string.intro_slide_pairing_header, R.string.intro_slide_pairing_title, R.string.intro_slide_pairing_text),
        IntroSlide(R.string.intro_slide_ephemeral_emoji, R.string.intro_slide_ephemeral_header, R.string.intro_slide_ephemeral_title, R.string.intro_slide_ephemeral_text),
    )
}
