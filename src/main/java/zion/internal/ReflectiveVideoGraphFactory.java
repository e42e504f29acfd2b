/*
 * Adapter that, on each create call, builds a media3 PreviewingSingleInputVideoGraph factory by
 * reflection around the stored VideoGraphFactory. It then hands all create arguments to that
 * factory.
 */
package zion.internal;

import android.content.Context;

import androidx.media3.effect.PreviewingSingleInputVideoGraph$Factory;

import java.util.List;

public final class ReflectiveVideoGraphFactory implements ComponentFactory {
    public final VideoGraphFactory graphFactory;

    public ReflectiveVideoGraphFactory(VideoGraphFactory graphFactory) {
        this.graphFactory = graphFactory;
    }

    @Override
    public ComponentInstance create(
            final Context context,
            final ComponentRegistry registry,
            final ComponentContainer container,
            final ComponentOwner owner,
            final List items) throws WrappedException2 {
        // Every failure is caught and rethrown through WrappedException2.wrap, including a missing
        // constructor, a failed instantiation and a failing cast to ComponentFactory.
        try {
            return ((ComponentFactory) PreviewingSingleInputVideoGraph$Factory
                    .class.getConstructor(VideoGraphFactory.class)
                    .newInstance(this.graphFactory))
                    .create(context, registry, container, owner, items);
        } catch (final Exception e) {
            throw WrappedException2.wrap(e);
        }
    }
}
