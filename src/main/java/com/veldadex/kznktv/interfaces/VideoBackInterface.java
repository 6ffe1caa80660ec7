/*
 * Three no-argument callbacks, one for each choice those windows offer.
 */
package com.veldadex.kznktv.interfaces;

/**
 * Choices made in the buy and exit windows of the players.
 */
public interface VideoBackInterface {
    void BuyVideoWindow();

    void nofirst();

    void BuytoOrder();
}
