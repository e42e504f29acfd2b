package zion.internal

import androidx.media3.common.text.Cue
import com.google.common.base.Function

/** Kind 3: turns a subtitle cue into its serializable bundle. */
class BundleConverter(private val kind: Int) : Function<Any?, Any?> {
    @androidx.annotation.OptIn(markerClass = [androidx.media3.common.util.UnstableApi::class])
    override fun apply(input: Any?): Any? = (input as Cue).toSerializableBundle()
}
