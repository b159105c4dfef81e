// Stand-in for ActionBarSherlock's MenuItem, called members only.
package com.actionbarsherlock.view;

public interface MenuItem {
    int getItemId();
}
