/*
 * Builds a Logic from JSON: an empty string gives a Logic with null type and sets, a non-object
 * gives null, and an object yields its LogicSet entries, gathered by the inherited
 * parseIndexedList using LogicSetDeserializer, paired with its Type string.
 */
package com.pririmex.digital;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * LogicDeserializer is a custom deserializer for {@link Logic}
 */
public class LogicDeserializer extends SurveyHelper implements com.google.gson.JsonDeserializer {
    /** {@inheritDoc} */
    @Override
    public final Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        if (json.toString().equals("\"\"")) {
            return new Logic(null, null);
        } else {
            com.google.gson.JsonObject object;
            try {
                 object = json.getAsJsonObject();
            } catch (java.lang.IllegalStateException castError) {
                // The element is not a JSON object
                return null;
            }

            com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
            gsonBuilder.registerTypeAdapter(LogicSet.class, new LogicSetDeserializer());
            ArrayList<LogicSet> lsArr = new ArrayList<>();
            parseIndexedList(object, lsArr, gsonBuilder, LogicSet.class);
            // A missing "Type" member makes get return null and getAsString throw, so objects must
            // carry it.
            return new Logic(object.get("Type").getAsString(), lsArr);
        }
    }


}
