/*
 * Passes an error category and a label straight to CategorizedLabel and adds nothing of its own.
 */
package zion.internal;

public final class LabeledKeyWrapper extends CategorizedLabel {
    public LabeledKeyWrapper(ErrorCategory errorCategory, String label) {
        super(errorCategory, label);
    }
}
