package com.tormeren.login.support;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package (0 when there is none).
 */
public class ResourceIds {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
