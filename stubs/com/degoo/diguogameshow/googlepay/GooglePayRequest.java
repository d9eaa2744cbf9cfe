// Stand-in for the maker's pay request: it is initialised at once, and says so on the main thread.
package com.degoo.diguogameshow.googlepay;

import com.melteno.bean.BaseGooglePayInterface;
import com.melteno.common.AppContext;

public class GooglePayRequest {
    public static void setInitializedCallback(BaseGooglePayInterface callback) {
        AppContext.run(() -> callback.onInitialized("", AppContext.getInstance().getApplication().getPackageName()));
    }
}
