/*
 * Keeps the most recent notification, replays it to each new observer, then forwards later ones.
 * Subscribers live in a copy-on-write array swapped by compare-and-set. The TERMINATED sentinel
 * marks the end once an error or completion has been stored in terminal. Every replacement of the
 * stored value happens under the write lock and bumps version. A joining subscription reads value
 * and version together under the read lock, so emitIndexed can skip a live emission the replay
 * already delivered.
 */
package rx.subject;

import ai.k_2;
import ai.l_2;
import app.disposable.b_2;
import ti.e_2;
import ti.i_2;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class LatestValueSubject extends k_2 implements l_2 {
    public static final Object[] EMPTY_VALUES = new Object[0];
    /**
     * Shared array for the state with no subscribers; remove falls back to it when the last
     * subscriber leaves.
     */
    public static final SubjectSubscription[] EMPTY_SUBSCRIBERS = new SubjectSubscription[0];

    /**
     * Compared only by identity. Once subscribers holds it, f reports the terminal event directly,
     * and remove finds nothing to drop because its length is zero.
     */
    public static final SubjectSubscription[] TERMINATED = new SubjectSubscription[0];
    /**
     * Bumped under the write lock each time value is replaced. It tags each emission so a
     * subscription can tell whether its replay already covered it.
     */
    public long version;
    public final Lock readLock;
    public final Lock writeLock;
    public final AtomicReference subscribers;

    /**
     * Latest wrapped notification (next, error or complete), null until the first one arrives.
     */
    public final AtomicReference value;
    /**
     * Null while active, then either the error Throwable or the completion marker e_2.a. It is set
     * at most once, by compare-and-set.
     */
    public final AtomicReference terminal;

    public LatestValueSubject() {
        ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        this.readLock = readWriteLock.readLock();
        this.writeLock = readWriteLock.writeLock();
        this.subscribers = new AtomicReference(EMPTY_SUBSCRIBERS);
        this.value = new AtomicReference();
        this.terminal = new AtomicReference();
    }

    /**
     * Ends the subject with an error. The caller that sets terminal swaps in TERMINATED, stores
     * the error notification and delivers it to the subscribers present at the swap.
     */
    @Override
    public final void a(Throwable t) {
        gi.a_2.a(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        AtomicReference terminalRef = terminal;
        // The loop retries only while terminal is still null. If another terminal event won, the
        // error falls through to RxJavaPlugins.onError instead of reaching subscribers.
        do {
            if (terminalRef.compareAndSet(null, t)) {
                Object notification = i_2.error(t);
                SubjectSubscription[] array = (SubjectSubscription[]) subscribers.getAndSet(TERMINATED);
                // A TERMINATED result means the subject had already ended, and the stored value is
                // left as it was.
                if (array != TERMINATED) {
                    Lock lock = this.writeLock;
                    lock.lock();
                    version++;
                    this.value.lazySet(notification);
                    lock.unlock();
                }

                // Observers that subscribe after the swap see TERMINATED in f and get the error
                // there instead of from this loop.
                for (SubjectSubscription subscription : array) {
                    subscription.emitIndexed(version, notification);
                }
                return;
            }
        } while (terminalRef.get() == null);
        io.reactivex.plugins.RxJavaPlugins.onError(t);
    }

    /**
     * Disposes the incoming disposable if the subject has already terminated; otherwise keeps no
     * reference to it.
     */
    @Override
    public final void b(b_2 disposable) {
        if (terminal.get() != null) {
            disposable.dispose();
        }
    }

    /**
     * Ignored after termination. Otherwise the value is wrapped, stored under a new version, and
     * then pushed to the subscribers read after the store.
     */
    @Override
    public final void c(Object value) {
        gi.a_2.a(value, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        if (terminal.get() != null) {
            return;
        }
        Object next = i_2.next(value);
        Lock lock = this.writeLock;
        lock.lock();
        version++;
        this.value.lazySet(next);
        lock.unlock();
        // A subscriber that joined after the store has already replayed this version, so
        // emitIndexed skips it when lastIndex matches.
        for (SubjectSubscription subscription : (SubjectSubscription[]) subscribers.get()) {
            subscription.emitIndexed(version, next);
        }
    }

    /**
     * Hands the observer its subscription first. Then it either reports the terminal event or
     * appends the subscription and replays the latest value.
     */
    @Override
    public final void f(l_2 observer) {
        SubjectSubscription subscription = new SubjectSubscription(observer, this);
        observer.b(subscription);
        while (true) {
            SubjectSubscription[] subscribers = (SubjectSubscription[]) this.subscribers.get();
            // After termination the observer gets onComplete if terminal holds e_2.a, and
            // otherwise the stored Throwable through a.
            if (subscribers == TERMINATED) {
                Object terminalValue = terminal.get();
                if (terminalValue == e_2.a) {
                    observer.onComplete();
                } else {
                    observer.a((Throwable) terminalValue);
                }
                return;
            }
            // Copy-on-write append: with two subscribers a three-slot array is built, the old two
            // are copied and the new one goes at index 2.
            int len = subscribers.length;
            SubjectSubscription[] newSubscribers = new SubjectSubscription[len + 1];
            System.arraycopy(subscribers, 0, newSubscribers, 0, len);
            newSubscribers[len] = subscription;
            // If another thread swapped the array first, the inner loop exits and the outer loop
            // rebuilds from the fresh array.
            do {
                if (this.subscribers.compareAndSet(subscribers, newSubscribers)) {
                    // Disposal can happen before the subscription is in the array, when remove
                    // cannot find it, so it is removed again here.
                    if (subscription.disposed) {
                        remove(subscription);
                    } else if (!subscription.disposed) {
                        boolean shouldDrain = false;
                        Object ptr = null;
                        synchronized (subscription) {
                            if (subscription.disposed) {
                                return;
                            }
                            // pending means an emission to this subscription has already begun, so
                            // no replay is done.
                            if (subscription.pending) {
                                return;
                            }
                            LatestValueSubject subject = subscription.subject;
                            Lock lock = subject.readLock;
                            lock.lock();
                            // Reading version and value under the same read lock makes lastIndex
                            // match exactly the value being replayed.
                            subscription.lastIndex = subject.version;
                            ptr = subject.value.get();
                            lock.unlock();
                            shouldDrain = ptr != null;
                            // While draining is set, emitIndexed queues concurrent notifications
                            // instead of delivering them in the middle of the replay.
                            subscription.draining = shouldDrain;
                            subscription.pending = true;
                        }
                        if (shouldDrain) {
                            // If test returns true, nothing more is delivered. Otherwise whatever
                            // was queued during the replay is delivered.
                            if (!subscription.test(ptr)) {
                                subscription.drainQueue();
                            } else {
                                return;
                            }
                        }
                    }
                    return;
                }
            } while (this.subscribers.get() == subscribers);
        }
    }

    /**
     * Removes one subscription by identity, using copy-on-write. An absent entry, or an empty or
     * TERMINATED array, leaves the array unchanged.
     */
    public final void remove(SubjectSubscription subscription) {
        while (true) {
            SubjectSubscription[] old = (SubjectSubscription[]) this.subscribers.get();
            int len = old.length;
            if (len == 0) {
                return;
            }

            int index = -1;
            for (int i = 0; i < len; i++) {
                if (old[i] == subscription) {
                    index = i;
                    break;
                }
            }

            if (index < 0) {
                return;
            }

            SubjectSubscription[] replacement;
            // Removing index 1 from [s0, s1, s2] copies s0, then s2, into a two-slot array. A sole
            // subscriber resets the array to EMPTY_SUBSCRIBERS.
            if (len == 1) {
                replacement = EMPTY_SUBSCRIBERS;
            } else {
                replacement = new SubjectSubscription[len - 1];
                System.arraycopy(old, 0, replacement, 0, index);
                System.arraycopy(old, index + 1, replacement, index, len - index - 1);
            }

            // If the compare-and-set loses a race, the outer loop searches the new array again.
            do {
                if (this.subscribers.compareAndSet(old, replacement)) {
                    return;
                }
            } while (this.subscribers.get() == old);
        }
    }

    /**
     * Only the first terminal event passes the compare-and-set. Later calls return silently,
     * unlike a, which reports a late error to RxJavaPlugins.
     */
    @Override
    public final void onComplete() {
        if (!this.terminal.compareAndSet(null, e_2.a)){
            return;
        }

        Object notification = i_2.complete();
        SubjectSubscription[] subscriptions = (SubjectSubscription[]) subscribers.getAndSet(TERMINATED);
        if (subscriptions != TERMINATED) {
            Lock lock = this.writeLock;
            lock.lock();
            version++;
            this.value.lazySet(notification);
            lock.unlock();
        }

        for (SubjectSubscription subscription : subscriptions) {
            subscription.emitIndexed(version, notification);
        }
    }
}
