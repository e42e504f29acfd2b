package zion.internal;

/** View tag of the chat draft field; updating is set while Compose state is written into the view, so the watcher does not echo it back. */
public final class TextSyncTag {
    public boolean updating;
}
