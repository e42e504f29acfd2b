package zion.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

/**
 * Shows a menu as a list and opens submenus in a dialog. The callback, when set, hears about
 * closes and submenu opens.
 */
public final class OverflowMenuPresenter implements PlaybackController, AdapterView.OnItemClickListener
{
    public Context context;
    public LayoutInflater inflater;
    public ItemCallback callback;
    public MenuModel menu;
    public MenuItemAdapter adapter;
    public ExpandedMenuView menuView;

    public OverflowMenuPresenter(ContextWrapper context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void closeMenu(MenuModel menu, boolean z)
    {
        ItemCallback callback = this.callback;
        if (callback != null)
            callback.onMenuClosed(menu, z);
    }

    @Override
    public final boolean collapseItem(MenuItemModel menuItemImpl)
    {
        return false;
    }

    @Override
    public final boolean flagItems()
    {
        return false;
    }

    @Override
    public final boolean openSubMenu(SubMenuModel menuBuilder)
    {
        // A submenu with no visible items opens nothing and reports false.
        if (!menuBuilder.hasVisibleItems())
            return false;
        SubMenuDialogHelper materialMenuHelper = new SubMenuDialogHelper();
        materialMenuHelper.menu = menuBuilder;
        Context context = menuBuilder.context;
        DialogBuilder builder = new DialogBuilder(context);
        AlertParams params = (AlertParams) builder.params;
        // The nested presenter is built from the dialog builder's context, not this presenter's.
        OverflowMenuPresenter menuService = new OverflowMenuPresenter(params.context);
        materialMenuHelper.presenter = menuService;
        menuService.callback = materialMenuHelper;
        // The submenu gets the new presenter before its adapter is read. An adapter is created
        // below only if none exists yet.
        menuBuilder.addPresenter(menuService, context);
        OverflowMenuPresenter menuService2 = materialMenuHelper.presenter;
        if (menuService2.adapter == null)
            menuService2.adapter = new MenuItemAdapter(menuService2);
        AlertParams alertController = params;
        alertController.listAdapter = menuService2.adapter;
        alertController.negativeListener = materialMenuHelper;
        // A header view replaces the icon and title; only one of the two is applied.
        View headerView = menuBuilder.headerView;
        if (headerView != null)
            alertController.customView = headerView;
        else
        {
            alertController.icon = menuBuilder.headerIcon;
            alertController.title = menuBuilder.headerTitle;
        }
        alertController.selectionListener = materialMenuHelper;
        materialMenuHelper.dialog = builder.create();
        materialMenuHelper.dialog.setOnDismissListener(materialMenuHelper);
        // Window attributes are changed before show() so the dialog opens with them.
        WindowManager.LayoutParams attributes = materialMenuHelper.dialog.getWindow().getAttributes();
        attributes.type = 1003;
        attributes.flags |= 0x20000;
        materialMenuHelper.dialog.show();
        // The callback hears of the submenu only after its dialog is showing.
        ItemCallback callback = this.callback;
        if (callback != null)
            callback.onSubMenuOpened(menuBuilder);
        return true;
    }


    @Override
    public final void start()
    {
        // Without an adapter there is no list yet, so there is nothing to refresh.
        MenuItemAdapter adapter = this.adapter;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public final void initialize(Context context, MenuModel menu)
    {
        if (this.context != null)
        {
            this.context = context;
            if (this.inflater == null)
                this.inflater = LayoutInflater.from(this.context);
        }
        // The menu is replaced on every call, and an existing adapter is refreshed to show it.
        this.menu = menu;

        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void setListener(ItemCallback callback)
    {
        throw null;
    }

    @Override
    public final boolean canSeek(MenuItemModel item)
    {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // position indexes the adapter's items. The item is performed with this presenter and
        // flags 0.
        this.menu.performItem(this.adapter.getItem(position), this, 0);
    }
}
