// Stand-in for the maker's ad settings builder.
package com.melteno.googlead.common.model;

public class DGAdSettingsBuilder {
    private boolean debuggerEnabled;

    public DGAdSettingsBuilder isDebuggerEnabled(boolean enabled) {
        debuggerEnabled = enabled;
        return this;
    }

    public DGAdSettings build() {
        return new DGAdSettings(debuggerEnabled);
    }
}
