/*
 * Maps the input future's result to the follow-on future that ChainingFuture waits on.
 */
package concurrent;

import futures.ObservableFuture;

public interface FutureFunction {
    ObservableFuture apply(Object obj);
}
