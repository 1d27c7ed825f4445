/*
 * Multipart entity from commons-httpclient that, on each write of the request, reports the running
 * total of bytes written so far to the callback.
 */
package frame.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 多段表单实体，写出时报告已写的字节数
 */
public class ProgressMultipartEntity extends MultipartRequestEntity {

	public interface ProgressCallback {
		void onProgress(long byteCount);
	}

	private final ProgressCallback callback;

	public ProgressMultipartEntity(Part[] parts, HttpMethodParams params, ProgressCallback callback) {
		super(parts, params);
		this.callback = callback;
	}

	@Override
	public void writeRequest(OutputStream out) throws IOException {
		// Both write overloads are overridden so that array writes go straight to out;
		// FilterOutputStream's own array write would otherwise fall back to one write per byte.
		super.writeRequest(new FilterOutputStream(out) {
			// Running total for this writeRequest call only; each call starts again from zero.
			private long written;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				written += len;
				callback.onProgress(written);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				written++;
				callback.onProgress(written);
			}
		});
	}
}
