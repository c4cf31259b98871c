/*
 * Collects Disposables so they can all be released together, using an open-addressing Layouts
 * table in mode 0 and a LinkedList in any other mode. Each mutation first reads the volatile
 * disposed flag, then re-checks it under the object lock, so adding to a disposed container
 * disposes the item at once and returns false. dispose flips the flag and detaches the collection
 * inside the lock, then disposes every item outside it. Failures are reported, gathered, and
 * rethrown after all items have been tried: a single one as itself, several wrapped in a
 * CompositeException.
 */
package app.disposable;

import util.ViewBindings;

import collections.Layouts;

import checks.ObjectChecks;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tasks.DisposableTask;

import failures.Terminal;

public final class DisposableContainer implements Disposable {
    public volatile boolean disposed;
    /**
     * Lazily created on the first add and set back to null by dispose; its type depends on mode.
     */
    public Object resources;
    public final int mode;

    public DisposableContainer(int mode) {
        this.mode = mode;
    }

    private boolean addInternal(Disposable item) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    Layouts set = (Layouts) resources;
                    if (set == null) {
                        set = new Layouts();
                        // Sized for 16 entries at a 0.75 load factor.
                        int cap = 1 << (32 - Integer.numberOfLeadingZeros(15));
                        // Numbers traced: 15 has 28 leading zeros, so cap is 1 << 4 = 16, mask 15
                        // and threshold 12.
                        set.mask = cap - 1;
                        set.threshold = (int) (0.75f * (float) cap);
                        set.table = new Object[cap];
                        resources = set;
                    }
                    set.add(item);
                    return true;
                }
            }
        }
        // Reached when the container is already disposed, so the caller's item is released rather
        // than left untracked.
        item.dispose();
        return false;
    }

    private boolean removeInternal(Disposable item) {
        // In mode 0 a null item throws with this message; the list mode has no such check.
        ObjectChecks.requireNonNull(item, "disposables is null");
        if (disposed) return false;
        synchronized (this) {
            if (!disposed) {
                Layouts set = (Layouts) resources;
                if (set != null) {
                    Object[] tbl = set.table;
                    int mask = set.mask;
                    // Multiplying and folding the high half into the low bits spreads the hash
                    // before masking, giving the same start slot that insertion must use.
                    int h = item.hashCode() * -1640531527;
                    int idx = (h ^ h >>> 16) & mask;
                    Object node = tbl[idx];
                    if (node != null) {
                        if (!node.equals(item)) {
                            do {
                                // Linear probing: the next slot wraps through the mask, so with
                                // mask 15 slot 15 is followed by slot 0; an empty slot ends the
                                // search as not found.
                                idx = (idx + 1) & mask;
                                node = tbl[idx];
                                if (node == null) return false;
                            } while (!node.equals(item));
                            set.removeEntry(tbl, idx, mask);
                        } else {
                            set.removeEntry(tbl, idx, mask);
                        }
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Visits every table slot; empty slots fail the instanceof test and are skipped, and each
     * dispose failure is reported and collected so the remaining items still get disposed.
     */
    public static void disposeAll(Layouts set) {
        if (set != null) {
            List<Throwable> errs = null;
            for (Object obj : set.table) {
                if (obj instanceof Disposable) {
                    try {
                        ((Disposable) obj).dispose();
                    } catch (Throwable t) {
                        ViewBindings.reportError(t);
                        if (errs == null) errs = new ArrayList<>();
                        errs.add(t);
                    }
                }
            }
            if (errs != null) {
                // One failure is rethrown through Terminal.propagate; two or more go into a
                // CompositeException.
                if (errs.size() == 1) throw Terminal.propagate((Throwable) errs.get(0));
                throw new CompositeException(errs);
            }
        }
    }

    /**
     * The set is detached under the lock but disposed outside it, so item dispose callbacks never
     * run while this container is locked.
     */
    private void disposeInternal() {
        if (disposed) return;
        Layouts set;
        synchronized (this) {
            if (disposed) return;
            disposed = true;
            set = (Layouts) resources;
            resources = null;
        }
        disposeAll(set);
    }

    public boolean add(Disposable item) {
        switch (mode) {
            case 0: return addInternal(item);
            default:
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            // The list is created on the first add and reused until dispose
                            // detaches it.
                            List<Disposable> list = (LinkedList) resources;
                            if (list == null) {
                                list = new LinkedList<>();
                                resources = list;
                            }
                            list.add(item);
                            return true;
                        }
                    }
                }
                item.dispose();
                return false;
        }
    }

    public boolean remove(Disposable item) {
        switch (mode) {
            case 0: return removeInternal(item);
            default:
                if (disposed) return false;
                synchronized (this) {
                    if (disposed) return false;
                    LinkedList list = (LinkedList) resources;
                    // LinkedList.remove drops only the first equal element, so an item added twice
                    // stays once.
                    if (list != null && list.remove(item)) return true;
                    return false;
                }
        }
    }

    @Override
    public void dispose() {
        switch (mode) {
            case 0: disposeInternal(); break;
            default:
                if (!disposed) {
                    List<Throwable> errs = null;
                    List<Disposable> list;
                    synchronized (this) {
                        // Re-checked under the lock so only one caller detaches the list and
                        // disposes its items.
                        if (disposed) return;
                        disposed = true;
                        list = (LinkedList) resources;
                        resources = null;
                    }
                    if (list != null) {
                        // Same error handling as disposeAll: every item is tried, then one failure
                        // is rethrown alone or several as a CompositeException.
                        for (Disposable d : list) {
                            try {
                                d.dispose();
                            } catch (Throwable t) {
                                ViewBindings.reportError(t);
                                if (errs == null) errs = new ArrayList<>();
                                errs.add(t);
                            }
                        }
                        if (errs != null) {
                            if (errs.size() == 1) throw Terminal.propagate((Throwable) errs.get(0));
                            throw new CompositeException(errs);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The item is disposed only if remove found and removed it; an item that was absent, or a
     * container already disposed, leaves the item untouched and returns false.
     */
    public boolean removeAndDispose(Disposable item) {
        switch (mode) {
            case 0:
                if (!remove(item)) return false;
                item.dispose();
                return true;
            default:
                if (!remove(item)) return false;
                item.dispose();
                return true;
        }
    }
}
