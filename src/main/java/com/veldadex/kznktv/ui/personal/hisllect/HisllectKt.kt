/*
 * Declares the intent extra key that carries the first list type.
 */
@file:JvmName("HisllectKt")

package com.veldadex.kznktv.ui.personal.hisllect

const val INTENT_KEY_TYPE = "type"
