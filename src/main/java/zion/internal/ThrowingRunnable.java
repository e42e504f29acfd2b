package zion.internal;

public interface ThrowingRunnable {

    void run() throws WrappedException2, CryptoStateException;
}
