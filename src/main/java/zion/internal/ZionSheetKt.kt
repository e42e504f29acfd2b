/*
 * Builds the app's modal bottom sheets. ZionBottomSheet wraps a Material3 ModalBottomSheet with a
 * fixed shape, colors and a padded column. The choice, confirm, form and list-picker sheets fill
 * that column from the internal pieces below: a header, a divider or body text, action rows or a
 * primary button, and a cancel button. Colors are read from zionColors() on every composition.
 * Closing goes through onDismiss, which the cancel buttons also call unless a caller passes its
 * own cancel callback.
 */
@file:JvmName("ZionSheetKt")
@file:OptIn(ExperimentalMaterial3Api::class)

package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/**
 * Fundo sólido `background` (sem gradiente), borda comum `border`,
 * variantes `neutral` / `primary` / `danger` nas peças internas.
 */
@Composable
fun ZionBottomSheet(
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val v = zionColors()
    // skipPartiallyExpanded = true makes the sheet open straight to full height instead of
    // stopping at a half-height state first; the state is remembered, so it survives
    // recomposition.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // tonalElevation is 0 so the container shows exactly v.background with no elevation tint; the
    // drag handle is replaced by a 40×4 dp pill drawn in v.outline.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
        containerColor = v.background,
        contentColor = v.foreground,
        tonalElevation = 0.dp,
        dragHandle = {
            Box(
                Modifier
                    .padding(top = 10.dp, bottom = 4.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(v.outline.copy(alpha = 0.9f)),
            )
        },
    ) {
        // The two padding calls stack: 20 dp on the sides, then 28 dp at the bottom only. The
        // ColumnScope receiver lets callers' content use column modifiers such as weight or align.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 0.dp)
                .padding(bottom = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}

/**
 * Escolha única: primário [primaryText] > destrutivo [secondaryText] (opcional) > cancelar.
 * Item primário => `◌`. Item destrutivo => `✕`.
 * Variantes mais ricas: [ZionListPickerSheet] (lista dinâmica) e [ZionFormSheet]
 * (conteúdo custom).
 */
@Composable
fun ZionChoiceSheet(
    onDismiss: () -> Unit,
    title: String,
    subtitle: String,
    primaryText: String,
    onPrimary: () -> Unit,
    secondaryText: String,
    onSecondary: () -> Unit,
    showSecondary: Boolean,
) {
    val v = zionColors()
    ZionBottomSheet(onDismiss = onDismiss) {
        ZionSheetHeader(title = title, subtitle = subtitle, tint = v.primary)
        ZionSheetDivider()
        // The primary row is always drawn. secondaryText and onSecondary must still be passed when
        // showSecondary is false, but then they are ignored.
        ZionSheetActionRow(text = primaryText, onClick = onPrimary, tint = v.primary, icon = "◌")
        if (showSecondary) {
            ZionSheetActionRow(text = secondaryText, onClick = onSecondary, tint = v.danger, icon = "✕")
        }
        Spacer(Modifier.height(16.dp))
        // The cancel button reuses onDismiss, so tapping cancel and swiping the sheet away reach
        // the caller through the same callback.
        ZionSheetCancelButton(onClick = onDismiss)
    }
}

/**
 * The JvmName fixes the JVM method name. The default values call composables (zionColors,
 * stringResource), which is allowed because a composable's defaults are evaluated during
 * composition. onConfirm only goes to the button and nothing here closes the sheet, so the caller
 * must stop composing it.
 */
@Composable
@JvmName("ZionConfirmSheet_dNgdfXs")
fun ZionConfirmSheet(
    onDismiss: () -> Unit,
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    confirmColor: Color = zionColors().primary,
    titleColor: Color = zionColors().primary,
    cancelText: String = stringResource(R.string.button_cancel),
    showCancel: Boolean = true,
) {
    ZionBottomSheet(onDismiss = onDismiss) {
        ZionSheetHeader(title = title, tint = titleColor)
        Spacer(Modifier.height(12.dp))
        ZionSheetBody(text = message)
        Spacer(Modifier.height(20.dp))
        ZionSheetPrimaryButton(text = confirmText, onClick = onConfirm, tint = confirmColor)
        if (showCancel) {
            Spacer(Modifier.height(12.dp))
            ZionSheetCancelButton(onClick = onDismiss, text = cancelText)
        }
    }
}

/** Conteúdo customizado (texto, campos, listas) com ações padronizadas. */
@Composable
fun ZionFormSheet(
    onDismiss: () -> Unit,
    title: String,
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String? = null,
    onCancel: (() -> Unit)? = null,
    titleColor: Color = zionColors().primary,
    content: @Composable () -> Unit,
) {
    // titleColor tints both the header and the confirm button, so a danger-colored title also
    // gives a danger-colored confirm button.
    ZionBottomSheet(onDismiss = onDismiss) {
        ZionSheetHeader(title = title, tint = titleColor)
        Spacer(Modifier.height(12.dp))
        content()
        Spacer(Modifier.height(20.dp))
        ZionSheetPrimaryButton(text = confirmText, onClick = onConfirm, tint = titleColor)
        // A custom cancel is used only when both the label and the callback are given. With
        // cancelText = "Back" and onCancel = null, the default cancel label and onDismiss are used
        // instead.
        if (cancelText != null && onCancel != null) {
            Spacer(Modifier.height(12.dp))
            ZionSheetCancelButton(onClick = onCancel, text = cancelText)
        } else {
            Spacer(Modifier.height(12.dp))
            ZionSheetCancelButton(onClick = onDismiss)
        }
    }
}

/**
 * Each item is a label paired with its own click callback. The list is drawn in order, with one
 * action row per pair.
 */
@Composable
fun ZionListPickerSheet(
    onDismiss: () -> Unit,
    title: String,
    subtitle: String? = null,
    items: List<Pair<String, () -> Unit>>,
) {
    val v = zionColors()
    ZionBottomSheet(onDismiss = onDismiss) {
        ZionSheetHeader(title = title, tint = v.primary)
        ZionSheetDivider()
        // Sem itens: mostra o subtítulo como mensagem vazia
        if (items.isEmpty() && subtitle != null) {
            // Both conditions are needed. An empty list with a null subtitle draws nothing between
            // the divider and the close button, and a non-empty list never shows the subtitle.
            ZionSheetBody(text = subtitle)
        } else {
            // These rows get no icon, so no glyph circle is drawn; only the label and the chevron
            // appear.
            items.forEach { (text, onClick) ->
                ZionSheetActionRow(text = text, onClick = onClick, tint = v.primary)
            }
        }
        Spacer(Modifier.height(16.dp))
        // The footer uses the close label instead of cancel, but it still calls onDismiss.
        ZionSheetCancelButton(onClick = onDismiss, text = stringResource(R.string.button_close))
    }
}

/* ------------------------------------------------------------------------- */
/* Átomos internos                                                           */
/* ------------------------------------------------------------------------- */

/**
 * Linha de ação com glifo opcional num círculo.
 * Cores: label ativo = foreground, desabilitado = foregroundDim,
 * borda do glifo = cor @ 28%, fundo do glifo = cor @ 12%. O glifo segue a mesma cor
 * semântica do item (primary/danger).
 */
@Composable
@JvmName("ZionSheetActionRow_T042LqI")
fun ZionSheetActionRow(
    text: String,
    onClick: () -> Unit,
    tint: Color = zionColors().primary,
    icon: String? = null,
    enabled: Boolean = true,
) {
    val v = zionColors()
    // When disabled, both the glyph and the label drop to foregroundDim. clickable(enabled =
    // false) ignores taps while the row is still drawn.
    val glyphColor = if (enabled) tint else v.foregroundDim
    val textColor = if (enabled) v.foreground else v.foregroundDim
    // Clip comes before clickable so the ripple stays inside the rounded corners. Padding comes
    // after clickable so the padded area can also be tapped.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The glyph sits in a 42 dp circle filled with the glyph color at 12% alpha, with a 1 dp
        // border at 28%.
        if (icon != null) {
            Box(
                Modifier
                    .size(42.dp)
                    .clip(CircleShape)
                    .background(glyphColor.copy(alpha = 0.12f))
                    .border(1.dp, glyphColor.copy(alpha = 0.28f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = icon,
                    color = glyphColor,
                    fontSize = 17.sp,
                    fontFamily = MatrixColors.mono,
                )
            }
        }
        // weight(1f) lets the label take all the remaining width, which pushes the chevron to the
        // row's end.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = zionFont(),
        )
        // The chevron is drawn whether or not the row is enabled.
        Text(
            text = "›",
            color = v.foregroundDim.copy(alpha = 0.7f),
            fontSize = 18.sp,
        )
    }
}

@Composable
fun ZionSheetBody(text: String) {
    val v = zionColors()
    Text(
        text = text,
        color = v.foreground,
        fontSize = 14.sp,
        fontFamily = zionFont(),
        lineHeight = 20.sp,
    )
}

/** Botão de cancelar/fechar, neutro. */
@Composable
fun ZionSheetCancelButton(onClick: () -> Unit, text: String = stringResource(R.string.button_cancel)) {
    val v = zionColors()
    // The fill and border both use 65% alpha, and the label uses v.neutral, so the button stays
    // muted next to the tinted primary button.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(zionInputShape())
            .border(1.dp, v.border.copy(alpha = 0.65f), zionInputShape())
            .background(v.surface.copy(alpha = 0.65f))
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = v.neutral,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = zionFont(),
        )
    }
}

