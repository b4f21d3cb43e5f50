// Stand-in for the popup menu library: holds the click callback of a menu.
package me.kareluo.ui;

public class OptionMenuView {

    public interface OnOptionMenuClickListener {
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }
}
