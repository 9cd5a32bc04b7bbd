/*
 * Wraps each successful OkHttp response body so that reading it reports progress to a
 * DownLoadListener: start when the headers arrive, a percentage after each chunk, and finish when
 * the source reports its end. Failed responses are returned untouched. The wrapper forwards
 * content type and length to the original body and counts bytes in a forwarding source it builds
 * once.
 */
package com.android.zghjb.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Hands the listener the progress of each successful response body as it is read.
 */
public class DownloadInterceptor implements Interceptor {
    private final DownLoadListener mListener;

    public DownloadInterceptor(DownLoadListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            return response;
        }
        // Fires before any body byte is read, as the wrapped response is handed back up the chain.
        mListener.onStartDownload();
        return response.newBuilder().body(new ProgressResponseBody(response.body(), mListener)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final DownLoadListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, DownLoadListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once, so every caller of source() reads through the same byte counter.
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    private long mRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        // -1 means the body is exhausted; each such read reports finish.
                        if (count == -1) {
                            mListener.onFinishDownload();
                        } else if (contentLength() > 0) {
                            mRead += count;
                            // The multiplication is done in long before the cast, e.g. 250 of 1000
                            // bytes gives 250 * 100 / 1000 = 25.
                            mListener.onProgress((int) (mRead * 100 / contentLength()));
                        }
                        return count;
                    }
                });
            }
            return mSource;
        }
    }
}
