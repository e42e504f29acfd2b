/*
 * Action mode that drives the ActionBarContextView of an ActionBarDelegate. Title, subtitle,
 * custom view and the title-optional setting are forwarded to owner.contextView, and the mode's
 * menu reports selections and changes back through MenuItemListener. Menu clicks and prepare
 * passes go to callback. finish stores the mode in the owner's deferred fields while the owner is
 * closing, and otherwise destroys it through callback at once. The mode acts only while it is
 * owner.activeMode; finish clears callback and activeMode, so later invalidate and finish calls do
 * nothing.
 */
package zion.internal;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ToolbarActionMode extends ActionModeBase implements MenuItemListener {
    public final Context context;
    /**
     * finish sets this to null; the null checks in both listener methods then keep late menu
     * events from reaching a finished mode.
     */
    public FormatHolder callback;
    public final ListItem2 menu;
    public final ActionBarDelegate owner;
    /**
     * Held weakly, so the mode does not keep the custom view alive; getCustomView returns null if
     * no view was set or the view has been collected.
     */
    public WeakReference customViewRef;

    public ToolbarActionMode(ActionBarDelegate actionBarDelegate, Context context, FormatHolder callback) {
        this.owner = actionBarDelegate;
        this.context = context;
        this.callback = callback;
        // The menu is created with mode 1 and registers this mode as its listener, which routes
        // item clicks to onMenuItemSelected.
        ListItem2 ps = new ListItem2(context);
        ps.mode = 1;
        this.menu = ps;
        ps.listener = this;
    }

    @Override // zion.internal.MenuItemListener
    public final boolean onMenuItemSelected(ListItem2 ps, MenuItem menuItem) {
        if (this.callback != null) {
            return ((KeyTemplateBuilder) this.callback.callback).onActionItemClicked(this, menuItem);
        }
        return false;
    }

    @Override // zion.internal.MenuItemListener
    public final void onMenuChanged(ListItem2 ps) {
        if (this.callback != null) {
            invalidate();
            ActionMenuHelper actionMenuPresenter = this.owner.contextView.g;
            if (actionMenuPresenter != null) {
                actionMenuPresenter.refreshMenu();
            }
        }
    }

    @Override // zion.internal.ActionModeBase
    public final void finish() {
        if (this.owner.activeMode == this) {
            // While the owner is closing, onDestroyActionMode is not called; the owner keeps this
            // mode and its callback in its deferred fields instead.
            if (this.owner.closing) {
                this.owner.deferredMode = this;
                this.owner.deferredCallback = this.callback;
            } else {
                this.callback.onDestroyActionMode(this);
            }
            this.callback = null;
            this.owner.updateVisibility(false);
            ActionBarContextView actionBarContextView = this.owner.contextView;
            if (actionBarContextView.w == null) {
                actionBarContextView.e();
            }
            // Restores the toolbar's hide-on-content-scroll setting from the owner's stored flag,
            // then clears activeMode so that this mode stops acting.
            this.owner.toolbar.setHideOnContentScrollEnabled(this.owner.hideOnContentScroll);
            this.owner.activeMode = null;
        }
    }

    @Override // zion.internal.ActionModeBase
    public final View getCustomView() {
        if (this.customViewRef != null) {
            return (View) this.customViewRef.get();
        }
        return null;
    }

    @Override // zion.internal.ActionModeBase
    public final ListItem2 getMenu() {
        return this.menu;
    }

    @Override // zion.internal.ActionModeBase
    public final ContextMenuInflater getMenuInflater() {
        return new ContextMenuInflater(this.context);
    }

    @Override // zion.internal.ActionModeBase
    public final CharSequence getSubtitle() {
        return this.owner.contextView.getSubtitle();
    }

    @Override // zion.internal.ActionModeBase
    public final CharSequence getTitle() {
        return this.owner.contextView.getTitle();
    }

    @Override // zion.internal.ActionModeBase
    public final void invalidate() {
        if (this.owner.activeMode == this) {
            // stopDispatching runs in finally, so it always follows startDispatching, even when
            // onPrepareActionMode throws.
            this.menu.startDispatching();
            try {
                this.callback.onPrepareActionMode(this, this.menu);
            } finally {
                this.menu.stopDispatching();
            }
        }
    }

    @Override // zion.internal.ActionModeBase
    public final boolean isTitleOptional() {
        return this.owner.contextView.E;
    }

    @Override // zion.internal.ActionModeBase
    public final void setCustomView(View view) {
        this.owner.contextView.setCustomView(view);
        this.customViewRef = new WeakReference(view);
    }

    @Override // zion.internal.ActionModeBase
    public final void setSubtitleRes(int resId) {
        setSubtitle(this.owner.context.getResources().getString(resId));
    }

    @Override // zion.internal.ActionModeBase
    public final void setSubtitle(CharSequence subtitle) {
        this.owner.contextView.setSubtitle(subtitle);
    }

    @Override // zion.internal.ActionModeBase
    public final void setTitleRes(int resId) {
        setTitle(this.owner.context.getResources().getString(resId));
    }

    @Override // zion.internal.ActionModeBase
    public final void setTitle(CharSequence title) {
        this.owner.contextView.setTitle(title);
    }

    @Override // zion.internal.ActionModeBase
    public final void setTitleOptional(boolean titleOptional) {
        // The flag is kept in both places, but isTitleOptional reads it back from the context
        // view, not from this field.
        this.titleOptional = titleOptional;
        this.owner.contextView.setTitleOptional(titleOptional);
    }
}
