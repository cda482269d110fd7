/*
 * Carries a device's reported state as mutable nullable fields and moves it through Android
 * Parcels. The fields cover name and version strings, chip and MCU numbers, network details,
 * volume limits and step, and Int fields for settings such as speaker, pure and btl. writeToParcel
 * writes every field in declaration order, and the Parcel constructor reads them back in that same
 * order, so the two lists must always change together. The platform rebuilds an instance through
 * CREATOR, which calls the Parcel constructor.
 */
package com.renmeren.roseamp.remote.ui.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument primary constructor leaves every nullable field null and isShow false, so
 * callers fill fields by assignment.
 */
class DeviceInfoItem() : Parcelable {
    var name : String? = null
    var fw_version : String? = null
    var sdk_version : String? = null
    var chip_cores : Int? = null
    var chip_revision : Int? = null
    var main_mcu_version : Int? = null
    var front_mcu_version : Int? = null
    var ssid : String? = null
    var password : String? = null
    var rssi : Int? = null
    var addr : String? = null
    var mac : String? = null
    var volmin : Int? = null
    var volmax : Int? = null
    var volstep : Float? = null
    var ip : String? = null
    /**
     * Unlike the other fields, isShow is non-null and defaults to false, so it is parceled as a
     * single byte rather than as a tagged value.
     */
    var isShow = false
    var vumode : Int? = null
    var vuboostdb : Int? = null
    var volspeed : Int? = null
    var volmode : Int? = null
    var volfixed : Int? = null
    var powerstate : Int? = null
    var powermode : Int? = null
    var input : Int? = null
    var volume : Int? = null
    var speaker : Int? = null
    var pure : Int? = null
    var preamp : Int? = null
    var tweeter : Int? = null
    var phono : Int? = null
    var phono_base : Int? = null
    var phono_treble : Int? = null
    var dimmer : Int? = null
    var subsonic : Int? = null
    var attenuator : Int? = null
    var mmmc : Int? = null
    var btl : Int? = null
    var mute : Int? = null
    var purelock : Int? = null
    var apoperiod : Int? = null
    var funcmode : Int? = null
    var errno : Int? = null

    /**
     * Reads fields strictly in the order writeToParcel wrote them; a Parcel stores no field names,
     * so a skipped, added or reordered read shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        fw_version = parcel.readString()
        sdk_version = parcel.readString()
        // readValue returns the boxed value that writeValue stored, or null if null was written;
        // as? Int also turns a value of any other type into null instead of throwing.
        chip_cores = parcel.readValue(Int::class.java.classLoader) as? Int
        chip_revision = parcel.readValue(Int::class.java.classLoader) as? Int
        main_mcu_version = parcel.readValue(Int::class.java.classLoader) as? Int
        front_mcu_version = parcel.readValue(Int::class.java.classLoader) as? Int
        ssid = parcel.readString()
        password = parcel.readString()
        rssi = parcel.readValue(Int::class.java.classLoader) as? Int
        addr = parcel.readString()
        mac = parcel.readString()
        volmin = parcel.readValue(Int::class.java.classLoader) as? Int
        volmax = parcel.readValue(Int::class.java.classLoader) as? Int
        // volstep is the only Float field, so it is cast with as? Float; for example, a written
        // 0.5f comes back as 0.5f and a written null comes back as null.
        volstep = parcel.readValue(Float::class.java.classLoader) as? Float
        ip = parcel.readString()
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0, so true round-trips as
        // 1 and false round-trips as 0.
        isShow = parcel.readByte() != 0.toByte()
        vumode = parcel.readValue(Int::class.java.classLoader) as? Int
        vuboostdb = parcel.readValue(Int::class.java.classLoader) as? Int
        volspeed = parcel.readValue(Int::class.java.classLoader) as? Int
        volmode = parcel.readValue(Int::class.java.classLoader) as? Int
        volfixed = parcel.readValue(Int::class.java.classLoader) as? Int
        powerstate = parcel.readValue(Int::class.java.classLoader) as? Int
        powermode = parcel.readValue(Int::class.java.classLoader) as? Int
        input = parcel.readValue(Int::class.java.classLoader) as? Int
        volume = parcel.readValue(Int::class.java.classLoader) as? Int
        speaker = parcel.readValue(Int::class.java.classLoader) as? Int
        pure = parcel.readValue(Int::class.java.classLoader) as? Int
        preamp = parcel.readValue(Int::class.java.classLoader) as? Int
        tweeter = parcel.readValue(Int::class.java.classLoader) as? Int
        phono = parcel.readValue(Int::class.java.classLoader) as? Int
        phono_base = parcel.readValue(Int::class.java.classLoader) as? Int
        phono_treble = parcel.readValue(Int::class.java.classLoader) as? Int
        dimmer = parcel.readValue(Int::class.java.classLoader) as? Int
        subsonic = parcel.readValue(Int::class.java.classLoader) as? Int
        attenuator = parcel.readValue(Int::class.java.classLoader) as? Int
        mmmc = parcel.readValue(Int::class.java.classLoader) as? Int
        btl = parcel.readValue(Int::class.java.classLoader) as? Int
        mute = parcel.readValue(Int::class.java.classLoader) as? Int
        purelock = parcel.readValue(Int::class.java.classLoader) as? Int
        apoperiod = parcel.readValue(Int::class.java.classLoader) as? Int
        funcmode = parcel.readValue(Int::class.java.classLoader) as? Int
        errno = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Strings go through writeString and nullable numbers through writeValue, which stores a type
     * tag so that a null Int is restored as null rather than 0; the order here defines the layout
     * the Parcel constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(fw_version)
        parcel.writeString(sdk_version)
        parcel.writeValue(chip_cores)
        parcel.writeValue(chip_revision)
        parcel.writeValue(main_mcu_version)
        parcel.writeValue(front_mcu_version)
        parcel.writeString(ssid)
        parcel.writeString(password)
        parcel.writeValue(rssi)
        parcel.writeString(addr)
        parcel.writeString(mac)
        parcel.writeValue(volmin)
        parcel.writeValue(volmax)
        parcel.writeValue(volstep)
        parcel.writeString(ip)
        parcel.writeByte(if (isShow) 1 else 0)
        parcel.writeValue(vumode)
        parcel.writeValue(vuboostdb)
        parcel.writeValue(volspeed)
        parcel.writeValue(volmode)
        parcel.writeValue(volfixed)
        parcel.writeValue(powerstate)
        parcel.writeValue(powermode)
        parcel.writeValue(input)
        parcel.writeValue(volume)
        parcel.writeValue(speaker)
        parcel.writeValue(pure)
        parcel.writeValue(preamp)
        parcel.writeValue(tweeter)
        parcel.writeValue(phono)
        parcel.writeValue(phono_base)
        parcel.writeValue(phono_treble)
        parcel.writeValue(dimmer)
        parcel.writeValue(subsonic)
        parcel.writeValue(attenuator)
        parcel.writeValue(mmmc)
        parcel.writeValue(btl)
        parcel.writeValue(mute)
        parcel.writeValue(purelock)
        parcel.writeValue(apoperiod)
        parcel.writeValue(funcmode)
        parcel.writeValue(errno)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR; naming the companion object
     * CREATOR provides that field, and createFromParcel simply delegates to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<DeviceInfoItem> {
        override fun createFromParcel(parcel: Parcel): DeviceInfoItem {
            return DeviceInfoItem(parcel)
        }

        /**
         * Returns an array with size slots, each of them null.
         */
        override fun newArray(size: Int): Array<DeviceInfoItem?> {
            return arrayOfNulls(size)
        }
    }
}
