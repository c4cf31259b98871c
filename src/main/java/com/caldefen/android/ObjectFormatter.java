/*
 * Serializes any object to a string through one JsonEncoder that all calls share. The static
 * initializer builds it once, using DefaultFieldNaming.DEFAULT as the field-naming policy.
 */
package com.caldefen.android;

import java.util.Objects;

import serialization.DefaultFieldNaming;
import serialization.JsonEncoder;
import serialization.ObjectEncoderBuilder;

public final class ObjectFormatter {
   private static long[] keys = new long[4];
   private static final JsonEncoder serializer;

   public static <T> String serialize(T obj) {
      return serializer.serialize(obj);
   }

   static {
      keys[0] = 317175800L;
      keys[1] = 755766546L;
      keys[2] = 1616684607L;
      keys[3] = 737270952L;
      ObjectEncoderBuilder builder = new ObjectEncoderBuilder();
      DefaultFieldNaming naming = DefaultFieldNaming.DEFAULT;
      // If the naming constant were null, class initialization fails here instead of building an
      // encoder without a policy.
      Objects.requireNonNull(naming);
      builder.fieldNaming = naming;
      serializer = builder.build();
   }
}
