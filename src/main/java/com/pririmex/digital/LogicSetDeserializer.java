package com.pririmex.digital;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** LogicSetDeserializer is a custom deserializer for {@link LogicSet} */
public class LogicSetDeserializer extends SurveyHelper implements U6.l_2 {
  @Override
  public final Object deserialize(U6.m_2 json, Type typeOfT, U6.k_2 context) {
    // The element must be a JSON object.
    U6.o_2 object = json.c();
    U6.i_2 gsonBuilder = new U6.i_2();

    // Conditions inside the set are decoded with ConditionDeserializer.
    gsonBuilder.c(ConditionBase.class, new ConditionDeserializer());
    ArrayList<ConditionBase> conditionList = new ArrayList<>();

    parseIndexedList(object, conditionList, gsonBuilder, ConditionBase.class);
    return new LogicSet(object.k("Type").j(), conditionList);
  }
}
