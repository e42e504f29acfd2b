/*
 * Three levels whose ordinals rise from LOW (0) to HIGH (2).
 */
package zion.internal;

public enum PriorityLevel {
    LOW,
    MID,
    HIGH
}
