/*
 * Shows Shortcut slots in an AbsListView through BaseAdapter, inflating one row per missing view
 * and keeping a ListItemHolder in the view tag for reuse. Unlike ShortcutGridAdapter it keeps list
 * order, and its row count drops to zero while the empty state holds, which notifyDataSetChanged
 * recomputes before every redraw. Delete-icon taps put a new shortcut at that position, save it
 * through ShortcutManager and redraw.
 */
package com.cmcm.touchme.view;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.touchme.PopupLayoutSizes;
import com.cmcm.touchme.R;
import com.cmcm.touchme.report.ShortcutRecord;
import com.cmcm.touchme.shortcut.Shortcut;
import com.cmcm.touchme.shortcut.ShortcutHelper;
import com.cmcm.touchme.shortcut.ShortcutManager;

import java.util.List;

public class ShortcutListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * emptyState hides every row through getCount; updateEmptyState sets it in the constructor and
     * in each notifyDataSetChanged.
     */
    private boolean         emptyState;
    private List<Shortcut> shortcuts;
    private boolean         editMode;
    private boolean         dragging;

    private Context         context;

    /**
     * The empty check runs at once and iterates shortcuts, so the list must not be null here.
     */
    public ShortcutListAdapter(Context context, List<Shortcut> shortcuts) {
        this.context = context;
        this.shortcuts = shortcuts;
        updateEmptyState();
    }

    @Override
    public Object getItem(int position) {
        return getShortcut(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputing first lets getCount reflect the latest slots in the redraw the base class
        // starts.
        updateEmptyState();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: all slots uninitialized outside edit mode gives 0 rows even though the list has
        // entries.
        return !emptyState && shortcuts != null ? shortcuts.size() : 0;
    }

    /**
     * index is a list position; values out of range throw from the list.
     */
    public Shortcut getShortcut(int index){
        return shortcuts != null ? shortcuts.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so they change whenever slots move.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row, including empty and disabled slots, accepts taps.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only delete-icon taps are handled; the tag holds the row position set in getView.
        if(view.getId() == R.id.del_icon) {
            int pos = (Integer) view.getTag();
            // Rows keep list order, so the position goes straight to Shortcut.create.
            Shortcut shortcut = Shortcut.create(pos, true);
            Shortcut old = shortcuts.get(pos);

            ComponentName componentName = old.getComponentName();
            // The deletion report carries the component name only when the old shortcut has one.
            if (componentName == null ) {
                new ShortcutRecord(2, old.getId(),
                                   old.getLabel()).saveReport();
            } else {
                new ShortcutRecord(2, old.getId(),
                                   old.getLabel(), componentName).saveReport();
            }

            // The list entry is replaced and saved before the redraw, which also recomputes the
            // empty state; deleting the last initialized slot outside edit mode empties the list.
            shortcuts.set(pos, shortcut);
            ShortcutManager.getInstance().saveShortcut(shortcut);

            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder viewHolder;
        // A row is inflated only when there is no view to recycle; its height is fixed to the
        // popup cell height and its width is left as inflated.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_item, parent, false);

            // The cast relies on the parent being an AbsListView, whose params inflating against
            // it supplies.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
            layoutParams.height = PopupLayoutSizes.getCellHeight();
            convertView.setLayoutParams(layoutParams);


            viewHolder = new ListItemHolder(this);
            viewHolder.label = (TextView) convertView.findViewById(R.id.txtGridItem);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imgGridItem);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.del_icon);
            viewHolder.deleteIcon.setOnClickListener(this);
            viewHolder.badge = (TextView) convertView.findViewById(R.id.red_dot);
            // The holder travels with the view, so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        }
        // Fresh and recycled rows both read the holder back from the tag.
        viewHolder = (ListItemHolder) convertView.getTag();

        Shortcut shortcut = shortcuts.get(position);

        // Retagging on every bind keeps onClick pointed at the row this view now shows.
        viewHolder.deleteIcon.setTag(position);

        // Initialized slots show label, icon, badge and, in edit mode, the delete icon; other
        // slots show the add text and icon only when enabled.
        if (
            shortcut != null &&
            shortcut.isInitialized()
           ) {

            String label = shortcut.getLabel();

            viewHolder.label.setText(label);
            viewHolder.label.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);

            viewHolder.icon.setVisibility(View.VISIBLE);
            ShortcutHelper.loadIcon(context, viewHolder.icon, shortcut);

            viewHolder.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            if (viewHolder.deleteIcon.getVisibility() == View.VISIBLE) {
                viewHolder.deleteIcon.setImageResource(R.drawable.ic_cancel_white);
            }

            int badgeCount = shortcut.getBadgeCount();
            if (badgeCount > 0) {
                viewHolder.badge.setVisibility(View.VISIBLE);
                viewHolder.badge.setText(String.valueOf(badgeCount));
            } else {
                viewHolder.badge.setVisibility(View.GONE);
            }

            // set selector
            convertView.setBackgroundResource(!editMode ? R.drawable.item_selector : 0);

        } else {

            viewHolder.label.setText(R.string.grid_ui_action_add);
            ShortcutHelper.loadIcon(context, viewHolder.icon, shortcut);

            viewHolder.deleteIcon.setVisibility(View.GONE);
            boolean isEnabled = shortcut != null ? shortcut.isEnabled() : false;
            viewHolder.label.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
            viewHolder.icon.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

            viewHolder.badge.setVisibility(View.GONE);

            // set selector
            convertView.setBackgroundResource(isEnabled ? R.drawable.item_selector : 0);
        }

        // An inactive action draws at half opacity; no shortcut or no action means full opacity.
        if(shortcut != null && shortcut.getAction() != null) {
            viewHolder.alpha = shortcut.getAction().isActive() ? 1f : 0.5f;
        } else {
            viewHolder.alpha = 1f;
        }

        // Outside a drag the dimming goes on label and icon in every mode and the row itself stays
        // opaque; during a drag a recycled row keeps its earlier alpha.
        if (!dragging) {
            viewHolder.icon.setAlpha(viewHolder.alpha);
            viewHolder.label.setAlpha(viewHolder.alpha);
        }

        return convertView;
    }

    /**
     * Empty means no slot holds an initialized shortcut, and edit mode never counts as empty; the
     * result also lands in emptyState for getCount.
     */
    public boolean updateEmptyState() {
        boolean isEmpty = true;
        for (Shortcut shortcut : shortcuts) {
            if (
                shortcut != null &&
                shortcut.isInitialized()
                ) {
                isEmpty = false;
                break;
            }
        }
        emptyState = (isEmpty && !editMode);
        return emptyState;
    }
}
