/*
 * Models Gson-mapped rule groups, each with an id, a display name and a list of tag rules; only
 * the nested TagRule can travel through an Android Parcel. prepareTagsRules edits the groups in
 * place so that every tag list starts with an entry named after its group. TagRule returns its
 * name through Utils.toLowerCase on read, while parceling writes the name as stored.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class TagsRulesVO {

    @Expose
    protected String id;

    @Expose
    protected String name;


    @Expose
    protected List<TagRule> tags;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TagRule> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return name;
    }


    /**
     * Mutates and returns the same list. Each group's tags get a new first entry with an empty id
     * and the group's name, so a group "Kitchen" with tags [a, b] becomes [("", Kitchen), a, b].
     * Each tags list must be non-null and must accept add. Calling this twice on the same data
     * inserts a second such entry.
     */
    public static List<TagsRulesVO> prepareTagsRules(List<TagsRulesVO> tagsRulesData) {

        // Opción todos añadida a cada grupo de reglas
        for (TagsRulesVO tagsRulesVO : tagsRulesData) {
            tagsRulesVO.getTags().add(0, new TagRule("",tagsRulesVO.getName()));
        }
        return tagsRulesData;
    }


    public static class TagRule implements Parcelable {
        @Expose
        protected String id;

        @Expose
        protected String name;

        public TagRule(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return Utils.toLowerCase(name);
        }

        @Override
        public String toString() {
            return Utils.toLowerCase(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(name);
        }

        protected TagRule(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Parcelable.Creator<TagRule> CREATOR = new Parcelable.Creator<TagRule>() {
            @Override
            public TagRule createFromParcel(Parcel in) {
                return new TagRule(in);
            }

            @Override
            public TagRule[] newArray(int size) {
                return new TagRule[size];
            }
        };
    }

}
