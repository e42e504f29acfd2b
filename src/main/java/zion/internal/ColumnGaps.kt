@file:JvmName("ColumnGaps")

package zion.internal

import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** [modifier] with a fixed height of [height] dp (Java composables cannot pass a Dp). */
fun heightOf(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
