package zion.internal;

/**
 * Merged builder; kind 8 builds a TransportContext and holds its priority.
 */
public final class KeysetTemplateBuilder {
    public final int kind;
    public TaskPriority priority;

    public KeysetTemplateBuilder(int kind) {
        this.kind = kind;
    }
}
