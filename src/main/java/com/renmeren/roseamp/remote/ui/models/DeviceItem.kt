/*
 * Mutable holder for one amp's hostname, model and ip, each null until it is set.
 */
package com.renmeren.roseamp.remote.ui.models

class DeviceItem {
    var hostname : String? = null
    var model : String? = null
    var ip : String? = null
}
