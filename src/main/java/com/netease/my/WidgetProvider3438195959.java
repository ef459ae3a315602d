/*
 * Configures a medium widget on WidgetMediumProvider by overriding three hooks that return an app
 * id, a JSON file name and a default layout resource.
 */
package com.netease.my;

import org.gux.widget.provider.WidgetMediumProvider;

public class WidgetProvider3438195959 extends WidgetMediumProvider {

    @Override
    public String getAppId() {
        return "3438195959";
    }

    @Override
    public String getFigmaFilePath() {
        return "3438195959.json";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_snapshot_3438195959;
    }
}
