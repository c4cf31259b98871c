package api.client;

import com.renretia.unified.nets.entities.user.ForgetUserIdRequest;
import com.renretia.unified.nets.entities.user.ForgetUserIdResponse;
import com.renretia.unified.nets.entities.user.VerifyForgetUserIdRequest;
import com.renretia.unified.nets.entities.user.VerifyForgetUserIdResponse;
import com.renretia.unified.nets.entities.vcc.account.UserInfoResponse;
import com.renretia.unified.nets.entities.vcc.account.VccAccountSummaryResponse;
import com.renretia.unified.nets.entities.vcc.account.VerifyUserProfileResponse;
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse;
import com.renretia.unified.nets.entities.vcc.wallet.TopUpRequest;
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse;
import com.renretia.unified.nets.entities.vehicle.UpdateIUNoRequest;
import com.renretia.unified.nets.entities.vehicle.UpdateVehNoRequest;
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse;
import com.renretia.unified.nets.entities.vehicle.VehicleItemManual;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The vehicle cash card (VCC) wallet service: the wallet, its transactions, the account profile and
 * the vehicles on it. Paths are relative to the backend base URL the caller gives.
 */
public interface VccApi {
    @GET("vcc/wallet")
    Observable<Response<ViewWalletReponse>> viewWallet();

    @POST("vcc/wallet/register")
    Observable<Response<ResponseBody>> registerWallet();

    /**
     * The signed-in user's VCC account (wallet created, KYC id, setup stage); read after sign-in by
     * SignInPresenter.navigateHome. The path follows the vcc/ naming of this service; the code names
     * none.
     */
    @GET("vcc/user")
    Observable<Response<com.renretia.unified.nets.entities.vcc.account.VccUser>> getVccUser();

    @POST("vcc/wallet/topup")
    Observable<Response<ResponseBody>> topUp(@Body TopUpRequest topUpRequest);

    /**
     * One page of wallet transactions between fromDate and toDate (epoch milliseconds); a null
     * filter list sends no filter of that kind.
     */
    @GET("vcc/transaction/list")
    Observable<Response<List<VCCTransactionResponse>>> listTransactions(
            @Query("pageSize") Integer pageSize,
            @Query("pageIndex") Integer pageIndex,
            @Query("fromDate") Long fromDate,
            @Query("toDate") Long toDate,
            @Query("tag") List<Integer> tags,
            @Query("status") List<String> status,
            @Query("type") List<String> type,
            @Query("vehicle") List<String> vehicles);

    /**
     * The latest wallet transactions, without paging or filters.
     */
    @GET("vcc/transaction/list")
    Observable<Response<List<VCCTransactionResponse>>> viewTransactions();

    /**
     * Acts on one transaction; apiPath is the transaction kind ("topup", "parking", "erp").
     */
    @POST("vcc/transaction/{apiPath}/{batchNum}/{seqNum}")
    Observable<Response<ResponseBody>> transactionAction(
            @Path("apiPath") String apiPath,
            @Path("batchNum") String batchNum,
            @Path("seqNum") String seqNum,
            @Query("action") String action);

    @GET("vcc/account/summary")
    Observable<Response<VccAccountSummaryResponse>> getCardInfo();

    @GET("vcc/account/profile")
    Observable<Response<UserInfoResponse>> getAccountProfile();

    @GET("vcc/account/verify")
    Observable<Response<VerifyUserProfileResponse>> verifyProfile();

    @POST("vcc/account/reapply")
    Observable<Response<ResponseBody>> reapplyAccount();

    @POST("vcc/user/forgetuserid")
    Observable<Response<ForgetUserIdResponse>> forgetUserId(@Body ForgetUserIdRequest forgetUserIdRequest);

    /** Forgot password: asks the backend to e-mail a reset link (path named like forgetuserid). */
    @POST("vcc/user/resetpassword")
    Observable<Response<ResponseBody>> resetPassword(@Body com.renretia.unified.nets.entities.user.ResetPasswordRequest resetPasswordRequest);

    @POST("vcc/user/forgetuserid/verify")
    Observable<Response<VerifyForgetUserIdResponse>> verifyForgetUserId(@Body VerifyForgetUserIdRequest verifyForgetUserIdRequest);

    @GET("vcc/vehicle/list")
    Observable<Response<List<VccVehicleResponse>>> listVehicles();

    @POST("vcc/vehicle/register")
    Observable<Response<ResponseBody>> registerVehicle(@Body VehicleItemManual vehicleItemManual);

    @POST("vcc/vehicle/{svcRegNo}/vehno")
    Observable<Response<VccVehicleResponse>> updateVehicleNo(@Body UpdateVehNoRequest updateVehNoRequest, @Path("svcRegNo") String svcRegNo);

    @POST("vcc/vehicle/{svcRegNo}/newvehno")
    Observable<Response<VccVehicleResponse>> updateNewVehicleNo(@Body UpdateVehNoRequest updateVehNoRequest, @Path("svcRegNo") String svcRegNo);

    @POST("vcc/vehicle/{svcRegNo}/iuno")
    Observable<Response<VccVehicleResponse>> updateIuNo(@Body UpdateIUNoRequest updateIUNoRequest, @Path("svcRegNo") String svcRegNo);

    /**
     * Remove / reinstate a vehicle's service (the vehicle detail screen's confirm dialog). The code
     * names no paths for these two calls: these are this build's, beside the other vehicle calls.
     */
    @POST("vcc/vehicle/{svcRegNo}/remove")
    Observable<Response<ResponseBody>> removeVehicle(@Path("svcRegNo") String svcRegNo);

    @POST("vcc/vehicle/{svcRegNo}/reinstate")
    Observable<Response<ResponseBody>> reinstateVehicle(@Path("svcRegNo") String svcRegNo);
}
