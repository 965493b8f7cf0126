/*
 * Binds a list of Shortcut slots to a RecyclerView grid made of 9-item pages. The list given to
 * the constructor or setShortcuts is rearranged in place by reorderForGrid, so adapter positions
 * follow grid order and onClick passes them through ShortcutHelper.toGridIndex. onBindViewHolder
 * draws a filled slot, an add slot or a blank slot from initialization, enabled state, edit mode
 * and the drag flags. Tapping a delete icon puts a new shortcut in that slot, saves it through
 * ShortcutManager and redraws.
 */
package com.cmcm.touchme.view;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.touchme.MainPopupController;
import com.cmcm.touchme.R;
import com.cmcm.touchme.report.ShortcutRecord;
import com.cmcm.touchme.shortcut.Shortcut;
import com.cmcm.touchme.shortcut.ShortcutHelper;
import com.cmcm.touchme.shortcut.ShortcutManager;
import com.cmcm.touchme.util.ListUtil;

import java.util.List;

public class ShortcutGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Mutated in place by reorderForGrid and onClick; null entries are drawn with label and icon
     * hidden.
     */
    private List<Shortcut> m_shortcuts;
    private final Context   m_context;
    /**
     * Edit mode shows delete icons and moves the inactive dimming from the whole cell to its label
     * and icon.
     */
    private boolean         m_editMode = false;
    private boolean         m_emptyState = false;
    /**
     * Both drag flags are read only in onBindViewHolder; setting them redraws nothing by itself.
     */
    private boolean         m_isDragging = false;
    private boolean         m_isItemHiddenWhileDragging = false;

    public ShortcutGridAdapter(Context context, List<Shortcut> shortcuts) {
        m_context = context;
        m_shortcuts = shortcuts;
        // Reordering runs before the empty check and changes the caller's list object itself.
        reorderForGrid(m_shortcuts);
        updateEmptyState();
    }

    /**
     * Empty means no slot holds an initialized shortcut, and edit mode never counts as empty.
     * Example: nine null slots give true outside edit mode and false inside it.
     */
    public boolean updateEmptyState() {
        boolean isEmpty = true;
        for (Shortcut shortcut : m_shortcuts) {
            if (
                shortcut != null &&
                shortcut.isInitialized()
                ) {
                isEmpty = false;
                break;
            }
        }
        m_emptyState = (isEmpty && !m_editMode);
        return m_emptyState;
    }

    /**
     * Like the constructor this reorders the new list in place, but it does not recompute the
     * empty state.
     */
    public void setShortcuts(List<Shortcut> shortcuts) {
        m_shortcuts = shortcuts;
        reorderForGrid(m_shortcuts);
        notifyDataSetChanged();
    }

    /**
     * Swaps cells across the diagonal of each 9-item page, turning row-major order into
     * column-major order. Example: i=1 (row 0, col 1) swaps with 3 (row 1, col 0). It only swaps
     * when row < col, so each pair moves once. On a trailing partial page a cell whose mirror lies
     * past the end stays in place.
     */
    private void reorderForGrid(List<Shortcut> list) {
        for (int i = 0; i < list.size(); ++i) {
            int section = i / 9;
            int idx = i % 9;
            int row = idx / 3;
            int col = idx % 3;

            int newIdx = (section * 9) + (col * 3) + row;

            // Example with 5 items: i=1 swaps with 3, while i=2 maps to 6 and stays put.
            if (row < col && newIdx < list.size()) {
                Shortcut prev = list.get(i);
                list.set(i, list.get(newIdx));
                list.set(newIdx, prev);
            }
        }
    }

    /**
     * Re-reads the main page from ShortcutManager, so saved and deleted shortcuts show; a sub page
     * is redrawn as it is.
     */
    public void refresh() {
        if (MainPopupController.getInstance().getPageMode() == 0) {
            setShortcuts(ListUtil.copyOf(ShortcutManager.getInstance().getAllShortcuts()));
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * index is an adapter position in grid order; values out of range throw from the list.
     */
    public Shortcut getShortcut(int index){
        return m_shortcuts != null ? m_shortcuts.get(index) : null;
    }

    /**
     * Counts list entries, not initialized shortcuts, so a list of empty slots is not empty here;
     * updateEmptyState applies the other rule.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Redraws only on a real change, so repeated calls with the same value do nothing.
     */
    public void setEditMode(boolean editMode) {
        if (editMode != m_editMode) {
            m_editMode = editMode;
            notifyDataSetChanged();
        }
    }

    public void setDragging(boolean isDragging) {
        m_isDragging = isDragging;
    }

    public void setHiddenWhileDragging(boolean hiddenWhileDragging) {
        m_isItemHiddenWhileDragging = hiddenWhileDragging;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.grid_item, parent, false);

        // The adapter itself handles delete-icon taps for every cell.
        return new GridItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {

        Shortcut shortcut = m_shortcuts.get(position);
        GridItemHolder viewHolder = (GridItemHolder) itemViewHolder;

        // The delete icon carries its adapter position for onClick; every redraw rebinds and so
        // updates it.
        viewHolder.deleteIcon.setTag(position);

        // Initialized shortcuts show label, icon, badge and, in edit mode, a delete icon; anything
        // else becomes an add slot.
        if (
            shortcut != null &&
            shortcut.isInitialized()
           ) {

            String label = shortcut.getLabel();

            viewHolder.label.setText(label);
            // A null or empty label hides the text view.
            viewHolder.label.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);

            viewHolder.icon.setVisibility(View.VISIBLE);
            ShortcutHelper.loadIcon(m_context, viewHolder.icon, shortcut);

            // The delete image is set only when the icon is shown.
            viewHolder.deleteIcon.setVisibility(m_editMode ? View.VISIBLE : View.GONE);
            if (viewHolder.deleteIcon.getVisibility() == View.VISIBLE) {
                viewHolder.deleteIcon.setImageResource(R.drawable.ic_cancel_white);
            }

            // Counts of zero or below hide the badge; a count of 3 shows "3".
            int badgeCount = shortcut.getBadgeCount();
            if (badgeCount > 0) {
                viewHolder.badge.setVisibility(View.VISIBLE);
                viewHolder.badge.setText(String.valueOf(badgeCount));
            } else {
                viewHolder.badge.setVisibility(View.GONE);
            }

            // set selector
            viewHolder.itemView.setBackgroundResource(!m_editMode ? R.drawable.item_selector : 0);

        } else {

            viewHolder.label.setText(R.string.grid_ui_action_add);
            ShortcutHelper.loadIcon(m_context, viewHolder.icon, shortcut);

            viewHolder.deleteIcon.setVisibility(View.GONE);
            // A null slot counts as disabled, so it shows neither add text nor icon and loses its
            // pressed selector.
            boolean isEnabled = shortcut != null ? shortcut.isEnabled() : false;
            viewHolder.label.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
            viewHolder.icon.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

            viewHolder.badge.setVisibility(View.GONE);

            // set selector
            viewHolder.itemView.setBackgroundResource(isEnabled ? R.drawable.item_selector : 0);
        }

        // An inactive action draws at half opacity; no shortcut or no action means full opacity.
        // The value stays on the holder for the alpha steps below.
        if(shortcut != null && shortcut.getAction() != null) {
            viewHolder.alpha = shortcut.getAction().isActive() ? 1f : 0.5f;
        } else {
            viewHolder.alpha = 1f;
        }

        // Outside a drag, edit mode dims only label and icon and keeps the cell opaque, while
        // normal mode dims the whole cell. Example: an inactive action in edit mode gives label
        // and icon 0.5 and the cell 1.
        if (!m_isDragging) {
            if(m_editMode) {
                viewHolder.label.setAlpha(viewHolder.alpha);
                viewHolder.icon.setAlpha(viewHolder.alpha);
                viewHolder.itemView.setAlpha(1f);
            } else {
                viewHolder.label.setAlpha(1f);
                viewHolder.icon.setAlpha(1f);
                viewHolder.itemView.setAlpha(viewHolder.alpha);
            }
        } else if (m_isItemHiddenWhileDragging) {
            viewHolder.itemView.setAlpha(0f);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero items.
        return m_shortcuts != null ? m_shortcuts.size() : 0;
    }

    @Override
    public void onClick(View view) {
        // Only delete-icon taps are handled; the tag set in onBindViewHolder gives the slot's
        // adapter position.
        if(view.getId() == R.id.del_icon) {
            int pos = (Integer) view.getTag();
            // The new shortcut is built from ShortcutHelper.toGridIndex(pos), not pos as in
            // ShortcutListAdapter, since positions here come from the reordered list.
            Shortcut shortcut = Shortcut.create(ShortcutHelper.toGridIndex(pos), true);
            Shortcut old = m_shortcuts.get(pos);

            // The deletion report carries the component name only when the old shortcut has one.
            ComponentName componentName = old.getComponentName();
            if (componentName == null ) {
                new ShortcutRecord(2, old.getId(),
                                   old.getLabel()).saveReport();
            } else {
                new ShortcutRecord(2, old.getId(),
                                   old.getLabel(), componentName).saveReport();
            }

            // The entry is replaced before saving, and every cell is redrawn so positions and
            // delete-icon tags stay current.
            m_shortcuts.set(pos, shortcut);
            ShortcutManager.getInstance().saveShortcut(shortcut);

            notifyDataSetChanged();
        }
    }
}
