/*
 * Configures a small widget on WidgetSmallProvider by overriding three hooks that return an app
 * id, a JSON file name and a default layout resource.
 */
package com.netease.my;

import org.gux.widget.provider.WidgetSmallProvider;

public class WidgetProvider3963464943 extends WidgetSmallProvider {

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getFigmaFilePath() {
        return "3963464943.json";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_snapshot_3963464943;
    }
}
