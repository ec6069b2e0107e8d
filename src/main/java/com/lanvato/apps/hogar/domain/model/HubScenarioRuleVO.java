package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the hub rules answer, holding its list of rules.
 */
public class HubScenarioRuleVO {

    @SerializedName("ruleList")
    @Expose
    private List<HubRuleVO> ruleList;

    public List<HubRuleVO> getRuleList() {
        return ruleList;
    }
}
