// Stand-in for EasyFloat's ShowPattern: when a floating window is shown. ALL_TIME: until it is
// dismissed.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /**
     * Only ALL_TIME is declared here; EasyFloat's ShowPattern has other patterns as well.
     */
    ALL_TIME
}
