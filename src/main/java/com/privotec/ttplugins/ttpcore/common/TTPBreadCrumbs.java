/*
 * Writes each breadcrumb at info level under the tag TTPBreadCrumbs, where the errors test counts
 * them.
 */
package com.privotec.ttplugins.ttpcore.common;

import android.util.Log;

/**
 * Breadcrumbs that trace what the plug-ins did, written to the log.
 */
public class TTPBreadCrumbs {

    private static final String TAG = "TTPBreadCrumbs";

    public static void writeBreadCrumb(String breadCrumb) {
        Log.i(TAG, breadCrumb);
    }
}
