package com.renretia.unified.nets.entities;

/**
 * Listener for the OnClick Dialog
 */
public interface IDialogListener {

    /**
     * Takes no arguments, so one listener cannot tell which button was pressed.
     */
    void onDialogButtonClick();
}
