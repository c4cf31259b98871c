/*
 * Closeable with two modes chosen by the constructor. Built from an AsyncSink and a FrameSink, it
 * writes HTTP/2 frames: each frame method locks the FrameSink, throws IOException if it is closed,
 * writes a header and payload, and flushes. Settings acks, ping acks and stream resets also raise
 * the AsyncSink's pendingBytes count. Built from a File, it reads a TrueType collection and keeps
 * the parsed fonts as an unmodifiable list in data. close shuts whichever stream the mode opened.
 */
package app.util2;

import font.CffParser;
import font.FontFile;
import font.FontInput;
import font.FontStream;
import font.TrueTypeParser;
import http2.ErrorCode;
import http2.FrameSink;
import http2.Http2Constants;
import http2.Settings;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Http2Writer implements Closeable, AutoCloseable {
    /**
     * 0 for frame writing, 1 for the font collection; the frame methods cast stream to FrameSink,
     * so they only work in mode 0.
     */
    public final int kind;
    public final Object data;
    public final Closeable stream;

    public Http2Writer(AsyncSink asyncSink, FrameSink frameSink) {
        this.kind = 0;
        this.data = asyncSink;
        this.stream = frameSink;
    }

    // Acknowledges the peer's settings.
    public void settings(Settings settings) throws IOException {
        ((AsyncSink) this.data).pendingBytes++;
        FrameSink frameSink = (FrameSink) this.stream;
        synchronized (frameSink) {
            if (frameSink.closed) {
                throw new IOException("closed");
            }
            int i = frameSink.peerSettings;
            // Bit 5 of flags marks values[5] as set; only then does peerSettings take that value,
            // otherwise it keeps its current one.
            if ((settings.flags & 32) != 0) {
                i = settings.values[5];
            }
            frameSink.peerSettings = i;
            // An empty SETTINGS frame (type 4) on stream 0 with the ACK flag 1.
            frameSink.frameHeader(0, 0, (byte) 4, (byte) 1);
            frameSink.sink.flush();
        }
    }

    public void connectionPreface() throws IOException {
        FrameSink frameSink = (FrameSink) this.stream;
        synchronized (frameSink) {
            if (frameSink.closed) {
                throw new IOException("closed");
            }
            Logger logger = Http2Constants.logger;
            if (logger.isLoggable(Level.FINE)) {
                logger.fine(">> CONNECTION ".concat(Http2Constants.CONNECTION_PREFACE.utf8()));
            }
            frameSink.sink.write(Http2Constants.CONNECTION_PREFACE.toByteArray());
            frameSink.sink.flush();
        }
    }

    @Override
    public final void close() throws IOException {
        switch (this.kind) {
            case 0:
                ((FrameSink) this.stream).close();
                return;
            default:
                ((FontFile) this.stream).close();
                return;
        }
    }

    public void goAway(ErrorCode errorCode, byte[] bArr) throws IOException {
        byte[] byteArray = bArr;
        FrameSink frameSink = (FrameSink) this.stream;
        synchronized (frameSink) {
            if (frameSink.closed) {
                throw new IOException("closed");
            }
            // Rejected before any bytes are written, so no partial frame is sent.
            if (errorCode.httpCode == -1) {
                throw new IllegalArgumentException("errorCode.httpCode == -1");
            }
            // GOAWAY is type 7; the payload is a 4-byte last-stream field written as 0, the 4-byte
            // error code and the debug bytes, e.g. 5 debug bytes give length 13.
            frameSink.frameHeader(0, bArr.length + 8, (byte) 7, (byte) 0);
            frameSink.sink.writeInt(0);
            frameSink.sink.writeInt(errorCode.httpCode);
            if (bArr.length > 0) {
                frameSink.sink.write(byteArray);
            }
            frameSink.sink.flush();
        }
    }

    public void ping(boolean z, int i, int i2) throws IOException {
        if (z) {
            ((AsyncSink) this.data).pendingBytes++;
        }
        FrameSink frameSink = (FrameSink) this.stream;
        synchronized (frameSink) {
            if (frameSink.closed) {
                throw new IOException("closed");
            }
            // PING is type 6 with an 8-byte payload made of the two ints; flag 1 marks an ack.
            frameSink.frameHeader(0, 8, (byte) 6, z ? (byte) 1 : (byte) 0);
            frameSink.sink.writeInt(i);
            frameSink.sink.writeInt(i2);
            frameSink.sink.flush();
        }
    }

    public void rstStream(int i, ErrorCode errorCode) throws IOException {
        ((AsyncSink) this.data).pendingBytes++;
        FrameSink frameSink = (FrameSink) this.stream;
        synchronized (frameSink) {
            if (frameSink.closed) {
                throw new IOException("closed");
            }
            if (errorCode.httpCode == -1) {
                throw new IllegalArgumentException();
            }
            // RST_STREAM is type 3 on stream i, carrying only the 4-byte error code.
            frameSink.frameHeader(i, 4, (byte) 3, (byte) 0);
            frameSink.sink.writeInt(errorCode.httpCode);
            frameSink.sink.flush();
        }
    }

    public void flush() throws IOException {
        FrameSink frameSink = (FrameSink) this.stream;
        synchronized (frameSink) {
            if (frameSink.closed) {
                throw new IOException("closed");
            }
            frameSink.sink.flush();
        }
    }

    public void applySettings(Settings settings) throws IOException {
        Settings settings2 = settings;
        FrameSink frameSink = (FrameSink) this.stream;
        synchronized (frameSink) {
            if (frameSink.closed) {
                throw new IOException("closed");
            }
            // Each set entry takes 6 bytes, a 2-byte id and a 4-byte value; e.g. three set bits
            // give an 18-byte payload.
            int bitCount = Integer.bitCount(settings2.flags) * 6;
            int i = 0;
            frameSink.frameHeader(0, bitCount, (byte) 4, (byte) 0);
            while (i < 10) {
                if (settings2.isSet(i)) {
                    // Index 4 goes out as id 3 and index 7 as id 4; other indexes are used as ids
                    // unchanged.
                    int i2 = i == 4 ? 3 : i == 7 ? 4 : i;
                    frameSink.sink.writeShort(i2);
                    frameSink.sink.writeInt(settings2.values[i]);
                }
                i++;
            }
            frameSink.sink.flush();
        }
    }

    public void windowUpdate(int i, long j) throws IOException {
        FrameSink frameSink = (FrameSink) this.stream;
        synchronized (frameSink) {
            if (frameSink.closed) {
                throw new IOException("closed");
            }
            // The increment must lie in 1 to 2147483647, so the int cast below keeps its value.
            if (j == 0 || j > 2147483647L) {
                throw new IllegalArgumentException("windowSizeIncrement == 0 || windowSizeIncrement > 0x7fffffffL: " + j);
            }
            frameSink.frameHeader(i, 4, (byte) 8, (byte) 0);
            frameSink.sink.writeInt((int) j);
            frameSink.sink.flush();
        }
    }

    public Http2Writer(File file) throws IOException {
        this.kind = 1;
        FontFile fontFile = new FontFile(file);
        this.stream = fontFile;
        try {
        // The file must start with the four ASCII bytes ttcf or construction fails.
        if (!new String(((FontInput) this.stream).readBytes(4), "US-ASCII").equals("ttcf")) {
            throw new IOException("Missing TTC header");
        }
        float readFixed = ((FontInput) this.stream).readFixed();
        int readULong = (int) ((FontInput) this.stream).readULong();
        // One 32-bit offset per font in the collection, read in file order.
        long[] jArr = new long[readULong];
        for (int i = 0; i < readULong; i++) {
            jArr[i] = ((FontInput) this.stream).readULong();
        }
        // Version 2 headers carry three more 32-bit fields, which are skipped.
        if (readFixed >= 2.0f) {
            ((FontFile) this.stream).skipULong();
            ((FontFile) this.stream).skipULong();
            ((FontFile) this.stream).skipULong();
        }
        ArrayList arrayList = new ArrayList();
        for (int i2 = 0; i2 < readULong; i2++) {
            ((FontFile) this.stream).seek(jArr[i2]);
            // Reading the tag moves the position, so the file is sought back to the font's offset
            // before either parser starts; OTTO selects the CFF parser and anything else the
            // TrueType parser.
            if (new String(((FontInput) this.stream).readBytes(4), "US-ASCII").equals("OTTO")) {
                ((FontFile) this.stream).seek(jArr[i2]);
                arrayList.add(new CffParser(false, true).parse(new FontStream((FontFile) this.stream)));
            } else {
                ((FontFile) this.stream).seek(jArr[i2]);
                arrayList.add(new TrueTypeParser(false, true).parse(new FontStream((FontFile) this.stream)));
            }
        }
        this.data = Collections.unmodifiableList(arrayList);
        } catch (Throwable t) {
            // On any failure the file is closed before rethrowing; a close failure is attached as
            // suppressed so the first error is kept.
            try {
                fontFile.close();
            } catch (IOException e) {
                t.addSuppressed(e);
            }
            throw t;
        }
    }
}
