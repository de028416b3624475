/*
 * Shorthands for showing and hiding a view: visible() sets View.VISIBLE and gone() sets View.GONE
 * (the view then takes no space in its layout).
 */
package com.quadetec.mobilego.util

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** Same as [visible]: the name the disposition screen calls. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Same as [gone]: the name the disposition screen calls. */
fun View.hide() {
    visibility = View.GONE
}
