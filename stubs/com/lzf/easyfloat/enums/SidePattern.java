// Stand-in for EasyFloat's SidePattern: where a floating window settles after a drag.
// RESULT_HORIZONTAL: at the nearer of the left and right sides.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /**
     * Only RESULT_HORIZONTAL is declared here; EasyFloat's SidePattern has other patterns as well.
     */
    RESULT_HORIZONTAL
}
