/*
 * Drives the main popup grid under Robolectric. Before each test, the settings activity is opened
 * and the popup is shown through the MainPopupController singleton. Tests then click, long-press,
 * fling and press Back on the pager's cells, and check the adapter, the page dots and the dialogs.
 * Time moves only when a test idles the main looper, so every snap, animation and posted task runs
 * at those points. The fields are set fresh before each test and reach straight into the
 * controller's pagerView, gridAdapter and gridContainer.
 */
package com.cmcm.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.touchme.shortcut.Shortcut;
import com.cmcm.touchme.shortcut.ShortcutManager;
import com.cmcm.touchme.shortcut.ShortcutPrefs;
import com.cmcm.touchme.util.ListUtil;
import com.cmcm.touchme.util.Prefs;
import com.cmcm.touchme.view.GridItemHolder;
import com.cmcm.touchme.view.MainPopupGridPagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 10: the popup grid, and the paging rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PopupGridTest {
    /**
     * Singleton shown in openPopup, so every test starts with the popup already on screen.
     */
    private MainPopupController controller;
    private MainPopupGridPagerView pager;
    private Dialog popup;

    /**
     * The activity is set up first so the app is started before the popup is shown at (100, 100).
     * The popup and pager are read only after idling, once the dialog exists and the hint has
     * played.
     */
    @Before
    public void openPopup() {
        AssistSettingPage page = Robolectric.buildActivity(AssistSettingPage.class).setup().get();
        controller = MainPopupController.getInstance();
        controller.show(page.getApplicationContext(), 100, 100);
        // The first show plays a scroll hint, which blocks editing until it ends.
        idle(2500);
        // The latest dialog Robolectric recorded, which is the popup because nothing else has been
        // shown yet.
        popup = ShadowDialog.getLatestDialog();
        pager = controller.pagerView;
    }

    /**
     * Advances the main looper's clock by millis, running every posted task and animation frame
     * due by then; idle(0) runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * findViewByPosition gives null for a position with no attached view, so tests pass only
     * positions laid out on the current page.
     */
    private View cell(int position) {
        return pager.getLayoutManager().findViewByPosition(position);
    }

    /**
     * After a snap this is the first cell of the current page: 0 or 9 with eighteen cells.
     */
    private int firstVisible() {
        return ((GridLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    @Test
    public void pagesOfNineCellsWithDotsAndAFlingTurnsThePage() {
        // Eighteen cells make two pages of nine.
        assertEquals(18, controller.gridAdapter.getItemCount());
        int onFirstPage = 0;
        // Counts the children lying wholly inside the pager's width, which are the cells of the
        // first page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() >= 0 && child.getRight() <= pager.getWidth()) {
                onFirstPage++;
            }
        }
        assertEquals(9, onFirstPage);
        // Cells 0 and 1 share a left edge while cell 3 lies further right, so positions fill
        // columns of three before moving across.
        assertEquals(cell(0).getLeft(), cell(1).getLeft());
        assertTrue(cell(3).getLeft() > cell(0).getLeft());
        LinearLayout dots = popup.findViewById(R.id.page_indicator_layout);
        // One dot for each of the two pages.
        assertEquals(2, dots.getChildCount());

        // A fast fling moves exactly one page on. The current page's dot becomes fully opaque and
        // the other drops to 0.3.
        pager.fling(10000, 0);
        idle(2000);
        assertEquals(9, firstVisible());
        assertEquals(0.3f, dots.getChildAt(0).getAlpha(), 0.01f);
        assertEquals(1f, dots.getChildAt(1).getAlpha(), 0.01f);

        // Flinging the other way returns to position 0 and lights the first dot again.
        pager.fling(-10000, 0);
        idle(2000);
        assertEquals(0, firstVisible());
        assertEquals(1f, dots.getChildAt(0).getAlpha(), 0.01f);
    }

    @Test
    public void theGridTakesAPartPageAndItsAdapterHandedAgain() {
        // Eleven cells: the second page holds two, one of whose mirrors lies past the end.
        List<Shortcut> eleven = new ArrayList<Shortcut>(ListUtil.copyOf(ShortcutManager.getInstance().getAllShortcuts()).subList(0, 11));
        // The adapter gets a copy, and the check after it shows that setShortcuts leaves all
        // eleven entries in the list it is handed.
        List<Shortcut> given = new ArrayList<Shortcut>(eleven);
        controller.gridAdapter.setShortcuts(given);
        idle(0);
        // Eleven items: nine on the first page and two on the second.
        assertEquals(11, controller.gridAdapter.getItemCount());
        assertTrue(given.containsAll(eleven));

        // Handing the same adapter to the pager again must still give a laid-out grid, with the
        // empty view kept gone.
        pager.setAdapter(controller.gridAdapter);
        idle(0);
        assertEquals(View.GONE, popup.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aHideDuringTheShowAnimationLeavesTheShownStepsUndone() {
        // Closes the popup opened in setup so the next show starts from hidden.
        controller.hideIfShowing();
        idle(1000);
        assertFalse(popup.isShowing());
        // Re-arms the one-time hint flag so the test can check that it survives an interrupted
        // show.
        Prefs.getInstance().putBoolean("key_prompt_one_more_main_page", true);
        controller.show(popup.getContext(), 100, 100);
        // Hidden while the show animation runs.
        for (int i = 0; i < 20 && !controller.gridContainer.isAnimating(); i++) {
            // Runs posted tasks one at a time, up to twenty, until the container's show animation
            // has started. This makes the hide land mid-animation rather than after it.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        controller.hideIfShowing();
        idle(1000);
        assertFalse(popup.isShowing());
        // The popup never finished showing, so its one-time scroll hint is still to come.
        assertTrue(ShortcutPrefs.getInstance().shouldPromptOneMoreMainPage());
    }

    @Test
    public void aSlowFlingStaysOnThePageAndANearSnapTurnsBack() {
        // A velocity of 50 is too slow to turn a page, so the snap stays on page 0.
        pager.fling(50, 0);
        idle(2000);
        assertEquals(0, firstVisible());
        // Left partway through the second page: the snap brings back the nearer page.
        pager.scrollBy(cell(0).getWidth() / 3, 0);
        // Reporting a drag and then idle triggers the pager's snap as a finger lift would. A third
        // of a cell's width leaves page 0 as the nearer page.
        pager.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        pager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idle(2000);
        assertEquals(0, firstVisible());
    }

    @Test
    public void longPressEditsAndDeleteClearsTheSlot() {
        // A long press enters edit mode, which shows the delete icon on the cell.
        cell(0).performLongClick();
        idle(0);
        GridItemHolder holder = (GridItemHolder) pager.getChildViewHolder(cell(0));
        assertEquals(View.VISIBLE, holder.deleteIcon.getVisibility());
        holder.deleteIcon.performClick();
        idle(0);
        // The delete clears slot 0 in ShortcutManager itself, and the rebound cell shows the Add
        // label.
        assertFalse(ShortcutManager.getInstance().getShortcut(0).isInitialized());
        // Fetched again because the cell is rebound after the delete.
        holder = (GridItemHolder) pager.getChildViewHolder(cell(0));
        assertEquals("Add", holder.label.getText().toString());

        // Back leaves edit mode, and the popup stays.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
        // Cell 7 is any cell still on screen; once edit mode ends, its delete icon is gone.
        assertEquals(View.GONE, ((GridItemHolder) pager.getChildViewHolder(cell(7))).deleteIcon.getVisibility());
        assertTrue(popup.isShowing());
    }

    @Test
    public void emptySlotOpensTheChooser() {
        // Position 3 is slot 1, left empty where the device has neither flash nor camera.
        assertFalse(ShortcutManager.getInstance().getShortcut(1).isInitialized());
        // Clicking an empty slot opens a second dialog, the chooser, while the popup stays.
        cell(3).performClick();
        idle(0);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotSame(popup, chooser);
        assertTrue(chooser.isShowing());
        assertTrue(chooser.findViewById(R.id.toolbar).isShown());
    }

    @Test
    public void quickSettingsOpenAsASubPageAndBackReturns() {
        // Cell 0 opens page mode 1, the quick-settings page, whose first cell is Wi-Fi.
        cell(0).performClick();
        idle(1000);
        assertEquals(1, controller.getPageMode());
        assertEquals(R.string.shortcut_wifi_label, controller.gridAdapter.getShortcut(0).getAction().getTitleResId());

        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
        // Back returns to page mode 0 with slot 0 restored as the first cell and the popup still
        // showing.
        assertEquals(0, controller.getPageMode());
        assertEquals(ShortcutManager.getInstance().getShortcut(0), controller.gridAdapter.getShortcut(0));
        assertTrue(popup.isShowing());
    }
}
