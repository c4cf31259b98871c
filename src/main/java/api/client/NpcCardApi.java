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

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

import http.Body;
import http.Get;
import http.Path;
import http.Post;

import okhttp3.ResponseBody;

/**
 * Several calls put par straight into the URL path, so its text becomes part of the route.
 */
public interface NpcCardApi {
    /**
     * Same path as PaymentMethodApi.getBankList, declared here as List.
     */
    @Get("util/bank")
    AbstractSubject<ApiResponse<List<BankInfo>>> getBankList();

    @Post("npc/setNPCNickName")
    AbstractSubject<ApiResponse<ResponseBody>> setNpcNickname(@Body SetNameRequest setNameRequest);

    /**
     * The route segment "infor" must match the server exactly as written.
     */
    @Get("npc/card/infor/{par}")
    AbstractSubject<ApiResponse<NpcCardInfo>> getNpcCardInfo(@Path("par") String par);

    @Post("npc/assignDependantCard")
    AbstractSubject<ApiResponse<ResponseBody>> assignDependantCard(@Body AssignVirtualNPCRequest assignVirtualNPCRequest);

    /**
     * Listing is done by POST with a PrepaidSimpleRequest body, not by GET.
     */
    @Post("npc/listCCrefund")
    AbstractSubject<ApiResponse<ListCCRefundResponse>> listCcRefunds(@Body PrepaidSimpleRequest prepaidSimpleRequest);

    @Post("npc/setlimit")
    AbstractSubject<ApiResponse<ResponseBody>> setDayLimit(@Body PrepaidDayLimitRequest prepaidDayLimitRequest);

    /**
     * Takes only par in the path and sends no body. lockNpc has the same shape.
     */
    @Post("npc/unlock/{par}")
    AbstractSubject<ApiResponse<ResponseBody>> unlockNpc(@Path("par") String par);

    @Post("npc/refundToCC")
    AbstractSubject<ApiResponse<ResponseBody>> refundToCreditCard(@Body RefundToCreditCard refundToCreditCard);

    @Post("npc/transaction/listUnlinkedCardTxns")
    AbstractSubject<ApiResponse<AnonymousHistoryResponse>> listUnlinkedCardTxns(@Body AnonymousHistoryRequest anonymousHistoryRequest);

    /**
     * Limit, ATU and card info are read by GET with par in the path. Changes go by POST with a
     * body.
     */
    @Get("npc/card/limit/{par}")
    AbstractSubject<ApiResponse<PrepaidLimitInfoResponse>> getCardLimit(@Path("par") String par);

    @Post("npc/refund")
    AbstractSubject<ApiResponse<PrepaidRefundResponse>> refundNpc(@Body PrepaidRefundBody prepaidRefundBody);

    @Post("npc/topupwithNC")
    AbstractSubject<ApiResponse<PrepaidTopupNCResponse>> topupWithNetsClick(@Body PrepaidTopupNCRequest prepaidTopupNCRequest);

    @Post("npc/topup")
    AbstractSubject<ApiResponse<ResponseBody>> topupNpc(@Body PrepaidTopupBody prepaidTopupBody);

    @Post("npc/lock/{par}")
    AbstractSubject<ApiResponse<ResponseBody>> lockNpc(@Path("par") String par);

    /**
     * Removing ATU uses RemoveATUBody, while configuring it uses PrepaidATUBody.
     */
    @Post("npc/removeatu")
    AbstractSubject<ApiResponse<ResponseBody>> removeAtu(@Body RemoveATUBody removeATUBody);

    /**
     * This NFPM variant takes and returns nfp types, unlike topupWithNetsClick's prepaid types.
     */
    @Post("npc/topupwithNCForNFPM")
    AbstractSubject<ApiResponse<CysaVioNCResponse>> topupWithNetsClickForNfpm(@Body CysaVioNCRequest cysaVioNCRequest);

    @Get("npc/card/atu/{par}")
    AbstractSubject<ApiResponse<PrepaidATUInfoResponse>> getCardAtu(@Path("par") String par);

    @Post("npc/configureatu")
    AbstractSubject<ApiResponse<ResponseBody>> configureAtu(@Body PrepaidATUBody prepaidATUBody);

    @Post("npc/unassignDependantCard")
    AbstractSubject<ApiResponse<ResponseBody>> unassignDependantCard(@Body UnAssignVirtualNPCRequest unAssignVirtualNPCRequest);
}
