/*
 * Low-level helpers over a byte queue whose chunks form a circular list starting at head, each
 * chunk holding bytes from pos to limit. rangeEquals compares an array with data that may span
 * chunks. readUtf8LineStrict consumes one line given the offset of its terminator. select walks a
 * flattened trie of options over the queued bytes without consuming them.
 */
package app.bytes;

import java.io.EOFException;

import okio.Buffer;
import okio.Segment;
import okio.Options;

import kotlin.text.Charsets;

public abstract class BufferSupport {
	/**
	 * Lowercase hex digits 0-9 then a-f as bytes, so a nibble value indexes its digit directly;
	 * for example 11 gives 'b'.
	 */
	public static final byte[] HEX_DIGITS_BYTES;

   static {
      String data = "0123456789abcdef";
      byte[] bytes = data.getBytes(Charsets.UTF_8);
      HEX_DIGITS_BYTES = bytes;
   }

   // Compares bytes[1..bytesLimit) with the chunk data from segmentPos on, following the chunk chain.
   public static final boolean rangeEquals(Segment segment, int segmentPos, byte[] bytes, int bytesLimit) {
      int limit = segment.limit;
      byte[] data = segment.data;
      int pos = segmentPos;

      // Because the loop starts at 1, bytes[0] is never checked here. When pos reaches a chunk's
      // limit, the next chunk is entered at its own pos, so the chain must hold at least
      // bytesLimit - 1 bytes from segmentPos.
      for(int i = 1; i < bytesLimit; ++i) {
         if (pos == limit) {
            segment = segment.next;
            data = segment.data;
            pos = segment.pos;
            limit = segment.limit;
         }

         if (data[pos] != bytes[i]) {
            return false;
         }

         ++pos;
      }

      return true;
   }

   public static final String readUtf8LineStrict(Buffer buffer, long limit) throws EOFException {
      // a "\r\n" ending drops both characters, a bare "\n" only one
      if (limit > 0L && buffer.getByte(limit - 1L) == 13) {
         String line = buffer.readString(limit - 1L, Charsets.UTF_8);
         buffer.skip(2L);
         return line;
      } else {
         String line = buffer.readString(limit, Charsets.UTF_8);
         buffer.skip(1L);
         return line;
      }
   }

   // Walks the options trie over the buffered bytes. Returns the selected index, the last
   // matched prefix index (or -1) on a mismatch, and -2 when the buffer ends mid-match and
   // selectTruncated is set.
   public static final int select(Buffer buffer, Options options, boolean selectTruncated) {
      Segment head = buffer.head;
      if (head != null) {
         byte[] data = head.data;
         int pos = head.pos;
         int limit = head.limit;
         int[] trie = options.getTrie$okio();
         Segment s = head;
         int prefixIndex = -1;
         int triePos = 0;

         navigate:
         while (true) {
            // Each trie node starts with an opcode and a prefix index. A negative opcode -n scans
            // n literal bytes. A positive n selects among n listed bytes, whose n next steps
            // follow them.
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            triePos += 2;
            if (possiblePrefixIndex != -1) {
               prefixIndex = possiblePrefixIndex;
            }

            if (s == null) {
               break;
            }

            int nextPos;
            int nextStep;
            if (scanOrSelect < 0) {
               // scan: the following bytes must match in sequence
               int trieLimit = -scanOrSelect + triePos;
               while (true) {
                  nextPos = pos + 1;
                  int value = data[pos] & 0xff;
                  int nextTriePos = triePos + 1;
                  if (value != trie[triePos]) {
                     return prefixIndex;
                  }

                  boolean scanComplete = nextTriePos == trieLimit;

                  if (nextPos == limit) {
                     s = s.next;
                     nextPos = s.pos;
                     data = s.data;
                     limit = s.limit;
                     // Wrapping back to head means the buffer is exhausted. An incomplete scan
                     // then ends as truncated, while a complete scan sets s to null so the next
                     // pass records its prefix index and stops.
                     if (s == head) {
                        if (!scanComplete) {
                           break navigate;
                        }
                        s = null;
                     }
                  }

                  if (scanComplete) {
                     nextStep = trie[nextTriePos];
                     break;
                  }

                  pos = nextPos;
                  triePos = nextTriePos;
               }
            } else {
               // select: pick the branch whose byte equals the current one
               nextPos = pos + 1;
               int value = data[pos] & 0xff;
               int selectLimit = triePos + scanOrSelect;
               while (true) {
                  if (triePos == selectLimit) {
                     return prefixIndex;
                  }

                  if (value == trie[triePos]) {
                     // The next step sits scanOrSelect entries past the matching byte; for a node
                     // at 0 with n = 2, the bytes are trie[2] and trie[3], and matching trie[3]
                     // reads trie[5].
                     nextStep = trie[triePos + scanOrSelect];
                     if (nextPos == limit) {
                        s = s.next;
                        nextPos = s.pos;
                        data = s.data;
                        limit = s.limit;
                        if (s == head) {
                           s = null;
                        }
                     }
                     break;
                  }

                  ++triePos;
               }
            }

            // A non-negative step is the chosen option index; a negative step -k continues at trie
            // position k with the following byte.
            if (nextStep >= 0) {
               return nextStep;
            }

            triePos = -nextStep;
            pos = nextPos;
         }

         if (selectTruncated) {
            return -2;
         }

         return prefixIndex;
      }

      if (!selectTruncated) {
         return -1;
      }

      return -2;
   }

}
