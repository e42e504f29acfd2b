/*
 * Annotated Kotlin element that also reports whether it is const or lateinit.
 */
package zion.internal;

import kotlin.reflect.KAnnotatedElement;

public interface PropertyInfo extends KAnnotatedElement {
    boolean isConst();

    boolean isLateinit();
}
