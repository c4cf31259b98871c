package com.zalnovex.netspay.host;

import com.zalnovex.netspay.host.message.DHRequest;
import com.zalnovex.netspay.host.message.DHResponse;
import com.zalnovex.netspay.host.message.MAPApplicationLoginRequest;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;
import com.zalnovex.netspay.host.message.MAPSecureRequest;
import com.zalnovex.netspay.host.message.MAPSecureResponse;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The map server's message endpoint (retrofit 1, built by HostAdaptor on the host URL, which
 * NofService already gives as <map server>/mapserver/txn): every host message is a JSON POST to
 * that URL (retrofit 1 needs a path, so "/"), told apart by its messageType.
 */
public interface HostService {
    @POST("/")
    DHResponse requestDH(@Body DHRequest request);

    @POST("/")
    MAPApplicationLoginResponse requestApplicationLogin(@Body MAPApplicationLoginRequest request);

    @POST("/")
    MAPSecureResponse requestSecureMessage(@Body MAPSecureRequest request);
}
