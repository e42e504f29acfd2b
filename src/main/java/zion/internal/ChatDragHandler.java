package zion.internal;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A pinned row's drag step: adds the moved distance to the drag in {@code state} and puts the chat
 * among {@code itemKeys} (the pinned chats in order) one place further for each {@code spacing} moved.
 */
public final class ChatDragHandler implements Function1 {
    public final List itemKeys;
    public final ChatPreview chat;
    public final float spacing;
    public final MutableState state;

    public ChatDragHandler(List itemKeys, ChatPreview chat, float spacing, MutableState state) {
        this.itemKeys = itemKeys;
        this.chat = chat;
        this.spacing = spacing;
        this.state = state;
    }

    @Override
    public Object invoke(Object delta) {
        PendingEntries drag = (PendingEntries) state.getValue();
        String peer = chat.getPeer();
        float offset = ((Number) delta).floatValue();
        if (drag != null && CoroutineUtils.areEqual(drag.peer, peer)) {
            offset += drag.offset;
        }
        ArrayList entries = new ArrayList(itemKeys);
        String key = StringUtils.trim(peer).toString().toLowerCase(Locale.ROOT);
        int from = entries.indexOf(key);
        if (from >= 0 && spacing > 0f) {
            entries.remove(from);
            int to = Math.max(0, Math.min(entries.size(), from + Math.round(offset / spacing)));
            entries.add(to, key);
        }
        state.setValue(new PendingEntries(peer, offset, entries));
        return Unit.INSTANCE;
    }
}
