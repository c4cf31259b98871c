package grpc;

import rpc.ServerRequest;

import common.Checks;

/** Holds extra HEADERS to add to calls. */
public final class HeadersHolder {
	public final ServerRequest extraHeaders;

	public HeadersHolder(ServerRequest extraHeaders) {
		// A null header set fails here, at construction, rather than when a call starts.
		Checks.checkNotNull (extraHeaders, "extraHeaders");
		this.extraHeaders = extraHeaders;
	}
}
