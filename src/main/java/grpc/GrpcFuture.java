/*
 * Future bound to one RpcCall. Interrupting the task cancels the call with a message and no cause,
 * and the pending description names the call as clientCall.
 */
package grpc;

import rpc.RpcCall;

import futures.BaseFuture;

import strings.ToStringHelper;

import common.Checks;

public final class GrpcFuture extends BaseFuture {
	public final RpcCall call;

	public GrpcFuture (final RpcCall call) {
		this.call = call;
	}

	@Override
	public final void interruptTask () {
		this.call.cancel ("GrpcFuture was cancelled", (Throwable) null);
	}

	@Override
	public final String pendingToString () {
		final ToStringHelper r = Checks.toStringHelper (this);
		r.add (this.call, "clientCall");
		return r.toString();
	}
}
