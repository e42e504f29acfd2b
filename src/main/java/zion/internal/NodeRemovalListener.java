package zion.internal;

/** A SupportRemove that hands each removal notice on to onNodeRemoved. */
public abstract class NodeRemovalListener extends SupportRemove {
    public abstract void onNodeRemoved(MapNode node);

    @Override
    public final void supportRemove(MapNode node) {
        onNodeRemoved(node);
    }
}
