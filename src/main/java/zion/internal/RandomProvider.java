/*
 * Supplies a Random by reading it from randomPool and casting it.
 */
package zion.internal;

import java.util.Random;

public final class RandomProvider extends RandomSourceBase {
    public final ThreadLocalSupplier randomPool = new ThreadLocalSupplier(5);

    @Override
    public final Random random() {
        Object obj = this.randomPool.get();
        return (Random) obj;
    }
}
