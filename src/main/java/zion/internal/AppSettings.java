/*
 * Holds settings for one consumer in public fields. The two-argument constructor keeps the
 * application context, the given callback, an empty item list and HandlerFactory.DEFAULT state.
 * The context-only constructor keeps the context as passed and takes the callback, mapper and
 * items from shared defaults.
 */
package zion.internal;

import android.content.Context;

import com.google.common.collect.ImmutableList;

public final class AppSettings {
    public boolean enabled;
    public Object payload;
    public final Context context;
    public final Object callback;
    public Object mapper;
    public final Object items;
    public Object state;

    public AppSettings(Context context, SettingsCallback callback) {
        // Stores the application context rather than the caller's context.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.items = ImmutableList.of();
        this.state = HandlerFactory.DEFAULT;
    }

    public AppSettings(Context context) {
        // Unlike the other constructor, this keeps the context exactly as passed, and it leaves
        // state null.
        this.context = context;
        this.callback = CallbackDefaults.DEFAULT;
        this.mapper = ContactStore2.DEFAULT_MAPPER;
        this.items = ContactStore2.DEFAULT_ITEMS;
    }
}
