/*
 * Describes the amp's HTTP interface for Retrofit. Client maps each GET to a typed answer and each
 * PUT command to a body class, and every PUT is answered by RoseAmpServerAPI.ResponseState.
 * ClientRx repeats two of those GETs as RxJava Observables. Info, Power, Version and Selector are
 * only ever answers here, and every other nested bean is only a PUT body, except Volume, which is
 * both. The paths are relative, so they resolve against the base URL of whichever Retrofit
 * instance creates the interface.
 */
package com.renmeren.roseamp.remote.network;

import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

/**
 * HTTP API of a Rose RA180 / RA280 amplifier (port 80 of the amp's IP).
 * PUT commands answer {@link RoseAmpServerAPI.ResponseState} with code "200".
 */
public class RoseAmpAPI {

    /**
     * Each method returns a Retrofit Call that does nothing until execute() or enqueue() runs it.
     * A Call can run only once, so a repeated request such as a poll needs clone() or a new call.
     */
    public interface Client {
        @GET("info") Call<Info> requestGetInfo();
        @GET("device_info") Call<DeviceInfoItem> requestGetDeviceInfo();
        @GET("power") Call<Power> requestGetPower();
        @GET("version") Call<Version> requestGetVersion();
        @GET("volume") Call<Volume> requestGetVolume();
        @GET("selector") Call<Selector> requestGetSelector();

        /**
         * This uses the same path as requestGetPower, but the body sent is State while the answer
         * read is Power; the two classes have the same single state field. ResponseState.code is a
         * String, so test success with "200".equals(code), not as a number.
         */
        @PUT("power") Call<RoseAmpServerAPI.ResponseState> requestPutPowerState(@Body State state);
        @PUT("power_mode") Call<RoseAmpServerAPI.ResponseState> requestPutPowerMode(@Body PowerMode mode);
        @PUT("input") Call<RoseAmpServerAPI.ResponseState> requestPutInput(@Body InPutMode input);
        @PUT("volume") Call<RoseAmpServerAPI.ResponseState> requestPutVolume(@Body Volume volume);
        @PUT("volume_step") Call<RoseAmpServerAPI.ResponseState> requestPutVolumeStep(@Body VolumeStep step);
        @PUT("volume_speed") Call<RoseAmpServerAPI.ResponseState> requestPutVolumeSpeed(@Body VolumeSpeed speed);
        /**
         * volume_min and volume_max reuse the Volume body, so the value always goes under its
         * volume field and only the path tells a minimum from a maximum.
         */
        @PUT("volume_min") Call<RoseAmpServerAPI.ResponseState> requestPutVolMin(@Body Volume volume);
        @PUT("volume_max") Call<RoseAmpServerAPI.ResponseState> requestPutVolMax(@Body Volume volume);
        @PUT("volume_mode") Call<RoseAmpServerAPI.ResponseState> requestPutVolMode(@Body Mode mode);
        /**
         * This is a second method on the volume_mode path: the path matches requestPutVolMode, but
         * the body adds a volume field next to mode.
         */
        @PUT("volume_mode") Call<RoseAmpServerAPI.ResponseState> requestPutVolFixedMode(@Body VolumeFixedMode mode);
        @PUT("vu_mode") Call<RoseAmpServerAPI.ResponseState> requestPutVuMode(@Body Mode mode);
        /**
         * This is a second method on the vu_mode path, next to requestPutVuMode; its body adds
         * boostdb beside mode.
         */
        @PUT("vu_mode") Call<RoseAmpServerAPI.ResponseState> requestPutVuBoostMode(@Body VuBoostMode mode);
        /**
         * The mute path takes the same State body as power and pure_direct_lock.
         */
        @PUT("mute") Call<RoseAmpServerAPI.ResponseState> requestPutIrMute(@Body State state);
        @PUT("pure_direct_lock") Call<RoseAmpServerAPI.ResponseState> requestPutPureDirectLock(@Body State state);
        @PUT("func_mode") Call<RoseAmpServerAPI.ResponseState> requestPutFunc(@Body FUNC func);
        @PUT("apo") Call<RoseAmpServerAPI.ResponseState> requestPutApo(@Body APO apo);
        @PUT("find_device") Call<RoseAmpServerAPI.ResponseState> requestPutFindDevice(@Body Seconds seconds);
        @PUT("factory_reset") Call<RoseAmpServerAPI.ResponseState> requestPutFactoryReset(@Body Dummy dummy);
        @PUT("ota") Call<RoseAmpServerAPI.ResponseState> requestPutOtaUpdate(@Body OtaData otaData);
    }

