package zion.internal;

import android.view.View;

/** Content drawn by a flash animation: the view whose parent gets invalidated. */
public class FlashContent {
    public View view;
}
