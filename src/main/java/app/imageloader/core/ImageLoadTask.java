package app.imageloader.core;

import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import app.util.common.CommonUtils;

/**
 * One image being loaded into its view: whether it is still wanted, and who hears of its progress.
 */
public class ImageLoadTask implements IoUtils.CopyListener {
    public String uri;
    public ImageAware imageAware;
    /** Set for a load in the caller's own thread: its copy always runs to the end. */
    public boolean finished;
    public ImageLoadingProgressListener progressListener;
    public Handler handler;
    public Looper looper;

    public boolean isInterrupted() {
        return Thread.currentThread().isInterrupted();
    }

    /** The view was collected, or it waits for another image now. */
    public boolean isStale() {
        return imageAware.isCollected() || !uri.equals(ImageLoader.getInstance().getLoadingUriForView(imageAware));
    }

    public static void postTask(Runnable task, boolean sync, Handler handler, Looper looper) {
        if (sync) {
            task.run();
        } else if (handler != null) {
            handler.post(task);
        } else {
            new Handler(looper).post(task);
        }
    }

    @Override
    public boolean onBytesCopied(int current, int total) {
        return !CommonUtils.isCancelledByProgress(this, current, total);
    }
}
