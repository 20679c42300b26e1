package app.menu;

import android.content.Context;

import com.android.internal.view.menu.ActionMenuItem;

// The home menu item with the given title.
public final class MenuItemInfo extends ActionMenuItem {
    public MenuItemInfo(Context context, CharSequence title) {
        // Group 0, category 0 and order 0, so checks against android.R.id.home match this item.
        super(context, 0, android.R.id.home, 0, 0, title);
    }
}
