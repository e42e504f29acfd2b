package zion.internal;

/**
 * Node that links to a head and a tail node and forwards calls along them.
 */
public final class ChainedNode implements ChainLink {
    public ChainedNode tail;
    public ChainedNode head;

    /**
     * Sets the head (7) or the tail (8) link; key 10000 with a value is reported.
     */
    @Override
    public final void setLink(int position, Object value) {
        switch (position) {
            case 7:
                head = (ChainedNode) value;
                break;
            case 8:
                tail = (ChainedNode) value;
                break;
            case 10000:
                if (value != null) {
                    ErrorReporter.report();
                }
                break;
        }
    }

    public final void disposeChain() {
        ChainedNode tail = this.tail;
        if (tail != null) {
            tail.disposeChain();
        }
    }

    public final void cancelChain() {
        ChainedNode tail = this.tail;
        if (tail != null) {
            tail.cancelChain();
        }
    }

    public final void resumeChain() {
        ChainedNode head = this.head;
        if (head != null) {
            head.resumeChain();
        }
    }
}
