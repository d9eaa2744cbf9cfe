/*
 * Brings up ads for an activity in a fixed order. It logs the debugger setting, starts MAX, then
 * starts the mediation helpers. UnityPlayerActivityTest reaches it through onIP and expects the
 * line start, debugger true.
 */
package com.melteno.tactic.owl.base;

import android.app.Activity;

import com.melteno.common.util.Util;
import com.melteno.googlead.common.model.DGAdSettings;
import com.melteno.googlead.common.model.DGPrivacySettings;
import com.melteno.googlead.common.utils.DGAdLog;
import com.melteno.tactic.owl.base.util.Supports;

/**
 * The app's ad tactic: once started it starts MAX with the stored consent, then the mediation helpers
 * with the AppLovin key from the meta-data.
 */
public class OwlGopherTactic {

    public void start(Activity activity, DGAdSettings settings) {
        DGAdLog.d("OwlGopherTactic", "start, debugger " + settings.debuggerEnabled);
        // Consent is read from the privacy singleton at call time, so MAX starts with whatever
        // choice is stored at that moment.
        Supports.initMAX(activity, DGPrivacySettings.INSTANCE.isAgreeGDPR());
        Supports.init(activity, Util.getMetaData("applovin.sdk.key"));
    }
}
