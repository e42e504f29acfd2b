/*
 * Implements one Callback1 that picks its behaviour from the integer mode, carrying up to three
 * captured values in first, second and third and taking a fourth value through invoke. The
 * constructors only place their arguments into those slots, so the constructor a caller picks and
 * the mode it passes together decide how invoke casts each slot. Most modes hand the four values
 * to a Compose library helper in a fixed argument order. The rest update MutableState holders,
 * call ChatViewModel methods or launch activities inline. A slot holding the wrong type is not
 * caught when the object is built; it throws ClassCastException only when invoke reaches that
 * mode's cast.
 */
package zion.internal

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.SelectionGesturesKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.BottomAppBarState
import androidx.compose.material3.DragHandleColors
import androidx.compose.material3.DragHandleKt
import androidx.compose.material3.DragHandleShapes
import androidx.compose.material3.EnterAlwaysSearchBarScrollBehavior
import androidx.compose.material3.ModalBottomSheetKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.SearchBarState
import androidx.compose.material3.SheetState
import androidx.compose.material3.TooltipState
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt
import androidx.compose.material3.internal.BasicTooltipKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope

import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.core.crypto.TotpManager

import java.util.ArrayList

/**
 * Fields are public JVM fields and never reassigned. Modes 0 to 28 each have their own branch, and
 * every other mode value falls into the final grid branch.
 */
