// Stand-in for the popup menu library: the items of a menu resource in the framework's PopupMenu.
package me.kareluo.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class PopupMenuView {
    private final Context context;
    private final Menu menu;
    private OptionMenuView.OnOptionMenuClickListener listener;

    public PopupMenuView(Context context, int menuRes, Menu menu) {
        this.context = context;
        this.menu = menu;
        new MenuInflater(context).inflate(menuRes, menu);
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Only the id, title and position of each inflated item reach the popup, so the icons
            // the library's menu shows beside titles do not appear here.
            popupMenu.getMenu().add(Menu.NONE, item.getItemId(), i, item.getTitle());
        }
        popupMenu.setOnMenuItemClickListener(item ->
                listener != null && listener.onOptionMenuClick(item.getOrder(), new OptionMenu(item)));
        popupMenu.show();
    }
}
