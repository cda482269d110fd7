/*
 * Shared compile-time constants: a development flag, one key string and two model identifiers.
 */
package com.renmeren.roseamp.remote.common

object Define {
    const val IS_DEV = false
    const val CLOSE_TYPE = "open_type"
    const val MODEL_RA280 = "RA280"
    const val MODEL_RA180 = "RA180"
}
