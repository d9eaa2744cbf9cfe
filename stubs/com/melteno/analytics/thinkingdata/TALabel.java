// Stand-in for the maker's analytics project labels.
package com.melteno.analytics.thinkingdata;

public enum TALabel {
    DEFAULT
}
