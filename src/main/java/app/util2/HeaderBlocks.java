/*
 * Turns a list of header objects into a flat array of name and value byte arrays. It decodes the
 * values of headers whose names end in ByteUtil.BINARY_HEADER_SUFFIX. A value without a comma is
 * decoded in place in the same array. The first comma in such a value switches to building a new
 * list, where every later binary value is split and each piece becomes its own entry.
 */
package app.util2;

import common.Charsets;
import encoding.Base64Encoder;
import http2.Header;
import java.util.ArrayList;
import java.util.logging.Logger;
import transport.ByteUtil;

public abstract class HeaderBlocks {
    static {
        Logger.getLogger(HeaderBlocks.class.getName());
    }

    // Flattens the headers into name/value byte arrays; values of binary headers
    // are decoded, and comma-joined values are split into separate entries.
    public static byte[][] splitCommaValues(ArrayList list) {
        int count = list.size() * 2;
        byte[][] entries = new byte[count][];
        int size = list.size();
        int out = 0;
        int index = 0;
        while (index < size) {
            Object obj = list.get(index);
            index++;
            Header header = (Header) obj;
            // Layout: entry 2k holds the name of header k and entry 2k+1 its value.
            int valuePosition = out + 1;
            entries[out] = header.name.toByteArray();
            out += 2;
            entries[valuePosition] = header.value.toByteArray();
        }
        Logger logger = ByteUtil.logger;
        for (int i = 0; i < count; i += 2) {
            byte[] key = entries[i];
            int valueIndex = i + 1;
            byte[] value = entries[valueIndex];
            byte[] suffix = ByteUtil.BINARY_HEADER_SUFFIX;
            if (ByteUtil.endsWith(key, suffix)) {
                for (int j = 0; j < value.length; j++) {
                    // 44 is the ASCII comma.
                    if (value[j] == 44) {
                        ArrayList result = new ArrayList<>(count + 10);
                        // Earlier pairs are copied as they are; their binary values were already
                        // decoded in place, so nothing is decoded twice.
                        for (int k = 0; k < i; k++) {
                            result.add(entries[k]);
                        }
                        for (; i < count; i += 2) {
                            byte[] name = entries[i];
                            byte[] joined = entries[i + 1];
                            if (!ByteUtil.endsWith(name, suffix)) {
                                result.add(name);
                                result.add(joined);
                            } else {
                                int start = 0;
                                // end runs up to the length itself so the piece after the last
                                // comma is emitted; e.g. value a,b gives two pairs with the same
                                // name, decoded a and decoded b.
                                for (int end = 0; end <= joined.length; end++) {
                                    if (end == joined.length || joined[end] == 44) {
                                        byte[] decoded = Base64Encoder.DEFAULT.decode(new String(joined, start, end - start, Charsets.DEFAULT));
                                        result.add(name);
                                        result.add(decoded);
                                        start = end + 1;
                                    }
                                }
                            }
                        }
                        return (byte[][]) result.toArray(new byte[0][]);
                    }
                }
                entries[valueIndex] = Base64Encoder.DEFAULT.decode(new String(value, Charsets.DEFAULT));
            }
        }
        return entries;
    }
}
