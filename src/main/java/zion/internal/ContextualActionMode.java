/*
 * An action mode that shows its title, subtitle and custom view through an ActionBarContextView
 * and forwards lifecycle and item events to an ActionMode.Callback. The fields are public and
 * assigned from outside. actionBar, callback, context and menu must be set before any method that
 * reads them runs. The class is also the menu's MenuBuilder.Callback, so item selections and menu
 * mode changes come back here and are routed to the callback.
 */
package zion.internal;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ContextualActionMode extends ActionMode implements MenuBuilder.Callback {
    public ActionBarContextView actionBar;
    public ActionMode.Callback callback;
    public Context context;
    /**
     * Guards finish so onDestroyActionMode runs at most once, even if finish is called repeatedly.
     */
    public boolean finished;
    /**
     * Held weakly so this mode does not keep the custom view alive. getCustomView returns null
     * once the view has been collected or was never set.
     */
    public WeakReference customViewRef;
    public MenuBuilder menu;

    @Override
    public void finish() {
        if (!this.finished) {
            this.finished = true;
            this.callback.onDestroyActionMode(this);
        }
    }

    @Override
    public View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public SupportMenuInflater getMenuInflater() {
        // Builds a fresh inflater on each call, from the action bar's context rather than from the
        // context field.
        return new SupportMenuInflater(this.actionBar.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.actionBar.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return this.actionBar.getTitle();
    }

    @Override
    public void invalidate() {
        // Asks the callback to prepare the current menu again. onMenuModeChange depends on this to
        // refresh the items.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public boolean isTitleOptional() {
        return this.actionBar.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        this.actionBar.setCustomView(view);
        // A null view leaves the reference null, so getCustomView then returns null instead of an
        // empty WeakReference.
        WeakReference<View> weakReference = null;
        if (view != null) {
            weakReference = new WeakReference(view);
        }
        this.customViewRef = weakReference;
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(this.context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.actionBar.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(this.context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.actionBar.setTitle(title);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        this.actionBar.setTitleOptional(titleOptional);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu2, MenuItem item) {
        return this.callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu2) {
        // Refreshes the items for the new menu mode first, then closes any popup menus the bar has
        // open.
        invalidate();
        this.actionBar.dismissPopupMenus();
    }
}
