/*
 * Both callbacks receive the position of the entry within its strip.
 */
package com.veldadex.kznktv.interfaces;

/**
 * Focus moving into or out of an entry of a star-row strip.
 */
public interface Home13Interface {
    void hasfocusIn(int position);

    void hasfocusOut(int position);
}
