/*
 * Sets a zero constant and creates four ThreadLocal instances in a local array during class
 * initialization.
 */
package zion.internal;

public abstract class ThreadLocalHolder {
    public static final int FLAGS;

    static {
        FLAGS = 0;
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            threadLocalArr[i] = new ThreadLocal<>();
        }
    }
}
