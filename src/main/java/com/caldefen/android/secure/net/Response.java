/*
 * Holds one network reply as plain public fields: the raw body bytes, the numeric status code and
 * the map of header lists.
 */
package com.caldefen.android.secure.net;

import java.util.List;
import java.util.Map;

public class Response {

    private static long[] constants = new long[3];
    public byte[] response;
    public int responseCode;
    public Map<String, List<String>> headers;

    static {
        constants[0] = 1702268359L;
        constants[1] = 1171551529L;
        constants[2] = 2111996177L;
    }

}
