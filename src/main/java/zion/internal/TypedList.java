/*
 * Marker interface that combines java.util.List with Kotlin's KMappedMarker and declares no
 * members of its own.
 */
package zion.internal;

import java.util.List;
import kotlin.jvm.internal.markers.KMappedMarker;

public interface TypedList extends List, KMappedMarker {
}
