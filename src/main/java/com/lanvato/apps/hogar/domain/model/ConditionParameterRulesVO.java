/*
 * Describes one parameter of a condition rule as parsed by Gson: its id, name and type, whether it
 * accepts several values or may be omitted, a default and a current value of any JSON type, and a
 * list of allowed id/name choices. Only the nested ValuesConditions class can travel through a
 * Parcel.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ConditionParameterRulesVO {

  @Expose
  protected String id;
  @Expose
  protected String name;
  @Expose
  protected String type;
  @Expose
  protected boolean multi;
  @Expose
  protected boolean optional;
  @Expose
  protected Object defaultValue;
  @Expose
  protected Object value;
  @Expose
  protected List<ValuesConditions> suitableValues;

  // PUBLIC
  public String getId() { return id; }

  /**
   * Never returns null: a missing value gives an empty string, and any other object gives its
   * toString, so a number Gson parsed as the Double 3.0 yields "3.0".
   */
  public String getValue() { return value != null ? value.toString() : ""; }

  public String getName() { return name; }

  public String getDefaultValue() {
    // A null default and a String default both yield an empty string. Only non-String defaults,
    // such as a Double or a Boolean, are turned into text.
    return defaultValue != null ? (defaultValue instanceof String ? "" : defaultValue.toString()) : "";
  }

  public String getType() { return type; }

  public boolean isMulti() { return multi; }

  public boolean isOptional() { return optional; }

  public List<ValuesConditions> getSuitableValues() { return suitableValues; }

  public static class ValuesConditions implements Parcelable {

    @Expose
    protected String id;
    @Expose
    protected String name;

    public String getId() { return id; }

    public String getName() { return name; }

    // BEHAVIOUR
    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.id);
      dest.writeString(this.name);
    }

    public ValuesConditions() {
    }

    protected ValuesConditions(Parcel in) {
      this.id = in.readString();
      this.name = in.readString();
    }

    public static final Creator<ValuesConditions> CREATOR = new Creator<ValuesConditions>() {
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
