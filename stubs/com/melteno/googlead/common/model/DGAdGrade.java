// Stand-in for the maker's ad grades.
package com.melteno.googlead.common.model;

public enum DGAdGrade {
    High, Middle, Low
}
