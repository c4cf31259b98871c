package api.client;

import com.renretia.unified.nets.entities.Feedback;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

public interface FeedbackApi {
    /**
     * Feedback is both the request body and the response payload type.
     */
    @http.Post("feedback/submit")
    AbstractSubject<ApiResponse<Feedback>> submitFeedback(@http.Body Feedback feedback);
}
