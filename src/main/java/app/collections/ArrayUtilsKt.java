/*
 * Static helpers over arrays: membership tests, deep equality, copying and filling ranges,
 * dropping nulls, joining to text and turning arrays into lists. The list builders share one rule:
 * no elements return the shared EmptyList.INSTANCE, one element goes through
 * DispositionUtils.listOfSingle, and larger results are new ArrayLists. Several helpers check
 * their receiver with Intrinsics and so throw on a null array. The copy and fill helpers pass
 * index errors straight through from System.arraycopy and Arrays.fill.
 */
package app.collections;

import kotlin.collections.ArrayAsCollection;
import kotlin.collections.EmptyList;

import app.ui.handlers.FieldMapper;

import kotlin.jvm.internal.Intrinsics;

import common.MathUtil;

import app.util.DispositionUtils;

import app.support.FillValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import kotlin.text.StringsKt;

public abstract class ArrayUtilsKt extends MathUtil {
    /**
     * Adds every element in array order; duplicates follow LinkedHashSet rules and keep the
     * position of their first insertion.
     */
    public static final void addAllTo(Object[] objArr, LinkedHashSet linkedHashSet) {
        for (Object obj : objArr) {
            linkedHashSet.add(obj);
        }
    }

    public static List asList(Object[] objArr) {
        Intrinsics.checkNotNullParameter(objArr, "<this>");

        // The returned list is backed by the array, so writes go through to it and its size cannot
        // change.
        List listAsList = Arrays.asList(objArr);
        Intrinsics.checkNotNullExpressionValue(listAsList, "asList(...)");

        return listAsList;
    }

