package zion.internal;

/** Something told by a SafeIterableMap about an entry just before that entry is unlinked. */
public abstract class SupportRemove {
    public abstract void supportRemove(MapNode node);
}
