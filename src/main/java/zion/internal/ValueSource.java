/*
 * Single-method interface that yields an untyped value through getValue.
 */
package zion.internal;

public interface ValueSource {
  Object getValue();
}
