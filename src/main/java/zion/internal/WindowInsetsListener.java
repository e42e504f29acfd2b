/*
 * A callback that takes a View and a ContentInfoCompat and returns a ContentInfoCompat.
 */
package zion.internal;

import android.view.View;

import androidx.core.view.ContentInfoCompat;

public interface WindowInsetsListener {
    ContentInfoCompat onApplyInsets(View view, ContentInfoCompat insets);
}
