/*
 * Abstract base that implements xs2 without adding any members.
 */
package zion.internal;

public abstract class ResourceBase implements xs2 {}
