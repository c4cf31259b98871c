package com.zalnovex.netspay.host;

import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.TextBuilder;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import okio.Buffer;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Turns a URL plus optional maps into OkHttp requests on a client the caller supplies. It holds no
 * state beyond that client.
 */
public class OkhttpHelper {
    private final static String TAG = OkhttpHelper.class.getName();
    private OkHttpClient client;

    public OkhttpHelper(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Send an HTTP GET Request using Okhttp asynchronously
     * Can be used to call a service API
     * @param url - The URL to send the request to
     * @param queryParameters - The GET query parameters (optional)
     * @param callback - See Okhttp.Callback
     */
    public void sendGetRequestAsync(String url, Map<String, String> queryParameters, Callback callback) {
        LogHelper.logDebug("Sending async get request to: ", url, TAG);
        Request request = generateGetRequest(url, queryParameters);

        // An unparsable URL is reported by calling onFailure directly on the caller's thread with
        // a null Call. Callbacks must therefore tolerate a null call.
        if (request == null) {
            callback.onFailure(null, new IOException("Unable to parse URL"));
            return;
        }

        client.newCall(request).enqueue(callback);
    }

    /**
     * Send an HTTP GET Request using Okhttp in a blocking mode
     * @param url - The URL to send the request to
     * @param queryParameters - The GET query parameters (optional)
     * @return: A Okhttp3.Response containing the server response
     * @throws IOException
     */
    public Response sendGetRequestSynchronous(String url, Map<String, String> queryParameters) throws IOException {
        LogHelper.logDebug("Sending synchronous post request to: ", url, TAG);
        Request request = generateGetRequest(url, queryParameters);

        if (request == null) {
            // The synchronous variants report the same parse failure as an IOException thrown to
            // the caller.
            throw new IOException("Unable to parse URL");
        }

        // The caller owns the returned Response and must close it.
        return client.newCall(request).execute();
    }

    /**
     * Send an HTTP POST Request using Okhttp asynchronously
     * @param url - The URL to send the request to
     * @param queryParameters - Any query parameters to be inlined with the URL (optional)
     * @param headerParameters - Any headers to be included in the request (optional)
     * @param postParameters - Any form parameters to be included in the request (optional)
     * @param callback - See Okhttp.Callback
     */
    public void sendPostRequestAsync(String url, Map<String, String> queryParameters, Map<String, String> headerParameters, Map<String, String> postParameters, Callback callback) {
        Request request = generatePostRequest(url, queryParameters, headerParameters, postParameters);

        LogHelper.logDebug("Sending async post request to: ", url, TAG);

        if (request == null) {
            callback.onFailure(null, new IOException("Unable to parse URL"));
            return;
        }

        // Logs the request, including the full URL with its query parameters, at debug level.
        Logger2.logDebug(TAG, TextBuilder.createBuilder("Request: : ").append(request.toString()).toString());
        client.newCall(request).enqueue(callback);
    }

    /**
     * Send an HTTP POST Request using Okhttp in a blocking mode
     * @param url - The URL to send the request to
     * @param queryParameters - Any query parameters to be inlined with the URL (optional)
     * @param headerParameters - Any headers to be included in the request (optional)
     * @param postParameters - Any form parameters to be included in the request (optional)
     * @return A Okhttp3.Response object containing the server response
     * @throws IOException
     */
    public Response sendPostRequestSynchronous(String url, Map<String, String> queryParameters, Map<String ,String> headerParameters, Map<String, String> postParameters) throws IOException {

        LogHelper.logDebug("Sending synchronous post request to: ", url, TAG);
        Request request = generatePostRequest(url, queryParameters, headerParameters, postParameters);

        if (request == null) {
            throw new IOException("Unable to parse URL");
        }

        return client.newCall(request).execute();
    }

    /**
     * Send an HTTP POST Request using Okhttp in a blocking mode
     * @param url - The URL to send the request to
     * @param queryParameters - Any query parameters to be inlined with the URL (optional)
     * @param headerParameters - Any headers to be included in the request (optional)
     * @param jsonBody - Any json content to be included in the request (optional)
     * @return A Okhttp3.Response object containing the server response
     * @throws IOException
     */
    public Response sendPostRequestSynchronous(String url, Map<String, String> queryParameters, Map<String ,String> headerParameters, String jsonBody) throws IOException {

        LogHelper.logDebug("Sending synchronous post request to: ", url, TAG);
        Request request = generatePostRequest(url, queryParameters, headerParameters, jsonBody);

        if (request == null) {
            throw new IOException("Unable to parse URL");
        }

        return client.newCall(request).execute();
    }

    /**
     * Send an HTTP POST Request using Okhttp asynchronously
     * @param url - The URL to send the request to
     * @param queryParameters - Any query parameters to be inlined with the URL (optional)
     * @param headerParameters - Any headers to be included in the request (optional)
     * @param jsonBody - Any json content to be included in the request (optional)
     * @param callback - See Okhttp.Callback
     */
    public void sendPostRequestAsync(String url, Map<String, String> queryParameters, Map<String, String> headerParameters, String jsonBody, Callback callback) {
        Request request = generatePostRequest(url, queryParameters, headerParameters, jsonBody);

        LogHelper.logDebug("Sending async post request to: ", url, TAG);

        if (request == null) {
            callback.onFailure(null, new IOException("Unable to parse URL"));
            return;
        }

        Logger2.logDebug(TAG, TextBuilder.createBuilder("Request: : ").append(request.toString()).toString());
        client.newCall(request).enqueue(callback);
    }

    /**
     * Generate a basic Okhttp GET request
     * @param baseUrl - The URL to use
     * @param queryParameters - The query parameters to be inlined with the URL
     * @return A Okhttp3.Request instance
     */

    private Request generateGetRequest(String baseUrl, Map<String, String> queryParameters) {
        // HttpUrl.parse returns null for anything but a well-formed http or https URL. For example
        // "example.com" without a scheme gives null, which callers turn into "Unable to parse
        // URL".
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);

        if (httpUrl == null) {
            return null;
        }

        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();

        // A null value becomes "", so the key is sent as "key=" rather than dropped. Order follows
        // the map's keySet, so use a LinkedHashMap when order matters. Names and values are
        // percent-encoded, so "a b" becomes "a%20b".
        if (queryParameters != null) {
            for (String param : queryParameters.keySet()) {
                String value = queryParameters.get(param);

                if (value == null) {
                    value = "";
                }

                urlBuilder.addQueryParameter(param, value);
            }
        }

        HttpUrl url = urlBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        return request;
    }

