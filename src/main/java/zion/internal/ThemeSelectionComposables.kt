/*
 * Provides the select-theme button's label as a RowScope composable lambda: bold 14 sp text in
 * MatrixColors.mono with 6 dp vertical padding.
 */
package zion.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/** Contenido del botón de selección de tema. */
internal object ThemeSelectionComposables {
    /**
     * Because it is held in a val, every button that uses this lambda shares the same instance.
     */
    val themeSelectionLambda: @Composable RowScope.() -> Unit = {

        Text(
            text = stringResource(R.string.button_select_theme),
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 6.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = MatrixColors.mono
        )
    }
}
