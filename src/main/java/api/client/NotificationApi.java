package api.client;

import com.renretia.unified.nets.entities.notification.CountNotificationResponse;
import com.renretia.unified.nets.entities.notification.NETSNotification;
import com.renretia.unified.nets.entities.notification.NotificationLastCreated;
import com.renretia.unified.nets.entities.notification.PushTokenRequest;
import com.renretia.unified.nets.entities.notification.SmartPrompt;

import java.util.ArrayList;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

import okhttp3.ResponseBody;

public interface NotificationApi {
    @http.Post("notification/token")
    AbstractSubject<ApiResponse<ResponseBody>> registerPushToken(@http.Body PushTokenRequest pushTokenRequest);

    /**
     * limit and start are primitives, so both are always sent.
     */
    @http.Get("notification/list")
    AbstractSubject<ApiResponse<ArrayList<NETSNotification>>> listNotifications(@http.Query("limit") int limit, @http.Query("start") int start);

    /**
     * The IDs go in the body as a JSON-style list. An empty list is still sent.
     */
    @http.Post("notification/seen")
    AbstractSubject<ApiResponse<ResponseBody>> markSeen(@http.Body ArrayList<Long> notificationIds);

    /**
     * Uses the same Long ID list body shape as markSeen.
     */
    @http.Post("notification/delete")
    AbstractSubject<ApiResponse<ResponseBody>> deleteNotifications(@http.Body ArrayList<Long> notificationIds);

    @http.Get("notification/smartprompt/list")
    AbstractSubject<ApiResponse<ArrayList<SmartPrompt>>> listSmartPrompts(@http.Query("limit") int limit);

    @http.Get("notification/count")
    AbstractSubject<ApiResponse<CountNotificationResponse>> getNotificationCount();

    /**
     * A POST with no body, even though it only reads the last notification.
     */
    @http.Post("notification/last")
    AbstractSubject<ApiResponse<NotificationLastCreated>> getLastNotification();
}
