package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Scenarios of the assistant, one step per scenario.
 */
public class WizardVO {

    @SerializedName("wizardSteps")
    @Expose
    private List<WizardStepsBean> wizardSteps;

    public List<WizardStepsBean> getWizardSteps() {
        return wizardSteps;
    }
}
