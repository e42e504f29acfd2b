/*
 * Keeps a Toolbar in step with display-option bits and the title, logo, navigation and custom view
 * values held here. setDisplayOptions finds which bits changed and calls updateLogo and
 * updateNavigationDescription for the parts they affect.
 */
package zion.internal;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.Toolbar;

public final class ToolbarWidget implements ToolbarDecor {
    public Toolbar toolbar;
    public boolean titleSet;
    public int displayOptions;
    public CharSequence title;
    public CharSequence subtitle;
    public View customView;
    public Drawable logo;
    public Drawable navigationIcon;
    public CharSequence navigationDescription;
    public Drawable defaultNavigationIcon;
    public Drawable defaultLogo;
    public int defaultNavigationDescriptionRes;
    public MenuPresenter actionMenu;
    public boolean menuPrepared;
    public Window.Callback windowCallback;

    public final void setDisplayOptions(int options) {
        Toolbar toolbar = this.toolbar;
        // XOR leaves only the changed bits, so unchanged parts are never touched; going from 10 to
        // 12 gives 6, which updates the navigation icon and logo but leaves the title alone.
        int diff = this.displayOptions ^ options;
        this.displayOptions = options;

        if (diff != 0) {
            if ((diff & 4) != 0) {
                if ((options & 4) != 0) {
                    // The description is refreshed only when bit 4 turns on; the stored icon or
                    // its default is then shown, and turning the bit off removes the icon.
                    updateNavigationDescription();
                }
                if ((this.displayOptions & 4) != 0) {
                    Drawable icon = navigationIcon;
                    toolbar.setNavigationIcon(icon != null ? icon : defaultNavigationIcon);
                } else {
                    toolbar.setNavigationIcon(null);
                }
            }

            if ((diff & 3) != 0) {
                updateLogo();
            }

            if ((diff & 8) != 0) {
                if ((options & 8) != 0) {
                    toolbar.setTitle(title);
                    toolbar.setSubtitle(subtitle);
                } else {
                    toolbar.setTitle(null);
                    toolbar.setSubtitle(null);
                }
            }

            // Without a custom view, bit 16 changes are recorded but have no visible effect.
            if ((diff & 16) != 0 && customView != null) {
                if ((options & 16) != 0) {
                    toolbar.addView(customView);
                } else {
                    toolbar.removeView(customView);
                }
            }
        }
    }

    public final void updateNavigationDescription() {
        if ((displayOptions & 4) != 0) {
            // TextUtils.isEmpty treats null and empty alike, so both fall back to the default
            // description resource.
            if (TextUtils.isEmpty(navigationDescription)) {
                toolbar.setNavigationContentDescription(defaultNavigationDescriptionRes);
            } else {
                toolbar.setNavigationContentDescription(navigationDescription);
            }
        }
    }

    public final void updateLogo() {
        Drawable icon = null;

        // Bit 2 enables any logo at all; with bit 1 also set the stored logo wins over
        // defaultLogo, and without bit 2 the toolbar's logo is cleared to null.
        if ((displayOptions & 2) != 0) {
            if ((displayOptions & 1) != 0) {
                Drawable logo = this.logo;
                icon = logo != null ? logo : defaultLogo;
            } else {
                icon = defaultLogo;
            }
        }

        toolbar.setLogo(icon);
    }
}
