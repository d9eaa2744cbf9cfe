// Stand-in for the maker's loading indicator: a progress dialog with DDJni's waiting tip.
package com.melteno.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.cocos2d.melteno.template.DDJni;

public class LoadingIndicator {
    private static ProgressDialog dialog;

    public static void showProgress(Activity activity, boolean cancelable) {
        dismiss();
        dialog = ProgressDialog.show(activity, null, DDJni.getTipWaiting(), true, cancelable);
    }

    public static void dismiss() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
