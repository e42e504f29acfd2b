package zion.internal;

/**
 * Merged helper class whose behaviour is chosen by kind; FlagHolder builds kind 7.
 */
public class DataCollector {
    public final int kind;

    public DataCollector(int kind) {
        this.kind = kind;
    }
}
