package zion.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Gives mutual exclusion across threads through one ReentrantLock per absolute lock path. Across
 * processes it can also lock the file.
 */
public final class SharedFileLock {
    // One in-process lock per lock file path.
    public static final HashMap LOCKS = new HashMap();
    public FileChannel channel;
    public final File lockFile;
    public final Lock lock;

    public SharedFileLock(File file, String name) {
        Object obj;
        // The lock file is name + ".lck" inside the given directory.
        this.lockFile = new File(file, name.concat(".lck"));
        String absolutePath = this.lockFile.getAbsolutePath();
        HashMap hashMap = LOCKS;
        synchronized (hashMap) {
            obj = hashMap.get(absolutePath);
            if (obj == null) {
                obj = new ReentrantLock();
                hashMap.put(absolutePath, obj);
            }
        }
        this.lock = (Lock) obj;
    }

    public final void acquire(boolean useFileLock) {
        File file = this.lockFile;
        // The in-process lock is taken first and held until release, on the same thread.
        this.lock.lock();
        if (useFileLock) {
            try {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                FileChannel channel2 = new FileOutputStream(file).getChannel();
                channel2.lock();
                this.channel = channel2;
            } catch (IOException unused) {
                this.channel = null;
            }
        }
    }

    public final void release() {
        try {
            AbstractInterruptibleChannel channel2 = this.channel;
            if (channel2 != null) {
                // Closing the channel releases the file lock.
                channel2.close();
            }
        } catch (IOException unused) {
        }
        // Runs even when close throws.
        this.lock.unlock();
    }
}
