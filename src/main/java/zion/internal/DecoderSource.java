/*
 * Adds no members to MediaListener; the interface gives MediaListener implementations a separate
 * type to declare.
 */
package zion.internal;

public interface DecoderSource extends MediaListener {}
