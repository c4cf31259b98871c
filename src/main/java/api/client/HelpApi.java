/*
 * Retrofit service that fetches the help sections from the relative faq path, with no parameters.
 */
package api.client;

import com.renretia.unified.nets.entities.help.HelpSection;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.Response;

public interface HelpApi {
    @retrofit2.http.GET("faq")
    Observable<Response<ArrayList<HelpSection>>> getHelpSections();
}
