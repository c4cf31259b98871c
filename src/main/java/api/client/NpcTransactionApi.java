/*
 * Retrofit service for the prepaid card home: listing the user's cards, listing one card's
 * transactions, reordering cards and linking a new card.
 */
package api.client;

import com.renretia.unified.nets.entities.prepaid.LinkCardRequest;
import com.renretia.unified.nets.entities.prepaid.LinkCardResponse;
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse;
import com.renretia.unified.nets.entities.prepaid.NPCTransactionList;
import com.renretia.unified.nets.entities.prepaid.SwapCardRequest;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface NpcTransactionApi {

    @GET("npc/cards")
    Observable<Response<ArrayList<NPCHomeResponse>>> getNpcCards();

    /**
     * Here par goes in the query string, unlike the path segments in NpcCardApi:
     * listTransactions("ABC") requests npc/transaction/list?par=ABC.
     */
    @GET("npc/transaction/list")
    Observable<Response<NPCTransactionList>> listTransactions(@Query("par") String par);

    @POST("npc/reorder")
    Observable<Response<ResponseBody>> reorderCards(@Body SwapCardRequest swapCardRequest);

    /**
     * The only typed write here: the reply is mapped to LinkCardResponse.
     */
    @POST("npc/link-card")
    Observable<Response<LinkCardResponse>> linkCard(@Body LinkCardRequest linkCardRequest);
}
