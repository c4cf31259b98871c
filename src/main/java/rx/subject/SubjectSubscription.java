/*
 * Links one observer to a LatestValueSubject and keeps its deliveries in order. emitIndexed
 * delivers live notifications. While the subject's replay runs (draining), it appends them instead
 * to a chain of five-slot arrays, which drainQueue then delivers in order. lastIndex drops a live
 * notification whose version the replay already covered. After the first live notification passes
 * the lock, emitted lets later ones go straight through.
 */
package rx.subject;

import B1.a_2;
import ai.l_2;
import app.disposable.b_2;
import ei.e_2;
import ti.i_2;

public final class SubjectSubscription implements b_2, e_2 {
   
    public final l_2 observer;
    public final LatestValueSubject subject;
    /**
     * Set once a replay or a live emission has begun; f skips the replay when it is already set.
     */
    public boolean pending;
    public boolean draining;
    public a_2 queue;
    public boolean emitted;

    /**
     * volatile so the unsynchronised checks in emitIndexed and drainQueue see a disposal made on
     * another thread.
     */
    public volatile boolean disposed;

    /**
     * Subject version captured at replay; a live notification carrying the same version is
     * dropped.
     */
    public long lastIndex;

    public SubjectSubscription(l_2 observer, LatestValueSubject subject) {
        this.observer = observer;
        this.subject = subject;
    }

    /**
     * Delivers the value unless disposed. A true result tells the caller to stop delivering.
     */
    @Override
    public final boolean test(Object value) {
        return this.disposed || i_2.accept(value, this.observer);
    }

    /**
     * disposed is set before remove so f can detect a disposal that raced with inserting the
     * subscription.
     */
    @Override
    public final void dispose() {
        if (!disposed) {
            disposed = true;
            subject.remove(this);
        }
    }

    /**
     * Takes the whole queue under the lock and delivers it outside the lock. draining is cleared
     * only when the queue is found empty, so emitIndexed keeps queuing until then.
     */
    public final void drainQueue() {
        a_2 queueChunk;
        Object[] node;
        drain:
        while (!disposed) {
            synchronized (this) {
                queueChunk = queue;
                if (queueChunk == null) {
                    draining = false;
                    return;
                }
                queue = null;
            }

            // Each chunk holds four values; slot 4 links to the next chunk.
            node = (Object[]) queueChunk.c;
            while (node != null) {
                for (int k = 0; k < 4; k++) {
                    Object o = node[k];
                    // A null slot marks the unused tail of the last chunk.
                    if (o == null) {
                        break;
                    }
                    if (test(o)) {
                        // Continuing the outer loop re-checks disposed and takes any newer queue,
                        // abandoning the rest of this one.
                        continue drain;
                    }
                }
                node = (Object[]) node[4];
            }
        }
    }

    public final void emitIndexed(long index, Object notification) {
        if (disposed) {
            return;
        }

        // Before the first live delivery, the lock is needed to coordinate with a replay that may
        // be running.
        if (!emitted) {
            boolean shouldEmit = false;
            synchronized (this) {
                if (disposed) {
                    return;
                }
                if (lastIndex == index) {
                    return;
                }
                if (draining){
                    a_2 q = queue;
                    if (q == null) {
                        q = new a_2();
                        queue = q;
                    }
                    int count = q.b;
                    // With four values already in the tail chunk, a new five-slot array is linked
                    // through slot 4 of the old tail, and this value goes in its slot 0.
                    if (count == 4) {
                        Object[] array = new Object[5];
                        ((Object[]) q.d)[4] = array;
                        q.d = array;
                        count = 0;
                    }
                    ((Object[]) q.d)[count] = notification;
                    q.b = count + 1;
                    return;
                }
                pending = true;
                shouldEmit = true;
            }
            // Once this is true, later calls skip the lock and go straight to test.
            emitted = shouldEmit;
        }

        test(notification);
    }
}
