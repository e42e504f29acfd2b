/*
 * Contract for objects that can be started, stopped and released.
 */
package zion.internal;

public interface LifecycleCallbacks {
    void release();

    void start();

    void stop();
}
