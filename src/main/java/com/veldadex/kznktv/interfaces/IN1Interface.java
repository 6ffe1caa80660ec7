/*
 * Either the parsed N1Info arrives, or the failure's exception with an integer error code.
 */
package com.veldadex.kznktv.interfaces;

import com.veldadex.kznktv.model.N1Info;

/**
 * Result of the N1 request (the table of service URLs).
 */
public interface IN1Interface {
    void getN1Successful(N1Info info);

    void getN1Failed(Exception e, int errorCode);
}
