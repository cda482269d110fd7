/*
 * Holds one detail row: a dialog type, one of eleven info kinds and its text value, all nullable
 * and freely reassignable.
 */
package com.renmeren.roseamp.remote.ui.models

import com.renmeren.roseamp.remote.ui.dialog.DetailInfoDialog

class DetailInfoItem constructor(var dialogType : DetailInfoDialog.DialogType?, var type: TYPE?, var value: String?) {

    enum class TYPE {
        SDK,
        CORES,
        REVISION,
        FW,
        MAIN_MCU,
        FRONT_MCU,
        SSID,
        PASSWORD,
        RSSI,
        ADDR,
        MAC
    }
}
