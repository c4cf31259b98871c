/*
 * Holds the state behind a notification detail screen: a dispatcher bound to the host fragment, a
 * PrepaidServiceHolder, and a queue of notifications. The constructor wires the holder's callback,
 * card-service and top-up-service slots to objects built around this presenter. onDestroy releases
 * the host and both service references, so the presenter no longer reaches the fragment after
 * teardown.
 */
package app.viewmodel;

import app.api.PrepaidServiceHolder;
import app.notification.NotificationDetailFragment;
import app.ui.Destroyable;
import app.ui.callbacks.CallbackDispatcher;
import app.ui.screens.CallbackAdapter;
import app.ui3.ResponseHandler;

import java.util.ArrayList;
import java.util.LinkedList;

public final class Presenter implements Destroyable {

    public PrepaidServiceHolder config;
    public CallbackDispatcher listener;
    public int retries;
    public ArrayList<?> items;

    /** Ids of the notifications being deleted (set by the inbox before notification/delete). */
    public ArrayList<Long> deleteIds;

    public final LinkedList<com.renretia.unified.nets.entities.notification.NETSNotification> queue;
    public final int limit = 20;

    public NotificationDetailFragment host;

    /**
     * The dispatcher gets the fragment, with code 17. Each of the holder's three wiring objects
     * gets this presenter instead, with codes 12, 12 and 7.
     */
    public Presenter(NotificationDetailFragment host) {
        this.host = host;
        this.listener = new CallbackDispatcher(host, 17);
        this.config = new PrepaidServiceHolder(8);
        this.queue = new LinkedList<>();

        // The holder is read back through the field, so the three slots are set on the same
        // instance that config keeps.
        PrepaidServiceHolder holder = this.config;
        if (holder != null) {
            holder.callback = new CallbackDispatcher(this, 12);
        }
        if (holder != null) {
            holder.cardService = new CallbackAdapter(this, 12);
        }
        if (holder != null) {
            holder.topupService = new ResponseHandler(this, 7);
        }
    }

    @Override
    public final void onDestroy() {
        // Only the host and service references are cleared; queue, items, deleteIds and retries
        // keep their contents.
        this.config = null;
        this.listener = null;
        this.host = null;
    }
}