    /**
     * Generate a basic Okhttp POST request
     * @param baseUrl - The URL to use
     * @param queryParameters - Any query parameters to be inlined with the URL (optional)
     * @param headerParameters - Any headers to be included in the request (optional)
     * @param postParameters - Any form parameters to be included in the request (optional)
     * @return A Okhttp3.Request instance
     */

    private Request generatePostRequest(String baseUrl, Map<String, String> queryParameters, Map<String, String> headerParameters, Map<String, String> postParameters) {
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);

        if (httpUrl == null) {
            return null;
        }

        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();

        if (queryParameters != null) {
            for (String param : queryParameters.keySet()) {
                String value = queryParameters.get(param);

                if (value == null) {
                    value = "";
                }

                urlBuilder.addQueryParameter(param, value);
            }
        }

        HttpUrl url = urlBuilder.build();

        // With no post parameters an empty form body is still sent. The request is always a POST
        // typed application/x-www-form-urlencoded.
        FormBody.Builder bodyBuilder = new FormBody.Builder();

        if (postParameters != null) {
            for (String param : postParameters.keySet()) {
                String value = postParameters.get(param);

                if (value == null) {
                    value = "";
                }

                bodyBuilder.add(param, value);
            }
        }

        RequestBody requestBody = bodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();

        // addHeader appends rather than replaces, so a name can repeat. An empty header name makes
        // OkHttp throw IllegalArgumentException.
        if (headerParameters != null) {
            for (String header : headerParameters.keySet()) {
                String value = headerParameters.get(header);

                if (value == null) {
                    value = "";
                }

                requestBuilder.addHeader(header, value);
            }
        }

