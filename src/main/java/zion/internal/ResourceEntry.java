/*
 * Holds a descriptor, settings, callback and resource id set once in the constructor, and exposes
 * three of them through AbstractResourceEntry's getters.
 */
package zion.internal;

public final class ResourceEntry extends AbstractResourceEntry {
    public final EntryDescriptor descriptor;
    public final EntrySettings settings;
    public final TypeUrl callback;
    public final Integer resourceId;

    /**
     * None of the arguments is checked for null, so the getters can return null.
     */
    public ResourceEntry(EntryDescriptor descriptor, EntrySettings settings, TypeUrl callback, Integer resourceId) {
        this.descriptor = descriptor;
        this.settings = settings;
        this.callback = callback;
        this.resourceId = resourceId;
    }

    @Override
    public Integer getResourceId() {
        return this.resourceId;
    }

    @Override
    public KeyParameters getDescriptor() {
        return this.descriptor;
    }

    @Override
    public TypeUrl getCallback() {
        return this.callback;
    }

}
