/*
 * Retrofit service for the prepaid card screens: card info, limits, lock and unlock, nicknames,
 * dependant card assignment, top-ups, auto top-up settings, refunds and unlinked card history.
 * Many methods take the card's par, which Retrofit URL-encodes into the path, so a value
 * containing a slash is sent as %2F rather than as a new segment. Calls that return ResponseBody
 * leave parsing to the caller, who must close the body after reading it.
 */
package api.client;

import com.renretia.unified.nets.entities.nfp.CysaVioNCRequest;
import com.renretia.unified.nets.entities.nfp.CysaVioNCResponse;
import com.renretia.unified.nets.entities.paymentmethods.BankInfo;
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryRequest;
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryResponse;
import com.renretia.unified.nets.entities.prepaid.AssignVirtualNPCRequest;
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo;
import com.renretia.unified.nets.entities.prepaid.PrepaidDayLimitRequest;
import com.renretia.unified.nets.entities.prepaid.PrepaidSimpleRequest;
import com.renretia.unified.nets.entities.prepaid.SetNameRequest;
import com.renretia.unified.nets.entities.prepaid.UnAssignVirtualNPCRequest;
import com.renretia.unified.nets.entities.prepaid.termination.ListCCRefundResponse;
import com.renretia.unified.nets.entities.prepaid.termination.PrepaidRefundBody;
import com.renretia.unified.nets.entities.prepaid.termination.PrepaidRefundResponse;
import com.renretia.unified.nets.entities.prepaid.termination.RefundToCreditCard;
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidATUBody;
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidATUInfoResponse;
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidLimitInfoResponse;
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupBody;
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCRequest;
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCResponse;
import com.renretia.unified.nets.entities.prepaid.topup.RemoveATUBody;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

/**
 * Each reply is wrapped in Response, so an HTTP error status arrives as a normal emission with a
 * null body. Only network or conversion failures reach onError, so callers must check
 * isSuccessful().
 */
public interface NpcCardApi {
    /**
     * Same util/bank path that PaymentMethodApi.getBankList requests, here declared as a List
     * rather than an ArrayList.
     */
    @GET("util/bank")
    Observable<Response<List<BankInfo>>> getBankList();

    @POST("npc/setNPCNickName")
    Observable<Response<ResponseBody>> setNpcNickname(@Body SetNameRequest setNameRequest);

    /**
     * With par "ABC" the request goes to npc/card/infor/ABC, relative to the base URL.
     */
    @GET("npc/card/infor/{par}")
    Observable<Response<NpcCardInfo>> getNpcCardInfo(@Path("par") String par);

    @POST("npc/assignDependantCard")
    Observable<Response<ResponseBody>> assignDependantCard(@Body AssignVirtualNPCRequest assignVirtualNPCRequest);

    @POST("npc/listCCrefund")
    Observable<Response<ListCCRefundResponse>> listCcRefunds(@Body PrepaidSimpleRequest prepaidSimpleRequest);

    @POST("npc/setlimit")
    Observable<Response<ResponseBody>> setDayLimit(@Body PrepaidDayLimitRequest prepaidDayLimitRequest);

    /**
     * Unlock and lock send no body; the card is chosen only by the par path segment, and success
     * is read from the status of the wrapped Response.
     */
    @POST("npc/unlock/{par}")
    Observable<Response<ResponseBody>> unlockNpc(@Path("par") String par);

    @POST("npc/refundToCC")
    Observable<Response<ResponseBody>> refundToCreditCard(@Body RefundToCreditCard refundToCreditCard);

    @POST("npc/transaction/listUnlinkedCardTxns")
    Observable<Response<AnonymousHistoryResponse>> listUnlinkedCardTxns(@Body AnonymousHistoryRequest anonymousHistoryRequest);

    @GET("npc/card/limit/{par}")
    Observable<Response<PrepaidLimitInfoResponse>> getCardLimit(@Path("par") String par);

    @POST("npc/refund")
    Observable<Response<PrepaidRefundResponse>> refundNpc(@Body PrepaidRefundBody prepaidRefundBody);

    @POST("npc/topupwithNC")
    Observable<Response<PrepaidTopupNCResponse>> topupWithNetsClick(@Body PrepaidTopupNCRequest prepaidTopupNCRequest);

    @POST("npc/topup")
    Observable<Response<ResponseBody>> topupNpc(@Body PrepaidTopupBody prepaidTopupBody);

    @POST("npc/lock/{par}")
    Observable<Response<ResponseBody>> lockNpc(@Path("par") String par);

    @POST("npc/removeatu")
    Observable<Response<ResponseBody>> removeAtu(@Body RemoveATUBody removeATUBody);

    /**
     * Separate from topupWithNetsClick: it posts a CysaVioNCRequest to its own path and maps the
     * reply to CysaVioNCResponse.
     */
    @POST("npc/topupwithNCForNFPM")
    Observable<Response<CysaVioNCResponse>> topupWithNetsClickForNfpm(@Body CysaVioNCRequest cysaVioNCRequest);

    @GET("npc/card/atu/{par}")
    Observable<Response<PrepaidATUInfoResponse>> getCardAtu(@Path("par") String par);

    /**
     * getCardAtu reads the current auto top-up settings for a par; configureAtu posts new settings
     * and removeAtu clears them, and both return only a raw body.
     */
    @POST("npc/configureatu")
    Observable<Response<ResponseBody>> configureAtu(@Body PrepaidATUBody prepaidATUBody);

    /**
     * assignDependantCard and unassignDependantCard use separate request types and paths, and
     * neither returns a typed payload.
     */
    @POST("npc/unassignDependantCard")
    Observable<Response<ResponseBody>> unassignDependantCard(@Body UnAssignVirtualNPCRequest unAssignVirtualNPCRequest);

    /**
     * Whether an auto top-up promotion applies to the card; the screen reads the raw reply.
     */
    @GET("npc/card/atu/promotion/{par}")
    Observable<Response<ResponseBody>> checkAtuPromotion(@Path("par") String par);

    /**
     * Asks for an expedited replacement of the card.
     */
    @POST("npc/card/xpedite/{par}")
    Observable<Response<ResponseBody>> requestXpedite(@Path("par") String par);
}
