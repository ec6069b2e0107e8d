package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

/**
 * Callbacks from the admin alias presenter to its screen. Loading state and errors come from
 * ViewListener.
 */
public interface AliasListener extends ViewListener {

    /**
     * customAvatarName is passed separately from the full avatar list.
     */
    void onAvatars(List<String> avatarNamesList, String customAvatarName);

    void onNoAvatarSelected();

    void showProgressDialog(String message);

    void hideProgress();

    void onServices(List<MobileApiService> services);

    void showError(int mensaje, String error);

    void onCompleteRegistrate();

    void onSetAlias(String alias);
}
