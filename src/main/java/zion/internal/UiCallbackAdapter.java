/*
 * Lets one class stand in for many Compose callbacks by pairing four captured values with a kind
 * code. Four constructors fix the kind (0, 3, 7 or 9) and route each parameter to the slot its
 * case reads; the five-argument constructor takes the kind from the caller. invoke casts the slots
 * and its single argument per kind: kinds 0, 2, 4, 7, 8 and 9 forward to library helpers, 1, 3, 5
 * and 6 build their results inline, and any other value runs the chat-matching predicate in the
 * default branch.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic;
import androidx.compose.foundation.gestures.NestedScrollScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory;
import androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.lazy.layout.PrefetchScheduler;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt;
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState;
import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.layout.SubcomposeLayoutState;
import androidx.compose.ui.text.input.ImeOptions;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.TextInputService;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;

/**
 * One Function1 whose behaviour depends on kind. The four slots mean different things in each case, so
 * every constructor must fill them exactly as its case casts them.
 */
public final class UiCallbackAdapter implements kotlin.jvm.functions.Function1 {
  /**
   * Fixed at construction; decides both the meaning of the slots and what invoke returns, which is
   * Unit for kinds 3 and 5, Unit or null for 1, and a Boolean in the default branch.
   */
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  /**
   * Kind 9: the Function0 values go to third and fourth and the selection and toolbar states to
   * first and second, the order case 9 reads them back in.
   */
  public UiCallbackAdapter(kotlin.jvm.functions.Function0 third, kotlin.jvm.functions.Function0 fourth, TextFieldSelectionState first,
      TextToolbarState second) {
    this.kind = 9;
    this.third = third;
    this.fourth = fourth;
    this.first = first;
    this.second = second;
  }

