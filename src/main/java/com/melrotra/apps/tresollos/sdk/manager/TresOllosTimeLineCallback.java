package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Success delivers the timeline. Failure delivers a TresOllosError instead.
 */
public interface TresOllosTimeLineCallback {
    void onGetSuccess(MobileApiTimeline timeline);
    void onGetListError(TresOllosError error);
}
