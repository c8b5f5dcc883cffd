/*
 * Checks that the information tab's pager holds five pages, that the fifth has the law-library
 * title, and that each page is a different fragment class. The last page is reached through its
 * radio button rather than directly, to show that the button moves the pager.
 */
package com.belvotia.cunli.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.study.CartoonFragment;
import com.belvotia.cunli.ui.study.LayFragment;
import com.belvotia.cunli.ui.study.MusicFragment;
import com.belvotia.cunli.ui.study.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The information tab: five titled pages, each its own screen, paged by the radio buttons. */
@RunWith(RobolectricTestRunner.class)
public class TabInformationTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    @Test
    public void fivePagesEachTheirOwnScreen() {
        MainActivity main = Main.start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_info);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("法律库", pager.getAdapter().getPageTitle(4));
        assertTrue(Main.page(main, 0) instanceof NewsInfoFragment);
        assertTrue(Main.page(main, 1) instanceof CartoonFragment);
        assertTrue(Main.page(main, 2) instanceof MusicFragment);
        assertTrue(Main.page(main, 3) instanceof VideoFragment);
        // The law radio button is tapped instead of setting the item directly, and the settle lets
        // the page change take effect before the check.
        main.findViewById(R.id.lav_Rbtn).performClick();
        TestServer.settle(300);
        assertEquals(4, pager.getCurrentItem());
        // Main.page(main, 4) sets the item the button already chose, then returns that page's
        // fragment.
        assertTrue(Main.page(main, 4) instanceof LayFragment);
    }
}
