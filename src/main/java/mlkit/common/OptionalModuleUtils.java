/*
 * One class implements many unrelated callback and factory interfaces, choosing behavior per
 * instance through kind where it matters. create builds a different component for kind 23, kind 24
 * and all other kinds, and toString has special text for kinds 22 and 26. Most pipeline, chain and
 * consumer methods are inert, returning defaults or the receiver. The static helpers stand alone:
 * needsQuotes decides whether a string must be quoted, and interpolate maps values through a
 * piecewise linear table. The snapshot helpers install, swap and dispose snapshots around a block
 * run with a read observer.
 */
package mlkit.common;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import app.callbacks3.ApiCall;
import app.callbacks3.ApiResponse;
import app.ui.ResponseCallback;
import app.loader.SessionHolder;
import app.main.DispatchAdapter;
import app.platform.PlatformHelper;

import chain.ChainBuilder;
import chain.ChainEntry;

import app.collections.CollectionUtils;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import components.ComponentFactory;

import diskcache.FileCache;

import files.FileEntry;

import functional.ValueConsumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import json.QuotePolicy;

import keys.CacheKey;

import loaders.Loader;
import loaders.LoaderFactory;
import loaders.MultiLoaderFactory;
import loaders.UrlModel;
import loaders.WrappedLoader;

import media.RetrieverInitializer;

import models.ModelManager;
import models.ModelStore;

import observers.ApplyObserver;

import pipeline.PipelineResult;

import resources.ResourceRoots;

import rpc.SharedResource;
import rpc.ThreadUtils;

import sets.ObjectSet;

import snapshots.MutableStateSnapshot;
import snapshots.Snapshots;
import snapshots.StateSnapshot;
import snapshots.TransparentMutableSnapshot;
import snapshots.TransparentSnapshot;

import strings.StringUtils2;

import text.SpanBuilder;

import threads.ThreadIds;

import timing.TimeSource;

import vcc.history2.CardTopUpPresenter;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;