  /**
   * Nothing checks the slots against the caller-chosen kind, so a non-null slot of the wrong type
   * surfaces only later as a ClassCastException inside invoke.
   */
  public UiCallbackAdapter(Object first, Object second, Object third, Object fourth, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public final Object invoke(Object p) {
    Unit unit = Unit.INSTANCE;
    switch (kind) {
      case 0:
        return ((AnchoredDraggableState.Companion) null).b(
            (kotlin.jvm.functions.Function1) first, (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function0) fourth, (kotlin.jvm.functions.Function1) second, p);
      // Leaves the chat named by p: the first MutableState is set to false before the mode is
      // checked, so it changes even when the mode is unmatched. Ordinal 0 applies TRANSFER_ONLY
      // and ordinal 1 PURGE_AND_LEAVE, both with the own key lowercased in Locale.ROOT; any other
      // ordinal goes to BranchErrors.unmatched and returns null.
      case 1: {
        LeaveMode mode = (LeaveMode) first;
        ChatViewModel viewModel = (ChatViewModel) second;
        MutableState shownState = (MutableState) third;
        MutableState pendingState = (MutableState) fourth;
        String target = (String) p;
        // Throws NullPointerException on a null target before any state is touched.
        target.getClass();
        shownState.setValue(Boolean.FALSE);
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
          if (ordinal != 1) {
            BranchErrors.unmatched();
            return null;
          }
          String ownKey = CommonUtils.ownKey(viewModel).toLowerCase(Locale.ROOT);
          ownKey.getClass();
          viewModel.applyLeaveMode(ownKey, target, LeaveMode.PURGE_AND_LEAVE);
        } else {
          String ownKey = CommonUtils.ownKey(viewModel).toLowerCase(Locale.ROOT);
          ownKey.getClass();
          viewModel.applyLeaveMode(ownKey, target, LeaveMode.TRANSFER_ONLY);
        }
        // Cleared only after a leave was applied; the unmatched path returns earlier and leaves it
        // as it was.
        pendingState.setValue(null);
        return unit;
      }
      case 2:
        return CoreTextFieldKt.k(
            (LegacyTextFieldState) first, (TextInputService) second,
            (TextFieldValue) third,
            (ImeOptions) fourth, (DisposableEffectScope) p);
      // Adds one lazy-list entry per element of the captured list, with keys, content types and
      // item content all built over that same list; the slots follow the kind 3 constructor below.
      case 3: {
        List items = (List) second;
        ChatViewModel viewModel = (ChatViewModel) third;
        kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) first;
        UiActions actions = (UiActions) fourth;
        LazyListScope lazyListScope = (LazyListScope) p;
        lazyListScope.getClass();
        ItemKeySelector keySelector = new ItemKeySelector(3);
        lazyListScope.items(
            items.size(),
            new IndexedItemFactory(11, items, keySelector),
            new ItemTypeFactory(items, 11),
            ComposableLambdaKt.composableLambdaInstance(
                802480018, true,
                new LazyItemRenderer(items, viewModel, callback, actions)));
        return unit;
      }
      case 4:
        return LazyLayoutKt.e(
            (LazyLayoutPrefetchState) first,
            (LazyLayoutItemContentFactory) second,
            (SubcomposeLayoutState) third,
            (PrefetchScheduler) fourth, (DisposableEffectScope) p);
      // Reads gridItems from the view model each time the grid scope runs, so the item count and
      // factories reflect its value at that moment rather than at construction; null is passed as
      // the third items argument.
      case 5: {
        ChatViewModel viewModel = (ChatViewModel) first;
        Context context = (Context) second;
        UiActions actions = (UiActions) third;
        MutableState state = (MutableState) fourth;
        LazyGridScope lazyGridScope = (LazyGridScope) p;
        lazyGridScope.getClass();
        List gridItems = (List) viewModel.gridItems.getValue();
        ItemKeySelector keySelector = new ItemKeySelector(29);
        lazyGridScope.items(
            gridItems.size(),
            new IndexedItemFactory(13, gridItems, keySelector),
            null,
            new ItemTypeFactory(gridItems, 13),
            ComposableLambdaKt.composableLambdaInstance(
                -1117249557, true,
                new GridItemRenderer(gridItems, context, actions, state)));
        return unit;
      }
      // Wraps the flag, context, effect scope, executor and state in an EffectHandle and returns
      // it as the effect result.
      case 6: {
        AtomicBoolean flag = (AtomicBoolean) first;
        Context context = (Context) second;
        ExecutorService service = (ExecutorService) third;
        MutableState state = (MutableState) fourth;
        DisposableEffectScope effectScope = (DisposableEffectScope) p;
        effectScope.getClass();
        return new EffectHandle(flag, context, effectScope, service, state);
      }
      // Slot order matches the kind 7 constructor at the end of the class.
      case 7:
        return MouseWheelScrollingLogic.a(
            (ScrollStateHolder) second, (MouseWheelScrollingLogic) third,
            (NestedScrollScope) fourth,
            (kotlin.jvm.functions.Function1) first, (AnimationScope) p);
      case 8:
        return TextFieldSelectionStateKt.c(
            (State) first, (ContextMenuState) second,
            (kotlin.jvm.functions.Function2) third,
            (TextFieldSelectionState) fourth, (ContextMenuScope) p);
      case 9:
        return TextFieldSelectionState_androidKt.g(
            (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function0) fourth,
            (TextFieldSelectionState) first,
            (TextToolbarState) second, (TextContextMenuSession) p);
      // Predicate over a ChatPreview: trims and lowercases, in Locale.ROOT, the peer, the contact
      // id and the key TempLaneStore resolves for the active chat and peer, then compares them
      // with the two captured ids.
      default: {
        Context context0 = (Context) first;
        ChatViewModel viewModel = (ChatViewModel) second;
        String canonicalPeer = (String) third;
        String actualContactId = (String) fourth;
        ChatPreview chat = (ChatPreview) p;
        chat.getClass();
        // The captured ids are not lowercased here, so they must already be lowercase: peer "
        // Peer1 " becomes "peer1", which matches canonicalPeer "peer1" but not "Peer1".
        Locale locale = Locale.ROOT;
        String peerKey = StringUtils.trim(chat.getPeer()).toString().toLowerCase(locale);
        peerKey.getClass();

        String lowerContactId = null;
        String contactId0 = chat.getContactId();
        if (contactId0 != null) {
          String trimmedId = StringUtils.trim(contactId0).toString();
          if (trimmedId != null) {
            lowerContactId = trimmedId.toLowerCase(locale);
            lowerContactId.getClass();
          }
        }
        // A missing contact id becomes the empty string, which then matches only when
        // actualContactId is also empty.
        String contactKey = (lowerContactId == null) ? "" : lowerContactId;
        String normalizedKey = StringUtils.trim(
            TempLaneStore.resolveKey(context0, viewModel.activeChatId, peerKey))
            .toString().toLowerCase(locale);
        normalizedKey.getClass();

        // Matches when the peer, contact id or resolved key equals one of the given ids.
        return peerKey.equals(canonicalPeer)
            || peerKey.equals(actualContactId)
            || contactKey.equals(actualContactId)
            || normalizedKey.equals(actualContactId);
      }
    }
  }

  /**
   * Kind 3: list to second, view model to third, callback to first and actions to fourth, as case
   * 3 reads them.
   */
  public UiCallbackAdapter(List second, ChatViewModel third, kotlin.jvm.functions.Function1 first, UiActions fourth) {
    this.kind = 3;
    this.second = second;
    this.third = third;
    this.first = first;
    this.fourth = fourth;
  }

  /**
   * Kind 0: both Function1 values go to first and second and both Function0 values to third and
   * fourth.
   */
  public UiCallbackAdapter(kotlin.jvm.functions.Function0 third, kotlin.jvm.functions.Function1 first, kotlin.jvm.functions.Function1 second, kotlin.jvm.functions.Function0 fourth) {
    this.kind = 0;
    this.first = first;
    this.third = third;
    this.fourth = fourth;
    this.second = second;
  }

  /**
   * Kind 7: scroll holder, scrolling logic and nested scope fill second to fourth, and the
   * Function1 fills first.
   */
  public UiCallbackAdapter(ScrollStateHolder second, MouseWheelScrollingLogic third,
      NestedScrollScope fourth, kotlin.jvm.functions.Function1 first) {
    this.kind = 7;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.first = first;
  }
}
