/*
 * Background job for AsyncSink. Kind 0 moves the owner's complete buffered segments to the
 * connected sink. Any other kind moves the whole buffer and then flushes the sink. Both copy into
 * a local buffer and clear their scheduled flag under the owner's lock, then write to the sink
 * outside it, so writers are not blocked during I/O.
 */
package app.util2;

import app.ui.helpers.TraceSection;
import java.io.IOException;
import okio.Buffer;
import transport.Task;

public final class FlushTask extends Task {
    public final int kind;
    public final AsyncSink owner;

    public FlushTask(AsyncSink asyncSink, int i) {
        super(asyncSink, 1);
        this.kind = i;
        this.owner = asyncSink;
        TraceSection.init();
    }

    private final void writeBuffered() throws IOException {
        TraceSection.begin();
        Buffer buffer2 = new Buffer();
        try {
            AsyncSink asyncSink;
            int queued;
            synchronized (this.owner.lock) {
                Buffer buffer3 = this.owner.buffer;
                // Only complete segments are taken; a partial tail stays for a later write or a
                // flush.
                buffer2.write(buffer3, buffer3.completeSegmentByteCount());
                asyncSink = this.owner;
                asyncSink.writeScheduled = false;
                queued = asyncSink.bufferedBytes;
            }
            asyncSink.sink.write(buffer2, buffer2.size());
            synchronized (this.owner.lock) {
                // Subtracts only the count seen before writing; e.g. 5 captured, 2 added
                // meanwhile, 7 in total leaves 2.
                this.owner.bufferedBytes -= queued;
            }
        } finally {
            TraceSection.end();
        }
    }

    @Override
    public final void run() throws IOException {
        switch (this.kind) {
            case 0:
                writeBuffered();
                return;
            default:
                TraceSection.begin();
                Buffer buffer2 = new Buffer();
                try {
                    AsyncSink asyncSink;
                    synchronized (this.owner.lock) {
                        Buffer buffer3 = this.owner.buffer;
                        buffer2.write(buffer3, buffer3.size());
                        asyncSink = this.owner;
                        asyncSink.flushScheduled = false;
                    }
                    asyncSink.sink.write(buffer2, buffer2.size());
                    this.owner.sink.flush();
                    return;
                } finally {
                    TraceSection.end();
                }
        }
    }
}
