package com.lanvato.apps.hogar.presentation.presenter;

/**
 * Presenter of the EULA screen.
 */
public interface TermsAndConditionsPresenter {

    void onCreate();

    void onClickAceptar();

    void onClickCancelar();
}
