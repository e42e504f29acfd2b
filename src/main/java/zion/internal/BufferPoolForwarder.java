/*
 * BufferPool subclass that sends both size callbacks to static handlers on its owner. The owner is
 * passed along as the first argument.
 */
package zion.internal;

public class BufferPoolForwarder extends BufferPool {
    public final BufferPoolHost owner;

    public BufferPoolForwarder(BufferPoolHost owner) {
        // The owner goes to the superclass together with a fixed argument of 7.
        super(owner, 7);
        this.owner = owner;
    }

    @Override // zion.internal.BufferPool
    public final void onBufferSizeChanged(int i) {
        BufferPoolHost.handleBufferSizeChanged(owner, i);
    }

    @Override // zion.internal.BufferPool
    public final void onSampleRateChanged(int i) {
        BufferPoolHost.handleSampleRateChanged(owner, i);
    }
}
