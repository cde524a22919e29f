// Stand-in for EasyFloat's OnInvokeView: handed the floating window's root (the view added to the
// WindowManager, holding the inflated layout) once, to find and set up its views.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
