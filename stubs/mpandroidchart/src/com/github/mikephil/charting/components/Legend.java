// Small stand-in for the MPAndroidChart chart library, which is not served here: only what this app calls.
package com.github.mikephil.charting.components;

/** The legend below the chart: a colour square and the label of each labelled data set. */
public class Legend extends ComponentBase {
}
