/*
 * Retrofit service for account deletion: one GET lists DeleteService entries, and a second GET
 * with no parameters returns a DeleteAccount confirmation.
 */
package api.client;

import com.renretia.unified.nets.entities.ciam.DeleteAccount;
import com.renretia.unified.nets.entities.ciam.DeleteService;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.Response;

public interface DeleteAccountApi {
    @retrofit2.http.GET("deleteaccount/query")
    Observable<Response<ArrayList<DeleteService>>> queryDeleteServices();

    @retrofit2.http.GET("deleteaccount/confirm")
    Observable<Response<DeleteAccount>> confirmDeleteAccount();
}
