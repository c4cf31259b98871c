package app.receiver

import android.content.Context
import api.client.HttpClients
import com.renretia.unified.nets.entities.atu.AtuActivationRequest
import com.renretia.unified.nets.entities.atu.AtuActivationResponse
import com.renretia.unified.nets.entities.atu.AtuResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Client of the auto top-up (ATU) activation gateway (AtuActivationTask): posts the activation
 * request as XML and parses the XML answer. Runs on the caller's thread (the card thread). The
 * code names no path for this call; [ACTIVATION_URL] is this build's, beside the gateway's
 * schemeatu pages.
 */
class CardNoHolder private constructor() {

    /**
     * Sends [request] and returns the gateway's activation answer, or null when the answer is not
     * an activation response. No answer or an HTTP error throws IOException.
     */
    @Throws(IOException::class)
    fun submit(request: AtuActivationRequest): AtuActivationResponse? {
        val call = HttpClients.httpClient.newCall(
            Request.Builder()
                .url(ACTIVATION_URL)
                .post(request.toXml().toRequestBody("application/xml; charset=utf-8".toMediaType()))
                .build()
        )
        call.execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                throw IOException("HTTP " + response.code)
            }
            return try {
                AtuResponse.parseXml(body.byteStream()) as? AtuActivationResponse
            } catch (e: org.xmlpull.v1.XmlPullParserException) {
                throw IOException(e)
            }
        }
    }

    companion object {
        const val ACTIVATION_URL = "https://topup.example/schemeatu/atuActivation.action"

        private var instance: CardNoHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CardNoHolder = instance ?: CardNoHolder().also { instance = it }
    }
}
