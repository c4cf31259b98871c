package grpc;

import rpc.CallListener;
import rpc.ForwardingCall;
import rpc.RpcCall;
import rpc.ServerRequest;

/**
 * Pass HEADERS to server with every single call
 */
public final class HeaderInterceptor extends ForwardingCall {

  /**
   * The same extra headers are merged into every call started through this wrapper.
   */
  public final HeadersHolder headers;
  public final RpcCall call;

  public HeaderInterceptor(HeadersHolder headers, RpcCall call) {
    this.headers = headers;
    this.call = call;
  }

  @Override
  public final void start(CallListener method, ServerRequest headers) {
    // add the extra headers before starting the call
    headers.merge(this.headers.extraHeaders);
    super.start(method, headers);
  }

  @Override
  public final RpcCall delegate() {
    return call;
  }
}
