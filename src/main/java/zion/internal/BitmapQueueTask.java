/*
 * A deferred task that queues one bitmap, together with its frame sink and timestamp source, on a
 * BitmapProcessor and then has the processor drain its pending queue.
 */
package zion.internal;

import android.graphics.Bitmap;

public final class BitmapQueueTask implements ThrowingRunnable{
	public final BitmapProcessor owner;
	public final Bitmap bitmap;
	public final FrameDetails sink;
	public final TimestampSource timestamps;
	public BitmapQueueTask(BitmapProcessor owner, Bitmap bitmap, FrameDetails sink, TimestampSource timestamps){
		super();
		this.owner = owner;
		this.bitmap = bitmap;
		this.sink = sink;
		this.timestamps = timestamps;
	}
	@Override
	public final void run() throws Content1Exception{
		TimestampSource timestamps = this.timestamps;
		// A bitmap with no remaining timestamp fails here, before anything is queued.
		Preconditions2.checkState(timestamps.hasNext(), "Bitmap queued but no timestamps provided.");
		BitmapProcessor owner = this.owner;
		owner.pendingBitmaps.add(new QueuedBitmap(this.bitmap, this.sink, timestamps));
		owner.processPending();
		// The flag is cleared only after processPending returns. If processing throws, the flag
		// keeps its old value.
		owner.awaitingBitmap = false;
	}
}
