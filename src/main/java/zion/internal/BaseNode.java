/*
 * Abstract base that adds nothing to FileBytes; subclasses inherit its members unchanged.
 */
package zion.internal;

public abstract class BaseNode extends FileBytes {}
