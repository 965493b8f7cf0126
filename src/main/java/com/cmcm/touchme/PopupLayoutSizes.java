/*
 * Computes popup pixel sizes from the screen's short side, the status bar height and dimension
 * resources, caching each result in a static field. Content height feeds the grid area height,
 * which in turn feeds the cell height, and the dialog size equals the content height.
 */
package com.cmcm.touchme;

import android.content.Context;
import android.content.res.Resources;

import com.cmcm.touchme.util.ScreenUtils;

/**
 * Shared layout metrics for the popup UI.
 */
public class PopupLayoutSizes {
    /**
     * 0 means not computed yet, so a result of 0 is recomputed on every call. Cached values are
     * never refreshed afterwards.
     */
    private static int cachedContentHeight = 0;
    private static int cachedGridHeight = 0;
    private static int cachedCellHeight = 0;

    /**
     * The content area excludes status bar and vertical margins.
     */
    public static int getContentHeight() {
        if (cachedContentHeight == 0) {
            Context context = TouchMeApplication.getInstance();
            Resources resources = context.getResources();
            int screenWidth = ScreenUtils.getScreenShortSide(context);
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            // For example, a 1080 px short side, a 72 px status bar and a 24 px margin give 1080 -
            // 72 - 48 = 960.
            cachedContentHeight =
                    screenWidth
                            - statusBarHeight
                            - resources.getDimensionPixelOffset(R.dimen.main_grid_ui_vertical_margin) * 2;
        }
        return cachedContentHeight;
    }

    public static int getDialogHeight() {
        return getContentHeight();
    }

    /**
     * Height available to the shortcut grid after the page indicator and corner padding are removed.
     */
    public static int getGridAreaHeight() {
        if (cachedGridHeight == 0) {
            Resources resources = TouchMeApplication.getInstance().getResources();
            final int pageIndicatorHeight =
                    resources.getDimensionPixelOffset(R.dimen.page_indicator_layout_height);
            // With 960 px of content, a 40 px indicator and 8 px corner padding, the result is 960
            // - 40 - 16 = 904.
            int gridAreaHeight = getContentHeight() - pageIndicatorHeight;
            gridAreaHeight -=
                    resources.getDimensionPixelOffset(R.dimen.main_grid_ui_bg_corner_padding) * 2;
            cachedGridHeight = gridAreaHeight;
        }
        return cachedGridHeight;
    }

    /**
     * Height of one grid cell.
     */
    public static int getCellHeight() {
        if (cachedCellHeight == 0) {
            Resources resources = TouchMeApplication.getInstance().getResources();
            int contentHeight = getGridAreaHeight();
            final int rowNum = resources.getInteger(R.integer.main_grid_ui_row_num);
            contentHeight -=
                    resources.getDimensionPixelOffset(R.dimen.main_grid_ui_vertical_spacing)
                            * (rowNum - 1);
            // Integer division drops the remainder. Three rows with 10 px spacing leave 904 - 20 =
            // 884, which gives 294.
            int cellHeight = contentHeight / rowNum;
            cachedCellHeight = cellHeight;
        }
        return cachedCellHeight;
    }

    public static int getCellWidth() {
        // Not cached. Takes the dialog size less two 6 dp margins and divides it across three
        // columns.
        int maxCellHeight = (getDialogHeight() - ScreenUtils.dpToPx(TouchMeApplication.getInstance(), 6.0F) * 2) / 3;
        return maxCellHeight;
    }
}
