/*
 * Connects FileContentBody's percent hook to a VideoUploadTask, passing each percent through
 * publishProgressUpdate so it arrives in onProgressUpdate.
 */
package app.util5;

import java.io.File;

public class UploadProgressBody extends FileContentBody {

	public final VideoUploadTask task;

	public UploadProgressBody(VideoUploadTask task, File file) {
		super(file);
		this.task = task;
	}

	@Override
	public void reportProgress(int progress) {
		VideoUploadTask.publishProgressUpdate(task, new Integer[]{progress});
	}
}
