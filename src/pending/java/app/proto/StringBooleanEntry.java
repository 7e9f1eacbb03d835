package app.proto;

import com.google.protobuf.p2_2;
import com.google.protobuf.y0_2;

public abstract class StringBooleanEntry {
    public static final y0_2 DEFAULT_ENTRY;

    static {
        p2_2 keyType = p2_2.STRING;
        p2_2 valueType = p2_2.BOOL;
        DEFAULT_ENTRY = new y0_2(keyType, valueType, Boolean.FALSE);
    }
}
