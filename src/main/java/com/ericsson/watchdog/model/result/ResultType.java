/*
 * Two result kinds. Each constant's Gson JSON name matches the type string it also carries.
 */
package com.ericsson.watchdog.model.result;

import com.google.gson.annotations.SerializedName;

public enum ResultType {

    @SerializedName("intermediate")
    intermediateResult("intermediate"),

    @SerializedName("final")
    finalResult("final");

    public final String type;

    ResultType(String type) {
        this.type = type;
    }

}