@Composable
fun ZionSheetDivider() {
    // The divider carries its own spacing, 12 dp above and 8 dp below, so sheets place it right
    // after the header with no extra spacers.
    Spacer(Modifier.height(12.dp))
    HorizontalDivider(color = zionColors().outline.copy(alpha = 0.55f))
    Spacer(Modifier.height(8.dp))
}

@Composable
@JvmName("ZionSheetHeader_FNF3uiM")
fun ZionSheetHeader(title: String, subtitle: String? = null, tint: Color = zionColors().foregroundDim) {
    val v = zionColors()
    // The title is small mono text with letter spacing, cut with an ellipsis after two lines.
    Text(
        text = title,
        color = tint,
        fontSize = 10.sp,
        fontFamily = MatrixColors.mono,
        letterSpacing = 2.sp,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
    // A blank subtitle such as "" or "  " is skipped along with its spacer, so only the title is
    // drawn.
    if (subtitle != null && subtitle.isNotBlank()) {
        Spacer(Modifier.height(6.dp))
        Text(
            text = subtitle,
            color = v.foreground,
            fontSize = 14.sp,
            fontFamily = zionFont(),
            lineHeight = 20.sp,
            maxLines = 4,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun ZionSheetPrimaryButton(text: String, onClick: () -> Unit, tint: Color = zionColors().primary) {
    // The fill is the tint at 18% alpha, the border the tint at 45% and the label the full tint,
    // so one color sets the whole button.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(zionInputShape())
            .background(tint.copy(alpha = 0.18f))
            .border(1.dp, tint.copy(alpha = 0.45f), zionInputShape())
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = tint,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = zionFont(),
        )
    }
}
