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
 * The map server's message endpoint (retrofit 1, built by HostAdaptor on the map server URL):
 * every host message is a JSON POST to /mapserver/txn, told apart by its messageType.
 */
public interface HostService {
    @POST("/mapserver/txn")
    DHResponse requestDH(@Body DHRequest request);

    @POST("/mapserver/txn")
    MAPApplicationLoginResponse requestApplicationLogin(@Body MAPApplicationLoginRequest request);

    @POST("/mapserver/txn")
    MAPSecureResponse requestSecureMessage(@Body MAPSecureRequest request);
}
