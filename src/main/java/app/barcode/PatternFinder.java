/*
 * Finds a run-length pattern in rows of a BitMatrix matrix and tracks it down the image to four corner
 * points. findPattern scores windows of alternating runs with patternVariance. findCornerPoints
 * drives findPattern row by row with one counters scratch array, which must have the pattern's
 * length.
 */
package app.barcode;

import java.util.Arrays;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

public abstract class PatternFinder {
    public static final int[] PATTERN_ORDER_1 = {0, 4, 1, 5};
    public static final int[] PATTERN_ORDER_2 = {6, 2, 7, 3};
    public static final int[] START_GUARD_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] MIDDLE_GUARD_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};
    public static final int[] ROTATION_DEGREES = {0, 180, 270, 90};

    // Scans one row for the pattern and returns its start and end column, or null
    public static int[] findPattern(BitMatrix matrix, int column, int row, int width, int[] pattern, int[] counters) {
        // The counters array is scratch that the caller reuses across rows, so it is cleared
        // before each scan.
        Arrays.fill(counters, 0, counters.length, 0);
        int shifts = 0;
        // step back up to three set pixels to catch a pattern starting just before the column
        while (matrix.get(column, row) && column > 0) {
            int nextShifts = shifts + 1;
            if (shifts >= 3) {
                break;
            }
            column--;
            shifts = nextShifts;
        }
        int length = pattern.length;
        int patternStart = column;
        int counterPosition = 0;
        // The first run counts pixels where matrix.get is true.
        boolean isWhite = false;
        for (; column < width; column++) {
            if (matrix.get(column, row) != isWhite) {
                counters[counterPosition]++;
            } else {
                // A run closes only when the next pixel differs; once every slot is filled, the
                // whole window is scored.
                if (counterPosition == length - 1) {
                    if (patternVariance(counters, pattern) < 0.42F) {
                        return new int[]{patternStart, column};
                    }
                    // drop the first two runs and keep looking
                    patternStart += counters[0] + counters[1];
                    // Dropping two runs keeps slot 0 on the same colour, and the newly started run
                    // lands in the second-to-last slot.
                    int lastKept = counterPosition - 1;
                    System.arraycopy(counters, 2, counters, 0, lastKept);
                    counters[lastKept] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite ^= true;
            }
        }
        // A match that ends at the row edge never closes its last run, so it is scored here.
        if (counterPosition == length - 1 && patternVariance(counters, pattern) < 0.42F) {
            return new int[]{patternStart, column - 1};
        }
        return null;
    }

    // Finds the top and bottom rows holding the pattern; all points are null when it spans fewer than minRows
    public static ResultPoint[] findCornerPoints(BitMatrix matrix, int height, int width, int startRow, int startColumn, int minRows, int[] pattern) {
        ResultPoint[] result = new ResultPoint[4];
        int[] counters = new int[pattern.length];
        int topRow;
        int found;
        // Every 5th row is probed until a match is found or height is reached.
        while (true) {
            if (startRow >= height) {
                topRow = startRow;
                found = 0;
                break;
            }
            int[] location = findPattern(matrix, startColumn, startRow, width, pattern, counters);
            if (location != null) {
                // walk upwards while the pattern is still found
                while (true) {
                    topRow = startRow;
                    if (topRow <= 0) {
                        break;
                    }
                    startRow = topRow - 1;
                    int[] previousLocation = findPattern(matrix, startColumn, startRow, width, pattern, counters);
                    if (previousLocation == null) {
                        break;
                    }
                    location = previousLocation;
                }
                // The top corners hold the start and end columns of the highest consecutive row
                // that still matched.
                float y = topRow;
                result[0] = new ResultPoint(location[0], y);
                result[1] = new ResultPoint(location[1], y);
                found = 1;
                break;
            }
            startRow += 5;
        }
        int row = topRow + 1;
        if (found != 0) {
            int[] lastLocation = {(int) result[0].getX(), (int) result[1].getX()};
            int skippedRows = 0;
            for (; row < height; row++) {
                int[] location = findPattern(matrix, lastLocation[0], row, width, pattern, counters);
                // Each search starts at the last accepted start column, and both ends must move
                // fewer than 5 columns, so the match may drift but not jump.
                if (location != null && Math.abs(lastLocation[0] - location[0]) < 5 && Math.abs(lastLocation[1] - location[1]) < 5) {
                    lastLocation = location;
                    skippedRows = 0;
                } else {
                    if (skippedRows > 25) {
                        break;
                    }
                    skippedRows++;
                }
            }
            // This steps row back to the last accepted row. Example: row 40 matched and rows 41 to
            // 66 missed, so skippedRows reaches 26, the walk breaks at 67, and 67 - 27 = 40.
            row -= skippedRows + 1;
            float y = row;
            result[2] = new ResultPoint(lastLocation[0], y);
            result[3] = new ResultPoint(lastLocation[1], y);
        }
        // When nothing was found, row - topRow is 1, so any minRows above 1 clears result.
        if (row - topRow < minRows) {
            Arrays.fill(result, null);
        }
        return result;
    }

    // Average deviation of the measured runs from the scaled pattern, or infinity when they do not match
    public static float patternVariance(int[] counters, int[] pattern) {
        int length = counters.length;
        int index = 0;
        int total = 0;
        int patternTotal = 0;
        for (int i = 0; i < length; i++) {
            total += counters[i];
            patternTotal += pattern[i];
        }
        // Fewer pixels than pattern units is rejected. Example: counters {3, 1} against pattern
        // {1, 1} give a module width of 2 and an allowed deviation of 1.6; the deviations are 1
        // and 1, so the score is 2 / 4 = 0.5, which findPattern rejects because it is not below
        // 0.42.
        if (total >= patternTotal) {
            float totalWidth = total;
            float moduleWidth = totalWidth / patternTotal;
            float maxVariance = 0.8F * moduleWidth;
            float totalVariance = 0.0F;
            for (; index < length; index++) {
                int counter = counters[index];
                float scaledPattern = pattern[index] * moduleWidth;
                float measured = counter;
                float variance;
                if (measured > scaledPattern) {
                    variance = measured - scaledPattern;
                } else {
                    variance = scaledPattern - measured;
                }
                if (variance > maxVariance) {
                    return Float.POSITIVE_INFINITY;
                }
                totalVariance += variance;
            }
            return totalVariance / totalWidth;
        }
        return Float.POSITIVE_INFINITY;
    }
}
