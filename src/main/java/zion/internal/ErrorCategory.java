package zion.internal;

/**
 * Owner type that the category-carrying exceptions and labels refer to; no members are used yet.
 */
public class ErrorCategory {}
