/*
 * Gson deserializer that turns an error JSON object into an ErrorDetail built from its code,
 * detail and details members. A missing or JSON-null code or detail becomes null. details is
 * normalised into a list of DetailItem, or into null when nothing usable was found.
 */
package com.renretia.unified.nets.entities;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/* custom deserializer because the details field has no fixed type: it is either an array of
   {field, message} objects or a single string */
public final class ErrorDetailDeserializer implements JsonDeserializer<ErrorDetail> {

    public static final int $stable = 0;

    @Override
    public ErrorDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Input that is not an object, such as a bare string, fails at getAsJsonObject below with
        // IllegalStateException instead of this JsonParseException.
        if (json == null) {
            throw new JsonParseException("Invalid JSON for ErrorDetail");
        }
        JsonObject jsonObject = json.getAsJsonObject();

        // code
        JsonElement codeElement = jsonObject.get("code");
        // getAsString also accepts numbers and booleans, so "code": 401 yields "401".
        String code = (codeElement != null && !codeElement.isJsonNull()) ? codeElement.getAsString() : null;

        // detail
        JsonElement detailElement = jsonObject.get("detail");
        String detail = (detailElement != null && !detailElement.isJsonNull()) ? detailElement.getAsString() : null;

        // details
        List<DetailItem> listDetailItem = new ArrayList<>();
        JsonElement detailsElement = jsonObject.get("details");

        // A JSON-null details value, or a number or boolean, matches neither branch and leaves the
        // list empty.
        if (detailsElement != null) {
            if (detailsElement.isJsonArray()) {
                JsonArray detailsArray = detailsElement.getAsJsonArray();

                for (JsonElement itemElement : detailsArray) {
                    // items that are not objects are skipped
                    if (itemElement instanceof JsonObject) {
                        // Each field is read separately, so {"field":"email"} alone yields an item
                        // with a null message. For [{"field":"email"}, 5] the 5 is skipped and one
                        // item results.
                        JsonElement fieldElement = itemElement.getAsJsonObject().get("field");
                        String fieldValue = (fieldElement != null && !fieldElement.isJsonNull()) ? fieldElement.getAsString() : null;

                        JsonElement messageElement = itemElement.getAsJsonObject().get("message");
                        String messageValue = (messageElement != null && !messageElement.isJsonNull()) ? messageElement.getAsString() : null;

                        DetailItem detailItem = new DetailItem(fieldValue, messageValue);
                        listDetailItem.add(detailItem);
                    }
                }
            } else if (detailsElement.isJsonPrimitive() && detailsElement.getAsJsonPrimitive().isString()) {
                // assume details data type is string
                String messageValue = (detailsElement) != null ? detailsElement.getAsString() : null;

                // A plain string such as "details": "Too many requests" becomes one item with no
                // field.
                DetailItem detailItem = new DetailItem(null, messageValue);
                listDetailItem.add(detailItem);
            }
        }

        // An empty list is passed as null, so callers see null both when details is absent and
        // when every array element was skipped.
        ErrorDetail errorDetail = new ErrorDetail(code,
                detail,
                (!listDetailItem.isEmpty()) ? listDetailItem : null);

        return errorDetail;
    }
}
