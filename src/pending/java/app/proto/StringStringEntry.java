package app.proto;

import com.google.protobuf.p2_2;
import com.google.protobuf.y0_2;

public abstract class StringStringEntry {
    public static final y0_2 DEFAULT_ENTRY;

    static {
        p2_2 stringType = p2_2.STRING;
        DEFAULT_ENTRY = new y0_2(stringType, stringType, "");
    }
}
