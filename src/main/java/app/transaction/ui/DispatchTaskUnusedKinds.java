/*
 * Hands an int value to a target object, with kind choosing how the target is cast and what the
 * value means. Kind 3 releases an overlay target by id: it drops every reference the registry held
 * for that id, removes the target from the session database's cache, and then removes it from both
 * registry maps. Kind 6 walks a set of camera state callbacks and acts only for error code 5.
 * Kinds 2, 4 and 5 pass the value straight to the target, and any other kind treats the target as
 * an IntConsumer.
 */
package app.transaction.ui;

import android.util.SparseArray;

import androidx.camera.core.impl.DeferrableSurface;

import app.core.ValueListener;
import app.overlay.IndexValue;
import app.overlay.OverlayDatabase;
import app.overlay.OverlaySession;
import app.overlay.OverlayTarget;
import app.overlay.TargetRegistry;
import app.util.IteratorAdapter;
import app.util.ListUtils;

import com.caldefen.android.cv;

import dispatch.MessageMetrics;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.function.IntConsumer;

/**
 * Branches split off DispatchTask: library internals (protection library, overlay target
 * registry, camera surfaces) / kinds nothing constructs. Not built.
 */
final class DispatchTaskUnusedKinds {
    static void run(int kind, Object target, int value) {
        switch(kind) {
            case 2 ->  {
                cv.a((cv) target, value);
            }
            case 3 ->  {
                TargetRegistry that = (TargetRegistry) target;
                SparseArray targets = that.targetsById;
                int i = value;
                OverlayTarget overlayTarget = (OverlayTarget) targets.get(i);
                ListUtils.check(overlayTarget != null, "Tried to release nonexistent target: %s", i);
                // The loop checks hasNext on the adapter's underlying source iterator but takes
                // each element through the adapter's own next. The iterator returned by
                // removeReferences must therefore be an IteratorAdapter, or the cast on the next
                // line fails.
                Iterator setting = that.references.removeReferences(i).iterator();
                while (true) {
                    IteratorAdapter adapter = (IteratorAdapter) setting;
                    if (!((Iterator) adapter.source).hasNext()) {
                        break;
                    }
                    IndexValue rec = (IndexValue) adapter.next();
                    that.store.getPreferences().release(rec);
                }
                OverlaySession overlaySession = that.store.getPreferences();
                // The entry removed from targetCache is the target as returned by withSequence for
                // the session's current sequence, not the object stored in targets.
                OverlayTarget overlayTarget2 = overlayTarget.withSequence(overlaySession.currentSequence());
                OverlayDatabase overlayDatabase = (OverlayDatabase) overlaySession.database;
                overlayDatabase.targetCache.remove(overlayTarget2);
                // targets is keyed by the int id and targetIds by the target's key, so both
                // removals are needed to keep the two maps in step.
                targets.remove(i);
                that.targetIds.remove(overlayTarget.key);
            }
            case 4 ->  {
                ((ValueListener) target).onValue(value);
            }
            case 5 ->  {
                ((androidx.camera.core.impl.j_2) target).a(value);
            }
            case 6 ->  {
                Iterator<MessageMetrics> diff = ((LinkedHashSet<MessageMetrics>) target).iterator();
                int errorCode = value;
                while (diff.hasNext()) {
                    MessageMetrics stateCallback = (MessageMetrics) diff.next();
                    // Any error code other than 5 leaves every callback untouched.
                    if (errorCode == 5) {

                            // The session check and the walk over heldSurfaces both run while
                            // holding the callback's lock. A surface list that is null, or a
                            // session that is not open, skips the callback.
                            synchronized(stateCallback.lock) {
                                if (!((!stateCallback.isSessionOpen()) || stateCallback.heldSurfaces == null)) {
                                    stateCallback.debugLog("Close DeferrableSurfaces for CameraDevice error.");
                                    Iterator<DeferrableSurface> ref = stateCallback.heldSurfaces.iterator();
                                    while (ref.hasNext()) {
                                        DeferrableSurface metadataCommand = ref.next();
                                        metadataCommand.a();
                                    }
                                }
                            }

                    }
                }
            }
            // Kinds 0 and 1 and any unlisted kind land here, so their target must be an
            // IntConsumer.
            default ->  {
                ((IntConsumer) target).accept(value);
            }
        }
    }
}
