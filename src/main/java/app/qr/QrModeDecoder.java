/*
 * Decodes the payload of QR code segments in numeric, alphanumeric, byte and Hanzi modes. Each
 * method reads from a zxing BitSource and appends text to a shared StringBuilder. The caller
 * supplies the character count, and each method reads exactly the bits that count implies. Every
 * method throws FormatException when too few bits remain or a decoded value is out of range. Byte
 * mode also stores its raw bytes in byteSegments. It picks a charset from the ECI, a hint, a byte
 * order mark, or a statistical guess over the bytes.
 */
package app.qr;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitSource;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.StringUtils;

/**
 * QR数据模式解码器
 */
public abstract class QrModeDecoder {
    /**
     * Index is the decoded value, so indices 0–9 are the digits; numeric mode reuses this table to
     * turn each digit value into its character.
     */
    public static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

    /**
     * Digits are packed three per 10 bits, with a leftover pair in 7 bits or a single digit in 4
     * bits; for example, a count of 5 reads one 10-bit group and one 7-bit group, 17 bits in all.
     */
    public static void decodeNumericSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
        while (count >= 3) {
            if (bits.available() < 10) {
                throw FormatException.getFormatInstance();
            }
            int threeDigitsBits = bits.readBits(10);
            // Ten bits can hold up to 1023, but only 0–999 are valid three-digit values.
            if (threeDigitsBits >= 1000) {
                throw FormatException.getFormatInstance();
            }
            // For example, the value 472 appends '4', '7' and '2' in that order.
            result.append(toAlphanumericChar(threeDigitsBits / 100));
            result.append(toAlphanumericChar((threeDigitsBits / 10) % 10));
            result.append(toAlphanumericChar(threeDigitsBits % 10));
            count -= 3;
        }
        if (count == 2) {
            if (bits.available() < 7) {
                throw FormatException.getFormatInstance();
            }
            int twoDigitsBits = bits.readBits(7);
            if (twoDigitsBits >= 100) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(twoDigitsBits / 10));
            result.append(toAlphanumericChar(twoDigitsBits % 10));
        } else if (count == 1) {
            if (bits.available() < 4) {
                throw FormatException.getFormatInstance();
            }
            int digitBits = bits.readBits(4);
            if (digitBits >= 10) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(digitBits));
        }
    }

    /**
     * Each pair of characters is packed in 11 bits as first*45+second; for example, 1234 gives
     * 1234/45=27 ('R') and 1234%45=19 ('J'), and a value of 2025 or more makes the first index 45
     * or higher, which toAlphanumericChar rejects.
     */
    public static void decodeAlphanumericSegment(
            BitSource bits,
            StringBuilder result,
            int count,
            boolean fc1InEffect)
            throws FormatException {
        // Read two characters at a time
        int start = result.length();
        // The bits-available check comes before each read, so a truncated segment fails cleanly
        // instead of reading past the end.
        while (count > 1) {
            if (bits.available() < 11) {
                throw FormatException.getFormatInstance();
            }
            int nextTwoCharsBits = bits.readBits(11);
            result.append(toAlphanumericChar(nextTwoCharsBits / 45));
            result.append(toAlphanumericChar(nextTwoCharsBits % 45));
            count -= 2;
        }
        if (count == 1) {
            // special case: one character left
            if (bits.available() < 6) {
                throw FormatException.getFormatInstance();
            }
            // Six bits can hold up to 63, and any value from 45 upward is rejected as a format
            // error.
            result.append(toAlphanumericChar(bits.readBits(6)));
        }
        // The scan starts at the length saved before this segment, so text decoded earlier is
        // never rewritten; for example, "A%%B%C" becomes "A%B" then 0x1D then "C". After a
        // deletion, index i+1 holds the next character, so the kept '%' is not seen again.
        if (fc1InEffect) {
            // We need to massage the result a bit if in an FNC1 mode:
            for (int i = start; i < result.length(); i++) {
                if (result.charAt(i) == '%') {
                    if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
                        // %% is rendered as %
                        result.deleteCharAt(i + 1);
                    } else {
                        // In alpha mode, % should be converted to FNC1 separator 0x1D
                        result.setCharAt(i, (char) 0x1D);
                    }
                }
            }
        }
    }

    /**
     * Only the upper bound is checked; any value of 45 or more becomes a FormatException rather
     * than an array index error.
     */
    public static char toAlphanumericChar(int value) throws FormatException {
        if (value >= ALPHANUMERIC_CHARS.length) {
            throw FormatException.getFormatInstance();
        }
        return ALPHANUMERIC_CHARS[value];
    }

    /**
     * Decodes a byte-mode segment. Without an ECI the charset comes from the
     * {@link DecodeHintType#CHARACTER_SET} hint, a UTF-16 byte order mark, or a guess over the bytes.
     */
    public static void decodeByteSegment(BitSource bits,
                                        StringBuilder result,
                                        int count,
                                        CharacterSetECI currentCharacterSetECI,
                                        ArrayList<byte[]> byteSegments,
                                        Map<DecodeHintType, ?> hints)
            throws FormatException {
        // Don't crash trying to read more bits than we have available.
        if (8 * count > bits.available()) {
            // The whole segment is checked up front, so no bytes are consumed on failure; for
            // example, a count of 3 needs 24 bits.
            throw FormatException.getFormatInstance();
        }

        byte[] readBytes = new byte[count];
        for (int i = 0; i < count; i++) {
            readBytes[i] = (byte) bits.readBits(8);
        }
        Charset encoding;
        // Without an ECI the default is Shift_JIS, which a hint, a UTF-16 byte order mark, or the
        // guessing pass below may replace.
        if (currentCharacterSetECI == null) {
            encoding = StringUtils.SHIFT_JIS_CHARSET;
            if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
                // The hint wins over the content; its string form goes to Charset.forName, which
                // throws an unchecked exception, not FormatException, for an unknown or
                // unsupported name.
                encoding = Charset.forName(hints.get(DecodeHintType.CHARACTER_SET).toString());
            } else if (count > 2
                    && ((readBytes[0] == (byte) 0xfe && readBytes[1] == (byte) 0xff)
                        || (readBytes[0] == (byte) 0xff && readBytes[1] == (byte) 0xfe))) {
                // UTF-16 byte order mark
                encoding = StandardCharsets.UTF_16;
            } else {
                // The UTF-8 byte order mark is counted only when at least one more byte follows
                // it.
                boolean utf8Bom = count > 3
                        && readBytes[0] == (byte) 0xef
                        && readBytes[1] == (byte) 0xbb
                        && readBytes[2] == (byte) 0xbf;
                boolean canBeIso88591 = true;
                boolean canBeShiftJis = true;
                boolean canBeUtf8 = true;
                int utf8BytesLeft = 0;
                int utf8TwoByteCount = 0;
                int utf8ThreeByteCount = 0;
                int utf8FourByteCount = 0;
                int sjisBytesLeft = 0;
                int sjisKatakanaCount = 0;
                int sjisCurKatakanaRun = 0;
                int sjisMaxKatakanaRun = 0;
                int sjisCurDoubleByteRun = 0;
                int sjisMaxDoubleByteRun = 0;
                int isoHighOtherCount = 0;
                // The loop stops early once all three charsets are ruled out.
                for (int i = 0;
                     i < count && (canBeIso88591 || canBeShiftJis || canBeUtf8);
                     i++) {
                    final int value = readBytes[i] & 0xFF;
                    // UTF-8
                    if (canBeUtf8) {
                        // A continuation byte is accepted on its high bit alone; any ASCII byte
                        // before a sequence completes rules out UTF-8.
                        if (utf8BytesLeft > 0) {
                            if ((value & 0x80) != 0) {
                                utf8BytesLeft--;
                            } else {
                                canBeUtf8 = false;
                            }
                        } else if ((value & 0x80) != 0) {
                            // A lead byte sets how many continuation bytes must follow: 110xxxxx
                            // one, 1110xxxx two, 11110xxx three; 11111xxx and a lone 10xxxxxx are
                            // invalid. For example, 0xE4 sets utf8BytesLeft to 2 and counts a
                            // three-byte character.
                            if ((value & 0x40) != 0) {
                                utf8BytesLeft++;
                                if ((value & 0x20) == 0) {
                                    utf8TwoByteCount++;
                                } else {
                                    utf8BytesLeft++;
                                    if ((value & 0x10) == 0) {
                                        utf8ThreeByteCount++;
                                    } else {
                                        utf8BytesLeft++;
                                        if ((value & 0x08) == 0) {
                                            utf8FourByteCount++;
                                        } else {
                                            canBeUtf8 = false;
                                        }
                                    }
                                }
                            } else {
                                canBeUtf8 = false;
                            }
                        }
                    }

                    // ISO-8859-1
                    if (canBeIso88591) {
                        // Bytes 0x80–0x9F are C1 controls and rule out ISO-8859-1. Bytes
                        // 0xA0–0xBF, 0xD7 and 0xF7 are counted as symbol-like high bytes for the
                        // 10% test below.
                        if (value > 0x7f && value < 0xa0) {
                            canBeIso88591 = false;
                        } else if (value > 0x9f &&
                                (value < 0xc0 || value == 0xd7 || value == 0xf7)) {
                            isoHighOtherCount++;
                        }
                    }

                    // Shift_JIS
                    if (canBeShiftJis) {
                        // The trail byte of a Shift_JIS pair must be 0x40–0xFC, excluding 0x7F.
                        if (sjisBytesLeft > 0) {
                            if (value < 0x40 || value == 0x7f || value > 0xfc) {
                                canBeShiftJis = false;
                            } else {
                                sjisBytesLeft--;
                            }
                        } else if (value == 0x80 || value == 0xa0 || value > 0xef) {
                            canBeShiftJis = false;
                        } else if (value > 0xa0 && value < 0xe0) {
                            sjisKatakanaCount++;
                            sjisCurDoubleByteRun = 0;
                            sjisCurKatakanaRun++;
                            if (sjisCurKatakanaRun > sjisMaxKatakanaRun) {
                                sjisMaxKatakanaRun = sjisCurKatakanaRun;
                            }
                        } else if (value > 0x7f) {
                            sjisBytesLeft++;
                            sjisCurKatakanaRun = 0;
                            sjisCurDoubleByteRun++;
                            if (sjisCurDoubleByteRun > sjisMaxDoubleByteRun) {
                                sjisMaxDoubleByteRun = sjisCurDoubleByteRun;
                            }
                        } else {
                            // An ASCII byte ends both kinds of run.
                            sjisCurKatakanaRun = 0;
                            sjisCurDoubleByteRun = 0;
                        }
                    }
                }

                // A multi-byte sequence cut off at the end of the segment rules out that charset.
                if (canBeUtf8 && utf8BytesLeft > 0) {
                    canBeUtf8 = false;
                }
                if (canBeShiftJis && sjisBytesLeft > 0) {
                    canBeShiftJis = false;
                }

                // Where no branch below picks a charset, Shift_JIS stays.
                if (canBeUtf8 && (utf8Bom || utf8TwoByteCount + utf8ThreeByteCount + utf8FourByteCount > 0)) {
                    encoding = StandardCharsets.UTF_8;
                } else if (!canBeShiftJis
                        || (!StringUtils.ASSUME_SHIFT_JIS && sjisMaxKatakanaRun < 3 && sjisMaxDoubleByteRun < 3)) {
                    if (canBeIso88591 && canBeShiftJis) {
                        // ISO-8859-1 wins unless the katakana is exactly one run of two, and only
                        // while symbol-like high bytes stay under 10%; for example, with 20 bytes,
                        // 1 such byte gives 10<20 and picks ISO, while 2 gives 20<20 and keeps
                        // Shift_JIS.
                        if ((sjisMaxKatakanaRun != 2 || sjisKatakanaCount != 2) && isoHighOtherCount * 10 < count) {
                            encoding = StandardCharsets.ISO_8859_1;
                        }
                    } else if (canBeIso88591) {
                        encoding = StandardCharsets.ISO_8859_1;
                    } else if (!canBeShiftJis) {
                        // When neither ISO-8859-1 nor Shift_JIS fits, UTF-8 is used if still
                        // valid, otherwise the platform default encoding.
                        encoding = canBeUtf8 ? StandardCharsets.UTF_8 : StringUtils.PLATFORM_DEFAULT_ENCODING;
                    }
                }
            }
        }
        else {
            // With an ECI in effect, the charset is looked up by the ECI's name and no guessing
            // happens.
            encoding = Charset.forName(currentCharacterSetECI.name());
        }
        result.append(new String(readBytes, encoding));
        // The raw bytes are kept whichever charset decoded them.
        byteSegments.add(readBytes);
    }

    /**
     * Each Hanzi character takes 13 bits and is mapped into the GB2312 double-byte range before
     * decoding.
     */
    public static void decodeHanziSegment(BitSource bits, StringBuilder result, int count)
            throws FormatException {
        // If the GB2312 charset is unavailable, the segment cannot be decoded, so it is reported
        // as a format error.
        if (StringUtils.GB2312_CHARSET == null) {
            throw FormatException.getFormatInstance();
        }
        // Each character will require 2 bytes. Read the characters as 2-byte pairs
        // and throw away the rest
        if (count * 13 > bits.available()) {
            // This checks that 13 bits per character remain before anything is read.
            throw FormatException.getFormatInstance();
        }
        byte[] buffer = new byte[2 * count];
        int offset = 0;
        while (count > 0) {
            // Each 13 bits encodes a 2-byte character
            int twoBytes = bits.readBits(13);
            // The 13-bit value is split into a row (value/0x60) and a column (value%0x60); for
            // example, 100 gives row 1 and column 4, so 0x0104.
            int assembledTwoBytes = ((twoBytes / 0x60) << 8) | (twoBytes % 0x60);
            // Shift into the GB2312 double-byte area
            if (assembledTwoBytes < 0x0A00) {
                // For example, 0x0104 + 0xA1A1 = 0xA2A5.
                assembledTwoBytes += 0xA1A1;
            } else {
                // Rows from 0x0A upward skip ahead; for example, 0x0A00 + 0xA6A1 = 0xB0A1.
                assembledTwoBytes += 0xA6A1;
            }
            buffer[offset] = (byte) ((assembledTwoBytes >> 8) & 0xFF);
            buffer[offset + 1] = (byte) (assembledTwoBytes & 0xFF);
            offset += 2;
            count--;
        }
        // The whole buffer is decoded in one step, two bytes per character.
        result.append(new String(buffer, StringUtils.GB2312_CHARSET));
    }

}
