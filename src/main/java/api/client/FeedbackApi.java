/*
 * Retrofit service that posts a Feedback object as the request body and maps the reply back to a
 * Feedback.
 */
package api.client;

import com.renretia.unified.nets.entities.Feedback;

import io.reactivex.Observable;

import retrofit2.Response;

public interface FeedbackApi {
    @retrofit2.http.POST("feedback/submit")
    Observable<Response<Feedback>> submitFeedback(@retrofit2.http.Body Feedback feedback);
}
