/*
 * Declares an abstract class with no members, fields or behaviour of its own.
 */
package zion.internal;

public abstract class BaseHolder {
}
