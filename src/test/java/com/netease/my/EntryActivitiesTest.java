/*
 * Robolectric tests for DouYinEntryActivity and the home-screen widget providers. Before each test
 * SdkMgr gets an SdkBase whose callback appends "method arg" strings to calls, so each test can
 * read, in order, what the activity reported. The activity is built from an intent carrying the
 * extras that DouYinOpenApi.handleIntent reads, which turns them into a share or authorization
 * response or an error intent.
 */
package com.netease.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.my.douyinapi.DouYinEntryActivity;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryActivitiesTest {

    private final List<String> calls = new ArrayList<>();

    @Before
    public void setHost() {
        // Entries look like "shareFinished true"; the substring calls below cut the method name
        // and its space off to parse the JSON argument.
        SdkMgr.setInst(new SdkBase((method, arg) -> calls.add(method + " " + arg)));
    }

    /**
     * A null type leaves the intent without extras, so handleIntent reads type 0 and takes the
     * error-intent branch.
     */
    private Activity douyin(Integer type, int errorCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DouYinEntryActivity.class);
        if (type != null) {
            intent.putExtra(DouYinOpenApi.EXTRA_TYPE, type);
            intent.putExtra(DouYinOpenApi.EXTRA_ERROR_CODE, errorCode);
            intent.putExtra(DouYinOpenApi.EXTRA_AUTH_CODE, "AC");
        }
        return Robolectric.buildActivity(DouYinEntryActivity.class, intent).setup().get();
    }

    @Test
    public void shareResponsesTellTheCallbackThenShareFinished() throws Exception {
        // Four share responses, each expected to give two calls, a callback JSON then
        // shareFinished, for 8 in all; only code 0 gives shareFinished true.
        int[] codes = {0, -1, -2, 7};
        for (int code : codes) {
            assertTrue(douyin(4, code).isFinishing());
        }
        assertEquals(8, calls.size());
        // substring(13) skips a twelve-character method name and its space; the extendFuncCall
        // entries below skip 15.
        assertEquals("douyinShareCallback", new JSONObject(calls.get(0).substring(13)).getString("methodId"));
        assertEquals("shareFinished true", calls.get(1));
        assertEquals("shareFinished false", calls.get(3));
        assertEquals("shareFinished false", calls.get(5));
        assertEquals("shareFinished false", calls.get(7));
    }

    @Test
    public void authorizationCarriesTheCodeOnlyOnSuccess() throws Exception {
        // Each authorization response gives two calls, an extendFuncCall and a twelve-character
        // one; both carry authCode AC after code 0 and neither has it after -2.
        douyin(2, 0);
        douyin(2, -2);
        JSONObject ok = new JSONObject(calls.get(0).substring("extendFuncCall ".length()));
        assertEquals("authorize", ok.getString("methodId"));
        assertEquals("AC", ok.getString("authCode"));
        assertEquals("AC", new JSONObject(calls.get(1).substring(13)).getString("authCode"));
        assertFalse(new JSONObject(calls.get(2).substring(15)).has("authCode"));
        assertFalse(new JSONObject(calls.get(3).substring(13)).has("authCode"));
    }

    @Test
    public void anIntentWithoutResponseFinishesAndTellsNobody() {
        // The activity must still finish, with nothing passed to the callback.
        assertTrue(douyin(null, 0).isFinishing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void eachWidgetShowsItsSnapshot() {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Views are rebuilt from the provider's RemoteViews on each update rather than reapplied
        // to the old view.
        manager.setAlwaysRecreateViewsDuringUpdate(true);
        List<Class<? extends AppWidgetProvider>> providers = List.of(WidgetProvider3438195959.class,
                WidgetProvider3454474611.class, WidgetProvider3454474612.class, WidgetProvider3963464943.class,
                WidgetProvider3963464944.class, WidgetProvider3963464946.class);
        List<String> words = new ArrayList<>();
        for (Class<? extends AppWidgetProvider> provider : providers) {
            // Each widget starts from a layout whose root is a TextView, and the provider's update
            // must write its label into it; labels are collected in provider order.
            int id = manager.createWidget(provider, android.R.layout.simple_list_item_1);
            words.add(((TextView) manager.getViewFor(id)).getText().toString());
        }
        assertEquals(List.of("中组件一", "大组件一", "中组件二", "小组件", "中组件三", "大组件二"), words);
    }
}
