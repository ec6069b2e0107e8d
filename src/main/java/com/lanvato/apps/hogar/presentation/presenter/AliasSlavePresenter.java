package com.lanvato.apps.hogar.presentation.presenter;

/**
 * Presenter of the slave registration screen: alias, avatar and terms.
 */
public interface AliasSlavePresenter {

    void onCreate();

    void onClickContinuar(String alias);

    void onClickTermsAndConditions();

    void onSelectedAvatar(String avatar);
}
