/*
 * Pairs a mutex with an optional, reassignable subscriber and compares instances by both values,
 * keeping hashCode consistent with equals.
 */
package app.coroutine2

import app.ui.lambdas.Mutex
import sessions.Subscriber

class Dependency (val mutex: Mutex) {

    var subscriber : Subscriber? = null

    override fun equals (other: Any? ) : Boolean {

        if (this === other) return true

        if (other !is Dependency) return false

        if (this.mutex != other.mutex) return false

        if (this.subscriber != other.subscriber) return false

        return true
    }

    override fun hashCode() : Int {

        var result = mutex.hashCode()

        // A null subscriber hashes to 0, so the result is then 31 times the mutex hash.
        result = 31 * result + subscriber.hashCode()

        return result
    }

    override fun toString() : String {

        return "Dependency(" +

                    "mutex=$mutex, " +

                    "subscriber=$subscriber" +

                ")"
    }
}
