package zion.internal;

public abstract class ConstantsHolder implements KeyedContextElement {
    /**
     * A single shared instance, created when the class is first loaded.
     */
    public static final AudioResampler defaultConstants = new AudioResampler(2);

}
