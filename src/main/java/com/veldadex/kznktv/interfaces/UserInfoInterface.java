/*
 * The answer arrives unparsed, so the receiver must parse the JSON itself.
 */
package com.veldadex.kznktv.interfaces;

/**
 * Receives the raw JSON answer of the user-info request.
 */
public interface UserInfoInterface {
    void getUerInfo(String data);
}
