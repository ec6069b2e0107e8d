/*
 * Builds a displayable rule template from a HubRuleTemplateVO: action and condition parameters,
 * category, description, flags, type and tags, plus a derived hasSensor flag. Name and description
 * text pass through the active customization each time they are read, and the description's list
 * markup is turned into lines. applyFilters narrows a template list to those carrying every
 * selected tag. Instances travel as Parcelables, but collapse and rulesForThisTemplate are not
 * parceled, so a rebuilt copy has collapse false and no rules list.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.HubRuleTemplateVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;

import java.util.ArrayList;
import java.util.List;

public class RulesTemplateViewModel implements Parcelable {
    protected List<ConditionParameterRulesModel> actionParameters;
    protected String categoryId = "";
    protected List<ConditionParameterRulesModel> conditionParameters;
    protected List<String> tags;
    protected String description = "";
    protected boolean disableable;
    protected String name = "";
    protected boolean system;
    /**
     * This is UI state only and is not parceled.
     */
    protected boolean collapse = false;
    protected String type = "";
    protected boolean hasSensor = false;
    /**
     * Attached after construction through the setter. It is null until then, and again after
     * parceling.
     */
    List<RulesViewModel> rulesForThisTemplate;

    public RulesTemplateViewModel(List<ConditionParameterRulesModel> actionParameters, String categoryId,
                                  List<ConditionParameterRulesModel> conditionParameters, String description, boolean disableable,
                                  String name, boolean system, String type, boolean hasSensor, List<String> tags) {
        this.actionParameters = actionParameters;
        this.categoryId = categoryId;
        this.conditionParameters = conditionParameters;
        this.description = description;
        this.disableable = disableable;
        this.name = name;
        this.system = system;
        this.type = type;
        this.hasSensor = hasSensor;
        this.tags = tags;
    }

    /**
     * Reads in writeToParcel's order, where hasSensor comes after tags even though it comes before
     * tags in the public constructor.
     */
    protected RulesTemplateViewModel(Parcel in) {
        actionParameters = in.createTypedArrayList(ConditionParameterRulesModel.CREATOR);
        categoryId = in.readString();
        conditionParameters = in.createTypedArrayList(ConditionParameterRulesModel.CREATOR);
        description = in.readString();
        disableable = in.readByte() != 0;
        name = in.readString();
        system = in.readByte() != 0;
        type = in.readString();
        tags = in.createStringArrayList();
        hasSensor = in.readByte() != 0;
    }

    public static final Creator<RulesTemplateViewModel> CREATOR = new Creator<RulesTemplateViewModel>() {
        @Override
        public RulesTemplateViewModel createFromParcel(Parcel in) {
            return new RulesTemplateViewModel(in);
        }

        @Override
        public RulesTemplateViewModel[] newArray(int size) {
            return new RulesTemplateViewModel[size];
        }
    };

    public static RulesTemplateViewModel fromVO(HubRuleTemplateVO vo) {
        List<ConditionParameterRulesModel> actionParameters = ConditionParameterRulesModel.fromConditionParameterRulesVO(vo.getActionParameters(),true);
        List<ConditionParameterRulesModel> conditionParameters = ConditionParameterRulesModel.fromConditionParameterRulesVO(vo.getConditionParameters(),false);
        // hasSensor is computed from one combined list, action parameters followed by condition
        // parameters, built by an anonymous ArrayList subclass.
        return new RulesTemplateViewModel(actionParameters,
                vo.getCategoryId(), conditionParameters,
                vo.getDescription(), vo.isDisableable(),
                vo.getName(), vo.isSystem(), vo.getType(),
                checkIfHasSensor(new ArrayList<ConditionParameterRulesModel>() {{
                    addAll(actionParameters);
                    addAll(conditionParameters);
                }}),
                vo.getTags());
    }

    /**
     * Starts true and turns false once any parameter of type "SENSOR" has a non-null but empty
     * list of suitable values. Null parameters, null types and null suitable values are skipped.
     * Example: a SENSOR parameter with suitable values [] gives false, while [x] or null leaves it
     * true. An empty parameter list gives true.
     */
    private static boolean checkIfHasSensor(ArrayList<ConditionParameterRulesModel> parameters) {
        boolean hasSensor = true;
        for (ConditionParameterRulesModel parameter : parameters) {
            if (parameter != null && parameter.getType() != null) {
                if (("SENSOR".equals(parameter.getType())) && (parameter.getSuitableValues() != null) && (parameter.getSuitableValues().isEmpty())) {
                    hasSensor = false;
                }
            }
        }
        return hasSensor;
    }

    /**
     * Keeps a template only when its tags contain the id of every selected tag, and ignores tags
     * whose id is "". Example: selected ids "a" and "" keep a template tagged [a, b] and drop one
     * tagged [b]. With no selected tags, every template is kept in input order. A template's tags
     * must be non-null whenever any selected id is non-empty.
     */
    public static List<RulesTemplateViewModel> applyFilters(List<RulesTemplateViewModel> rulesTemplateList, List<TagsRulesVO.TagRule> tags) {
        List<RulesTemplateViewModel> rulesTemplateViewModelList = new ArrayList<>();

        for (RulesTemplateViewModel rulesTemplateItem : rulesTemplateList) {
            boolean shouldAdd = true;
            for (TagsRulesVO.TagRule tagRule : tags) {
                if (!tagRule.getId().equals("") && !rulesTemplateItem.getTags().contains(tagRule.getId())) {
                    shouldAdd = false;
                }
            }
            if (shouldAdd) {
                rulesTemplateViewModelList.add(rulesTemplateItem);
            }
        }

        return rulesTemplateViewModelList;
    }

    public List<ConditionParameterRulesModel> getActionParameters() {
        return actionParameters;
    }

    public void setActionParameters(List<ConditionParameterRulesModel> actionParameters) {
        this.actionParameters = actionParameters;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<ConditionParameterRulesModel> getConditionParameters() {
        return conditionParameters;
    }

    public void setConditionParameters(List<ConditionParameterRulesModel> conditionParameters) {
        this.conditionParameters = conditionParameters;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns the customized long description up to its first newline. Example:
     * "<ul><li>One</li><li>Two</li></ul>" becomes "One\nTwo\n" before customization, so if the
     * customization returns it unchanged this gives "One". A null description gives "".
     */
    public String getDescription() {
        if (description != null) {
            final String longDescription = getLongDescription();
            final int end = longDescription.indexOf('\n');
            return end < 0 ? longDescription : longDescription.substring(0, end);
        }
        return "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

    public String getLongDescription() {
        if (description != null) {
            // " <li>" is removed before "<li>" so a space in front of an item tag goes too. Each
            // "</li>" becomes a newline, putting every item on its own line.
            final String body = description.replace("<ul>", "")
                    .replace("</ul>", "")
                    .replace(" <li>", "")
                    .replace("<li>", "")
                    .replace("</li>", "\n");
            return CustomizationFactory.getCustomization().getRulesTemplateLongDescription(body);
        }
        return "";
    }

    public boolean isDisableable() {
        return disableable;
    }

    public void setDisableable(boolean disableable) {
        this.disableable = disableable;
    }

    /**
     * Passes through the customization on every call, while the raw stored name is what gets
     * parceled.
     */
    public String getName() {
        return CustomizationFactory.getCustomization().getRulesTemplateName(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getHasSensor() {
        return hasSensor;
    }

    public List<RulesViewModel> getRulesForThisTemplate() {
        return rulesForThisTemplate;
    }

    public void setRulesForThisTemplate(List<RulesViewModel> rulesForThisTemplate) {
        this.rulesForThisTemplate = rulesForThisTemplate;
    }

    /**
     * Returns a new list with condition parameters first and then action parameters, the reverse
     * of the order fromVO uses for hasSensor. Changes to this list do not affect the fields.
     */
    public List<ConditionParameterRulesModel> getAllParameters() {
        return new ArrayList<ConditionParameterRulesModel>() {{
            addAll(conditionParameters);
            addAll(actionParameters);
        }};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList and createTypedArrayList must stay paired for both parameter lists, and
        // the order of all ten writes must match the Parcel constructor.
        dest.writeTypedList(actionParameters);
        dest.writeString(categoryId);
        dest.writeTypedList(conditionParameters);
        dest.writeString(description);
        dest.writeByte((byte) (disableable ? 1 : 0));
        dest.writeString(name);
        dest.writeByte((byte) (system ? 1 : 0));
        dest.writeString(type);
        dest.writeStringList(tags);
        dest.writeByte((byte) (hasSensor ? 1 : 0));
    }
}
