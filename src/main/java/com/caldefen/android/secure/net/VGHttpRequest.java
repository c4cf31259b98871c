/*
 * Holds the parts of one HTTP request (host name, endpoint, method, headers, a body object and a
 * timeout) behind read-only getters. Requests are made through the nested Builder. Its constructor
 * starts a header map, its setters adjust it, and build() passes the builder to the request
 * constructor, which copies each field. toBuilder() goes the other way, so a request can be
 * changed into a new one. The header map is passed by reference at each step, so a request, its
 * builder and any builder from toBuilder() all share one map.
 */
package com.caldefen.android.secure.net;

import com.quamera.nofsdk.internal.BitMixer;

import java.util.HashMap;
import java.util.Map;

public class VGHttpRequest
{
  public static final String HEADER_AUTHENTICATION = "WWW-Authenticate";
  public static final String HEADER_AUTHORIZATION = "Authorization";
  public static final String HEADER_CONTENT_TYPE = "Content-Type";
  /**
   * Name and value of a header that asks the server for a gzip, compress or deflate encoded
   * response.
   */
  public static final String HEADER_DOWNLOAD_CUCKOO_FILTER_KEY = "Accept-Encoding";
  public static final String HEADER_DOWNLOAD_CUCKOO_FILTER_VALUE = "gzip,compress,deflate";
  private static long[] seeds = { 1681243017L, 1762829017L, 237920005L };
  private final String endpoint;
  private final Map<String, String> headers;
  private final String hostname;
  private final HttpMethod method;
  private final int timeoutInMilliseconds;
  private final Object vg_http_req_data;
  
  public VGHttpRequest(Builder paramBuilder)
  {
    this.hostname = paramBuilder.hostname;
    this.endpoint = paramBuilder.endpoint;
    this.method = paramBuilder.method;
    // Keeps the builder's map itself, so headers added to that builder after build() also appear
    // in this request.
    this.headers = paramBuilder.headers;
    this.timeoutInMilliseconds = paramBuilder.timeoutInMilliseconds;
    this.vg_http_req_data = paramBuilder.data;
  }
  
  // Decodes an obfuscated string literal using the seed table.
  public static String decodeString(String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    // The start index comes from seeds[0]. Each visited char becomes one output char through
    // BitMixer.mix, using terms from seeds[1] and seeds[2]. The index then steps by an amount
    // computed from seeds[2] and its current value.
    int i = (int)seeds[0] ^ 0x6435BB89;
    int j;
    int k;
    while (i < paramString.length())
    {
      j = paramString.charAt(i);
      long[] arrayOfLong = seeds;
      long l1 = arrayOfLong[1];
      long l2 = arrayOfLong[2];
      k = ~j;
      localStringBuilder.append((char)BitMixer.mix(j + ((int)l1 ^ 0x691271B3) + ((int)l2 ^ 0xE2E5F04), k | ~((int)l1 ^ 0x691271B3), ((int)l1 ^ 0x691271B3) + j, ((int)l1 ^ 0x691271B3) + j + ((int)l2 ^ 0xE2E5F04) + (~((int)l1 ^ 0x691271B3) | k)));
      i = i + ((int)seeds[2] ^ 0xE2E5F04) + ((int)seeds[2] ^ 0xE2E5F04) + (~((int)seeds[2] ^ 0xE2E5F04) | ~i) + (((int)seeds[2] ^ 0xE2E5F04) + i - (((int)seeds[2] ^ 0xE2E5F04) + i + ((int)seeds[2] ^ 0xE2E5F04) + (~((int)seeds[2] ^ 0xE2E5F04) | ~i)));
    }
    return localStringBuilder.toString();
  }
  
  public Object getData()
  {
    return this.vg_http_req_data;
  }
  
  public String getEndpoint()
  {
    return this.endpoint;
  }
  
  public String getHeader(String paramString)
  {
    return this.headers.get(paramString);
  }
  
  public Map<String, String> getHeaders()
  {
    return this.headers;
  }
  
  public String getHostname()
  {
    return this.hostname;
  }
  
  public HttpMethod getMethod()
  {
    return this.method;
  }
  
