/*
 * Enumerates the SDK's error kinds, each with a fixed numeric code, and resolves human-readable
 * messages from Android string resources. Codes fall in two ranges, 0 to 15 and 101 to 133, so
 * they cannot be treated as ordinal positions or array indexes.
 */
package com.melrotra.apps.tresollos.sdk.model;

import android.content.Context;

public enum TresOllosErrorCode {
    GenericError(0),
    InvalidParameters(1),
    TriggerFailed(2),
    ErrorRetrievingGeofences(3),
    ErrorRegisteringSlave(4),
    ErrorRetrievingTimeline(5),
    ErrorRetrievingConfiguration(6),
    ErrorAddingNewLocation(7),
    ErrorOnLogin(8),
    ErrorRetrievingActivationCode(9),
    ErrorRetrievingDevices(10),
    ErrorCreatingAdminDevice(11),
    ErrorUpdatingLocation(12),
    ErrorDeletingLocation(13),
    ErrorRetrievingHubRules(14),
    ErrorRetrievingHubEvents(15),
    ErrorOnNeuraActivation(101),
    ErrorOnAccelerometerActivation(102),
    ErrorOnLocationAction(103),
    ErrorOnActivityActivation(104),
    ErrorOnBatteryActivation(105),
    ErrorOnNetworkActivation(106),
    ErrorOnHeartbeatActivation(107),
    ErrorOnMobileStausActivation(108),
    ErrorOnSOSAlert(109),
    ErrorOnGeofenceActivation(110),
    ErrorRetrievingEula(111),
    ErrorAcceptingEula(112),
    ErrorRetrievingCredentials(113),
    ErrorRetrievingMobileItems(114),
    ErrorRetrievingMobileItemStatus(115),
    ErrorRetrievingHubs(116),
    ErrorRetrievingHubServices(117),
    ErrorRetrievingServiceGroup(118),
    ErrorUpdatingRange(119),
    ErrorDeletingRange(120),
    ErrorRetrievingRange(121),
    ErrorRetrievingExports(122),
    ErrorRetrievingExport(123),
    ErrorCreatingExport(124),
    ErrorDeletingExport(125),
    ErrorRetrievingAvatar(126),
    ErrorSettingAvatar(127),
    ErrorRetrievingAvatarMarker(128),
    ErrorDeletingDevice(129),
    ErrorRetrievingWifiInformation(130),
    ErrorRetrievingRecordingIntervals(131),
    ErrorSendingDeviceCommand(132),
    ErrorOnLogout(133);

    private String message;
    private int code;

    TresOllosErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Looks up the string resource named "error_" plus errorNumber in the calling app's package,
     * ignoring this constant's own code. For example, passing ErrorOnLogin.getCode(), which is 8,
     * reads the string resource error_8.
     */
    public String getMessage(Context context, int errorNumber) {

        String packageName = context.getPackageName();

        // getIdentifier returns 0 when no such resource exists, and getString(0) then throws
        // Resources.NotFoundException. A message is therefore only available for numbers that have
        // a matching error_N string.
        return context.getString(context.getResources().getIdentifier("error_" + errorNumber, "string", packageName));

    }
}
