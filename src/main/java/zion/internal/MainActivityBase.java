/*
 * A host container bound to one activity, which it exposes under two fields, together with a
 * handler and a HostManager created fresh for each instance.
 */
package zion.internal;

import android.os.Handler;

import com.bravirel.app.MainActivity;

public abstract class MainActivityBase extends HostContainer {
    public final MainActivity activity;
    public final MainActivity context;
    public final Handler handler;
    public final HostManager manager;

    public MainActivityBase(MainActivity mainActivity) {
        super();
        // A Handler built without a Looper binds to the constructing thread's looper, so this
        // constructor must run on a thread that has one.
        Handler handler = new Handler();
        this.activity = mainActivity;
        this.context = mainActivity;
        this.handler = handler;
        this.manager = new HostManager();
    }
}
