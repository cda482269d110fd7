/*
 * Declares a one-method callback, onClose, which takes no arguments and returns nothing.
 */
package com.renmeren.roseamp.remote.common

interface OnCloseListener {
    fun onClose()
}
