// Stand-in for the menu library: what a menu entry tells ExpandView, its shown name and its
// sons (null or empty when it has none). The app's menu entities implement it.
package com.android.widget.menu;

import java.util.List;

public interface ExpandItem {
    String getName();

    List<? extends ExpandItem> getSon();
}
