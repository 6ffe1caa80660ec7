package com.veldadex.kznktv.interfaces;

/**
 * Marker type of a home item listener field; no member is called through it.
 */
public interface HomeItemInterface {
}
