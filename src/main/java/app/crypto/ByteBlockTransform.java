/*
 * Contract mapping input bytes and a block size to output bytes.
 */
package app.crypto;

import java.security.GeneralSecurityException;

public interface ByteBlockTransform {
    byte[] transform(byte[] input, int blocksize) throws GeneralSecurityException;
}
