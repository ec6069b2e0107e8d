/*
 * Holds one rule parameter for the view layer and carries it through Android Parcels. Static
 * factories build lists of models either from domain value objects or by copying other models. The
 * nested ValuesConditions type carries each allowed choice as an id and a name. Parceling writes
 * the fields in a fixed order and the Parcel constructor reads them back in that same order, with
 * the nested list going through ValuesConditions.CREATOR, so the write and read sides must always
 * change together.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.domain.model.ConditionParameterRulesVO;

import java.util.ArrayList;
import java.util.List;

public class ConditionParameterRulesModel implements Parcelable {


    protected String id;
    protected String value;
    protected String name;
    protected String defaultValue;
    protected String type;
    protected boolean multi;
    protected boolean optional;
    /**
     * Choices for this parameter; it stays null when the object is built by the seven-argument
     * constructor, the no-argument constructor or cloneParameters.
     */
    protected List<ValuesConditions> suitableValues;
    /**
     * False unless it is set by the nine-argument constructor, a Parcel, setAction or
     * fromConditionParameterRulesVO, which gives the same value to every element of a list.
     */
    protected boolean isAction;


    @Override
    public String toString() {
        // Leaves out suitableValues and isAction, so two models that differ only in those fields
        // print the same text.
        return "id:" + id + ",value:" + value + ",name:" + name + ",defaultValue:" + defaultValue + ",type:" + type + ",multi:" + multi + ",optional:" + optional;
    }

    public ConditionParameterRulesModel() {
    }

    public ConditionParameterRulesModel(String id, String value, String name, String defaultValue, String type, boolean multi, boolean optional, List<ValuesConditions> suitableValues, boolean isAction) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
        this.multi = multi;
        this.optional = optional;
        this.suitableValues = suitableValues;
        this.isAction = isAction;
    }

    /**
     * Leaves suitableValues null and isAction false.
     */
    public ConditionParameterRulesModel(String id, String value, String name, String defaultValue, String type, boolean multi, boolean optional) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
        this.multi = multi;
        this.optional = optional;
    }

    /**
     * Builds new model objects from the seven scalar values only, so every copy has a null choice
     * list and isAction false. A null input list throws when it is iterated, and an empty one
     * gives an empty result.
     */
    public static List<ConditionParameterRulesModel> cloneParameters(List<ConditionParameterRulesModel> rulesList) {
        List<ConditionParameterRulesModel> parameterRulesList = new ArrayList<>();
        for (ConditionParameterRulesModel parameterRules : rulesList) {
            parameterRulesList.add(new ConditionParameterRulesModel(
                    parameterRules.getId(), parameterRules.getValue(), parameterRules.getName(),
                    parameterRules.getDefaultValue(), parameterRules.getType(),
                    parameterRules.isMulti(), parameterRules.isOptional()));
        }
        return parameterRulesList;

    }

    /**
     * Maps each value object in order and gives every result the same isAction. The suitable
     * values go through ValuesConditions.fromValuesVo, which turns a null list into an empty one,
     * so models made here never hold a null choice list. The input list itself must be non-null.
     */
    public static List<ConditionParameterRulesModel> fromConditionParameterRulesVO(List<ConditionParameterRulesVO> conditionParameterRulesVOList, boolean isAction) {
        List<ConditionParameterRulesModel> conditionParameterRulesModelList = new ArrayList<>();

        for (ConditionParameterRulesVO parameterRulesVO : conditionParameterRulesVOList) {
            conditionParameterRulesModelList.add(
                    new ConditionParameterRulesModel(
                            parameterRulesVO.getId(), parameterRulesVO.getValue(),
                            parameterRulesVO.getName(), parameterRulesVO.getDefaultValue(),
                            parameterRulesVO.getType(), parameterRulesVO.isMulti(),
                            parameterRulesVO.isOptional(), ValuesConditions.fromValuesVo(parameterRulesVO.getSuitableValues()), isAction));
        }
        return conditionParameterRulesModelList;
    }

    public boolean isAction() {
        return isAction;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }

    public boolean isMulti() {
        return multi;
    }

    public boolean isOptional() {
        return optional;
    }

    public List<ValuesConditions> getSuitableValues() {
        return suitableValues;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setSuitableValues(List<ValuesConditions> suitableValues) {
        this.suitableValues = suitableValues;
    }

    public void setAction(boolean action) {
        isAction = action;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.value);
        dest.writeString(this.name);
        dest.writeString(this.defaultValue);
        dest.writeString(this.type);
        // Each boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.multi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.optional ? (byte) 1 : (byte) 0);
        // Writes each element through its own writeToParcel; a null list is written in a form that
        // createTypedArrayList reads back as null.
        dest.writeTypedList(this.suitableValues);
        dest.writeByte(this.isAction ? (byte) 1 : (byte) 0);

    }

    /**
     * Must read in exactly the order writeToParcel writes: five strings, two flag bytes, the typed
     * list, then the action byte. For example, adding a write before the list without a matching
     * read here would shift every later value by one slot.
     */
    protected ConditionParameterRulesModel(Parcel in) {
        this.id = in.readString();
        this.value = in.readString();
        this.name = in.readString();
        this.defaultValue = in.readString();
        this.type = in.readString();
        this.multi = in.readByte() != 0;
        this.optional = in.readByte() != 0;
        this.suitableValues = in.createTypedArrayList(ValuesConditions.CREATOR);
        this.isAction = in.readByte() != 0;

    }

    /**
     * Rebuilds a model through the Parcel constructor; newArray only allocates the array.
     */
    public static final Parcelable.Creator<ConditionParameterRulesModel> CREATOR = new Parcelable.Creator<ConditionParameterRulesModel>() {
        @Override
        public ConditionParameterRulesModel createFromParcel(Parcel source) {
            return new ConditionParameterRulesModel(source);
        }

        @Override
        public ConditionParameterRulesModel[] newArray(int size) {
            return new ConditionParameterRulesModel[size];
        }
    };

    /**
     * One selectable choice, made of an id and a display name, which parcels its two strings in
     * id-then-name order.
     */
    public static class ValuesConditions implements Parcelable {
        protected String id;
        protected String name;

        /**
         * Returns an empty list, not null, for null input, and keeps the order of the input.
         */
        public static List<ValuesConditions> fromValuesVo(List<ConditionParameterRulesVO.ValuesConditions> suitableValues) {

            List<ValuesConditions> suitableValuesConditions = new ArrayList<>();

            if (suitableValues != null) {

                for (ConditionParameterRulesVO.ValuesConditions values : suitableValues) {
                    // Passes the name first and the id second, to match the constructor's argument
                    // order.
                    suitableValuesConditions.add(new ValuesConditions(values.getName(), values.getId()));
                }

            }
            return suitableValuesConditions;
        }

        /**
         * The arguments come as name then id, the reverse of the order used when parceling.
         */
        public ValuesConditions(String name, String id) {
            this.name = name;
            this.id = id;

        }

        public String getId() {
            return id;
        }

        public String getName() {
            // Never returns null, because a missing name becomes an empty string, and toString
            // passes that on.
            return (name != null) ? name : "";
        }

        @Override
        public String toString() {
            return getName();
        }



        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the raw name, so a null name comes back as null and getName still maps it to
            // an empty string.
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        /**
         * Reads the id and then the name, mirroring writeToParcel.
         */
        protected ValuesConditions(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<ValuesConditions> CREATOR = new Parcelable.Creator<ValuesConditions>() {
            @Override
            public ValuesConditions createFromParcel(Parcel source) {
                return new ValuesConditions(source);
            }

            @Override
            public ValuesConditions[] newArray(int size) {
                return new ValuesConditions[size];
            }
        };
    }
}
