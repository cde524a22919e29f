/*
 * Holds the dialog's answer in one public int field; nothing checks the value.
 */
package com.weldatra.sharesdk;

/**
 * Answer of the exit dialog, handed to ExitObserver.onExit: -2 OK, -3 cancel.
 */
public class ExitResult {
    public int code;
}
