package zion.internal;

import com.bravirel.app.R;

/** A section of the user manual; declaration order is the order the manual lists its sections in. */
public enum ManualCategory {
    GETTING_STARTED(R.string.manual_cat_getting_started),
    CONTACTS(R.string.manual_cat_contacts),
    MESSAGING(R.string.manual_cat_messaging),
    GROUPS(R.string.manual_cat_groups),
    PRIVACY(R.string.manual_cat_privacy),
    SECURITY(R.string.manual_cat_security),
    MEDIA(R.string.manual_cat_media),
    DATA(R.string.manual_cat_data),
    ACCOUNT(R.string.manual_cat_account),
    CUSTOMIZATION(R.string.manual_cat_customization),
    HELP(R.string.manual_cat_help);

    /** String resource of the section heading. */
    public final int titleRes;

    ManualCategory(int titleRes) {
        this.titleRes = titleRes;
    }
}