    /**
     * An RxJava2 call adapter must be registered on the Retrofit instance for these methods to
     * work. Because the answer is wrapped in Response, an HTTP error status arrives as a normal
     * value to check with isSuccessful(), while a network failure still arrives as onError.
     */
    public interface ClientRx {
        @GET("power") Observable<Response<Power>> requestGetPower();
        @GET("device_info") Observable<Response<DeviceInfoItem>> requestGetDeviceInfo();
    }


    /** Answer of GET info: who the amp is. */
    public static class Info {
        /**
         * No name annotations are present, so a converter that maps by field name reads these
         * names as the JSON keys. Renaming a field would therefore change what is parsed.
         */
        private String hostname;
        private String model;
        private String ip;

        public String getHostname() { return hostname; }

        public void setHostname(String hostname) { this.hostname = hostname; }

        public String getModel() { return model; }

        public void setModel(String model) { this.model = model; }

        public String getIp() { return ip; }

        public void setIp(String ip) { this.ip = ip; }
    }

    /** Answer of GET power: 1 on, 0 off. */
    public static class Power {
        /**
         * This is a boxed Integer, so a field the converter does not set stays null. Unboxing
         * getState() into an int then throws.
         */
        private Integer state;

        public Integer getState() { return state; }

        public void setState(Integer state) { this.state = state; }
    }

    /** Answer of GET version. */
    public static class Version {
        /**
         * For a field-name converter, fw_version with its underscore is the key read from the
         * answer; the getter and setter keep that name too.
         */
        private String fw_version;

        public String getFw_version() { return fw_version; }

        public void setFw_version(String fw_version) { this.fw_version = fw_version; }
    }

    /** Raw amp volume (volmin..volmax). */
    public static class Volume {
        /**
         * This is the one class used both as an answer (GET volume) and as a body (PUT volume,
         * volume_min and volume_max).
         */
        private Integer volume;

        public Integer getVolume() { return volume; }

        public void setVolume(Integer volume) { this.volume = volume; }
    }

    /** Switch states of the amp's front and back panel. */
    public static class Selector {
        /**
         * Selector holds twelve boxed readings that come only from GET selector; no PUT in Client
         * takes this class.
         */
        private Integer speaker;
        private Integer pure;
        private Integer preamp;
        private Integer tweeter;
        private Integer phono;
        private Integer phono_base;
        private Integer phono_treble;
        private Integer dimmer;
        private Integer subsonic;
        private Integer attenuator;
        private Integer mmmc;
        private Integer btl;

        public Integer getSpeaker() { return speaker; }

        public void setSpeaker(Integer speaker) { this.speaker = speaker; }

        public Integer getPure() { return pure; }

        public void setPure(Integer pure) { this.pure = pure; }

        public Integer getPreamp() { return preamp; }

        public void setPreamp(Integer preamp) { this.preamp = preamp; }

        public Integer getTweeter() { return tweeter; }

        public void setTweeter(Integer tweeter) { this.tweeter = tweeter; }

        public Integer getPhono() { return phono; }

        public void setPhono(Integer phono) { this.phono = phono; }

        public Integer getPhono_base() { return phono_base; }

        public void setPhono_base(Integer phono_base) { this.phono_base = phono_base; }

        public Integer getPhono_treble() { return phono_treble; }