    /**
     * Copies endIndex - startIndex bytes from bArr into destination at destinationOffset; for
     * example, startIndex 2 and endIndex 5 copy 3 bytes.
     */
    public static void copyBytesInto(byte[] bArr, int destinationOffset, byte[] destination, int startIndex, int endIndex) {
        Intrinsics.checkNotNullParameter(bArr, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");

        System.arraycopy(bArr, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    /**
     * Works like copyBytesInto for objects, but takes the offsets first and then the source and
     * destination, so the argument order differs between the two.
     */
    public static void copyInto(int destinationOffset, int startIndex, int endIndex, Object[] objArr, Object[] destination) {
        Intrinsics.checkNotNullParameter(objArr, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");

        System.arraycopy(objArr, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static boolean contains(Object[] objArr, Object obj) {
        int foundIndex = -1;
        Intrinsics.checkNotNullParameter(objArr, "<this>");

        // Null is matched by identity, because calling equals on it would throw; other values use
        // obj.equals on each element and stop at the first match.
        if (obj == null) {
            int length = objArr.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }

                if (objArr[index] == null) {
                    foundIndex = index;
                    break;
                }

                index++;
            }
        } else {
            int length2 = objArr.length;
            int index2 = 0;
            while (true) {
                if (index2 >= length2) {
                    break;
                }

                if (obj.equals(objArr[index2])) {
                    foundIndex = index2;
                    break;
                }

                index2++;
            }
        }

        return foundIndex >= 0;
    }

    public static boolean contentDeepEquals(Object[] objArr, Object[] objArr2) {
        // Identical references, including two nulls, are equal at once, and lengths are compared
        // before any element.
        if (objArr == objArr2) {
            return true;
        }

        if (objArr.length != objArr2.length) {
            return false;
        }

        int length = objArr.length;
        for (int index = 0; index < length; index++) {
            Object obj = objArr[index];
            Object obj2 = objArr2[index];
            // Elements that are the same reference are skipped; otherwise a null on only one side
            // means the arrays are unequal.
            if (obj != obj2) {
                if (obj == null || obj2 == null) {
                    return false;
                }
                // Nested object arrays recurse and primitive arrays use the matching
                // Arrays.equals, so {new int[]{1,2}} equals another {new int[]{1,2}}; when the two
                // element types differ, the final equals decides.
                if ((obj instanceof Object[]) && (obj2 instanceof Object[])) {
                    if (!contentDeepEquals((Object[]) obj, (Object[]) obj2)) {
                        return false;
                    }
                } else if ((obj instanceof byte[]) && (obj2 instanceof byte[])) {
                    if (!Arrays.equals((byte[]) obj, (byte[]) obj2)) {
                        return false;
                    }
                } else if ((obj instanceof short[]) && (obj2 instanceof short[])) {
                    if (!Arrays.equals((short[]) obj, (short[]) obj2)) {
                        return false;
                    }
                } else if ((obj instanceof int[]) && (obj2 instanceof int[])) {
                    if (!Arrays.equals((int[]) obj, (int[]) obj2)) {
                        return false;
                    }
                } else if ((obj instanceof long[]) && (obj2 instanceof long[])) {
                    if (!Arrays.equals((long[]) obj, (long[]) obj2)) {
                        return false;
                    }
                } else if ((obj instanceof float[]) && (obj2 instanceof float[])) {
                    if (!Arrays.equals((float[]) obj, (float[]) obj2)) {
                        return false;
                    }
                } else if ((obj instanceof double[]) && (obj2 instanceof double[])) {
                    if (!Arrays.equals((double[]) obj, (double[]) obj2)) {
                        return false;
                    }
                } else if ((obj instanceof char[]) && (obj2 instanceof char[])) {
                    if (!Arrays.equals((char[]) obj, (char[]) obj2)) {
                        return false;
                    }
                } else if ((obj instanceof boolean[]) && (obj2 instanceof boolean[])) {
                    if (!Arrays.equals((boolean[]) obj, (boolean[]) obj2)) {
                        return false;
                    }
                } else if (!obj.equals(obj2)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Fills the whole array, from index 0 to objArr.length.
     */
    public static void fill(Object[] objArr, FillValue fillValue) {
        fillRange(objArr, fillValue, 0, objArr.length);
    }

    public static void fillRange(Object[] objArr, Object obj, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(objArr, "<this>");
        Arrays.fill(objArr, fromIndex, toIndex, obj);
    }

    /**
     * Keeps the original order; for example, {x, null, y} gives [x, y].
     */
    public static ArrayList filterNotNull(Object[] objArr) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : objArr) {
            if (obj != null) {
                arrayList.add(obj);
            }
        }

        return arrayList;
    }

    /**
     * A linear scan that ends with index -1 when no element equals c.
     */
    public static boolean containsChar(char[] cArr, char c) {
        int length = cArr.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                index = -1;
                break;
            } else if (c == cArr[index]) {
                break;
            } else {
                index++;
            }
        }

        return index >= 0;
    }

    public static String joinToString(Object[] objArr, FieldMapper fieldMapper, int mask) {
        try {
            // Bit 32 of mask clears fieldMapper, so each element is passed to StringsKt.appendElement with null
            // instead.
            if ((mask & 32) != 0) {
                fieldMapper = null;
            }

            StringBuilder builder = new StringBuilder();

            builder.append("");

            int position = 0;
            for (Object obj : objArr) {
                // position counts elements, so ", " is written before every element except the
                // first; three elements get two separators.
                position++;
                if (position > 1) {
                    builder.append(", ");
                }
                StringsKt.appendElement(builder, obj, fieldMapper);
            }

            builder.append("");

            String string = builder.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");

            return string;

        } catch (Throwable th) {
            // Any failure is thrown again as it is, without wrapping.
            throw rethrow(th);
        }
    }

    public static List takeShorts(short[] array, int count) {
        // A negative count throws IllegalArgumentException with the requested count in its
        // message.
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }

        int index = 0;
        if (count == 0) {
            return EmptyList.INSTANCE;
        }

        // Asking for at least the whole array returns all of it, sized by length rather than
        // count; for example, count 10 on a 3-element array gives 3 elements.
        if (count >= array.length) {
            int length = array.length;
            if (length != 0) {
                if (length != 1) {
                    ArrayList arrayList = new ArrayList(array.length);
                    for (short num : array) {
                        arrayList.add(Short.valueOf(num));
                    }

                    return arrayList;
                }

                return DispositionUtils.listOfSingle(array[0]);
            }

            return EmptyList.INSTANCE;
        }

        // Here count is 1 and smaller than length, so array[0] exists.
        if (count == 1) {
            return DispositionUtils.listOfSingle(array[0]);
        }

        // Copies the first count shorts; for example, {5, 6, 7} with count 2 returns [5, 6].
        // Because count < length at this point, the loop always returns when taken reaches count,
        // before the array runs out.
        ArrayList arrayList2 = new ArrayList(count);
        int length2 = array.length;
        int taken = 0;
        while (true) {
            if (index >= length2) {
                return arrayList2;
            }

            arrayList2.add(Short.valueOf(array[index]));
            taken++;

            if (taken == count) {
                return arrayList2;
            }

            index++;
        }
    }

    public static List toList(Object[] array) {
        int length;
        Intrinsics.checkNotNullParameter(array, "<this>");

        length = array.length;
        if (length != 0) {
            // Two or more elements are copied into a new ArrayList through ArrayAsCollection, so
            // later writes to the array do not show in the list.
            return length != 1 ? new ArrayList(new ArrayAsCollection(array, false)) : DispositionUtils.listOfSingle(array[0]);
        }

        return EmptyList.INSTANCE;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable escapes unchanged; the
        // return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
