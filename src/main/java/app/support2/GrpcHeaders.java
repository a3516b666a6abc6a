package app.support2;

import io.grpc.okhttp.internal.framed.Header;

import io.grpc.internal.GrpcUtil;

/**
 * Shared header instances for gRPC requests. The te: trailers header is required by the
 * gRPC-over-HTTP/2 protocol, and the content type marks the body as gRPC framing.
 */
class GrpcHeaders {

    /**
     * {@link Header} header for the https scheme.
     */
    public static final Header SCHEME_HTTPS = new Header(Header.TARGET_SCHEME, "https");
    /**
     * {@link Header} header for the http scheme.
     */
    public static final Header SCHEME_HTTP = new Header(Header.TARGET_SCHEME, "http");

    /**
     * {@link Header} headers for the POST HTTP method.
     */
    public static final Header METHOD_POST = new Header(Header.TARGET_METHOD, "POST");
    /**
     * {@link Header} headers for the GET HTTP method.
     */
    public static final Header METHOD_GET = new Header(Header.TARGET_METHOD, "GET");

    /**
     * {@link Header} header for the gRPC content-type "application/grpc".
     */
    public static final Header CONTENT_TYPE_GRPC = new Header(GrpcUtil.CONTENT_TYPE_KEY.name(), "application/grpc");

    /**
     * {@link Header} header for the TE Trailers "trailers".
     */
    public static final Header TE_TRAILERS = new Header("te", "trailers");
}
