package api.client;

import com.renretia.unified.nets.entities.help.HelpSection;

import java.util.ArrayList;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

public interface HelpApi {
    /**
     * Takes no arguments, so all sections come back in one list.
     */
    @http.Get("faq")
    AbstractSubject<ApiResponse<ArrayList<HelpSection>>> getHelpSections();
}
