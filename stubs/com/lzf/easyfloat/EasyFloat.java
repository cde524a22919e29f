// Stand-in for the EasyFloat library (com.lzf.easyfloat): a small working floating window, since
// the SDK's floating menu relies on what it does. show() inflates the layout into a FrameLayout
// root and adds that root to the activity's WindowManager (TYPE_APPLICATION, wrap_content,
// not focusable, LEFT|TOP at the given location); that root is the view handed to invoke() and to
// every callback. Dragging the root moves the window and, for RESULT_HORIZONTAL, settles it at the
// nearer side; a tap without a drag is left to the root's and children's click listeners. Windows
// are kept by tag: a show() while a window with the same tag is up is refused.
package com.lzf.easyfloat;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {
    private static final String TAG = "EasyFloat";

    private record FloatWindow(WindowManager windowManager, View root, OnFloatCallbacks callbacks) {
    }

    /** The windows that are up, by tag. Used on the main thread only. */
    private static final Map<String, FloatWindow> windows = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static void dismissAppFloat(String tag) {
        FloatWindow window = windows.remove(tag);
        if (window == null) {
            return;
        }
        try {
            window.windowManager().removeView(window.root());
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "window " + tag + " was already gone: " + e.getMessage());
        }
        if (window.callbacks() != null) {
            window.callbacks().dismiss();
        }
    }

    public static void hideAppFloat(String tag) {
        FloatWindow window = windows.get(tag);
        if (window == null) {
            return;
        }
        window.root().setVisibility(View.GONE);
        if (window.callbacks() != null) {
            window.callbacks().hide(window.root());
        }
    }

    public static void showAppFloat(String tag) {
        FloatWindow window = windows.get(tag);
        if (window == null) {
            return;
        }
        window.root().setVisibility(View.VISIBLE);
        if (window.callbacks() != null) {
            window.callbacks().show(window.root());
        }
    }

    public static final class Builder {
        private final Activity activity;
        private String tag;
        private SidePattern sidePattern;
        private int x;
        private int y;
        private int layoutId;
        private OnInvokeView invokeView;
        private boolean dragEnable = true;
        private OnFloatCallbacks callbacks;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        /** Only ALL_TIME is used: the window stays until it is dismissed. */
        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            if (windows.containsKey(tag)) {
                Log.w(TAG, "a window tagged " + tag + " is already shown; this one is not");
                if (callbacks != null) {
                    callbacks.createdResult(false, "a window tagged " + tag + " is already shown", null);
                }
                return;
            }
            FrameLayout root = new FrameLayout(activity);
            LayoutInflater.from(activity).inflate(layoutId, root, true);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.x = x;
            lp.y = y;

            // The window is a TYPE_APPLICATION child of this activity's window, so it needs no
            // draw-over-apps permission and goes away with the activity; EasyFloat shows an
            // ALL_TIME float as a system overlay, which needs that permission and outlives the
            // activity.
            WindowManager windowManager = activity.getWindowManager();
            root.setOnTouchListener(new DragListener(windowManager, callbacks, dragEnable, sidePattern,
                    ViewConfiguration.get(activity).getScaledTouchSlop()));
            try {
                windowManager.addView(root, lp);
            } catch (RuntimeException e) {
                Log.w(TAG, "window " + tag + " could not be added: " + e);
                if (callbacks != null) {
                    callbacks.createdResult(false, e.toString(), null);
                }
                return;
            }
            windows.put(tag, new FloatWindow(windowManager, root, callbacks));

            if (invokeView != null) {
                invokeView.invoke(root);
            }
            if (callbacks != null) {
                callbacks.createdResult(true, null, root);
                callbacks.show(root);
            }
        }
    }

    /**
     * Moves the window with the finger once it has moved past the touch slop. Until then it
     * consumes nothing, so a tap reaches the click listeners.
     */
    private static final class DragListener implements View.OnTouchListener {
        private final WindowManager windowManager;
        private final OnFloatCallbacks callbacks;
        private final boolean dragEnable;
        private final SidePattern sidePattern;
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int startX;
        private int startY;
        private boolean dragging;

        DragListener(WindowManager windowManager, OnFloatCallbacks callbacks, boolean dragEnable,
                     SidePattern sidePattern, int touchSlop) {
            this.windowManager = windowManager;
            this.callbacks = callbacks;
            this.dragEnable = dragEnable;
            this.sidePattern = sidePattern;
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View root, MotionEvent event) {
            if (callbacks != null) {
                callbacks.touchEvent(root, event);
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = lp.x;
                    startY = lp.y;
                    dragging = false;
                    // A clickable root takes the press itself (and so gets the rest of the
                    // gesture); any other root must claim it here to be draggable.
                    return !root.isClickable();
                case MotionEvent.ACTION_MOVE:
                    int dx = Math.round(event.getRawX() - downRawX);
                    int dy = Math.round(event.getRawY() - downRawY);
                    if (!dragging && dragEnable && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                        dragging = true;
                        cancelPress(root, event);
                    }
                    if (!dragging) {
                        return false;
                    }
                    lp.x = startX + dx;
                    lp.y = startY + dy;
                    windowManager.updateViewLayout(root, lp);
                    if (callbacks != null) {
                        callbacks.drag(root, event);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) {
                        return false;
                    }
                    dragging = false;
                    // Only RESULT_HORIZONTAL is honoured, and the window jumps to the side at
                    // once; EasyFloat animates the move to the edge and also handles its other
                    // side patterns.
                    if (sidePattern == SidePattern.RESULT_HORIZONTAL) {
                        int screenWidth = root.getResources().getDisplayMetrics().widthPixels;
                        int width = root.getWidth();
                        lp.x = lp.x + width / 2 < screenWidth / 2 ? 0 : screenWidth - width;
                        windowManager.updateViewLayout(root, lp);
                    }
                    if (callbacks != null) {
                        callbacks.dragEnd(root);
                    }
                    return true;
                default:
                    return dragging;
            }
        }

        /** The gesture became a drag: the root's own press (if it took one) must not click. */
        private static void cancelPress(View root, MotionEvent event) {
            if (!root.isClickable()) {
                return;
            }
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            root.onTouchEvent(cancel);
            cancel.recycle();
        }
    }
}
