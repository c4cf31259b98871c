package com.pririmex.digital;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * LogicDeserializer is a custom deserializer for {@link Logic}
 */
public class LogicDeserializer extends SurveyHelper implements U6.l_2 {
    /** {@inheritDoc} */
    @Override
    public final Object deserialize(U6.m_2 json, Type typeOfT, U6.k_2 context) {
        // Logic sent as an empty JSON string becomes a Logic with no type and no sets.
        if (json.toString().equals("\"\"")) {
            return new Logic(null, null);
        } else {
            U6.o_2 object;
            try {
                 object = json.c();
            } catch (java.lang.IllegalStateException castError) {
                // The element is not a JSON object
                return null;
            }

            // The nested builder registers the LogicSet deserializer so each set's conditions are
            // decoded as well.
            U6.i_2 gsonBuilder = new U6.i_2();
            gsonBuilder.c(LogicSet.class, new LogicSetDeserializer());
            ArrayList<LogicSet> lsArr = new ArrayList<>();
            parseIndexedList(object, lsArr, gsonBuilder, LogicSet.class);
            return new Logic(object.k("Type").j(), lsArr);
        }
    }


}
