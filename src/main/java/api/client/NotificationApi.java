/*
 * Retrofit service for notifications: registering a push token, paging through the list, marking
 * or deleting by id, smart prompts, the unread count and the latest entry. Each method returns a
 * cold Observable, so the request runs only once something subscribes, and again on every new
 * subscription.
 */
package api.client;

import com.renretia.unified.nets.entities.notification.CountNotificationResponse;
import com.renretia.unified.nets.entities.notification.NETSNotification;
import com.renretia.unified.nets.entities.notification.NotificationLastCreated;
import com.renretia.unified.nets.entities.notification.PushTokenRequest;
import com.renretia.unified.nets.entities.notification.SmartPrompt;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.Response;

import okhttp3.ResponseBody;

public interface NotificationApi {
    @retrofit2.http.POST("notification/token")
    Observable<Response<ResponseBody>> registerPushToken(@retrofit2.http.Body PushTokenRequest pushTokenRequest);

    /**
     * Paging goes in the query string: listNotifications(20, 40) requests
     * notification/list?limit=20&start=40.
     */
    @retrofit2.http.GET("notification/list")
    Observable<Response<ArrayList<NETSNotification>>> listNotifications(@retrofit2.http.Query("limit") int limit, @retrofit2.http.Query("start") int start);

    /**
     * The body is the bare list of ids, not a wrapper object; deleteNotifications takes the same
     * shape.
     */
    @retrofit2.http.POST("notification/seen")
    Observable<Response<ResponseBody>> markSeen(@retrofit2.http.Body ArrayList<Long> notificationIds);

    @retrofit2.http.POST("notification/delete")
    Observable<Response<ResponseBody>> deleteNotifications(@retrofit2.http.Body ArrayList<Long> notificationIds);

    @retrofit2.http.GET("notification/smartprompt/list")
    Observable<Response<ArrayList<SmartPrompt>>> listSmartPrompts(@retrofit2.http.Query("limit") int limit);

    @retrofit2.http.GET("notification/count")
    Observable<Response<CountNotificationResponse>> getNotificationCount();

    @retrofit2.http.POST("notification/last")
    Observable<Response<NotificationLastCreated>> getLastNotification();
}
