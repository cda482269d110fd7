package com.renmeren.roseamp.remote.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * HTTP API of the firmware-information server; {@link ResponseState} is also the answer of an amp's PUT commands.
 */
public class RoseAmpServerAPI {

    public interface Client {
        @GET("amp/version")
        Call<ResponseState> requestGetAmpVersion(@Query("product") String product);
    }

    public static class ResponseState {
        private String code;
        private String version;
        private String url;

        public String getCode() { return code; }

        public void setCode(String code) { this.code = code; }

        public String getVersion() { return version; }

        public void setVersion(String version) { this.version = version; }

        public String getUrl() { return url; }

        public void setUrl(String url) { this.url = url; }
    }
}
