/*
 * Wraps a ResponseSource so it can be closed as an AutoCloseable; close passes straight to the
 * source.
 */
package response

import java.io.IOException
import stream.ResponseSource

data class SourceResponseBody(val source: ResponseSource) : AutoCloseable {

    @Throws(IOException::class)
    override fun close() = this.source.close()

}
