package zion.internal;

/**
 * Abstract base of BaseNode; its static helpers come with the packages that call them.
 */
public abstract class FileBytes {}
