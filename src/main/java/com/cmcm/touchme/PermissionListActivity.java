/*
 * Shows the permission entries the user can activate; the list is built once in onCreate and
 * refreshed with notifyDataSetChanged on every resume and on any activity result.
 */
package com.cmcm.touchme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.widget.ListView;

import com.cmcm.touchme.util.AutoStartHelper;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.UsageAccessHelper;
import com.cmcm.touchme.view.PermissionItem;

public class PermissionListActivity extends Activity {
    private PermissionListAdapter permissionAdapter;
    private ListView permissionListView;
    /**
     * Keyed by the same id (1 to 5) that is passed as each PermissionItem's last argument; keys
     * can have gaps because some entries depend on the device.
     */
    private SparseArray<PermissionItem> permissionItems = new SparseArray<PermissionItem>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_activity);
        initViews();
    }

    @Override protected void onResume() {
        super.onResume();
        // Redraws the rows each time the activity returns to the foreground, including after
        // another screen it opened is closed.
        permissionAdapter.notifyDataSetChanged();
    }

    /**
     * Home finishes the activity; every item, handled or not, is reported as consumed by returning
     * true.
     */
    @Override public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Any result, whatever its request or result code, only refreshes the list.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        permissionAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        // Lets the action bar's home icon act as a button, which onMenuItemSelected handles.
        getActionBar().setHomeButtonEnabled(true);
        // The adapter has to exist before onResume runs, because onResume calls
        // notifyDataSetChanged on it.
        permissionAdapter = new PermissionListAdapter(this, buildPermissionItems());
        permissionListView = (ListView) findViewById(R.id.permission_list);
        permissionListView.setAdapter(permissionAdapter);
    }

    private SparseArray<PermissionItem> buildPermissionItems() {
        // Entries 1, 3 and 5 depend on the notification-listener, Lollipop and AutoStartHelper
        // checks; 2 and 4 are always added, so the list holds two to five entries, and put
        // replaces any entry already under a key.
        if (DeviceInfo.supportsNotificationListener()) {
            permissionItems.put(1,
                    new PermissionItem(R.drawable.ic_notifications_white,
                            getResources().getString(R.string.permission_notification_key),
                            getResources().getString(R.string.activate_notification_function),
                            1));
        }
        permissionItems.put(2, new PermissionItem(R.drawable.ic_back_white,
                getResources().getString(R.string.permission_back_key),
                getResources().getString(R.string.activate_back_key_title), 2));

        if (UsageAccessHelper.isLollipopOrLater()) {
            permissionItems.put(3, new PermissionItem(R.drawable.ic_recents_white,
                    getResources().getString(R.string.permission_recent_apps_key),
                    getResources().getString(R.string.activate_recentapp_key_title), 3));
        }
        permissionItems.put(4, new PermissionItem(R.drawable.ic_lock_white,
                getResources().getString(R.string.permission_lockscreen_key),
                getResources().getString(R.string.activate_lockscreen_function), 4));
        if(AutoStartHelper.isXiaomi()) {
            permissionItems.put(5, new PermissionItem(R.drawable.ic_autostart,
                    getResources().getString(R.string.permission_autostart),
                    getResources().getString(R.string.activate_autostart_function), 5));
        }
        return permissionItems;
    }
}
