package app.callbacks3

/** The raw Retrofit response that api.client.RawResponseCallback.onSuccess2 hands on (any body type). */
typealias ApiResponse = retrofit2.Response<*>
