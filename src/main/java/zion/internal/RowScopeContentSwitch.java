package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;

/**
 * Each instance stands for one three-argument row content lambda; kind picks which target runs
 * when it is invoked.
 */
public final class RowScopeContentSwitch implements Function3 {
    /**
     * Set once in the constructor. Values 0 to 28 each pick a named target; any other value,
     * negatives included, goes to bottomBarContent.
     */
    public final int kind;

    public RowScopeContentSwitch(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // All three casts run before the switch, so an argument of the wrong type throws
        // ClassCastException whatever the kind.
        int i = this.kind;
        RowScope rowScope = (RowScope) obj;
        Composer composer = (Composer) obj2;
        Integer num = (Integer) obj3;
        switch (i) {
            case 0:
                return SnackbarLambdas.actionContent(rowScope, composer, num);
            case 1:
                return ToolbarLambdas.confirmButtonContent(rowScope, composer, num);
            case 2:
                return ToolbarLambdas.dismissButtonContent(rowScope, composer, num);
            case 3:
                return ToolbarLambdas.saveButtonContent(rowScope, composer, num);
            case 4:
                return ToolbarLambdas.cancelButtonContent(rowScope, composer, num);
            case 5:
                return ToolbarLambdas.retryButtonContent(rowScope, composer, num);
            case 6:
                return ToolbarLambdas.closeButtonContent(rowScope, composer, num);
            case 7:
                return ToolbarLambdas.nextButtonContent(rowScope, composer, num);
            case 8:
                return ToolbarLambdas.backButtonContent(rowScope, composer, num);
            case 9:
                return ToolbarLambdas.doneButtonContent(rowScope, composer, num);
            case 10:
                return ToolbarLambdas.shareButtonContent(rowScope, composer, num);
            case 11:
                return ToolbarLambdas.deleteButtonContent(rowScope, composer, num);
            case 12:
                return ToolbarLambdas.editButtonContent(rowScope, composer, num);
            case 13:
                return ToolbarLambdas.addButtonContent(rowScope, composer, num);
            case 14:
                return ToolbarLambdas.sendButtonContent(rowScope, composer, num);
            case 15:
                return ToolbarLambdas.signInButtonContent(rowScope, composer, num);
            case 16:
                return ToolbarLambdas.signOutButtonContent(rowScope, composer, num);
            case 17:
                return ToolbarLambdas.continueButtonContent(rowScope, composer, num);
            case 18:
                return ToolbarLambdas.skipButtonContent(rowScope, composer, num);
            case 19:
                return ToolbarLambdas.okButtonContent(rowScope, composer, num);
            case 20:
                return ToolbarLambdas.openButtonContent(rowScope, composer, num);
            case 21:
                return ToolbarLambdas.copyButtonContent(rowScope, composer, num);
            case 22:
                return ToolbarLambdas.searchButtonContent(rowScope, composer, num);
            case 23:
                return ToolbarLambdas.refreshButtonContent(rowScope, composer, num);
            case 24:
                return ToolbarLambdas.settingsButtonContent(rowScope, composer, num);
            case 25:
                return ToolbarLambdas.helpButtonContent(rowScope, composer, num);
            case 26:
                return FooterLambdas.footerContent(rowScope, composer, num);
            case 27:
                return HeaderLambdas.headerActions(rowScope, composer, num);
            case 28:
                return BottomBarLambdas.bottomBarActions(rowScope, composer, num);
            // This branch takes 29 and every unlisted kind. A new target needs its own case, or
            // its kind lands here without any error.
            default:
                return BottomBarLambdas.bottomBarContent(rowScope, composer, num);
        }
    }
}
