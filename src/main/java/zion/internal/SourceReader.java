/*
 * Contract for reading a long value from a MediaType2 at a given offset.
 */
package zion.internal;

public interface SourceReader {

        long read(MediaType2 mediaType, long offset);
}
