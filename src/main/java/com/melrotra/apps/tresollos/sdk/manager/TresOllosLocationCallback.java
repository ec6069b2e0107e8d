package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

/**
 * Listener for the places (geofences): list, create, update and delete, each with its success and
 * its error.
 */
public interface TresOllosLocationCallback {
    void onGetListSuccess(List<MobileApiLocation> locations);
    void onGetListError(TresOllosError error);
    void onListNewSucess();
    void onListNewError(TresOllosError error);
    void onListUpdateSucess();
    void onListUpdateError(TresOllosError error);
    void onDeleteSuccess();
    void onDeleteError(TresOllosError error);
}
