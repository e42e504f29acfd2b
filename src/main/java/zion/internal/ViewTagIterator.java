/*
 * Abstract base whose fields are shared by several separate operations, each of which casts
 * collection to its own type. readShortAt treats it as a ByteBuffer, the iteration and removal
 * methods as a LinkedMap, and applyAccessibilityTag as a Class. For iteration, cursor is the next
 * slot, lastReturned is the slot that can be removed, and expectedModCount is the map's modCount
 * as last seen. Subclasses supply readTag, writeTag and isTagMatch for the tag path.
 */
package zion.internal;

import android.os.Build;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

import java.nio.ByteBuffer;

public abstract class ViewTagIterator {
    public Object collection;
    public int lastReturned;
    public int expectedModCount;
    public int cursor;
    public ByteBuffer buffer;
    public int position;

    /**
     * Creates the shared AudioResampler instance on first construction; later instances reuse it.
     */
    public ViewTagIterator() {
        if (AudioResampler.instance == null) {
            AudioResampler.instance = new AudioResampler(9);
        }
    }

    public int readShortAt(int index) {
        // Reads at lastReturned + index from the ByteBuffer in collection, but only for an index
        // below expectedModCount. For example, with lastReturned 4 and expectedModCount 2, index 1
        // reads bytes 5 and 6 and index 2 returns 0.
        return index < this.expectedModCount
                ? ((ByteBuffer) this.collection).getShort(this.lastReturned + index)
                : 0;
    }

    public void checkForComodification() {
        // A modCount that no longer matches the value saved at this iterator's last change means
        // the map was changed elsewhere.
        if (((LinkedMap) this.collection).modCount != this.expectedModCount) {
            Preconditions3.onConcurrentModification();
        }
    }

    public void skipInvalid() {
        // Negative presenceArray entries mark empty slots; with entries -1, -1, 3 and cursor 0,
        // cursor ends at 2, and it may stop at length.
        while (this.cursor < ((LinkedMap) this.collection).length
                && ((LinkedMap) this.collection).presenceArray[this.cursor] < 0) {
            this.cursor++;
        }
    }

    public void applyAccessibilityTag(View view, Object tag) {
        // At or above the API level stored in lastReturned, the subclass writes the tag directly.
        if (Build.VERSION.SDK_INT >= this.lastReturned) {
            writeTag(view, tag);
            return;
        }

        Object tagValue;
        // This is reached only below that level, so the tag is read from the view under key cursor
        // and kept only if it is an instance of the Class held in collection.
        if (Build.VERSION.SDK_INT >= this.lastReturned) {
            tagValue = readTag(view);
        } else {
            tagValue = view.getTag(this.cursor);
            if (!((Class) this.collection).isInstance(tagValue)) {
                tagValue = null;
            }
        }
        // On a match the view gets an AccessibilityDelegateCompat (reusing a held wrapper,
        // wrapping a plain delegate or creating a new one). The tag is then stored under key
        // cursor and expectedModCount is passed with the state change notice.
        if (isTagMatch(tagValue, tag)) {
            View.AccessibilityDelegate delegate = AutofillHelper2.getAccessibilityDelegate(view);
            AccessibilityDelegateCompat wrapper =
                    delegate == null
                            ? null
                            : (delegate instanceof WrappedDelegateHolder
                                    ? ((WrappedDelegateHolder) delegate).wrapper
                                    : new AccessibilityDelegateCompat(delegate));

            AccessibilityDelegateCompat targetWrapper =
                    wrapper == null ? new AccessibilityDelegateCompat() : wrapper;
            AutofillHelper2.setAccessibilityDelegate(view, targetWrapper);
            view.setTag(this.cursor, tag);
            AutofillHelper2.notifyAccessibilityStateChanged(view, this.expectedModCount);
        }
    }

    public abstract Object readTag(View view);

    public abstract void writeTag(View view, Object tag);

    public abstract boolean isTagMatch(Object oldTag, Object tag);

    public boolean hasNext() {
        return this.cursor < ((LinkedMap) this.collection).length;
    }

    public void remove() {
        LinkedMap list = ((LinkedMap) this.collection);

        checkForComodification();
        // lastReturned is -1 before next() and after a remove, so each returned element can be
        // removed only once.
        if (this.lastReturned == -1) {
            ErrorUtils.fail("Call next() before removing element from the iterator.");
        } else {
            list.checkIsMutable();
            list.removeEntryAt(this.lastReturned);
            this.lastReturned = -1;
            // Syncing expectedModCount keeps this iterator's own removal from tripping
            // checkForComodification.
            this.expectedModCount = list.modCount;
        }
    }

    // Leaves the shared AudioResampler instance untouched.
    public ViewTagIterator(int unused) {}
}
