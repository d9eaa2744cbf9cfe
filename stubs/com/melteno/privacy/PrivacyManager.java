// Stand-in for the maker's consent manager: a consent dialog whose choice goes to DGPrivacySettings.
package com.melteno.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.melteno.googlead.common.model.DGPrivacySettings;

public class PrivacyManager {
    private static final PrivacyManager instance = new PrivacyManager();
    private static final String KEY_CHOICE = "choice", KEY_SHOWS = "shows";
    private Activity activity;
    private boolean on;
    private int continuesTimes;

    public static PrivacyManager getInstance() {
        return instance;
    }

    public void initCMP(Activity activity, boolean on, int continuesTimes) {
        this.activity = activity;
        this.on = on;
        this.continuesTimes = continuesTimes;
        DGPrivacySettings.INSTANCE.setAgreeGDPR(prefs().getBoolean(KEY_CHOICE, false));
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("cmp", Context.MODE_PRIVATE);
    }

    /** Shows the dialog when on and no choice is kept: once, then at most continuesTimes more times. */
    public void setCMPListener(DgCMP.CMPListener listener) {
        SharedPreferences prefs = prefs();
        int shows = prefs.getInt(KEY_SHOWS, 0);
        if (!on || prefs.contains(KEY_CHOICE) || shows > continuesTimes || activity.isFinishing()) return;
        prefs.edit().putInt(KEY_SHOWS, shows + 1).apply();
        new AlertDialog.Builder(activity)
                .setMessage("We and our partners use your data to show personalised ads. Do you consent?")
                .setPositiveButton("Consent", (d, w) -> choose(listener, true))
                .setNegativeButton("Do not consent", (d, w) -> choose(listener, false))
                .setOnCancelListener(d -> listener.onCMPDismiss(false))
                .show();
        listener.onCMPShow(shows == 0);
    }

    private void choose(DgCMP.CMPListener listener, boolean consent) {
        prefs().edit().putBoolean(KEY_CHOICE, consent).apply();
        DGPrivacySettings.INSTANCE.setAgreeGDPR(consent);
        listener.onCMPDismiss(consent);
    }
}
