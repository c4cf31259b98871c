/*
 * Okio sink that collects writes in an in-memory buffer and hands the actual writing to FlushTask
 * jobs run by a TaskRunner. becomeConnected attaches the target sink and socket, and the tasks
 * write to that sink, so it must be called before any task runs. The lock guards the buffer, both
 * counters and the scheduled flags that FlushTask also changes. Each write adds a count fed by
 * Http2Writer to bufferedBytes. Once the total passes 10000, the socket is closed instead of more
 * work being queued.
 */
package app.util2;

import app.ui.helpers.TraceSection;
import app.util.CloseTask;
import common.Util;
import java.io.IOException;
import java.net.Socket;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;
import transport.TaskRunner;

public final class AsyncSink implements Sink, AutoCloseable {
    public final int bufferLimit;
    public final ProgressListener listener;
    public Sink sink;
    public Socket socket;
    public final TaskRunner executor;
    public final Buffer buffer = new Buffer();
    public int bufferedBytes = 0;
    public int pendingBytes = 0;
    public boolean writeScheduled = false;
    public boolean flushScheduled = false;
    public boolean sinkClosed = false;
    public boolean closed = false;
    public final Object lock = new Object();

    public AsyncSink(TaskRunner taskRunner, ProgressListener progressListener) {
        Util.checkNotNull(taskRunner, "executor");
        this.executor = taskRunner;
        this.listener = progressListener;
        this.bufferLimit = 10000;
    }

    public final void becomeConnected(Sink sink, Socket socket) {
        Util.checkState("AsyncSink's becomeConnected should only be called once.", this.sink == null);
        Util.checkNotNull(sink, "sink");
        this.sink = sink;
        this.socket = socket;
    }

    @Override
    public final void close() {
        if (this.sinkClosed) {
            return;
        }
        // Set before the close is queued, so later write and flush calls throw and repeated close
        // calls return at once.
        this.sinkClosed = true;
        this.executor.execute(new CloseTask(this, 17));
    }

    @Override
    public final void flush() throws IOException {
        if (this.sinkClosed) {
            throw new IOException("closed");
        }
        TraceSection.begin();
        try {
            synchronized (this.lock) {
                // A pending flush drains the whole buffer, so a second one is not queued.
                if (this.flushScheduled) {
                    return;
                }
                this.flushScheduled = true;
            }
            this.executor.execute(new FlushTask(this, 1));
        } finally {
            TraceSection.end();
        }
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void write(Buffer buffer, long j) throws IOException {
        boolean z;
        Util.checkNotNull(buffer, "source");
        if (this.sinkClosed) {
            throw new IOException("closed");
        }
        TraceSection.begin();
        try {
            synchronized (this.lock) {
                this.buffer.write(buffer, j);
                // Folds the count Http2Writer raises into the running total; e.g. 9999 plus 2 new
                // gives 10001, above the limit of 10000.
                int i = this.bufferedBytes += this.pendingBytes;
                this.pendingBytes = 0;
                if (this.closed || i <= this.bufferLimit) {
                    // No task is queued while one is pending, since that task will take this data
                    // too. None is queued while no full segment is buffered either, so the data
                    // waits for a later write or a flush.
                    if (this.writeScheduled || this.flushScheduled || this.buffer.completeSegmentByteCount() <= 0) {
                        return;
                    }
                    this.writeScheduled = true;
                    z = false;
                } else {
                    // Over the limit: the socket gets closed instead of writing.
                    this.closed = true;
                    z = true;
                }
            }
            if (z) {
                try {
                    // Runs outside the lock; a failure to close is passed to the listener, not
                    // thrown.
                    this.socket.close();
                    return;
                } catch (IOException e) {
                    this.listener.onError(e);
                    return;
                }
            }
            this.executor.execute(new FlushTask(this, 0));
        } finally {
            TraceSection.end();
        }
    }
}
