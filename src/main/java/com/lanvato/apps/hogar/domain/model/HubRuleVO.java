/*
 * Read-only JSON model that Gson fills by the serialized names and that callers reach through
 * HubScenarioRuleVO's rule list. It has no setters, so a rule is changed by sending a RuleVO body,
 * which carries only the type, the parameter values by id and the enabled flag. Its condition and
 * action parameters have the same ConditionParameterRulesVO type as those of HubRuleTemplateVO.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A rule stored in the hub: its template type, display texts, flags, tags and the condition and
 * action parameters with their current values.
 */
public class HubRuleVO {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("richName")
    @Expose
    private String richName;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * enabled, disableable and system read false when the JSON leaves them out.
     */
    @SerializedName("enabled")
    @Expose
    private boolean enabled;
    @SerializedName("disableable")
    @Expose
    private boolean disableable;
    @SerializedName("system")
    @Expose
    private boolean system;
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("tags")
    @Expose
    private List<String> tags;
    /**
     * Both parameter lists are null when their key is missing.
     */
    @SerializedName("conditionParameters")
    @Expose
    private List<ConditionParameterRulesVO> conditionParameters;
    @SerializedName("actionParameters")
    @Expose
    private List<ConditionParameterRulesVO> actionParameters;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getRichName() {
        return richName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDisableable() {
        return disableable;
    }

    public boolean isSystem() {
        return system;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<ConditionParameterRulesVO> getConditionParameters() {
        return conditionParameters;
    }

    public List<ConditionParameterRulesVO> getActionParameters() {
        return actionParameters;
    }
}
