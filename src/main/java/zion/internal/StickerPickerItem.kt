package zion.internal

import androidx.compose.ui.graphics.ImageBitmap

/** One sticker of the picker grid: asset name without extension and its decoded preview, if any. */
data class StickerPickerItem(
    val key: String,
    val preview: ImageBitmap?,
)
