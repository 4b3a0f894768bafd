/*
 * Provides two shared executors: a general pool and a single-thread pool for database work. Each
 * has its own queue, capped at 30 waiting tasks, and its own thread names.
 */
package app.util5;

import app.util2.TextHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {



    public static final ThreadFactory defaultFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 1, so threads are named "AsyncTask #1", "AsyncTask #2" and so
            // on.
            String name = TextHelper.newBuilder("AsyncTask #").append(threadCounter.getAndIncrement()).toString();
            return new Thread(r, name);
        }
    };
    public static final ThreadFactory databaseFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            String name = TextHelper.newBuilder("DataBase Operate#").append(this.threadCounter.getAndIncrement()).toString();
            return new Thread(r, name);
        }
    };
    public static final BlockingQueue<Runnable> defaultQueue = new LinkedBlockingQueue<>(30);
    public static final BlockingQueue<Runnable> databaseQueue = new LinkedBlockingQueue<>(30);
    /**
     * Three core threads run first, then tasks queue up to 30, and only then up to two more
     * threads start. With all 5 busy and 30 queued, the oldest queued task is dropped to admit the
     * new one.
     */
    public static final Executor defaultExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, defaultQueue, defaultFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * One thread only, so database tasks run one at a time in submission order, unless a full
     * queue discards the oldest.
     */
    public static final Executor databaseExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, databaseQueue, databaseFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy());


}
