/*
 * Radio generation values; each constant carries its label in type, and Gson writes that same
 * label through SerializedName.
 */
package com.ericsson.watchdog.model.network;

import com.google.gson.annotations.SerializedName;

public enum NetworkType {
    @SerializedName("4G")
    fourG("4G"),
    @SerializedName("5G")
    fiveG("5G"),
    @SerializedName("unknown")
    unknown("unknown");

    public final String type;

    NetworkType(String type) {
        this.type = type;
    }
}
