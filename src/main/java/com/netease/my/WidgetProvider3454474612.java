/*
 * Configures a medium widget on WidgetMediumProvider by overriding three hooks that return an app
 * id, a JSON file name and a default layout resource.
 */
package com.netease.my;

import org.gux.widget.provider.WidgetMediumProvider;

public class WidgetProvider3454474612 extends WidgetMediumProvider {

    @Override
    public String getAppId() {
        return "3454474612";
    }

    @Override
    public String getFigmaFilePath() {
        return "3454474612.json";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_snapshot_3454474612;
    }
}
