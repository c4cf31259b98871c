/*
 * Runnable whose work is picked by kind, with first, second and flag as its operands. Kind 0
 * reposts itself on the child view while the swipe behaviour's drag helper keeps settling, then
 * reports a dismissal if flag is set. Kind 1 passes a state entry and the flag to a controller's
 * listener. Kind 2 picks one of two fragment objects by the flag. Every other kind hands an
 * executor a new task that wraps this runnable.
 */
package app.ui.motion;

import executors.TaskExecutor;

import states.StateController;
import states.StateEntry;

import signals.CancellationHandle;

import android.view.View;

import androidx.fragment.app.n0_2;
import androidx.fragment.app.s0_2;
import androidx.fragment.app.z0_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import viewsupport.ContentCommitHelper;

import tasks.QueuedTask;

import draghelper.DragHelper;

public final class DismissRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public boolean flag;

    public DismissRunnable(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    /**
     * The fragment goes into second and the manager into first, so run treats the manager as the
     * top object; the signal is not kept.
     */
    public DismissRunnable(z0_2 fragment, z0_2 manager, boolean isPop, CancellationHandle signal) {
        this.kind = 2;
        this.second = fragment;
        this.first = manager;
        this.flag = isPop;
    }

    /**
     * Kind 3 has no case of its own and takes the default branch of run.
     */
    public DismissRunnable(QueuedTask task, TaskExecutor executor) {
        this.kind = 3;
        this.first = task;
        this.flag = false;
        this.second = executor;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 0: {
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) first;
                DragHelper helper = behavior.a;
                View child = (View) second;
                // postOnAnimation runs this again on the next animation frame, so settling moves
                // one step per frame until continueSettling returns false.
                if (helper != null && helper.continueSettling()) {
                    WeakHashMap map = ContentCommitHelper.viewMap;
                    child.postOnAnimation(this);
                } else if (this.flag && behavior.b != null) {
                    behavior.b.onDismiss(child);
                }
                break;
            }
            case 1: {
                StateController controller = (StateController) first;
                StateEntry topState = (StateEntry) second;
                controller.stateListener.onStateChanged(topState, this.flag);
                break;
            }
            case 2: {
                z0_2 fragmentTop = (z0_2) first;
                z0_2 fragmentBottom = (z0_2) second;
                s0_2 callback = n0_2.a;
                // With flag set, the call goes to first's c; otherwise it goes to second's c.
                if (this.flag) {
                    fragmentTop.c.getEnterTransitionCallback();
                } else {
                    fragmentBottom.c.getEnterTransitionCallback();
                }
                break;
            }
            default: {
                // The executor gets a new task wrapping this runnable with the code 23, so this
                // runnable does no other work itself.
                com.caldefen.android.N_2 task = new com.caldefen.android.N_2(this, 23);
                TaskExecutor executor = (TaskExecutor) second;
                executor.execute(task);
                break;
            }
        }
    }
}
