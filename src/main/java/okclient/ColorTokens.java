/*
 * Adapts Retrofit 1's Client interface to okhttp3: execute turns a retrofit Request into an
 * okhttp3 request, runs it synchronously on the shared OkHttpClient and turns the reply back into
 * a retrofit Response. body wraps the outgoing TypedOutput so that okhttp3 pulls it when it writes
 * the request, and input reads the whole response body into memory so the returned TypedInput can
 * still be opened after the okhttp3 response is finished. The client is the only state held.
 */
package okclient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit 1 client that sends its calls through an okhttp3 OkHttpClient (HostAdaptor's
 * RestAdapter.setClient): request method, URL, headers and body are handed over as they are, and
 * the whole response body is read before the call returns.
 */
public final class ColorTokens implements Client {
    private final OkHttpClient client;

    public ColorTokens(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response execute(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Header header : request.getHeaders()) {
            // A header with a null value is sent with an empty value, because okhttp3's addHeader
            // rejects a null value.
            builder.addHeader(header.getName(), header.getValue() == null ? "" : header.getValue());
        }
        // okhttp3's method() checks the body against the method: it rejects a body on GET and a
        // null body on POST, PUT or PATCH, which is why body() makes an empty one for those.
        builder.method(request.getMethod(), body(request.getMethod(), request.getBody()));
        // Blocks the calling thread until the reply arrives; an IOException from the network goes
        // straight to the retrofit caller.
        okhttp3.Response response = client.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        Headers okHeaders = response.headers();
        // Headers are copied by index so that a repeated name, such as several Set-Cookie lines,
        // keeps each value as its own entry.
        for (int i = 0; i < okHeaders.size(); i++) {
            headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        // The URL reported is that of the final request, which can differ from request.getUrl()
        // after okhttp3 follows a redirect.
        return new Response(response.request().url().toString(), response.code(), response.message(),
                headers, input(response.body()));
    }

    private static RequestBody body(String method, final TypedOutput output) {
        if (output == null) {
            // POST/PUT/PATCH need a body in okhttp3 even when retrofit sends none
            boolean needsBody = "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method);
            // A zero-length body with no content type. Other methods, such as GET, get null so
            // that method() accepts them.
            return needsBody ? RequestBody.create(new byte[0], null) : null;
        }
        // A null mime type leaves contentType null, and okhttp3 then adds no Content-Type header.
        final MediaType type = output.mimeType() == null ? null : MediaType.parse(output.mimeType());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                // Retrofit's length is passed on as it is; okhttp3 reads -1 as an unknown length.
                return output.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The TypedOutput writes into the sink's stream each time okhttp3 sends the body.
                output.writeTo(sink.outputStream());
            }
        };
    }

    private static TypedInput input(ResponseBody body) throws IOException {
        if (body == null) {
            return null;
        }
        final MediaType type = body.contentType();
        // bytes() reads the whole body into memory and closes it.
        final byte[] bytes = body.bytes();
        return new TypedInput() {
            @Override
            public String mimeType() {
                return type == null ? null : type.toString();
            }

            @Override
            public long length() {
                return bytes.length;
            }

            @Override
            public InputStream in() {
                // Each call gets a new stream over the same array, so the body can be read more
                // than once.
                return new java.io.ByteArrayInputStream(bytes);
            }
        };
    }
}
