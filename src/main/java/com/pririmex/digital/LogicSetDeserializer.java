/*
 * Builds a LogicSet from a JSON object by gathering its ConditionBase entries with the inherited
 * parseIndexedList and ConditionDeserializer, then pairing them with the object's Type string.
 */
package com.pririmex.digital;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** LogicSetDeserializer is a custom deserializer for {@link LogicSet} */
public class LogicSetDeserializer extends SurveyHelper implements com.google.gson.JsonDeserializer {
  @Override
  public final Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
    // Unlike LogicDeserializer, a non-object element is not caught here: getAsJsonObject throws
    // IllegalStateException to the caller.
    com.google.gson.JsonObject object = json.getAsJsonObject();
    com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();

    gsonBuilder.registerTypeAdapter(ConditionBase.class, new ConditionDeserializer());
    ArrayList<ConditionBase> conditionList = new ArrayList<>();

    parseIndexedList(object, conditionList, gsonBuilder, ConditionBase.class);
    return new LogicSet(object.get("Type").getAsString(), conditionList);
  }
}
