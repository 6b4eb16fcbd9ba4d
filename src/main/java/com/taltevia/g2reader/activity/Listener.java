/*
 * Callback pair for when a dialog is shown and when it is dismissed.
 */
package com.taltevia.g2reader.activity;

public interface Listener {
    void onDialogDisplayed();

    void onDialogDismissed();
}
