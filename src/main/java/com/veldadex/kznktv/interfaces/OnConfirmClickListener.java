/*
 * Implementers receive an int choice, a string choice, a back action from the video, or a phone
 * number with a code.
 */
package com.veldadex.kznktv.interfaces;

/**
 * Callbacks of the login, switch-account, player and settings dialogs.
 */
public interface OnConfirmClickListener {
    void onClick(int type);

    void onClickdetype(String detype);

    void VideoClickBack();

    void LoginRefresh(String phone, String code);
}
