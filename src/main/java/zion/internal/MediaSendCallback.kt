package zion.internal

/** The upload progress callback of the voice send (kind 4: group, 8: contact): it captures nothing, so progress goes nowhere. */
class MediaSendCallback(private val kind: Int) : (Int) -> Unit {
    override fun invoke(percent: Int) = Unit
}
