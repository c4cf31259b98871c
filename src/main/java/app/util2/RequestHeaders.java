/*
 * Header constants for building HTTP/2 requests: scheme and method pseudo-headers, the gRPC
 * content type and te: trailers, each created once when the class loads.
 */
package app.util2;

import http2.Header;
import transport.HeaderNames;

public abstract class RequestHeaders {
    public static final Header TE_TRAILERS;
    public static final Header CONTENT_TYPE_GRPC;
    public static final Header METHOD_GET;
    public static final Header METHOD_POST;
    public static final Header SCHEME_HTTP;
    public static final Header SCHEME_HTTPS;

    static {
        SCHEME_HTTPS = new Header(Header.TARGET_SCHEME, "https");
        SCHEME_HTTP = new Header(Header.TARGET_SCHEME, "http");
        METHOD_POST = new Header(Header.TARGET_METHOD, "POST");
        METHOD_GET = new Header(Header.TARGET_METHOD, "GET");
        CONTENT_TYPE_GRPC = new Header(HeaderNames.API.CONTENT_TYPE, "application/grpc");
        TE_TRAILERS = new Header("te", "trailers");
    }
}
