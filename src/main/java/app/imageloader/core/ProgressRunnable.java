package app.imageloader.core;

/**
 * Tells a task's progress listener how far its image has loaded.
 */
public class ProgressRunnable implements Runnable {
    public final ImageLoadTask task;
    public final int current;
    public final int total;

    public ProgressRunnable(ImageLoadTask task, int current, int total) {
        this.task = task;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        task.progressListener.onProgressUpdate(task.uri, task.imageAware.getWrappedView(), current, total);
    }
}
