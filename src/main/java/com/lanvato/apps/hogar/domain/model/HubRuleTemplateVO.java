/*
 * Read-only JSON model that Gson fills by the serialized names; there is no constructor or setter,
 * so the fields get values only through deserialization. It differs from HubRuleVO by having a
 * name instead of a richName and no id or enabled flag, and both share ConditionParameterRulesVO
 * for their parameter lists.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A rule template the hub offers: the type a new rule is created with, its texts, flags, tags and
 * the condition and action parameters with their suitable values.
 */
public class HubRuleTemplateVO {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A missing key leaves these primitive flags false, not null.
     */
    @SerializedName("disableable")
    @Expose
    private boolean disableable;
    @SerializedName("system")
    @Expose
    private boolean system;
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    /**
     * Lists stay null when the key is absent.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags;
    @SerializedName("conditionParameters")
    @Expose
    private List<ConditionParameterRulesVO> conditionParameters;
    @SerializedName("actionParameters")
    @Expose
    private List<ConditionParameterRulesVO> actionParameters;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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

    /**
     * Returns the stored list itself, so a caller that changes it changes this template.
     */
    public List<String> getTags() {
        return tags;
    }

    public List<ConditionParameterRulesVO> getConditionParameters() {
        return conditionParameters;
    }

    public List<ConditionParameterRulesVO> getActionParameters() {
        return actionParameters;
    }
}
