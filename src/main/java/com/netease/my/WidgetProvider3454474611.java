/*
 * Configures a large widget on WidgetLargeProvider by overriding three hooks that return an app
 * id, a JSON file name and a default layout resource.
 */
package com.netease.my;

import org.gux.widget.provider.WidgetLargeProvider;

public class WidgetProvider3454474611 extends WidgetLargeProvider {

    @Override
    public String getAppId() {
        return "3454474611";
    }

    @Override
    public String getFigmaFilePath() {
        return "3454474611.json";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_snapshot_3454474611;
    }
}