  public int getTimeoutInMilliseconds()
  {
    return this.timeoutInMilliseconds;
  }
  
  public Builder toBuilder()
  {
    // The new builder's constructor header is dropped when setHeaders swaps in this request's map,
    // so both objects then share, and change, the same headers.
    return new Builder(this.hostname, this.endpoint, this.method).setData(this.vg_http_req_data).setHeaders(this.headers).setTimeoutInMilliseconds(this.timeoutInMilliseconds);
  }
  
  @Override
  public String toString()
  {
    // Joins host, headers (through Map.toString), endpoint, data and timeout with separators from
    // decodeString; the method is left out.
    return decodeString("") + this.hostname + decodeString("") + this.headers + decodeString("") + this.endpoint + decodeString("") + this.vg_http_req_data + decodeString("") + this.timeoutInMilliseconds;
  }
  
  public static class Builder
  {
    
    private static long[] seeds = { 1716814286L, 1702210420L, 299468673L, 876199432L };
    public Object data;
    public final String endpoint;
    public Map<String, String> headers;
    public final String hostname;
    public final HttpMethod method;
    /**
     * The 15000 ms default stays unless a positive value is set.
     */
    public int timeoutInMilliseconds = 15000;
    
    public Builder(String paramString1, String paramString2, HttpMethod paramHttpMethod)
    {
      // The map must exist before the addHeader call below adds the default header.
      this.headers = new HashMap<>();
      this.hostname = paramString1;
      this.endpoint = paramString2;
      this.method = paramHttpMethod;
      addHeader(decodeString(""), decodeString(""));
    }
    
    // Decodes an obfuscated string literal using the builder's seed table.
    public static String decodeString(String paramString)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      int i = (int)seeds[0] ^ 0x665481CE;
      int j;
      int k;
      while (i < paramString.length())
      {
        j = paramString.charAt(i);
        long[] arrayOfLong = seeds;
        long l1 = arrayOfLong[1];
        long l2 = arrayOfLong[2];
        k = ~j;
        // Mixes each char the same way as the outer decodeString, then XORs it with the index
        // modulo a value from seeds[3], so one input char can give different outputs at different
        // positions.
        char c = (char)(BitMixer.mix(j + ((int)l1 ^ 0x657531E2) + ((int)l2 ^ 0x11D98780), ~((int)l1 ^ 0x657531E2) | k, ((int)l1 ^ 0x657531E2) + j, ((int)l1 ^ 0x657531E2) + j + ((int)l2 ^ 0x11D98780) + (~((int)l1 ^ 0x657531E2) | k)) ^ i % ((int)arrayOfLong[3] ^ 0x343941F7));
        localStringBuilder.append(c);
        i = i + ((int)seeds[2] ^ 0x11D98780) + ((int)seeds[2] ^ 0x11D98780) + (~((int)seeds[2] ^ 0x11D98780) | ~i) + (((int)seeds[2] ^ 0x11D98780) + i - (((int)seeds[2] ^ 0x11D98780) + i + ((int)seeds[2] ^ 0x11D98780) + (~((int)seeds[2] ^ 0x11D98780) | ~i)));
      }
      return localStringBuilder.toString();
    }
    
    public Builder addHeader(String paramString1, String paramString2)
    {
      // HashMap keys are case-sensitive: a repeated name replaces its earlier value, while a name
      // that differs only in case adds a second entry.
      this.headers.put(paramString1, paramString2);
      return this;
    }
    
    public VGHttpRequest build()
    {
      return new VGHttpRequest(this);
    }
    
    public Builder setData(Object paramObject)
    {
      this.data = paramObject;
      return this;
    }
    
    public Builder setHeaders(Map<String, String> paramMap)
    {
      // Replaces the whole map and drops earlier headers, including the constructor's default. A
      // null map makes later addHeader or getHeader calls throw NullPointerException.
      this.headers = paramMap;
      return this;
    }
    
    public Builder setTimeoutInMilliseconds(int paramInt)
    {
      // Zero or negative values are ignored; for example, setTimeoutInMilliseconds(0) leaves 15000
      // in place.
      if (paramInt > 0) {
        this.timeoutInMilliseconds = paramInt;
      }
      return this;
    }
  }
}
