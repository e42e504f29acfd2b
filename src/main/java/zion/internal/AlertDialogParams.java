/*
 * Mutable bag of settings for building an alert dialog: the constructor fixes the themed context
 * and takes a LayoutInflater from it, and callers fill the public fields before the dialog is
 * built.
 */
package zion.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertDialogParams {
    public final ContextThemeWrapper context;
    public final LayoutInflater inflater;
    public boolean cancelable;
    /**
     * Starts at -1, so no list item counts as checked until a caller sets an index.
     */
    public int checkedItem = -1;
    public View contentView;
    public CharSequence message;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence title;
    public Drawable icon;
    public ListAdapter listAdapter;
    public View customView;
    public View titleView;

    public AlertDialogParams(final ContextThemeWrapper contextThemeWrapper) {
        this.context = contextThemeWrapper;
        this.inflater = (LayoutInflater) contextThemeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
