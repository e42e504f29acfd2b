package zion.internal;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in an ActionBarContextView. The title, subtitle and custom view live in the
 * bar, not in this object.
 */
public final class ContextualActionMode extends ActionModeBase implements MenuItemListener {
    public ActionBarContextView actionBar;
    public FormatHolder callback;
    public Context context;
    public boolean finished;
    public WeakReference customViewRef;
    public ListItem2 menu;

    @Override
    public void finish() {
        // The finished flag makes repeated calls harmless, so the callback hears about the finish
        // only once.
        if (!this.finished) {
            this.finished = true;
            this.callback.onActionModeFinished(this);
        }
    }

    @Override
    public View getCustomView() {
        // The view is held weakly, so this returns null when none was set or after it is
        // collected.
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public ListItem2 getMenu() {
        return this.menu;
    }

    @Override
    public MenuInflaterCompat getMenuInflater() {
        return new MenuInflaterCompat(this.actionBar.getContext());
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
        this.callback.onInvalidate(this, this.menu);
    }

    @Override
    public boolean isTitleOptional() {
        return this.actionBar.E;
    }

    @Override
    public void setCustomView(View view) {
        this.actionBar.setCustomView(view);
        // Passing null clears both the view in the bar and the reference held here.
        WeakReference<View> weakReference = null;
        if (view != null) {
            weakReference = new WeakReference(view);
        }
        this.customViewRef = weakReference;
    }

    @Override
    public void setSubtitle(int resId) {
        // Resource ids resolve through context, while getMenuInflater uses the bar's context.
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
    public void setTitleOptional(boolean titleOptional) {
        // The hint is stored here, but isTitleOptional reads the bar instead.
        this.titleOptionalHint = titleOptional;
        this.actionBar.setTitleOptional(titleOptional);
    }

    @Override
    public boolean onMenuItemClicked(ListItem2 menu2, MenuItem item) {
        // callback.delegate must be a KeyTemplateBuilder, or the cast throws ClassCastException.
        return ((KeyTemplateBuilder) this.callback.delegate).onActionItemClicked(this, item);
    }

    @Override
    public void onMenuChanged(ListItem2 menu2) {
        invalidate();
        // Popups are dismissed after invalidate rebuilds the menu, so none stay open for the old
        // menu.
        MenuPresenter menuPresenter = this.actionBar.g;
        if (menuPresenter != null) {
            menuPresenter.dismissPopups();
        }
    }
}
