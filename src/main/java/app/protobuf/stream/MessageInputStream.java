/*
 * Presents one message as an InputStream. The message is held as is until the first read, and then
 * the stream switches to a byte buffer. The message and the buffer are never both active: each
 * path sets message to null once it moves to buffer, or ends the stream. available and the bulk
 * read take their byte count from c(null) while the message is still held.
 */
package app.protobuf.stream;

import app.io.MessageSource;

import com.google.protobuf.I_2;
import com.google.protobuf.a_2;
import com.google.protobuf.r_2;
import com.google.protobuf.s0_2;
import com.google.protobuf.t_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

public final class MessageInputStream extends InputStream implements MessageSource {
    /**
     * Non-null until the first read; after that, bytes come from buffer or the stream is finished.
     */
    public a_2 message;
    public final s0_2 parser;
    public ByteArrayInputStream buffer;

    public MessageInputStream(a_2 message, s0_2 parser) {
        this.message = message;
        this.parser = parser;
    }

    @Override // java.io.InputStream
    public final int available() {
        a_2 currentMessage = this.message;
        if (currentMessage != null) {
            return ((I_2) currentMessage).c(null);
        }
        ByteArrayInputStream byteArrayInputStream = this.buffer;
        if (byteArrayInputStream != null) {
            return byteArrayInputStream.available();
        }
        return 0;
    }

    @Override // java.io.InputStream
    public final int read() {
        if (this.message != null) {
            // A single-byte read turns the whole message into bytes through d() once, and later
            // reads come from the buffer.
            this.buffer = new ByteArrayInputStream(this.message.d());
            this.message = null;
        }
        ByteArrayInputStream byteArrayInputStream2 = this.buffer;
        if (byteArrayInputStream2 != null) {
            return byteArrayInputStream2.read();
        }
        return -1;
    }

    @Override // java.io.InputStream
    public final int read(byte[] bytes, int offset, int length) throws IOException {
        a_2 currentMessage = this.message;
        if (currentMessage != null) {
            int size = ((I_2) currentMessage).c(null);
            // A count of zero ends the stream at once, with -1 returned and both fields cleared.
            if (size == 0) {
                this.message = null;
                this.buffer = null;
                return -1;
            }
            if (length >= size) {
                // The whole message fits: serialize it straight into the caller's array.
                Logger logger = t_2.d;
                // The encoder covers exactly size bytes of the caller's array starting at offset.
                // A nonzero e0() after writing means that range was not filled, and the stream
                // throws instead of returning a wrong count.
                r_2 encoder = new r_2(bytes, offset, size);
                this.message.e(encoder);
                if (encoder.e0() != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                this.message = null;
                this.buffer = null;
                return size;
            }
            // When the caller's length is smaller than the count, the message is turned into a
            // buffer, so it is returned over several reads.
            this.buffer = new ByteArrayInputStream(this.message.d());
            this.message = null;
        }
        ByteArrayInputStream byteArrayInputStream = this.buffer;
        if (byteArrayInputStream != null) {
            return byteArrayInputStream.read(bytes, offset, length);
        }
        return -1;
    }
}
