// Stand-in for the maker's consent (CMP) listener.
package com.melteno.privacy;

public class DgCMP {
    public interface CMPListener {
        void onCMPShow(boolean firstTime);

        void onCMPDismiss(boolean becauseUserChoice);
    }
}