public class OptionalModuleUtils implements
        ValueConsumer,
        SharedResource,
        FileCache,
        QuotePolicy,
        LoaderFactory,
        RetrieverInitializer,
        com.google.android.libraries.vision.visionkit.pipeline.alt.a_2,
        ResponseCallback,
        ChainBuilder,
        ComponentFactory,
        TimeSource,
        Continuation,
        OnFailureListener {

    private static final String TAG = "OptionalModuleUtils";

    /**
     * Set once in the constructor and read only by create and toString, so every other method
     * behaves the same for every kind.
     */
    public final int kind;
    public static OptionalModuleUtils instance;

    public OptionalModuleUtils(int id) {
        this.kind = id;
    }

    public boolean isSpanBuilder(CharSequence charSequence) {
        return charSequence instanceof SpanBuilder;
    }

    /**
     * Pipeline calls ignore their arguments and return the serialized default PipelineResult. The
     * initialize methods return 1L and stop returns true.
     */
    @Override
    public byte[] process(long j, long j2, long j3, byte[] bArr, int i, int i2, int i3, int i4) {
        return PipelineResult.getDefaultInstance().toByteArray();
    }

    /**
     * Each call builds a new cached thread pool whose threads are named from the "grpc-okhttp-%d"
     * pattern. closeResource shuts a pool down, so each created pool must be passed back there.
     */
    @Override
    public Object createResource() {
        return Executors.newCachedThreadPool(ThreadUtils.namedThreadFactory("grpc-okhttp-%d"));
    }

    @Override
    public void close(long j, long j2, long j3, long j4, long j5) {
    }

    @Override
    public void waitUntilIdle(long j) {
    }

    @Override
    public byte[] processYuvFrame(long j, long j2, ByteBuffer byteBuffer, ByteBuffer byteBuffer2, ByteBuffer byteBuffer3, int i, int i2, int i3, int i4, int i5, int i6) {
        return PipelineResult.getDefaultInstance().toByteArray();
    }

    @Override
    public byte[] processBitmap(long j, long j2, Bitmap bitmap, int i, int i2, int i3, int i4) {
        return PipelineResult.getDefaultInstance().toByteArray();
    }

    @Override
    public void start(long j) {
    }

    @Override
    public boolean stop(long j) {
        return true;
    }

    @Override
    public long initialize(byte[] bArr, long j, long j2, long j3, long j4, long j5) {
        return 1L;
    }

    @Override
    public long initializeFrameManager() {
        return 1L;
    }

    @Override
    public long initializeFrameBufferReleaseCallback(long j) {
        return 1L;
    }

    @Override
    public long initializeIsolationCallback() {
        return 1L;
    }

    @Override
    public long initializeResultsCallback() {
        return 1L;
    }

    /**
     * The chain builder methods drop their argument and return this, so chained calls keep working
     * without recording anything.
     */
    @Override
    public ChainBuilder withValue(Object ex) {
        return this;
    }

    @Override
    public ChainBuilder withEntry(ChainEntry entry) {
        return this;
    }

    @Override
    public ChainBuilder withText(String str) {
        return this;
    }

    @Override
    public void zba() {
    }

    /**
     * Returns true when a string cannot be written bare. That covers an empty string, a string
     * with leading or trailing whitespace, or one starting with a special or control character. It
     * also covers a later '}', ']', ',', ':' or control character, a literal, and text that reads
     * as a complete number. null gives false.
     */
    @Override
    public boolean needsQuotes(String str) {
        if (str == null) {
            return false;
        }
        int length = str.length();
        if (length == 0) {
            return true;
        }
        // trim returns the same String object when there is nothing to strip, so this reference
        // comparison detects leading or trailing whitespace.
        if (str.trim() != str) {
            return true;
        }
        char charAt = str.charAt(0);
        if (json.JsonChars.isSpecialChar(charAt) || json.JsonChars.isControlChar(charAt)) {
            return true;
        }
        for (int i = 1; i < length; i++) {
            char charAt2 = str.charAt(i);
            if (charAt2 == '}' || charAt2 == ']' || charAt2 == ',' || charAt2 == ':' || json.JsonChars.isControlChar(charAt2)) {
                return true;
            }
        }
        if (json.JsonChars.isLiteral(str)) {
            return true;
        }
        // For the number check, a leading digit or '-' is followed by digits, an optional fraction
        // and an optional exponent, and these must consume the whole string. "123", "-" and "1.5"
        // return true at the early exits, and "1e5" and "1e+5" return true at the end. "12ab" and
        // "1.5x" return false.
        int i2 = 0;
        char charAt3 = str.charAt(0);
        if ((charAt3 < '0' || charAt3 > '9') && charAt3 != '-') {
            return false;
        }
        int i3 = 1;
        while (i3 < length) {
            charAt3 = str.charAt(i3);
            if (charAt3 < '0' || charAt3 > '9') {
                break;
            }
            i3++;
        }
        if (i3 == length) {
            return true;
        }
        if (charAt3 == '.') {
            i3++;
        }
        while (i3 < length) {
            charAt3 = str.charAt(i3);
            if (charAt3 < '0' || charAt3 > '9') {
                break;
            }
            i3++;
        }
        if (i3 == length) {
            return true;
        }
        // An exponent marker must be followed by digits. "1e" returns false at once, and "1e+"
        // reaches the end after the sign is skipped, so it returns false at the next check.
        if (charAt3 == 'E' || charAt3 == 'e') {
            int i4 = i3 + 1;
            if (i4 == length) {
                return false;
            }
            char charAt4 = str.charAt(i4);
            if (charAt4 == '+' || charAt4 == '-') {
                i3 += 2;
                if (i3 < length) {
                    str.charAt(i3);
                }
            } else {
                i3 = i4;
            }
        }
        if (i3 == length) {
            return false;
        }
        while (i3 < length) {
            char charAt5 = str.charAt(i3);
            if (charAt5 < '0' || charAt5 > '9') {
                break;
            }
            i3++;
        }
        if (i3 == length) {
            i2 = 1;
        }
        return i2 == 1;
    }

    @Override
    public void accept(Object obj) {
    }

    @Override
    public ChainBuilder withList(List list) {
        return this;
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    /**
     * The cache always misses: get returns null and put stores nothing.
     */
    @Override
    public File get(CacheKey key) {
        return null;
    }

    @Override
    public void put(CacheKey key, app.biometric4.SharedHelper cacheWriter) {}

    @Override
    public void onFailure(ApiCall call, Throwable t) {
        com.pririmex.digital.c_2.a("Error recording click: " + t.getMessage());
    }

    @Override
    public void onResponse(ApiCall call, ApiResponse apiResponse) {
        com.pririmex.digital.c_2.c("Click recorded");
    }

    @Override
    public void setDataSource(android.media.MediaMetadataRetriever retriever, Object assetFileDescriptor) {
        assetFileDescriptor =  (AssetFileDescriptor) assetFileDescriptor;
        // The start offset and length are passed because an AssetFileDescriptor can cover only a
        // region of its underlying file. Any other argument type throws ClassCastException at the
        // cast.
        retriever.setDataSource(((AssetFileDescriptor) assetFileDescriptor).getFileDescriptor(), ((AssetFileDescriptor) assetFileDescriptor).getStartOffset(), ((AssetFileDescriptor) assetFileDescriptor).getLength());
    }

    @Override
    public Loader build(MultiLoaderFactory multiClassKey) {
        return new WrappedLoader(multiClassKey.buildLoader(UrlModel.class, InputStream.class),
                1);
    }

    /**
     * Kind 23 builds Layouts and kind 24 builds a SessionHolder over the PlatformHelper provider.
     * Every other kind builds a ModelManager from the container's ModelStore, ComponentDefinition
     * and MlKitContext.
     */
    @Override
    public Object create(CardTopUpPresenter container) {
        return switch (kind) {
            case 23 -> new Layouts();
            case 24 -> new SessionHolder(container.getProvider(PlatformHelper.class));
            default -> new ModelManager((ModelStore) container.get(ModelStore.class), (ComponentDefinition) container.get(ComponentDefinition.class),
                    (MlKitContext) container.get(MlKitContext.class));
        };
    }

    /**
     * The task is ignored and null is returned, so a continuation chained on this yields null.
     */
    @Override
    public Object then(Task task) {
        return null;
    }

    @Override
    public void onFailure(Exception exception) {
        android.util.Log.e(TAG, "Failed to check feature availability", exception);
    }

    /**
     * Pairs with createResource. shutdown lets queued tasks finish but accepts no new ones.
     */
    @Override
    public void closeResource(Object obj) {
        ((java.util.concurrent.ExecutorService) obj).shutdown();
    }

    /**
     * Kind 22 prints as an empty string and kind 26 as "EmptyConsumer". Any other kind falls back
     * to Object's class-and-hash form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 22:
                return "";
            case 26:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }

    /**
     * Returns true unless the entry name ends in ".class". The third argument, true, is passed
     * through to endsWith.
     */
    public static final boolean isNotClassFile(FileEntry file) {
        FileEntry root = ResourceRoots.ROOT;
        return !StringUtils2.endsWith(file.getName(), ".class", true);
    }

    /**
     * Odd-symmetric piecewise linear lookup in which x must be sorted ascending for binarySearch
     * and y matches it index by index. The magnitude is looked up and the input's sign is
     * reapplied, with (0,0) acting as an implicit first point.
     */
    static public final float interpolate(float[] x, float[] y, float abs_x) {
        float rx = Math.abs(abs_x);
        float sign = Math.signum(abs_x);

        int i = Arrays.binarySearch(x, rx);

        if (i >= 0) {
            return sign * y[i];
        }

        // A miss returns -(insertion point) - 1, so this recovers the index of the first x greater
        // than rx.
        i = -(i + 1);

        // Past the last point, the result extends the line through the origin and the last point.
        // With x={1,3} and y={2,6}, input 5 gives (6/3)*5 = 10, and because abs_x keeps its sign,
        // -5 gives -10.
        if (i - 1 >= x.length - 1) {
            float maxx = x[x.length - 1];
            float maxy = y[x.length - 1];
            if (maxx == 0) return 0;
            return (maxy / maxx) * abs_x;  // we extend the last segment
        }

        float x0, x1, y0, y1;

        // Below x[0] the segment starts at (0,0); otherwise it runs between neighbours. With the
        // same table, input -2 gives i=1, percent 0.5 and r=4, so the result is -4.
        if (i - 1 == -1) {
            x0 = 0;
            y0 = 0;
            x1 = x[0];
            y1 = y[0];
        } else {
            x0 = x[i - 1];
            x1 = x[i];
            y0 = y[i - 1];
            y1 = y[i];
        }

        float offset = x0;

        float div = x1 - x0;
        float percent = x0 == x1 ? 0 : (rx - offset) / div;
        // percent is clamped to [0,1], and equal neighbours give 0 instead of a division by zero.
        percent = Math.max(0, Math.min(1f, percent));
        float r = y0 + (y1 - y0) * percent;

        return r * sign;
    }

    /**
     * If the snapshot to restore is the one that was taken, its read observer is reset in place.
     * Only the two transparent kinds allow this; any other kind throws IllegalStateException. If
     * the two differ, previous becomes current again before oldSnapshot is disposed.
     */
    public static void setObserver(
            StateSnapshot previous, StateSnapshot oldSnapshot, Function1 observer) {
        if (previous == oldSnapshot) {
            if (previous instanceof TransparentMutableSnapshot) {
                ((TransparentMutableSnapshot) previous).readObserver = observer;
            } else if (previous instanceof TransparentSnapshot) {
                ((TransparentSnapshot) previous).readObserver = observer;
            } else {
                throw new IllegalStateException(
                        ("Non-transparent snapshot was reused: " + previous).toString());
            }
        } else {
            StateSnapshot.restoreCurrent(previous);
            oldSnapshot.dispose();
        }
    }

    /**
     * With no observer, the block runs directly. A transparent mutable snapshot owned by this
     * thread is reused: the observer is merged in for the block and both observers are restored
     * afterwards. Otherwise a new snapshot is made current for the duration of the block.
     */
    public static Object withSnapshot(Function0 block, Function1 readObserver) {
        StateSnapshot previous;
        if (readObserver == null) {
            return block.invoke();
        }
        previous = currentSnapshot();
        if (previous instanceof TransparentMutableSnapshot && ((TransparentMutableSnapshot) previous).threadId == ThreadIds.currentThreadId()) {
            Function1 oldObserver = ((TransparentMutableSnapshot) previous).readObserver;
            Function1 oldWriteObserver = ((TransparentMutableSnapshot) previous).writeObserver;
            try {
                ((TransparentMutableSnapshot) previous).readObserver = Snapshots.mergeObservers(readObserver, oldObserver, true);
                ((TransparentMutableSnapshot) previous).writeObserver = oldWriteObserver;
                return block.invoke();
            } finally {
                ((TransparentMutableSnapshot) previous).readObserver = oldObserver;
                ((TransparentMutableSnapshot) previous).writeObserver = oldWriteObserver;
            }
        }
        // A mutable or absent current snapshot gets a transparent mutable wrapper; any other kind
        // takes a nested snapshot that carries the observer.
        StateSnapshot current = previous instanceof MutableStateSnapshot || previous == null ? new TransparentMutableSnapshot((MutableStateSnapshot) previous, readObserver, null, true, false) : previous.takeNestedSnapshot(readObserver);
        try {
            previous = current.makeCurrent();
            try {
                Object invoke = block.invoke();
                return invoke;
            } finally {
                // previous is restored before the outer finally disposes current, so the disposed
                // snapshot is not left current, even when the block throws.
                StateSnapshot.restoreCurrent(previous);
            }
        } finally {
            current.dispose();
        }
    }

    public static StateSnapshot currentSnapshot() {
        return (StateSnapshot) Snapshots.threadSnapshot.get();
    }

    /**
     * A transparent snapshot owned by the current thread is kept and only loses its read observer.
     * Anything else is wrapped in a new transparent snapshot with no observer, which becomes
     * current and is returned.
     */
    public static StateSnapshot advanceSnapshot(StateSnapshot snapshot) {
        if ((snapshot instanceof TransparentMutableSnapshot && ((TransparentMutableSnapshot) snapshot).threadId == ThreadIds.currentThreadId()) ||
                (snapshot instanceof TransparentSnapshot && ((TransparentSnapshot) snapshot).threadId == ThreadIds.currentThreadId())) {
            if (snapshot instanceof TransparentMutableSnapshot) {
                ((TransparentMutableSnapshot) snapshot).readObserver = null;
            } else if (snapshot instanceof TransparentSnapshot) {
                ((TransparentSnapshot) snapshot).readObserver = null;
            }
            return snapshot;
        }
        StateSnapshot transparent = Snapshots.createTransparentSnapshot(snapshot, null, false);
        transparent.makeCurrent();

        return transparent;
    }

    /**
     * The global snapshot is advanced first, and then the observer is appended under
     * Snapshots.lock. The returned DispatchAdapter wraps the observer with tag 14.
     */
    public static DispatchAdapter registerApplyObserver(ApplyObserver observer) {
        Snapshots.advanceGlobal(Snapshots.emptyObserver);
        synchronized (Snapshots.lock) {
            Snapshots.applyObservers = CollectionUtils.plus((Collection) Snapshots.applyObservers, observer);
        }
        return new DispatchAdapter(observer, 14);
    }

    /**
     * The check runs under the lock, but advancing happens after the lock is released. The global
     * snapshot is advanced only when it has pending modifications.
     */
    public static void disposeIfPending() {
        boolean disposePending;
        synchronized (Snapshots.lock) {
             ObjectSet modified = Snapshots.globalSnapshot.modified;
             disposePending = modified != null && modified.isNotEmpty();
        }
        if (disposePending) {
            Snapshots.advanceGlobalSnapshot();
        }
    }
}
