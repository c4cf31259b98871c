package api.client;

import com.renretia.unified.nets.entities.ciam.DeleteAccount;
import com.renretia.unified.nets.entities.ciam.DeleteService;

import java.util.ArrayList;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

public interface DeleteAccountApi {
    @http.Get("deleteaccount/query")
    AbstractSubject<ApiResponse<ArrayList<DeleteService>>> queryDeleteServices();

    /**
     * Confirmation is a GET with no arguments. It returns one DeleteAccount.
     */
    @http.Get("deleteaccount/confirm")
    AbstractSubject<ApiResponse<DeleteAccount>> confirmDeleteAccount();
}