        public void setPhono_treble(Integer phono_treble) { this.phono_treble = phono_treble; }

        public Integer getDimmer() { return dimmer; }

        public void setDimmer(Integer dimmer) { this.dimmer = dimmer; }

        public Integer getSubsonic() { return subsonic; }

        public void setSubsonic(Integer subsonic) { this.subsonic = subsonic; }

        public Integer getAttenuator() { return attenuator; }

        public void setAttenuator(Integer attenuator) { this.attenuator = attenuator; }

        public Integer getMmmc() { return mmmc; }

        public void setMmmc(Integer mmmc) { this.mmmc = mmmc; }

        public Integer getBtl() { return btl; }

        public void setBtl(Integer btl) { this.btl = btl; }
    }

    /** On/off value: power, IR mute, pure-direct lock. */
    public static class State {
        /**
         * State has the same shape as Power, but this class is the body of the power, mute and
         * pure_direct_lock PUTs.
         */
        private Integer state;

        public Integer getState() { return state; }

        public void setState(Integer state) { this.state = state; }
    }

    /** Empty body of a command. */
    public static class Dummy {
        /**
         * Dummy is sent only as the body of factory_reset.
         */
        private Integer dummy;

        public Integer getDummy() { return dummy; }

        public void setDummy(Integer dummy) { this.dummy = dummy; }
    }

    public static class PowerMode {
        /**
         * PowerMode has the same single mode field as Mode and FUNC, but is sent only to
         * power_mode.
         */
        private Integer mode;

        public Integer getMode() { return mode; }

        public void setMode(Integer mode) { this.mode = mode; }
    }

    public static class InPutMode {
        private Integer input;

        public Integer getInput() { return input; }

        public void setInput(Integer input) { this.input = input; }
    }

    /** How long the amp shows itself (find device). */
    public static class Seconds {
        private Integer seconds;

        public Integer getSeconds() { return seconds; }

        public void setSeconds(Integer seconds) { this.seconds = seconds; }
    }

    /** VU meter or volume on/off mode. */
    public static class Mode {
        private Integer mode;

        public Integer getMode() { return mode; }

        public void setMode(Integer mode) { this.mode = mode; }
    }

    /** VU meter mode 2 with its boost level. */
    public static class VuBoostMode {
        private Integer mode;
        private Integer boostdb;

        public Integer getMode() { return mode; }

        public void setMode(Integer mode) { this.mode = mode; }

        public Integer getBoostdb() { return boostdb; }

        public void setBoostdb(Integer boostdb) { this.boostdb = boostdb; }
    }

    /** Volume mode 3 with its fixed level (0..65535). */
    public static class VolumeFixedMode {
        /**
         * Nothing here checks the stated range, so any Integer is sent as given.
         */
        private Integer mode;
        private Integer volume;

        public Integer getMode() { return mode; }

        public void setMode(Integer mode) { this.mode = mode; }

        public Integer getVolume() { return volume; }

        public void setVolume(Integer volume) { this.volume = volume; }
    }

    public static class VolumeSpeed {
        private Integer speed;

        public Integer getSpeed() { return speed; }

        public void setSpeed(Integer speed) { this.speed = speed; }
    }

    /** One volume step: the direction. */
    public static class VolumeStep {
        private Integer dir;

        public Integer getDir() { return dir; }

        public void setDir(Integer dir) { this.dir = dir; }
    }

    /** RA180 function mode. */
    public static class FUNC {
        private Integer mode;

        public Integer getMode() { return mode; }

        public void setMode(Integer mode) { this.mode = mode; }
    }

    /** Auto power off period, 0 = off. */
    public static class APO {
        private Integer period;

        public Integer getPeriod() { return period; }

        public void setPeriod(Integer period) { this.period = period; }
    }

    /** Firmware image the amp downloads. */
    public static class OtaData {
        private String url;

        public String getUrl() { return url; }

        public void setUrl(String url) { this.url = url; }
    }
}
