/*
 * Holds one TLV element as an EmvTag plus raw value bytes, parses it from a byte stream and
 * encodes it back to uppercase hex. readFrom reads the tag and length bytes, then calls readValue,
 * which resolves the tag again from its code and fills value. encode writes the tag code, length
 * field and value hex in that order. Short reads are logged rather than thrown, and an IOException
 * while parsing is swallowed.
 */
package com.quamera.nofsdk.card;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class Tlv {
    public static final int DEFAULT_CLASS = 0;

    public EmvTag tag;
    public byte[] value;

    /**
     * Prefixes a zero to odd-length hex, so "5" becomes "05" and "12C" becomes "012C"; even-length
     * and empty strings come back as they are.
     */
    public static String padToEven(String s) {
        if (s.length() % 2 == 1) {
            return StringHelper.combine("0", s);
        }
        return s;
    }

    public Tlv() {
    }

    /**
     * The tag reference is shared but the value bytes are copied, so changes to one value array do
     * not reach the other; a null value stays null.
     */
    public Tlv(Tlv tlv) {
        tag = tlv.tag;
        byte[] tlvValue = tlv.getValue();
        if (tlvValue != null) {
            value = new byte[tlvValue.length];
            System.arraycopy(tlvValue, 0, value, 0, tlvValue.length);
        }
    }

    public final void readValue(String tagCode, int dataSize, ByteArrayInputStream dataStream) {
        tag = EmvTag.fromCode(tagCode);
        // If the stream holds fewer than dataSize bytes, the tail of value stays zero and the
        // mismatch is logged; at end of stream read returns -1, which is logged too.
        value = new byte[dataSize];

        int read = 0;
        try {
            read = dataStream.read(value);

            if (read != dataSize) {
                Logger2.logError("com.quamera.nofsdk.o.l1", "TLV0001( " + read + ", " + dataSize + ")");
            }
        } catch (IOException e) {
        }
    }

    /**
     * Reads a tag of one or two bytes, then a length in short form, 0x81, 0x82 or 0x83 form, then the
     * value. The bytes 5A 03 give tag "5A" and length 3.
     */
    public final void readFrom(ByteArrayInputStream dataStream) {
        byte[] byteArray = new byte[1];
        byte[] anotherByteArray = new byte[1];

        int len = 0;
        int read = 0;
        try {
            // On an empty stream read returns -1 and the buffer keeps 0, so parsing goes on with
            // tag byte 00 after logging.
            read = dataStream.read(byteArray);

            if (read != 1) {
                Logger2.logError("com.quamera.nofsdk.o.l1", "TLV0001( " + read + ", 1)");
            }

            // low five bits all set: the tag continues in a second byte
            if ((byteArray[0] & 0x1F) == 0x1F) {
                read = dataStream.read(anotherByteArray);

                if (read != 1) {
                    Logger2.logError("com.quamera.nofsdk.o.l1", "TLV0001( " + read + ", 1)");
                }

                tag = EmvTag.fromCode(HexUtils.bytesToHex(byteArray) + HexUtils.bytesToHex(anotherByteArray));
            } else {
                tag = EmvTag.fromCode(HexUtils.bytesToHex(byteArray));
            }

            read = dataStream.read(byteArray);
            if (read != 1) {
                Logger2.logError("com.quamera.nofsdk.o.l1", "TLV0001( " + read + ", 1)");
            }

            if ((byteArray[0] & 0x80) == 0x00) {
                // Short form: a first byte below 0x80 is the length itself, 0 to 127.
                len = byteArray[0] & 0xFF;
            } else if ((byteArray[0] & 0xFF) == 0x81) {
                read = dataStream.read(byteArray);
                if (read != 1) {
                    Logger2.logError("com.quamera.nofsdk.o.l1", "TLV0001( " + read + ", 1)");
                }

                len = byteArray[0] & 0xFF;
            } else if ((byteArray[0] & 0xFF) == 0x82) {
                read = dataStream.read(byteArray);
                if (read != 1) {
                    Logger2.logError("com.quamera.nofsdk.o.l1", "TLV0001( " + read + ", 1)");
                }

                read = dataStream.read(anotherByteArray);
                if (read != 1) {
                    Logger2.logError("com.quamera.nofsdk.o.l1", "TLV0001( " + read + ", 1)");
                }

                // The two bytes are joined as hex and parsed, so 01 2C gives "012C", which is 300.
                len = Integer.parseInt((HexUtils.byteToHex(byteArray[0]) + HexUtils.byteToHex(anotherByteArray[0])), 16);
            } else if ((byteArray[0] & 0xFF) == 0x83) {
                byte[] lengthBytes = new byte[3];
                read = dataStream.read(lengthBytes);
                if (read != 3) {
                    Logger2.logError("com.quamera.nofsdk.o.l1", "TLV0001( " + read + ", 3)");
                }

                // Three bytes are parsed the same way, so 01 00 00 gives 65536. Any other first
                // byte with the high bit set, such as 0x80 or 0x84, leaves len at 0 and reads an
                // empty value.
                len = Integer.parseInt(HexUtils.bytesToHex(lengthBytes), 16);
            }

            readValue(tag.code, len, dataStream);
        } catch (IOException e) {
        }
    }

    public final byte[] getValue() {
        return value;
    }

    public final String getValueHex() {
        // A null value gives an empty string instead of reaching bytesToHex.
        if (value != null)
            return HexUtils.bytesToHex(value);
        else
            return "";
    }

    public final String encode() {
        StringBuffer encoded = new StringBuffer();
        encoded.append(tag.code);

        // number of extra length bytes in the long length form
        int length = value.length;
        int lengthSize = 0;
        // Lengths up to 0x7F use the single short-form byte, so 5 encodes as "05"; 200 encodes as
        // "81C8" and 300 as "82012C".
        if (length > 0x7F) {
            if (length <= 0xFF) {
                lengthSize = 1;
            } else if (length <= 0xFFFF) {
                lengthSize = 2;
            } else if (length <= 0xFFFFFF) {
                lengthSize = 3;
            }
        }

        encoded.append(lengthSize == 0 ? padToEven(Integer.toHexString(length).toUpperCase())
                : TextBuilder.createBuilder(lengthSize == 0x01 ? "81" :
                lengthSize == 0x02 ? "82" :
                        lengthSize == 0x03 ? "83" :
                                lengthSize == 0x04 ? "84" : "")
                .append(padToEven(Integer.toHexString(length).toUpperCase())).toString());
        encoded.append(HexUtils.bytesToHex(value));

        return encoded.toString();
    }

    @Override
    public final String toString() {
        return TextBuilder.createBuilder("TLV{id=").append(tag.code).append("[").append(tag.description).append("], data=").append(HexUtils.bytesToHex(value)).append('}').toString();
    }

}
