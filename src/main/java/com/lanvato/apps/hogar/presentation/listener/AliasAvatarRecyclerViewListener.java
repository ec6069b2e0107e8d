/*
 * Callbacks for an avatar picker: one gives the chosen avatar name, the other asks for custom
 * options.
 */
package com.lanvato.apps.hogar.presentation.listener;

public interface AliasAvatarRecyclerViewListener {

    public void onSelectedAvatar(String avatarName);

    public void showCustomAvatarOptions();
}
