/*
 * Builds the renderer list for playback from fixed settings: a primary and a secondary renderer,
 * either of which a constructor flag can leave out. Both renderers share one GraphCallback, one
 * data source and one options object.
 */
package zion.internal;

import android.os.Handler;

import java.util.ArrayList;

public final class TransportFactory implements RendererFactory {

    public final GraphCallback graphCallback;
    public final boolean skipFirst;
    public final boolean skipSecond;
    public final KeysetTemplateBuilder dataSource;
    public final int mode;
    public final RendererOptions config;

    public TransportFactory(boolean skipFirst, boolean skipSecond, KeysetTemplateBuilder dataSource, int mode, RendererOptions config) {
        this.skipFirst = skipFirst;
        this.skipSecond = skipSecond;
        this.dataSource = dataSource;
        this.mode = mode;
        this.config = config;
        // Created once per factory, so every renderer from every createRenderers call shares it.
        this.graphCallback = new GraphCallback();
    }

    @Override
    public final RendererSupportUtil[] createRenderers(Handler handler, VideoSurfaceCallback videoRendererEventListener, VideoSurfaceCallback audioRendererEventListener, VideoSurfaceCallback textRendererOutput, VideoSurfaceCallback metadataRendererOutput) {
        ArrayList arrayList = new ArrayList();
        if (!skipFirst) {
            arrayList.add(new PrimaryRenderer(dataSource, graphCallback, config));
        }

        if (!skipSecond) {
            arrayList.add(new SecondaryRenderer(dataSource, mode, graphCallback, config));
        }

        return (RendererSupportUtil[]) arrayList.toArray(new RendererSupportUtil[arrayList.size()]);
    }
}
