package zion.internal;

import java.util.Set;

import kotlin.collections.ArraysKt;
import java.util.Arrays;

/**
 * Static array copy and concatenation helpers backed by the Kotlin array functions.
 */
public final class ByteArrays {
    private ByteArrays() {
    }

    /** Copies {@code source[startIndex, endIndex)} to {@code destination} at {@code destinationOffset}. */
    public static byte[] copyInto(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    /** Copies {@code source[startIndex, endIndex)} to {@code destination} at {@code destinationOffset}. */
    public static <T> T[] copyInto(T[] source, T[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }

    public static byte[] concat(byte[] first, byte[] second, byte[] third) {
        return ArraysKt.plus(ArraysKt.plus(first, second), third);
    }

    /** Returns the distinct elements in array order. */
    public static <T> Set<T> toSet(T[] elements) {
        return ArraysKt.toSet(elements);
    }

    /** Same as the object {@link #copyInto}. */
    public static <T> T[] copyObjects(T[] source, T[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    /** Copies {@code source[startIndex, endIndex)} to {@code destination} at {@code destinationOffset}. */
    public static int[] copyInts(int destinationOffset, int startIndex, int endIndex, int[] source, int[] destination) {
        return ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    /** Copies source[startIndex, endIndex) into destination at destinationOffset; overlap is safe. */
    public static long[] copyLongs(long[] source, long[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    /** Sets every element of array to value. */
    public static void fillLongs(long[] array, long value) {
        Arrays.fill(array, value);
    }

    /** Sets array[fromIndex, toIndex) to value. */
    public static void fillObjects(Object[] array, int fromIndex, int toIndex, Object value) {
        Arrays.fill(array, fromIndex, toIndex, value);
    }

    /** Index of the last element, or -1 for an empty array. */
    public static int lastIndex(long[] array) {
        return array.length - 1;
    }
}
