package com.veldadex.kznktv.model;

/** Preview play answer (apply_preview_play); same shape as the play URL answer. */
public class PlayLookAtUrlEntity extends PlayUrlEntity {
}
