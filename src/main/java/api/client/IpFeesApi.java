/*
 * Retrofit service with two parameterless GETs: one maps the getIpAddr reply to IpPublicResponse,
 * the other maps nfpfees to FeesInfo.
 */
package api.client;

import com.renretia.unified.nets.entities.IpPublicResponse;
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo;

import io.reactivex.Observable;

import retrofit2.Response;

public interface IpFeesApi {
    @retrofit2.http.GET("getIpAddr")
    Observable<Response<IpPublicResponse>> getIpAddress();

    @retrofit2.http.GET("nfpfees")
    Observable<Response<FeesInfo>> getNfpFees();
}
