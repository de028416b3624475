/*
 * Lets a value encoder write exactly one string or boolean, using the field descriptor and
 * default-skipping flag that ProtobufDataEncoder sets before handing the context over. A second
 * write before the context is re-armed throws EncodingException.
 */
package encoding.protobuf;

import java.io.IOException;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;

public final class ProtobufValueEncoderContext implements ValueEncoderContext {
    public FieldDescriptor fieldDescriptor;
    public boolean valueEncoded = false;
    public boolean skipDefaults = false;
    public final ProtobufDataEncoder encoder;

    public ProtobufValueEncoderContext(ProtobufDataEncoder protobufDataEncoder) {
        this.encoder = protobufDataEncoder;
    }

    @Override
    public final ValueEncoderContext add(String str) throws IOException {
        if (this.valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.valueEncoded = true;
        this.encoder.encodeObject(this.fieldDescriptor, str, this.skipDefaults);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean z) throws IOException {
        if (this.valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.valueEncoded = true;
        // A boolean becomes the int 1 or 0, so with skipDefaults set, false writes nothing.
        this.encoder.encodeInt(this.fieldDescriptor, z ? 1 : 0, this.skipDefaults);
        return this;
    }
}
