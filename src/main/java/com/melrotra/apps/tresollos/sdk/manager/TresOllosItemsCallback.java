package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

/**
 * Listener for the map items and the status of one item. A non-2xx response of either call goes
 * to onErrorResponse and a transport failure to onError.
 */
public interface TresOllosItemsCallback {
    void onGetMobileItemsSuccess(List<MobileApiItem> items);
    void onGetMobileItemStatusSuccess(MobileApiItemStatus itemStatus);
    void onErrorResponse(TresOllosError error);
    void onError(TresOllosError error);
}
