/*
 * Names each new thread prefix + poolNumber + "-thread-" + n. The static poolNumber counts
 * factories across the process, and threadNumber counts threads within one factory, so with prefix
 * "p" a second factory makes "p2-thread-1", then "p2-thread-2". Threads are non-daemon and run at
 * the given priority.
 */
package app.imageloader.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the numbered worker threads of one loader pool, at the pool's priority.
 */
public class PoolThreadFactory implements ThreadFactory {
    public static final AtomicInteger poolNumber = new AtomicInteger(1);
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final int threadPriority;
    public final String namePrefix;

    public PoolThreadFactory(int threadPriority, String prefix) {
        this.threadPriority = threadPriority;
        this.namePrefix = prefix + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + threadNumber.getAndIncrement());
        thread.setDaemon(false);
        thread.setPriority(threadPriority);
        return thread;
    }
}
