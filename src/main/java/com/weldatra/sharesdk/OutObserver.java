/*
 * Logout callback that logoutGame passes to ExitDialogHelper with a Context.
 */
package com.weldatra.sharesdk;

import android.content.Context;

public interface OutObserver {
    void logout(Context context);
}
