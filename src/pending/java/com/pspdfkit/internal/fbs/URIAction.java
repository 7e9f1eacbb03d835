/*
 * Reads and writes a FlatBuffers table whose one field is a URI string. To read,
 * getRootAsURIAction or __assign binds a wrapper to a buffer position, and uri() decodes the field
 * on demand. To write, build the URI string in the builder first. Then either call
 * createURIAction, or call startURIAction, addUri and endURIAction in that order. The returned int
 * is the table's offset. Vector reads a vector of such tables by index.
 */
package com.pspdfkit.internal.fbs;

import androidx.concurrent.futures.a_2;

import com.pspdfkit.internal.vendor.flatbuffers.BaseVector;
import com.pspdfkit.internal.vendor.flatbuffers.Constants;
import com.pspdfkit.internal.vendor.flatbuffers.FlatBufferBuilder;
import com.pspdfkit.internal.vendor.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class URIAction extends Table {
  public static void ValidateVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static URIAction getRootAsURIAction(ByteBuffer _bb) { return getRootAsURIAction(_bb, new URIAction()); }
  /**
   * The root table sits at the buffer's current position plus rootOffset; the given obj is rebound
   * and returned, so one instance can be reused.
   */
  public static URIAction getRootAsURIAction(ByteBuffer _bb, URIAction obj) { int rootOffset = a_2.d(_bb, ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.position() + rootOffset, _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public URIAction __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Slot 4 is field 0; __offset yields 0 when the field was never written, so the result is null
   * rather than an empty string.
   */
  public String uri() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer uriAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer uriInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }

  public static int createURIAction(FlatBufferBuilder builder,
      int uriOffset) {
    // One field slot is reserved; uriOffset must already exist, since no string can be built while
    // a table is open.
    builder.startTable(1);
    URIAction.addUri(builder, uriOffset);
    return URIAction.endURIAction(builder);
  }

  public static void startURIAction(FlatBufferBuilder builder) { builder.startTable(1); }
  public static void addUri(FlatBufferBuilder builder, int uriOffset) { builder.addOffset(0, uriOffset, 0); }
  public static int endURIAction(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public URIAction get(int j) { return get(new URIAction(), j); }
    /**
     * __element(j) locates slot j, and __indirect follows the relative offset stored there to the
     * table itself.
     */
    public URIAction get(URIAction obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
