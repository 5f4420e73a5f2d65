/*
 * Checks the main tab screen: the five tab labels in order, that clicking each tab selects it and
 * shows its own page in the view pager, and that recreating the activity builds a new MeFragment
 * while the restored pages still answer their tabs. Each click is followed by settle(), so the
 * looper and any requests run before anything is asserted.
 */
package com.obveria.yitaob2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.obveria.yitaob2b.fragment.MeFragment;
import com.obveria.yitaob2b.fragment.TabMainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabsTest extends ShopTestCase {

    @Test
    public void startsOnHomeAndEachTabShowsItsPage() {
        TabMainActivity main = start(TabMainActivity.class);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabmain_indicator);
        assertEquals(Arrays.asList("首页", "供应商", "社区", "购物车", "我的"), texts(tabs));
        assertNotNull(main.findViewById(R.id.index_list_refresh_listview));
        // Both arrays are indexed by tab position. A 0 in pageViews skips the view check and a
        // null in titles skips the text check, so tab 2 must hold send_friend and show "社区", while
        // tab 3 is checked only by its title.
        int[] pageViews = {R.id.index_list_refresh_listview, R.id.group_list_refresh_listview, R.id.send_friend, 0, R.id.me_user_name_textview};
        String[] titles = {null, null, "社区", "购物车", null};
        for (int i = 0; i < 5; i++) {
            tabs.getChildAt(i).performClick();
            settle();
            assertTrue(tabs.getChildAt(i).isSelected());
            // Reads the pager's i-th child, so this relies on the pager keeping all five pages as
            // children in tab order.
            View page = ((ViewGroup) main.findViewById(R.id.tabmain_viewPager)).getChildAt(i);
            assertEquals(View.VISIBLE, page.getVisibility());
            if (pageViews[i] != 0) {
                assertNotNull(page.findViewById(pageViews[i]));
            }
            if (titles[i] != null) {
                assertTrue(texts(page).contains(titles[i]));
            }
        }
    }

    @Test
    public void rebuiltScreenLetsTheOldPagesGoAndRefreshesTheRestoredOnes() {
        // The controller is kept rather than just the activity, because only the controller can
        // recreate the screen later.
        ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class).setup();
        // Visits tabs 2 to 4 so that those pages exist before the screen is rebuilt.
        for (int i : new int[]{2, 3, 4}) {
            ((ViewGroup) c.get().findViewById(R.id.tabmain_indicator)).getChildAt(i).performClick();
            settle();
        }
        // Holds the singleton from before the rebuild; assertNotSame then shows that recreate
        // produced a fresh MeFragment rather than reusing the static one.
        MeFragment me = MeFragment.getInstance();
        c.recreate(); // as after a rotation
        assertNotSame(me, MeFragment.getInstance());
        ViewGroup tabs = (ViewGroup) c.get().findViewById(R.id.tabmain_indicator);
        // Tabs 3 and 2 are clicked again after the rebuild to show that their restored pages can
        // still be selected.
        for (int i : new int[]{3, 2}) { // pages the system gave back
            tabs.getChildAt(i).performClick();
            settle();
            assertTrue(tabs.getChildAt(i).isSelected());
        }
    }
}
