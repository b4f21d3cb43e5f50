// Stand-in for the popup menu library (not served by the registries): one item of a menu.
package me.kareluo.ui;

import android.view.MenuItem;

public class OptionMenu {
    private final MenuItem item;

    OptionMenu(MenuItem item) {
        this.item = item;
    }

    public int getId() {
        return item.getItemId();
    }
}
