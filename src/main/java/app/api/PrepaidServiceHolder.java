/*
 * Holds REST service proxies for one of several prepaid API groupings, chosen once by the variant
 * passed to the constructor. Each variant creates one or two service interfaces against the same
 * base endpoint and stores them in the untyped accountService, cardService and topupService
 * fields, so callers must cast each field to the interface their variant placed there. The
 * callback field is never assigned here and is only cleared. clearRefs drops the account, card and
 * callback references for variants 6 and 9 and then runs the parent's cleanup, while every other
 * variant runs only the parent's cleanup.
 */
package app.api;

import app.biometric4.SharedHelper;

import app.ui.ResponseCallback;

import api.client.KeyApi;
import api.client.NotificationApi;
import api.client.NpcCardApi;
import api.client.NpcTransactionApi;
import api.client.PaymentMethodApi;
import api.client.HttpClients;
import api.client.ServiceFactory;
import api.client.UserAccountApi;
import api.client.VccApi;
import api.client.ScanPayApi;

import okhttp3.OkHttpClient;

public final class PrepaidServiceHolder extends SharedHelper {
    /**
     * Fixed at construction; it selects both which services the constructor creates and how
     * clearRefs behaves.
     */
    public final int variant;
    /**
     * Holds UserAccountApi for variants 1 and 7, VccApi for 2 and 3, ScanPayApi for 5 and
     * NotificationApi for 8; it stays null for 4, 6, 9 and any unlisted value.
     */
    public Object accountService;
    /**
     * Set only by variant 4, which stores an NpcTransactionApi here; it is null for every other
     * variant.
     */
    public Object cardService;
    public ResponseCallback callback;
    /**
     * Holds PaymentMethodApi for variant 1, NpcCardApi for 4, NpcTransactionApi for 5,
     * UserAccountApi for 7 and KeyApi for 6, 9 and any unlisted value; it stays null for 2, 3 and
     * 8.
     */
    public Object topupService;

    public PrepaidServiceHolder(int variant) {
        super(13);
        this.variant = variant;
        // Variants 2 and 3 build the same VccApi, and 6, 9 and the default build the same KeyApi.
        // Every branch passes null as the second argument and uses the same base URL.
        switch (variant) {
            case 1: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.topupService = (PaymentMethodApi) ServiceFactory.createService(PaymentMethodApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                this.accountService = (UserAccountApi) ServiceFactory.createService(UserAccountApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
            case 2: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.accountService = (VccApi) ServiceFactory.createService(VccApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
            case 3: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.accountService = (VccApi) ServiceFactory.createService(VccApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
            case 4: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.cardService = (NpcTransactionApi) ServiceFactory.createService(NpcTransactionApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                this.topupService = (NpcCardApi) ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
            case 5: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.topupService = (NpcTransactionApi) ServiceFactory.createService(NpcTransactionApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                this.accountService = (ScanPayApi) ServiceFactory.createService(ScanPayApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
            case 6: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.topupService = (KeyApi) ServiceFactory.createService(KeyApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
            case 7: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.topupService = (UserAccountApi) ServiceFactory.createService(UserAccountApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                // Variant 7 calls createService twice for UserAccountApi, filling both
                // topupService and accountService with that interface.
                this.accountService = (UserAccountApi) ServiceFactory.createService(UserAccountApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
            case 8: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.accountService = (NotificationApi) ServiceFactory.createService(NotificationApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
            case 9: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.topupService = (KeyApi) ServiceFactory.createService(KeyApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
            default: {
                OkHttpClient okHttpClient = HttpClients.httpClient;
                this.topupService = (KeyApi) ServiceFactory.createService(KeyApi.class, null, "https://prepaid.service.example/uvmcapi/rest/");
                return;
            }
        }
    }

    @Override
    public void clearRefs() {
        // Variants 6 and 9 null the same three fields in different order and leave topupService,
        // which holds their KeyApi, in place. The parent's clearRefs runs last in every branch.
        switch (this.variant) {
            case 6:
                this.accountService = null;
                this.callback = null;
                this.cardService = null;
                super.clearRefs();
                return;
            case 9:
                this.callback = null;
                this.cardService = null;
                this.accountService = null;
                super.clearRefs();
                return;
            default:
                super.clearRefs();
                return;
        }
    }
}
