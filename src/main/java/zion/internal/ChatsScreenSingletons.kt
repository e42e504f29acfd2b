/*
 * Supplies the chats screen's reusable composable pieces: nine `ComposableLambda` fields, each
 * built once from a `ScreenLambdas` instance with its own index, plus `@JvmStatic` content
 * functions that draw the matching section headers, empty-list text and button labels. The header
 * functions all delegate to `SectionHeader` and differ only in their string resource. The label
 * functions share `zionFont()` and vary only in colour, size and weight.
 */
package zion.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R

/**
 * Shared composable lambdas of the chats screen: section headers, the empty-list placeholder
 * and the labels of the accept, reject and cancel buttons.
 */
object ChatsScreenSingletons {
    /**
     * Each field is built once, when the object is first initialised, so every caller shares the
     * same instance. The integer is the lambda's composition key and `false` turns off its tracked
     * flag.
     */
    @JvmField
    val tempIncomingSection: ComposableLambda = composableLambdaInstance(-1875250615, false, ScreenLambdas(16))

    @JvmField
    val incomingSection: ComposableLambda = composableLambdaInstance(-1919735566, false, ScreenLambdas(17))

    @JvmField
    val outboundSection: ComposableLambda = composableLambdaInstance(-748526895, false, ScreenLambdas(18))

    @JvmField
    val emptyChatsPlaceholder: ComposableLambda = composableLambdaInstance(1593890447, false, ScreenLambdas(19))

    @JvmField
    val acceptButton: ComposableLambda = composableLambdaInstance(-1759275508, false, ScreenLambdas(20))

    @JvmField
    val rejectButton: ComposableLambda = composableLambdaInstance(-256249547, false, ScreenLambdas(21))

    @JvmField
    val cancelButton: ComposableLambda = composableLambdaInstance(106744035, false, ScreenLambdas(22))

    /**
     * The temporary-chat buttons use indices 23 and 24, continuing the 16–22 sequence of the
     * fields above.
     */
    @JvmField
    val tempChatAcceptButton: ComposableLambda = composableLambdaInstance(-1890834640, false, ScreenLambdas(23))

    @JvmField
    val tempChatRejectButton: ComposableLambda = composableLambdaInstance(2018668825, false, ScreenLambdas(24))

    @JvmStatic
    @Composable
    fun tempChatAcceptContent(scope: RowScope) {
        // This is the only label coloured with `accentColor` rather than a `zionColors()` entry.
        Text(
            text = stringResource(R.string.temp_chat_accept),
            color = accentColor,
            fontSize = 10.sp,
            fontFamily = zionFont()
        )
    }

    @JvmStatic
    @Composable
    fun incomingSectionContent(scope: LazyItemScope) {
        // The `LazyItemScope` parameter lets this be emitted as an item of a lazy list.
        SectionHeader(stringResource(R.string.section_incoming))
    }

    @JvmStatic
    @Composable
    fun rejectButtonContent(scope: RowScope) {
        // This uses the dim colour, whereas the temporary-chat reject label uses the error colour.
        Text(
            text = stringResource(R.string.button_reject),
            color = zionColors().dim,
            fontSize = 10.sp,
            fontFamily = zionFont()
        )
    }

    @JvmStatic
    @Composable
    fun tempIncomingSectionContent(scope: LazyItemScope) {
        SectionHeader(stringResource(R.string.section_temp_incoming))
    }

    @JvmStatic
    @Composable
    fun tempChatRejectContent(scope: RowScope) {
        Text(
            text = stringResource(R.string.temp_chat_reject),
            color = zionColors().error,
            fontSize = 10.sp,
            fontFamily = zionFont()
        )
    }

    @JvmStatic
    @Composable
    fun outboundSectionContent(scope: LazyItemScope) {
        SectionHeader(stringResource(R.string.section_outbound))
    }

    @JvmStatic
    @Composable
    fun acceptButtonContent(scope: RowScope) {
        // Accept and cancel are the only bold labels; the others keep the default weight.
        Text(
            text = stringResource(R.string.button_accept),
            color = zionColors().green,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = zionFont()
        )
    }

    @JvmStatic
    @Composable
    fun emptyChatsPlaceholderContent(scope: LazyItemScope) {
        // At 12 sp with 14 dp vertical padding, this is larger than the 10 sp button labels.
        Text(
            text = stringResource(R.string.empty_chats_placeholder),
            modifier = Modifier.padding(vertical = 14.dp),
            color = zionColors().dim,
            fontSize = 12.sp,
            fontFamily = zionFont()
        )
    }

    @JvmStatic
    @Composable
    fun cancelButtonContent(scope: RowScope) {
        // The warning colour sets cancel apart from the green accept and the dim reject.
        Text(
            text = stringResource(R.string.button_cancel),
            color = zionColors().warning,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = zionFont()
        )
    }
}
