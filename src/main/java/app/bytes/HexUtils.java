/*
 * Hex helpers: a lowercase digit table, a case-insensitive digit decoder, and a search that maps a
 * byte offset to a chunk index.
 */
package app.bytes;

import okio.SegmentedByteString;

public abstract class HexUtils {
	public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static final int decodeHexDigit(char c) {
	   // ':' and 'g' follow '9' and 'f', so each range is half-open; 'a' gives 97 - 87 = 10 and
	   // 'A' gives 65 - 55 = 10.
	   if ('0' <= c && c < ':') {
	      return c - 48;
	   }
	   if ('a' <= c && c < 'g') {
	      return c - 87;
	   }
	   if ('A' > c || c >= 'G') {
	      throw new IllegalArgumentException("Unexpected hex digit: " + c);
	   }
	   return c - 55;
	}

	// Binary search of the directory for the chunk that holds pos.
	public static final int segmentIndex(SegmentedByteString byteString, int pos) {
	   int[] directory = byteString.getDirectory$okio();
	   // The search only covers the first chunks.length entries; with entries [3, 7], pos 2
	   // matches index 0 exactly and pos 3 ends at insertion point 1.
	   int key = pos + 1;
	   int count = byteString.getSegments$okio().length;
	   int low = 0;
	   int high = count - 1;

      while(low <= high) {
         int mid = low + high >>> 1;
         int midValue = directory[mid];
         if (midValue < key) {
            low = mid + 1;
         } else {
            if (midValue <= key) {
               return mid;
            }

            high = mid - 1;
         }
      }

      // not an exact match: the insertion point is the chunk index
      return low;
   }

}
