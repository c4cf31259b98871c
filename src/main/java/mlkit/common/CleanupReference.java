/*
 * Phantom reference to a TrackedObject that carries its resource set and cleanup action. get on a
 * phantom reference returns null, so the referent cannot supply them after it is enqueued.
 */
package mlkit.common;

import cleanup.CleanupAction;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanupReference extends PhantomReference {
    public final CleanupAction cleaner;
    public final Set resources;

    public CleanupReference(TrackedObject referenceObject, ReferenceQueue referenceQueue, Set set, CleanupAction cleaner) {
        super(referenceObject, referenceQueue);
        this.resources = set;
        this.cleaner = cleaner;
    }
}
