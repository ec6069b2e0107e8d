/*
 * Holds one rule for the presentation layer and moves it between Android components as a
 * Parcelable. Instances are built from domain HubRuleVO objects through fromVO or fromListVO,
 * which also turn the VO's condition and action parameter lists into ConditionParameterRulesModel
 * items. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * applyFilters narrows a list of these rules to the ones carrying every selected tag.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.domain.model.HubRuleVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;

import java.util.ArrayList;
import java.util.List;

public class RulesViewModel implements Parcelable {

    /**
     * The String fields start non-null so a default-constructed instance returns text from its
     * getters before any setter runs; the three lists have no default and stay null until set.
     */
    protected String type = "";
    private String idRule = "";
    protected String title = "";
    protected String richName = "";
    protected String description = "";
    protected boolean enabled;
    protected boolean disableable;
    protected boolean system;
    protected String categoryId = "";
    /**
     * Tag ids of this rule; applyFilters checks filter ids against this list with contains.
     */
    protected List<String> tags;
    /**
     * Filled by fromVO through the parameter converter with the flag false, while actionParameters
     * uses the flag true.
     */
    protected List<ConditionParameterRulesModel> conditionParameters;
    protected List<ConditionParameterRulesModel> actionParameters;

    public RulesViewModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with enabled between title
     * and richName and the two typed lists last; changing the order on one side only would shift
     * every later value into the wrong field.
     */
    protected RulesViewModel(Parcel in) {
        type = in.readString();
        idRule = in.readString();
        title = in.readString();
        // A boolean travels as one byte: writeToParcel stores 1 or 0, and any non-zero byte reads
        // back as true.
        enabled = in.readByte() != 0;
        richName = in.readString();
        description = in.readString();
        disableable = in.readByte() != 0;
        system = in.readByte() != 0;
        categoryId = in.readString();
        tags = in.createStringArrayList();
        conditionParameters = in.createTypedArrayList(ConditionParameterRulesModel.CREATOR);
        actionParameters = in.createTypedArrayList(ConditionParameterRulesModel.CREATOR);
    }


    /**
     * Lets the Android framework rebuild instances from a Parcel; newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<RulesViewModel> CREATOR = new Creator<RulesViewModel>() {
        @Override
        public RulesViewModel createFromParcel(Parcel in) {
            return new RulesViewModel(in);
        }

        @Override
        public RulesViewModel[] newArray(int size) {
            return new RulesViewModel[size];
        }
    };

    /**
     * The lists are stored by reference, not copied, so later changes to the caller's lists show
     * through this object.
     */
    public RulesViewModel(String type, String idRule, String title, boolean enabled, String richName, String description, boolean disableable, boolean system, String categoryId, List<String> tags, List<ConditionParameterRulesModel> conditionParameters, List<ConditionParameterRulesModel> actionParameters) {
        this.type = type;
        this.idRule = idRule;
        this.title = title;
        this.enabled = enabled;
        this.richName = richName;
        this.description = description;
        this.disableable = disableable;
        this.system = system;
        this.categoryId = categoryId;
        this.tags = tags;
        this.conditionParameters = conditionParameters;
        this.actionParameters = actionParameters;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIdRule(String idRule) {
        this.idRule = idRule;
    }

    public void setRichName(String richName) {
        this.richName = richName;
    }

    public void setDisableable(boolean disableable) {
        this.disableable = disableable;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setConditionParameters(List<ConditionParameterRulesModel> conditionParameters) {
        this.conditionParameters = conditionParameters;
    }

    public void setActionParameters(List<ConditionParameterRulesModel> actionParameters) {
        this.actionParameters = actionParameters;
    }

    public String getType() {
        return type;
    }

    public String getIdRule() {
        return idRule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRichName() {
        return richName;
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

    public List<ConditionParameterRulesModel> getConditionParameters() {
        return conditionParameters;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<ConditionParameterRulesModel> getActionParameters() {
        return actionParameters;
    }

    /**
     * Builds a fresh list on each call, with all condition parameters first and then all action
     * parameters, through an anonymous ArrayList subclass whose initializer calls addAll twice.
     * Both lists must be non-null, because addAll of null throws NullPointerException. Example:
     * two conditions and one action give a three-item list in that order.
     */
    public List<ConditionParameterRulesModel> getAllParameters() {
        return new ArrayList<ConditionParameterRulesModel>() {{
            addAll(conditionParameters);
            addAll(actionParameters);
        }};
    }

    /**
     * Converts each VO with fromVO and keeps the input order; an empty input yields an empty list.
     */
    public static List<RulesViewModel> fromListVO(List<HubRuleVO> hubRules) {
        List<RulesViewModel> listViewModels = new ArrayList<>();
        for (HubRuleVO rule : hubRules) {
            listViewModels.add(fromVO(rule));
        }
        return listViewModels;
    }


    /**
     * Both title and richName are filled from the VO's rich name. Condition parameters are
     * converted with the flag false and action parameters with true.
     */
    public static RulesViewModel fromVO(HubRuleVO hubRuleVO) {
        return new RulesViewModel(
                hubRuleVO.getType(),
                hubRuleVO.getId(),
                hubRuleVO.getRichName(),
                hubRuleVO.isEnabled(),
                hubRuleVO.getRichName(),
                hubRuleVO.getDescription(),
                hubRuleVO.isDisableable(),
                hubRuleVO.isSystem(),
                hubRuleVO.getCategoryId(),
                hubRuleVO.getTags(),
                ConditionParameterRulesModel.fromConditionParameterRulesVO(hubRuleVO.getConditionParameters(), false),
                ConditionParameterRulesModel.fromConditionParameterRulesVO(hubRuleVO.getActionParameters(), true)
        );
    }

    /**
     * Returns 0 because the object writes no file descriptors into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(idRule);
        dest.writeString(title);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(richName);
        dest.writeString(description);
        dest.writeByte((byte) (disableable ? 1 : 0));
        dest.writeByte((byte) (system ? 1 : 0));
        dest.writeString(categoryId);
        // These list writers pair with createStringArrayList and createTypedArrayList in the
        // constructor; a null list is written as a marker and read back as null.
        dest.writeStringList(tags);
        dest.writeTypedList(conditionParameters);
        dest.writeTypedList(actionParameters);
    }

    /**
     * Keeps a rule only if its tags contain the id of every filter whose id is not empty. Filters
     * with an empty id are ignored, and an empty filter list keeps every rule. Example: filters
     * "a", "" and "b" keep a rule tagged [a, b, c] and drop one tagged [a, c]. Input order is
     * kept, and a rule's tag list must be non-null whenever any filter id is non-empty.
     */
    public static List<RulesViewModel> applyFilters(List<RulesViewModel> ViewModels, List<TagsRulesVO.TagRule> tags) {
        List<RulesViewModel> ruleFiltered = new ArrayList<>();
        for (RulesViewModel rule : ViewModels) {
            boolean isAdded = true;
            for (TagsRulesVO.TagRule tagFilter : tags) {
                // The inner loop does not stop at the first mismatch; once isAdded is false it
                // stays false for the remaining filters.
                if (!tagFilter.getId().equals("") &&
                        !rule.getTags().contains(tagFilter.getId())) {
                    isAdded = false;
                }
            }
            if (isAdded) {
                ruleFiltered.add(rule);
            }
        }

        return ruleFiltered;
    }
}
