package com.lanvato.apps.hogar.presentation.viewmodel;

/**
 * Which cards the sensor detail screen shows for a sensor subtype: measures, operations (actions),
 * events, rules and records.
 */
public class StructureViewDetailModel {
    protected boolean measures;
    protected boolean operations;
    protected boolean events;
    protected boolean rules;
    protected boolean records;

    public StructureViewDetailModel(boolean measures, boolean operations, boolean events, boolean rules, boolean records) {
        this.measures = measures;
        this.operations = operations;
        this.events = events;
        this.rules = rules;
        this.records = records;
    }

    public boolean isOperations() {
        return operations;
    }

    public boolean isEvents() {
        return events;
    }

    public boolean isRules() {
        return rules;
    }

    public boolean isRecords() {
        return records;
    }
}
