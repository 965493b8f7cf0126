/*
 * Binds permission rows from a SparseArray, showing whether each permission is currently on and
 * wiring the row's control. Rows with a Switch get a PermissionCheckListener, other rows use a
 * ToggleButton with a GuideClickListener, and type 5 rows hide the control and take a row click
 * instead. isGranted and isDeviceAdminActive query the system each time a row is bound, so
 * notifyDataSetChanged re-syncs every toggle with the real state.
 */
package com.cmcm.touchme;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cmcm.touchme.accessibility.AccessibilityPermissionHelper;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.UsageAccessHelper;
import com.cmcm.touchme.view.PermissionItem;
import com.cmcm.touchme.view.ToggleButton;

public class PermissionListAdapter extends SparseArrayAdapter<PermissionItem> {
    Context context;

    public PermissionListAdapter(Context context, SparseArray<PermissionItem> items) {
        this.context = context;
        setItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored on convertView when one is given, so each recycled view is
        // inflated only once.
        PermissionItem item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.permission_list_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.permission_icon);
            holder.title = (TextView) convertView.findViewById(R.id.permission_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.permission_message);
            holder.toggle = convertView.findViewById(R.id.permission_switch);
            holder.container = convertView.findViewById(R.id.item_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(item.getIconResId());
        holder.title.setText(item.getTitle());
        holder.title.setSelected(true);
        holder.subtitle.setText(item.getSubtitle());
        holder.subtitle.setSelected(true);
        // The listener is attached before setChecked, so a rebind that changes the switch calls
        // it. For types 1, 2 and 4 the listener's own check then matches isGranted, so it opens
        // nothing.
        if (holder.toggle instanceof Switch) {
            ((Switch) holder.toggle).setOnCheckedChangeListener(
                    new PermissionCheckListener(this, item)
            );

            if (isGranted(item)) {
                ((Switch) holder.toggle).setChecked(true);
            } else {
                ((Switch) holder.toggle).setChecked(false);
            }

        } else {
            holder.toggle.setOnClickListener(
                    new GuideClickListener(this, item)
            );

            // Any control that is not a Switch is cast to the app's ToggleButton.
            if (isGranted(item)) {
                ((ToggleButton)holder.toggle).setChecked(true);
            } else {
                ((ToggleButton)holder.toggle).setChecked(false);
            }
        }
        // Type 5 rows hide the toggle and make the whole row clickable. Reused rows that were type
        // 5 are restored for the other types.
        if (item.getType() == 5) {
            holder.toggle.setVisibility(View.INVISIBLE);
            // Clicks on a type 5 row are handled by ActionClickListener.
            holder.container.setOnClickListener(new ActionClickListener(this));
        } else {
            holder.toggle.setVisibility(View.VISIBLE);
            // The listener is removed and clickable is cleared, so a recycled row that was type 5
            // no longer reacts to row clicks.
            holder.container.setOnClickListener(null);
            holder.container.setClickable(false);
        }
        return convertView;
    }

    /**
     * Types 1 to 4 each query one system state; every other type, type 5 included, counts as
     * granted. For type 3, devices before Lollipop count as granted.
     */
    private boolean isGranted(PermissionItem item) {
        boolean granted = true;
        switch (item.getType()) {
            case 1:
                if(!DeviceInfo.isNotificationListenerEnabled()) {
                    granted = false;
                }
                break;
            // Granted here means the accessibility service needs no guide, that is, it is enabled.
            case 2:
                if(AccessibilityPermissionHelper.shouldShowAccessibilityGuide()) {
                    granted = false;
                }
                break;
            case 3:
                if(UsageAccessHelper.isLollipopOrLater()
                        && !UsageAccessHelper.isUsageAccessGranted()) {
                    granted = false;
                }
                break;
            case 4:
                if(!isDeviceAdminActive()) {
                    granted = false;
                }
                break;
            default:
                break;
        }
        return granted;
    }

    /**
     * Asks DevicePolicyManager whether this app's TouchMeDeviceAdminReceiver is an active device
     * admin, reading it fresh on every call.
     */
    final boolean isDeviceAdminActive(){
        ComponentName deviceAdmin = new ComponentName(context, TouchMeDeviceAdminReceiver.class);
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return policyManager.isAdminActive(deviceAdmin);
    }
}
