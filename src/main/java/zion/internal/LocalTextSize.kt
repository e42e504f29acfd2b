@file:JvmName("LocalTextSizeKt")

package zion.internal

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The chat text size provided to the composition by MainActivity. */
@JvmField
val LocalTextSize: ProvidableCompositionLocal<TextSizeOption> = compositionLocalOf { TextSizeOption.NORMAL }
