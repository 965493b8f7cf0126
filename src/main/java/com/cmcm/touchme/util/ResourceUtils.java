package com.cmcm.touchme.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.cmcm.touchme.TouchMeApplication;

public class ResourceUtils {
    /**
     * Returns null when the id is unknown, instead of throwing.
     */
    public static String getResourceName(int resid){
        Resources r = TouchMeApplication.getInstance().getResources();
        String resourceName = null;
        try {
            resourceName = r.getResourceName(resid);
        } catch (Exception ignored) {
        }
        return resourceName;
    }
    /**
     * get string resource id from it's name string form
     *
     * @param resourceName the name of the resource
     * @return 0 when the name is empty, otherwise the id looked up in the
     *         App's package
     */
    public static int getStringResourceId(String resourceName){
        if (TextUtils.isEmpty(resourceName)){
            return 0;
        }

        return TouchMeApplication.getInstance().getResources().getIdentifier
                (resourceName, "string",
              "com.cmcm.touchme");
    }
}
