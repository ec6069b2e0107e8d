/*
 * Callbacks for the alias activation flow. It shows and hides progress, reports activation success
 * or failure, delivers the avatar list with a default, and opens an activity or pushes a fragment.
 */
package com.lanvato.apps.hogar.presentation.listener;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface AliasSlaveFragmentListener {
    void showProgressDialog(String message);
    void hideDialog();
    void showMessage(String message);
    void loadActivity(Intent activity);
    void onActivationSuccess();
    void onActivationError(String message);
    void onAvatars(List<String> avatars, String defaultAvatar);
    void pushFragment(Fragment f);
    void onClickContinuarError(String message);
}
