package com.lanvato.apps.hogar.presentation.viewmodel;

/**
 * A drawer entry: a hub scenario or one of the fixed sections (home, records, rules, ...). The id
 * decides what a click opens, the icon is the glyph shown beside the name.
 */
public class HubScenarioViewModel {
    protected String id;
    protected String name;
    protected String icon;

    public HubScenarioViewModel(String id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The drawer shows the entry by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
