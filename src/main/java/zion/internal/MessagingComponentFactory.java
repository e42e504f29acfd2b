/*
 * Instance factory whose create step depends on kind: kind 0 builds a ContextComponent from the
 * container, and any other kind hands construction to FirebaseMessagingRegistrar.a.
 */
package zion.internal;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import java.util.concurrent.Executor;

public final class MessagingComponentFactory implements InstanceFactory {

    public final int kind;
    public final InstanceKey registry;



    public MessagingComponentFactory(InstanceKey registry, int kind) {
        this.kind = kind;
        this.registry = registry;

    }

    @Override
    public final Object create(InstanceContainer container) {
        int kind = this.kind;
        InstanceKey registry = this.registry;
        switch (kind) {
            case 0 -> {
                // The container must be a ComponentHost, or the cast throws ClassCastException. In
                // kind 0, registry is the key used to fetch the Executor; otherwise it is passed
                // straight to the registrar with the container.
                ComponentHost components = (ComponentHost) container;
                return new ContextComponent((Context) components.get(Context.class), ((com.google.firebase.a) components.get(com.google.firebase.a.class)).c(), components.lookupByKey(InstanceKey.of(ContributedComponent.class)), components.lookup(LazyComponent.class), (Executor) components.getByKey(registry));
            }
            default -> {
                ComponentHost registrarComponents = (ComponentHost) container;
                return FirebaseMessagingRegistrar.a(registry, registrarComponents);
            }
        }
    }
}
