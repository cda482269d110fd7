/*
 * Pairs one of twelve amplifier setting kinds with an Int value; both are nullable, mutable and
 * left null by the no-argument constructor.
 */
package com.renmeren.roseamp.remote.ui.models

class AmpItem {
    enum class TYPE {
        SPK,
        PURE,
        PREAMP,
        TWEETER,
        PHONO,
        PHONO_BASE,
        PHONO_TREBLE,
        DIMMER,
        SUBSONIC,
        ATTENUATOR,
        MM_MC,
        BTL
    }
    var type : TYPE? = null
    var value : Int? = null

    constructor()

    constructor(type: TYPE?, value: Int?) {
        this.type = type
        this.value = value
    }
}
