/*
 * Configures a large widget on WidgetLargeProvider by overriding three hooks that return an app
 * id, a JSON file name and a default layout resource.
 */
package com.netease.my;

import org.gux.widget.provider.WidgetLargeProvider;

public class WidgetProvider3963464946 extends WidgetLargeProvider {

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getFigmaFilePath() {
        return "3963464946.json";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_snapshot_3963464946;
    }
}
