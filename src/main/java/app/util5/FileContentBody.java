/*
 * Provides a multipart body part for Apache HttpMime that streams a file as raw binary with the
 * type application/octet-stream. While writeTo copies the file in 4096-byte chunks, it works out
 * an integer percent after each chunk and passes it to reportProgress when the value changes.
 * Subclasses such as UploadProgressBody override that hook to forward upload progress.
 */
package app.util5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.content.AbstractContentBody;

public class FileContentBody extends AbstractContentBody {

	public final File file;

	public final String fileName;

	public final String charset;

	public FileContentBody(File file) {
		super("application/octet-stream");
		if (file == null) {
			throw new IllegalArgumentException("File may not be null");
		}
		this.file = file;
		// The part's filename is taken from the file's own name, without any directory.
		this.fileName = file.getName();
		this.charset = null;
	}

	@Override
	public String getCharset() {
		return this.charset;
	}

	@Override
	public long getContentLength() {
		return this.file.length();
	}

	@Override
	public String getFilename() {
		return this.fileName;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (out == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		FileInputStream in = new FileInputStream(this.file);
		long total = this.file.length();
		try {
			byte[] tmp = new byte[4096];
			long l = 0;
			int l2 = 0;
			int i;
			// An empty file returns -1 on the first read, so the percent division below never runs
			// with a zero total.
			while ((i = in.read(tmp)) != -1) {
				l += i;
				out.write(tmp, 0, i);
				// Worked example: for a total of 10000 bytes the chunks give l = 4096, 8192 and
				// 10000, which yield 40, 81 and 100.
				int progress = (int) (l * 100 / total);
				// Reports only when the percent changes, so many small reads within one percent do
				// not each call the hook.
				if (progress != l2) {
					reportProgress(progress);
					l2 = progress;
				}
			}
			out.flush();
		} finally {
			in.close();
		}
	}

	public void reportProgress(int progress) {
		throw null;
	}

	@Override
	public String getTransferEncoding() {
		return MIME.ENC_BINARY;
	}
}
