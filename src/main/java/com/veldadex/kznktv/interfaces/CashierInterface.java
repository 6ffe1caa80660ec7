/*
 * A single no-argument callback, so the implementer acts on the confirmation alone.
 */
package com.veldadex.kznktv.interfaces;

/**
 * Confirmation of the leave-payment dialog.
 */
public interface CashierInterface {
    void onClick();
}
