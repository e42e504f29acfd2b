/*
 * Callback interface with start, stop and per-event hooks; DEFAULT is a SharedLambdaSwitch of kind
 * 10.
 */
package zion.internal;

public interface TaskHandler {
    public static final SharedLambdaSwitch DEFAULT = new SharedLambdaSwitch(10);

    void onEvent(KeyStatusException event);

    void onStart();

    void onStop();
}
