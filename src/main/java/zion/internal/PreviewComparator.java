package zion.internal;

import java.util.Comparator;

/**
 * Orders chat previews, chosen by kind: 0 newest message first, 1 by pin position, 2 pinned chats
 * before the others.
 */
public final class PreviewComparator implements Comparator {
    public final int kind;

    public PreviewComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        ChatPreview a = (ChatPreview) first;
        ChatPreview b = (ChatPreview) second;
        switch (this.kind) {
            case 0:
                return Long.compare(b.getLastAt(), a.getLastAt());
            case 1:
                return Integer.compare(a.getPinOrder(), b.getPinOrder());
            default:
                return Boolean.compare(b.isPinned(), a.isPinned());
        }
    }
}
