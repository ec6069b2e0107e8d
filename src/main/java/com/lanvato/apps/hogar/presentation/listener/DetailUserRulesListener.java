package com.lanvato.apps.hogar.presentation.listener;

import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;

import java.util.List;

/**
 * Callbacks from the device rules presenter to its card.
 */
public interface DetailUserRulesListener {

    void onAdapterRules(List<RulesViewModel> allRules);

    void onErrorGetData(String string);

    void noItemsList();
}