class DispatchingLambda private constructor(
    @JvmField val mode: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : Callback1 {
    /**
     * Only the position of mode differs from the primary constructor; each value lands in the
     * field of the same name.
     */
    constructor(first: Any?, mode: Int, second: Any?, third: Any?) : this(mode, first, second, third)

    /**
     * Fixes mode 3 and stores the callback in second, because mode 3 reads second as the Callback1
     * and passes it to its helper ahead of the two states.
     */
    constructor(onValueChange: Callback1, first: MutableState<*>, third: MutableState<*>) :
        this(3, first, onValueChange, third)

    /**
     * Puts the callback in third, the slot that modes 0, 13, 23 and 24 cast to Callback0.
     */
    constructor(callback: Callback0, first: Any?, second: Any?, mode: Int) :
        this(mode, first, second, callback)

    /**
     * Stores owner in first, factory in second and scopeOwner in third, matching the slot order
     * the lifecycle modes read.
     */
    constructor(owner: LifecycleOwner, scopeOwner: LifecycleOwner, factory: Callback1, mode: Int) :
        this(mode, owner, factory, scopeOwner)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Branches that do their work inline return this value; forwarding branches return
        // whatever their helper returns.
        val unit = Unit.INSTANCE
        return when (mode) {
            0 -> AccessibilityServiceStateProvider_androidKt.b(
                first as LifecycleOwner,
                second as Callback1,
                third as Callback0,
                p1 as DisposableEffectScope
            )
            1 -> AppBarKt.x(
                first as ScrollStateHolder,
                second as TopAppBarState,
                third as ScrollStateHolder,
                p1 as AnimationScope<Float, androidx.compose.animation.core.AnimationVector1D>
            )
            2 -> AppBarKt.e(
                first as ScrollStateHolder,
                second as BottomAppBarState,
                third as ScrollStateHolder,
                p1 as AnimationScope<Float, androidx.compose.animation.core.AnimationVector1D>
            )
            // The helper takes the callback first, so second is read before first here.
            3 -> BasicTextFieldKt.t(
                second as Callback1,
                first as MutableState<*>,
                third as MutableState<*>,
                p1 as TextFieldValue
            )
            4 -> BasicTooltipKt.d(
                first as String,
                second as TaskScope,
                third as TooltipState,
                p1 as SemanticsPropertyReceiver
            )
            5 -> androidx.compose.foundation.BasicTooltipKt.c(
                first as String,
                second as TaskScope,
                third as BasicTooltipState,
                p1 as SemanticsPropertyReceiver
            )
            // Handles a permission result. The grant flag is always written to the state, but only
            // a denial also writes the localized error to the view model's status and shows it as
            // a long toast.
            6 -> {
                val context = first as Context
                val viewModel = second as ChatViewModel
                val state = third as MutableState<Boolean>
                val value = p1 as Boolean
                state.value = value
                if (!value) {
                    val s = context.getString(R.string.error_voice_permission)
                    viewModel.setStatusMessage(s)
                    Toast.makeText(context, s, Toast.LENGTH_LONG).show()
                }
                unit
            }
            // The state is set to null before the members are added, so whatever reads it is
            // cleared even if addGroupMembers then fails. An empty selection is still passed
            // through.
            7 -> {
                val viewModel = first as ChatViewModel
                val chat = second as ChatPreview
                val state = third as MutableState<Any?>
                val list = p1 as List<String>
                state.value = null
                viewModel.addGroupMembers(chat.peer, list)
                unit
            }
            // Maps the transfer mode by ordinal: 0 leaves with TRANSFER_ONLY and 1 with
            // PURGE_AND_LEAVE. The string argument is passed on as the second argument to
            // leaveGroup.
            8 -> {
                val transfer = first as PendingTransfer
                val viewModel = second as ChatViewModel
                val state = third as MutableState<Any?>
                val string = p1 as String
                val transferMode = transfer.mode
                val groupId = transfer.groupId
                when (transferMode.ordinal) {
                    0 -> viewModel.leaveGroup(groupId, string, AdminTransferMode.TRANSFER_ONLY)
                    1 -> viewModel.leaveGroup(groupId, string, AdminTransferMode.PURGE_AND_LEAVE)
                    else -> {
                        KmsProtoSerialization.throwUnsupported()
                        return null
                    }
                }
                // Reached only after leaveGroup returns, so the state is cleared only once the
                // leave request has been issued.
                state.value = null
                unit
            }
            9 -> CoreTextFieldKt.g(
                first as LegacyTextFieldState,
                second as TextFieldValue,
                third as OffsetMapping,
                p1 as DrawScope
            )
            10 -> DefaultTextContextMenuDropdownProvider_androidKt.j(
                first as TextContextMenuData,
                second as Context,
                third as TextContextMenuSession,
                p1 as ContextMenuScope
            )
            11 -> DragHandleKt.b(
                first as DragHandleShapes,
                second as State<*>,
                third as MutableState<*>,
                p1 as GraphicsLayerScope
            )
            12 -> DragHandleKt.a(
                first as DragHandleColors,
                second as State<*>,
                third as MutableState<*>,
                p1 as DrawScope
            )
            // The helper takes the Callback0 first, so third is read ahead of first and second.
            13 -> EnterAlwaysSearchBarScrollBehavior.Companion.a(
                third as Callback0,
                first as AnimationSpec<*>,
                second as DecayAnimationSpec<*>,
                p1 as List<*>
            )
            // Sets the seen flag in third at most once. Once either flag is true or the node is
            // detached, later layout passes skip the bounds work.
            14 -> {
                val info = first as WindowInfo
                val state: State<Boolean> = second as MutableState<Boolean>
                val state1 = third as MutableState<Boolean>
                val coordinates = p1 as LayoutCoordinates
                if (!state.value && !state1.value && coordinates.isAttached) {
                    val rect = coordinates.boundsInWindow()
                    // Marks the element as seen once a visible part of it lies inside the window.
                    if (rect.bottom - rect.top >= 1f && rect.right - rect.left >= 1f &&
                        rect.bottom > 0f && rect.top < info.containerSize.height
                    ) {
                        state1.value = true
                    }
                }
                unit
            }
            // Adds one lazy-list row per entry, so an empty list adds no rows. Each row's content
            // lambda captures the list, the selected-value state and the colors.
            15 -> {
                val list = first as List<Pair<String, org.json.JSONObject>>
                val state = second as MutableState<String?>
                val colors = third as ZionColors
                val scope = p1 as LazyListScope
                val function1 = SubscribeListener(2)
                scope.items(
                    list.size,
                    SubscribeListener2(10, list, function1),
                    SubscribeListener3(list, 10),
                    composableLambdaInstance(802480018, true, SubscribeListener4(list, state, colors))
                )
                unit
            }
            16 -> LazyStaggeredGridMeasureKt.a(
                first as List<*>,
                second as LazyStaggeredGridMeasureContext,
                third as LazyLayoutMeasureScope,
                p1 as Placeable.PlacementScope
            )
            17 -> LazyStaggeredGridMeasureKt.c(
                first as LazyStaggeredGridMeasureContext,
                second as ArrayList<*>,
                third as LazyLayoutMeasureScope,
                p1 as Placeable.PlacementScope
            )
            18 -> LifecycleEffectKt.c(
                first as LifecycleOwner,
                second as Lifecycle.Event,
                third as State<*>,
                p1 as DisposableEffectScope
            )
            // This mode and the next pass third ahead of second, because the helpers take the
            // effect scope before the callback.
            19 -> LifecycleEffectKt.e(
                first as LifecycleOwner,
                third as LifecycleStartStopEffectScope,
                second as Callback1,
                p1 as DisposableEffectScope
            )
            20 -> LifecycleEffectKt.s(
                first as LifecycleOwner,
                third as LifecycleResumePauseEffectScope,
                second as Callback1,
                p1 as DisposableEffectScope
            )
            // A blank error, for example "" or "  ", is replaced by the
            // device_link_camera_required string. In every case, the second flag state is then set
            // to false.
            21 -> {
                val context = first as Context
                val state = second as MutableState<String?>
                val state1 = third as MutableState<Boolean?>
                var cameraPermissionError = p1 as String
                if (TextChecks.isBlank(cameraPermissionError)) cameraPermissionError =
                    context.getString(R.string.device_link_camera_required)
                state.value = cameraPermissionError
                state1.value = false
                unit
            }
            22 -> MainActivity.onLicenseResult(
                first as MainActivity,
                second as MutableState<*>,
                third as MutableState<*>,
                p1 as Boolean
            )
            23 -> ModalBottomSheetKt.h(
                first as TaskScope,
                second as SheetState,
                third as Callback0,
                p1 as Float
            )
            24 -> OutlinedTextFieldKt.d(
                third as Callback0,
                first as PaddingValues,
                second as Alignment.Horizontal,
                p1 as ContentDrawScope
            )
            // The second slot is not read in this mode. A false value, or a missing billing
            // client, completes the consent with false at once; otherwise the consent and context
            // are handed to the purchase-query listener.
            25 -> {
                val consent: ConsentSink = first as ConsentHolder
                val context = third as Context
                val value = p1 as Boolean
                if (!value) {
                    consent.complete(false)
                } else {
                    val client = meta.billingClient
                    if (client == null) {
                        consent.complete(false)
                    } else {
                        val query = PrefixKind(18)
                        // The query object is given the subs product type before it is wrapped and
                        // passed to queryPurchases.
                        query.productType = "subs"
                        client.queryPurchases(PrefixKind(query), SubscribeListener5(11, consent, context))
                    }
                }
                unit
            }
            26 -> SearchBarDefaults.h(
                first as String,
                second as SearchBarState,
                third as String,
                p1 as SemanticsPropertyReceiver
            )
            27 -> SelectionGesturesKt.c(
                first as MouseSelectionObserver,
                second as SelectionAdjustment,
                third as SelectionListener,
                p1 as PointerInputChange
            )
            // A true value turns two-factor setup on and a false value turns it off. The second
            // slot is not used.
            28 -> {
                val viewModel = first as ChatViewModel
                val nicknameState = viewModel.nickname
                val setupState = viewModel.totpSetupActive
                val context = third as Context
                val value = p1 as Boolean
                val applicationContext = viewModel.applicationContext
                // Stays empty when applicationContext is null, and in that case the launch below
                // is skipped.
                var uri = ""
                if (value) {
                    if (applicationContext != null) {
                        val generateSecret = TotpManager.generateSecret()
                        viewModel.peerLabel = generateSecret
                        setupState.value = true
                        nicknameState.value = ""
                        viewModel.setStatusMessage(null)
                        // A blank alias falls back to the literal "zion" as the account label in
                        // the built URI.
                        val aliasId = IdentityStore.Companion.getInstance(applicationContext).aliasId
                        uri = TotpManager.buildZionAuthUri(
                            if (TextChecks.isBlank(aliasId)) "zion" else aliasId,
                            generateSecret
                        )
                    }
                    if (!TextChecks.isBlank(uri)) {
                        // The first attempt is limited to one fixed package. Any Throwable from
                        // startActivity is kept as a failed outcome instead of propagating.
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(uri))
                        intent.setPackage("com.zionyx.authenticator")
                        val outcome: Any = try {
                            context.startActivity(intent)
                            unit
                        } catch (e: Throwable) {
                            ResultUtil(e)
                        }
                        // Without the authenticator app, let any handler open the URI.
                        if (ResultSupport.exceptionOrNull(outcome) != null) {
                            try {
                                // Only ActivityNotFoundException is swallowed here, so when
                                // nothing can handle the URI the screen stays unchanged; other
                                // throwables still propagate.
                                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(uri)))
                            } catch (e: ActivityNotFoundException) {
                            }
                        }
                    }
                } else if (applicationContext != null) {
                    // Removes the stored secret with apply, which writes asynchronously. The
                    // in-memory pinned, setup, nickname and peer-label state is reset right after,
                    // and the disabled status message is shown.
                    IdentityStore.Companion.getInstance(applicationContext).prefs.edit().remove("zion_totp_secret")
                        .apply()
                    val pinnedState = viewModel.pinned
                    pinnedState.value = false
                    setupState.value = false
                    nicknameState.value = ""
                    viewModel.peerLabel = null
                    viewModel.setStatusMessage(null)
                    viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.status_2fa_disabled))
                }
                unit
            }
            else -> {
                // Every mode value outside 0 to 28 lands here. The list is read from the state
                // once, so the grid shows the entries present when this scope lambda runs.
                val state = first as MutableState<List<Pair<String, org.json.JSONObject>>>
                val onSelect = second as Callback1
                val onDismiss = third as Callback0
                val scope = p1 as LazyGridScope
                val list2 = state.value
                val disposableEffect = DisposableEffect1(13)
                // In LazyGridScope.items the third argument is the span, so passing null gives
                // each cell the default span. The item count equals the list size.
                scope.items(
                    list2.size,
                    SubscribeListener2(14, list2, disposableEffect),
                    null,
                    SubscribeListener3(list2, 14),
                    composableLambdaInstance(
                        -1117249557,
                        true,
                        GridItemContent(list2, onSelect, onDismiss)
                    )
                )
                unit
            }
        }
    }
}
