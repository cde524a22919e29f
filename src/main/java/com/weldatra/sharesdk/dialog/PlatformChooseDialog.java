/*
 * Subclasses DialogFragment with no content; the public no-argument constructor lets the system
 * re-create it after restore.
 */
package com.weldatra.sharesdk.dialog;

import android.app.DialogFragment;

/**
 * Login-way choice dialog. LoginModel only holds a field of this type and dismisses it when a
 * login finishes; nothing builds one, so it carries no content of its own.
 */
public class PlatformChooseDialog extends DialogFragment {

    public PlatformChooseDialog() {
        super();
    }
}
