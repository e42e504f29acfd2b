/*
 * Empty final subclass of BaseSpec that adds no state or behavior.
 */
package zion.internal;

public final class DefaultSpec extends BaseSpec {}
