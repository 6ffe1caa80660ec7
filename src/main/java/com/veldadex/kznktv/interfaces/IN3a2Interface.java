/*
 * Success passes the parsed N3a2Info; failure passes the exception and an integer error code.
 */
package com.veldadex.kznktv.interfaces;

import com.veldadex.kznktv.model.N3a2Info;

/**
 * Result of the N3a2 request.
 */
public interface IN3a2Interface {
    void getN3a2Successful(N3a2Info info);

    void getN3aFailed(Exception e, int errorCode);
}
