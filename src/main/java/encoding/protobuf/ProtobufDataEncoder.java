/*
 * Writes objects to out in the protobuf wire format, taking each field number from the
 * ProtobufAttribute stored under Protobuf.class in the descriptor's properties map; a field without one
 * throws EncodingException. encodeObject picks the wire form from the value's type, then tries the per-class
 * registries and finally fallbackEncoder. Nested messages go through encodeNested, which
 * temporarily swaps out for a counting stream, so out is shared state that must be restored after
 * every nested write. Value encoders write through the single reused context, which encodeObject
 * re-arms before each use.
 */
package encoding.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import hashing.HashUtils;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.ProtoEnum;
import com.google.firebase.encoders.proto.Protobuf;

public final class ProtobufDataEncoder implements ObjectEncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final ObjectEncoder MAP_ENTRY_ENCODER;
    public final ProtobufValueEncoderContext context = new ProtobufValueEncoderContext(this);
    public OutputStream out;
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final ObjectEncoder fallbackEncoder;

    static {
        // Descriptors for a two-field entry message: key with tag 1 and value with tag 2.
        HashMap hashMap = HashUtils.mapOf(Protobuf.class, new ProtobufAttribute(1));
        KEY_DESCRIPTOR = new FieldDescriptor("key", HashUtils.propertyMap(hashMap));
        HashMap hashMap2 = HashUtils.mapOf(Protobuf.class, new ProtobufAttribute(2));
        VALUE_DESCRIPTOR = new FieldDescriptor("value", HashUtils.propertyMap(hashMap2));
        MAP_ENTRY_ENCODER = (entry, ctx) -> {
            ((ObjectEncoderContext) ctx).add(KEY_DESCRIPTOR, ((Map.Entry) entry).getKey());
            ((ObjectEncoderContext) ctx).add(VALUE_DESCRIPTOR, ((Map.Entry) entry).getValue());
        };
    }

    public ProtobufDataEncoder(ByteArrayOutputStream outputStream, HashMap hashMap, HashMap hashMap2, ObjectEncoder objectEncoder) {
        this.out = outputStream;
        this.objectEncoders = hashMap;
        this.valueEncoders = hashMap2;
        this.fallbackEncoder = objectEncoder;
    }

    /**
     * Returns only the tag. Callers shift it left by three and OR in the wire type, so tag 3 with
     * wire type 2 gives key byte 26.
     */
    public static int getFieldNumber(FieldDescriptor fieldDescriptor) {
        Protobuf protobuf = (Protobuf) fieldDescriptor.getProperty(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return ((ProtobufAttribute) protobuf).tag;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long j) throws IOException {
        // Zero is always skipped here. A nonzero value is written as a key with wire type 0 (the
        // shifted tag with its low bits zero), followed by a 64-bit varint.
        if (j == 0L) {
            return this;
        }
        Protobuf protobuf = (Protobuf) fieldDescriptor.getProperty(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        writeVarint32(((ProtobufAttribute) protobuf).tag << 3);
        writeVarint64(j);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int i) throws IOException {
        encodeInt(fieldDescriptor, i, true);
        return this;
    }

    public final void encodeInt(FieldDescriptor fieldDescriptor, int i, boolean z) throws IOException {
        // When z is set, a zero is omitted entirely. The int is written as an unsigned 32-bit
        // varint, so -1 takes five bytes.
        if (z && i == 0) {
            return;
        }
        Protobuf protobuf = (Protobuf) fieldDescriptor.getProperty(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        writeVarint32(((ProtobufAttribute) protobuf).tag << 3);
        writeVarint32(i);
    }

    public final void encodeObject(FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        if (obj == null) {
            return;
        }
        // CharSequence, Collection and Map are tested before the registries, so a registered
        // encoder for such a class is never reached. Strings are written as UTF-8 with wire type 2
        // and a byte-length prefix, so a two-character non-ASCII string can have a length above 2.
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (!z || charSequence.length() != 0) {
                writeVarint32(getFieldNumber(fieldDescriptor) << 3 | 2);
                byte[] bytes = charSequence.toString().getBytes(UTF_8);
                writeVarint32(bytes.length);
                this.out.write(bytes);
            }
            return;
        }
        if (obj instanceof Collection) {
            // Each item is written as its own occurrence of the same field with defaults kept, so
            // a list [0, 5] produces two entries, the zero included.
            for (Object item : (Collection) obj) {
                encodeObject(fieldDescriptor, item, false);
            }
            return;
        }
        if (obj instanceof Map) {
            // Every entry becomes one length-delimited nested message on the same field, even when
            // it encodes to zero bytes.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                encodeNested(MAP_ENTRY_ENCODER, fieldDescriptor, entry, false);
            }
            return;
        }
        // Double and Float must be tested before Number, which would otherwise write them as
        // varints of their truncated long values. Both use little-endian fixed width: wire type 1
        // with 8 bytes, and wire type 5 with 4 bytes.
        if (obj instanceof Double) {
            double d = (Double) obj;
            if (!z || d != 0.0) {
                writeVarint32(getFieldNumber(fieldDescriptor) << 3 | 1);
                this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(d).array());
            }
            return;
        }
        if (obj instanceof Float) {
            float f = (Float) obj;
            if (!z || f != 0.0F) {
                writeVarint32(getFieldNumber(fieldDescriptor) << 3 | 5);
                this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array());
            }
            return;
        }
        if (obj instanceof Number) {
            long j = ((Number) obj).longValue();
            if (!z || j != 0L) {
                Protobuf protobuf = (Protobuf) fieldDescriptor.getProperty(Protobuf.class);
                if (protobuf == null) {
                    throw new EncodingException("Field has no @Protobuf config");
                }
                writeVarint32(((ProtobufAttribute) protobuf).tag << 3);
                writeVarint64(j);
            }
            return;
        }
        if (obj instanceof Boolean) {
            encodeInt(fieldDescriptor, ((Boolean) obj).booleanValue() ? 1 : 0, z);
            return;
        }
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            if (!z || bArr.length != 0) {
                writeVarint32(getFieldNumber(fieldDescriptor) << 3 | 2);
                writeVarint32(bArr.length);
                this.out.write(bArr);
            }
            return;
        }
        // Both registry lookups use the exact runtime class, so a subclass of a registered type
        // does not match.
        ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            encodeNested(objectEncoder, fieldDescriptor, obj, z);
            return;
        }
        ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            ProtobufValueEncoderContext protobufValueEncoderContext = this.context;
            // The shared context is reset before each value encoder runs, so its one-value check
            // starts fresh.
            protobufValueEncoderContext.valueEncoded = false;
            protobufValueEncoderContext.fieldDescriptor = fieldDescriptor;
            protobufValueEncoderContext.skipDefaults = z;
            valueEncoder.encode(obj, protobufValueEncoderContext);
            return;
        }
        // ProtoEnum and Enum skip zero whatever z is, so ordinal 0 is never written.
        if (obj instanceof ProtoEnum) {
            encodeInt(fieldDescriptor, ((ProtoEnum) obj).getNumber(), true);
            return;
        }
        if (obj instanceof Enum) {
            encodeInt(fieldDescriptor, ((Enum) obj).ordinal(), true);
            return;
        }
        encodeNested(this.fallbackEncoder, fieldDescriptor, obj, z);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        encodeObject(fieldDescriptor, obj, true);
        return this;
    }

    // Encodes the message once into a counting stream to learn its length, then writes the length-prefixed message
    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        CountingOutputStream countingOutputStream = new CountingOutputStream();
        countingOutputStream.count = 0L;
        long length;
        try {
            // out is restored in finally, so a failing encoder cannot leave later writes going to
            // the counting stream.
            OutputStream outputStream = this.out;
            this.out = countingOutputStream;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                this.out = outputStream;
            }
            length = countingOutputStream.count;
        } catch (Throwable th) {
            try {
                countingOutputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        countingOutputStream.close();
        // An empty nested message is dropped only when z is set; map entries pass false and always
        // appear.
        if (z && length == 0L) {
            return;
        }
        writeVarint32(getFieldNumber(fieldDescriptor) << 3 | 2);
        writeVarint64(length);
        // The encoder runs a second time, now against the real stream, and must emit exactly the
        // bytes it counted for the length prefix to match.
        objectEncoder.encode(obj, this);
    }

    public final void writeVarint32(int i) throws IOException {
        // Emits seven bits per byte, low bits first, and sets the top bit on every byte but the
        // last, so 300 becomes 0xAC 0x02. The unsigned shift lets the loop end for negative input.
        for (; (i & ~0x7f) != 0L; i >>>= 7) {
            this.out.write(i & 0x7f | 0x80);
        }
        this.out.write(i & 0x7f);
    }

    public final void writeVarint64(long j) throws IOException {
        // Uses the same scheme over 64 bits, so a negative long always takes ten bytes.
        for (; (~0x7fL & j) != 0L; j >>>= 7) {
            this.out.write((int) j & 0x7f | 0x80);
        }
        this.out.write((int) j & 0x7f);
    }
}
