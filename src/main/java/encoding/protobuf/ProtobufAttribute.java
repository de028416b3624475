/*
 * Runtime instance of the Protobuf annotation that carries only a field tag and is used when
 * building field descriptors. Equality, hashing and text all derive from the tag plus a fixed
 * default integer encoding.
 */
package encoding.protobuf;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ProtobufAttribute implements Protobuf {
    public final int tag;

    public ProtobufAttribute(int i) {
        this.tag = i;
    }

    @Override
    public final Class annotationType() {
        return Protobuf.class;
    }

    @Override
    public final int tag() {
        return this.tag;
    }

    @Override
    public final IntEncoding intEncoding() {
        return IntEncoding.DEFAULT;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Protobuf)) {
            return false;
        }
        // Any other Protobuf is cast to ProtobufAttribute, and the encoding comparison is always
        // true, so only the tags decide equality.
        int otherTag = ((ProtobufAttribute) (Protobuf) obj).tag;
        return this.tag == otherTag && IntEncoding.DEFAULT.equals(IntEncoding.DEFAULT);
    }

    @Override
    public final int hashCode() {
        return (this.tag ^ 0xde0d66) + (IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + IntEncoding.DEFAULT + ")";
    }
}
