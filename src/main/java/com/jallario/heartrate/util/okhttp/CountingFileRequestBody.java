/*
 * Streams a file as an OkHttp request body and reports upload progress as a whole percentage after
 * each chunk is written.
 */
package com.jallario.heartrate.util.okhttp;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

//自定义RequestBody,获取上传进度
public class CountingFileRequestBody extends RequestBody {

    private static final int SEGMENT_SIZE = 1024;
    private final File          file;
    private final ProgressListener listener;
    private final MediaType contentType;

    public CountingFileRequestBody(File file, MediaType contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    //在这里实现分段上传  在回调中传递状态
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            long total = contentLength();
            source = Okio.source(file);
            long current = 0;//已上传大小
            long reads;
            // Each read moves at most SEGMENT_SIZE bytes from the file into the sink's buffer, and
            // the flush pushes them out before progress is reported. The percentage therefore
            // follows what has been handed on. Example: a 2500-byte file reports 40, 81 and 100.
            while ((reads = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                current += reads;
                sink.flush();
                int progress = (int) (100 * current / total);
                if (listener != null) {
                    listener.transferred(progress);
                }
            }
        } finally {
            // Closing in finally releases the file even when a read or flush throws.
            Util.closeQuietly(source);
        }
    }

    public interface ProgressListener {
        void transferred(int num);
    }
}
