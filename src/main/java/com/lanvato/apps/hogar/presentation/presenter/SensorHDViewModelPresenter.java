/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.lanvato.apps.hogar.presentation.presenter;

public class SensorHDViewModelPresenter {
}