        Request request = requestBuilder
                .url(url)
                .post(requestBody)
                .build();

        return request;
    }

    /**
     * Generate a basic Okhttp POST request
     * @param baseUrl - The URL to use
     * @param queryParameters - Any query parameters to be inlined with the URL (optional)
     * @param headerParameters - Any headers to be included in the request (optional)
     * @param jsonBody - The json body to be included
     * @return A Okhttp3.Request instance
     */

    private Request generatePostRequest(String baseUrl, Map<String, String> queryParameters, Map<String, String> headerParameters, String jsonBody) {
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);

        if (httpUrl == null) {
            return null;
        }

        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();

        if (queryParameters != null) {
            for (String param : queryParameters.keySet()) {
                String value = queryParameters.get(param);

                if (value == null) {
                    value = "";
                }

                urlBuilder.addQueryParameter(param, value);
            }
        }

        HttpUrl url = urlBuilder.build();

        // A null body is sent as an empty JSON-typed body, because a POST needs a non-null body.
        if (jsonBody == null) {
            jsonBody = "";
        }

        // The body is encoded as UTF-8, so "é" becomes two bytes.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);

        Request.Builder requestBuilder = new Request.Builder();

        if (headerParameters != null) {
            for (String header : headerParameters.keySet()) {
                String value = headerParameters.get(header);

                if (value == null) {
                    value = "";
                }

                requestBuilder.addHeader(header, value);
            }
        }

        Request request = requestBuilder
                .url(url)
                .post(requestBody)
                .build();

        return request;
    }


    /**
     * Builds a multi-line debug dump of URL, scheme, method, headers and body. Form bodies are
     * also shown URL-decoded, so "a=b%20c" becomes "a=b c".
     */
    private String getRequestDetails(Request request) {
        if (request == null) {
            return null;
        }

        StringBuilder requestDetails = new StringBuilder();

        requestDetails.append("Url: ").append(request.url()).append("\n");
        requestDetails.append("Is Https: ").append(request.isHttps()).append("\n");
        requestDetails.append("Method: ").append(request.method()).append("\n");
        requestDetails.append("Headers:").append("\n");

        Headers headers = request.headers();

        Set<String> headerNames = headers.names();

        for (String headerName : headerNames) {
            // headers.get returns the last value for a name, so a repeated header shows only one
            // value.
            requestDetails.append("    ").append(headerName).append(": ").append(headers.get(headerName)).append("\n");
        }

        requestDetails.append("Body:").append("\n");

        try {
            Buffer requestBuffer = new Buffer();
            // Writing into the Buffer serialises the body without sending it. An IOException here
            // is reported in the text instead of thrown.
            request.body().writeTo(requestBuffer);

            String encodedRequestBody = requestBuffer.readUtf8();
            MediaType contentType = request.body().contentType();
            String decodedRequestBody = null;

            String contentTypeString = null;
            if (contentType != null) {
                contentTypeString = contentType.toString();
            }

            requestDetails.append("    ").append("Type: ").append(contentTypeString).append("\n");
            requestDetails.append("    ").append("Encoded Body: ").append(encodedRequestBody).append("\n");

            // The comparison is exact apart from case, so a type carrying extra parameters is not
            // decoded. FormBody's type matches and JSON bodies do not.
            if ("application/x-www-form-urlencoded".equalsIgnoreCase(contentTypeString)) {
                decodedRequestBody = URLDecoder.decode(encodedRequestBody, StandardCharsets.UTF_8.name());
                requestDetails.append("    ").append("Decoded Body: ").append(decodedRequestBody).append("\n");
            }
        } catch (IOException e) {
            requestDetails.append("Body was null or not readable");
        }

        return requestDetails.toString();
    }
}
