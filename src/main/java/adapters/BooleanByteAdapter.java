/*
 * Stores a Boolean as one byte in a BYTE column. On write, true becomes 1 and false becomes 0. On
 * read, only the byte 1 gives TRUE.
 */
package adapters;

import datatypes.BundleUtils;

import persistence.ColumnType;
import persistence.FieldDescriptor;

import rows.RowReader;

public final class BooleanByteAdapter extends BundleUtils {
    @Override
    public final Object fromByte(FieldDescriptor context, Object value, int length) {
        // A null value, or one that is not a Byte, throws here. Any byte other than 1, such as 2
        // or -1, reads back as FALSE, and length is not used.
        Byte b = (Byte) value;
        byte byteValue = b.byteValue();
        return byteValue == 1 ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public final ColumnType getType() {
        return ColumnType.BYTE;
    }

    @Override
    public final Object parse(FieldDescriptor context, String str) {
        // Both branches are byte, so the result boxes to a Byte, the same type fromByte casts to.
        // parseBoolean accepts only "true" in any letter case, so anything else, null included,
        // gives 0.
        return Boolean.parseBoolean(str) ? (byte) 1 : 0;
    }

    @Override
    public final Object readFromBuffer(RowReader property, int bufferOffset) {
        // Reads the single byte at bufferOffset from the reader's source.
        return Byte.valueOf(property.source.get(bufferOffset));
    }

    @Override
    public final Object toByte(FieldDescriptor context, Object obj) {
        Boolean b = (Boolean) obj;
        boolean booleanValue = b.booleanValue();
        return booleanValue ? (byte) 1 : 0;
    }
}
