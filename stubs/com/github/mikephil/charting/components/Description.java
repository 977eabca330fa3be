// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart renderer not served by any registry:
// only the members this app calls, keeping the data it is given and drawing a plain chart.
package com.github.mikephil.charting.components;

/** The chart's description text. */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
