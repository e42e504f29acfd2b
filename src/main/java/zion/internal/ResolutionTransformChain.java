/*
 * Implements a size transform in one of two modes chosen at construction. Kind 0 ignores its input
 * and returns a fixed 720 by 1280 size. Kind 1 runs the input through each SizeTransform in a list
 * that starts empty.
 */
package zion.internal;

import java.util.ArrayList;

public final class ResolutionTransformChain implements SizeTransform {
    public final int kind;
    public final Object data;

    public ResolutionTransformChain(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.data = new ArrayList();
                return;
            default:
                this.data = new Size2(720, 1280);
                return;
        }
    }

    @Override // zion.internal.SizeTransform
    public final Size2 apply(Size2 size2) {
        switch (this.kind) {
            case 0:
                return (Size2) this.data;
            default:
                ArrayList transforms = (ArrayList) this.data;
                int size = transforms.size();
                // Each step's output feeds the next, so the order of the list matters; an empty
                // list returns the input unchanged.
                for (int i = 0; i < size; i++) {
                    size2 = ((SizeTransform) transforms.get(i)).apply(size2);
                }
                return size2;
        }
    }
}
