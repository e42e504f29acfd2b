/*
 * Declares a single method that compares two ArrayLists and answers true or false.
 */
package zion.internal;

import java.util.ArrayList;

public interface ListComparator {
   boolean compareLists(ArrayList first, ArrayList second);
}
