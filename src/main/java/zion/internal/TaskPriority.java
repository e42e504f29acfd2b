/*
 * Three task priority levels, declared as constants only.
 */
package zion.internal;

public enum TaskPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST;

    TaskPriority() {}
}
