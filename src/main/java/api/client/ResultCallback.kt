package api.client

import retrofit2.Response

/**
 * Kind 0 must receive a Throwable and any other kind a Response; a mismatch throws ClassCastException.
 */
class ResultCallback(
    private val client: ApiClient,
    private val callback: RawResponseCallback,
    private val kind: Int,
) : Function1<Any, Unit> {
    // Kind 0 receives the error, any other kind receives the response
    override fun invoke(result: Any) {
        when (kind) {
            0 -> {
                val error = result as Throwable
                callback.onFailure2(error)
            }
            else -> {
                val response = result as Response<*>
                callback.onSuccess2(response)
            }
        }
    }
}
