package api.client;

import com.renretia.unified.nets.entities.prepaid.LinkCardRequest;
import com.renretia.unified.nets.entities.prepaid.LinkCardResponse;
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse;
import com.renretia.unified.nets.entities.prepaid.NPCTransactionList;
import com.renretia.unified.nets.entities.prepaid.SwapCardRequest;

import java.util.ArrayList;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

import http.Body;
import http.Get;
import http.Post;
import http.Query;

import okhttp3.ResponseBody;

public interface NpcTransactionApi {

    /**
     * Takes no arguments and returns every card in one list.
     */
    @Get("npc/cards")
    AbstractSubject<ApiResponse<ArrayList<NPCHomeResponse>>> getNpcCards();

    /**
     * Here par is sent as a query value. NpcCardApi puts par in the URL path instead.
     */
    @Get("npc/transaction/list")
    AbstractSubject<ApiResponse<NPCTransactionList>> listTransactions(@Query("par") String par);

    /**
     * The SwapCardRequest body drives the reorder. The reply is left as a raw body.
     */
    @Post("npc/reorder")
    AbstractSubject<ApiResponse<ResponseBody>> reorderCards(@Body SwapCardRequest swapCardRequest);

    @Post("npc/link-card")
    AbstractSubject<ApiResponse<LinkCardResponse>> linkCard(@Body LinkCardRequest linkCardRequest);
}
