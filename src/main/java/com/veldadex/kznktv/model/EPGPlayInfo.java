package com.veldadex.kznktv.model;

/** Catch-up play answer for one programme; same shape as the play URL answer. */
public class EPGPlayInfo extends PlayUrlEntity {
}
