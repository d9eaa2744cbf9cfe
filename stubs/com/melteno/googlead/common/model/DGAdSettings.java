// Stand-in for the maker's ad settings.
package com.melteno.googlead.common.model;

public class DGAdSettings {
    public final boolean debuggerEnabled;

    DGAdSettings(boolean debuggerEnabled) {
        this.debuggerEnabled = debuggerEnabled;
    }
}
