package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Listener for a measure's alarm range. Each operation has its success, its Error (non-2xx
 * response or unreadable body) and its Failure (transport failure). The range read can be null
 * when the body holds none.
 */
public interface TresOllosRangesCallback {
    void onGetRangeSuccess(MobileApiRange range);
    void onGetRangeError(TresOllosError error);
    void onGetRangeFailure(TresOllosError error);

    void onUpdateRangeSuccess();
    void onUpdateRangeError(TresOllosError error);
    void onUpdateRangeFailure(TresOllosError error);

    void onDeleteRangeSuccess();
    void onDeleteRangeError(TresOllosError error);
    void onDeleteRangeFailure(TresOllosError error);
}
