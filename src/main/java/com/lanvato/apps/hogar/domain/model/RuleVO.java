package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a rule create or update: the template type, the action and condition values by
 * parameter id, and whether the rule is enabled.
 */
public class RuleVO {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("actionParameters")
    @Expose
    private List<ItemRuleVO> actionParameters;
    @SerializedName("conditionParameters")
    @Expose
    private List<ItemRuleVO> conditionParameters;
    @SerializedName("enabled")
    @Expose
    private boolean enabled;

    public RuleVO(String type, List<ItemRuleVO> actionParameters, List<ItemRuleVO> conditionParameters, boolean enabled) {
        this.type = type;
        this.actionParameters = actionParameters;
        this.conditionParameters = conditionParameters;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * One parameter value. The value is sent as Gson writes it: a string, or an array for DAYS.
     */
    public static class ItemRuleVO {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("value")
        @Expose
        private Object value;

        public ItemRuleVO(String id, Object value) {
            this.id = id;
            this.value = value;
        }
    }
}
