package zion.internal;

/**
 * Obfuscated library interface that ResourceBase implements; no members are used.
 */
public interface xs2 {}
