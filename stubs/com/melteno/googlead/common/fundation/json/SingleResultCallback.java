// Stand-in for the maker's result callback.
package com.melteno.googlead.common.fundation.json;

public interface SingleResultCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
