/*
 * Receives a recording-interval request's outcome: the MobileApiRecording list on success, or a
 * TresOllosError on failure.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecording;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

public interface TresOllosGetRecordingIntervalsCallback {
    void onGetRecordingIntervalsSuccess(List<MobileApiRecording> recordings);
    void onGetRecordingIntervalsError(TresOllosError error);
}
