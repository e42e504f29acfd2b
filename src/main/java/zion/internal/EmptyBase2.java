/*
 * An abstract base type with no fields or methods of its own.
 */
package zion.internal;

public abstract class EmptyBase2 {
}
