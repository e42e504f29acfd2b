package zion.internal;

/**
 * Abstract category-carrying exception that LabeledKeyWrapper extends.
 */
public abstract class CategorizedLabel extends ContextualRuntimeException {
    public CategorizedLabel(ErrorCategory errorCategory, String label) {
        super(errorCategory, label);
    }
}
