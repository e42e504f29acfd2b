package zion.internal;

/**
 * Obfuscated library class; only field g and method P, which RefreshHelper calls, are declared.
 */
public abstract class d11 {
    public d11 g;

    public abstract void P();
}
