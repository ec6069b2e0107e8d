package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Remote command received over FCM: the command name (SdkConstants.COMMAND_*) and its optional
 * parameters.
 */
public class MobileApiCommand {

    @SerializedName("command")
    @Expose
    private String command;

    @SerializedName("parametersMap")
    @Expose
    private Map<String, String> parameters;

    /**
     * parameters stays null until setParameters is called.
     */
    public MobileApiCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
