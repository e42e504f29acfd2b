/*
 * Contract for creating a TrackOutput by id and type, registering a TimelineSource and resetting.
 * DefaultFactory is a single shared adapter created when the interface initializes.
 */
package zion.internal;

import androidx.media3.extractor.TrackOutput;

public interface ViewBinder {
   MediaPipelineAdapter defaultFactory = new MediaPipelineAdapter(24);

   TrackOutput createBinding(int id, int type);

   void register(TimelineSource timelineSource);

   void reset();
}
