/*
 * Robolectric tests for LivePersonActivity, the user page. Each test opens the page through
 * SessionManager.openUserPage with a source tag and a close type, takes the new screen from
 * Host.openNext, and drives it by clicking views found by resource id. The tests check the shown
 * name, address and title, the saving of a changed title, copying the address, logout, and
 * closing. storedLogin supplies a saved phone login, and the first test checks that LoginManager
 * then reports a login.
 */
package com.netease.ccrlsdk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cclive.LoginManager;
import cclive.LoginRequestBuilder;
import cclive.SdkTestBase;
import cclive.SessionManager;

import com.netease.cc.common.config.UserConfig;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.live.activity.LivePersonActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonPageTest extends SdkTestBase {

    /**
     * Stores a phone login through Host; the first test depends on it by asserting that
     * LoginManager reports a login before the page opens.
     */
    @Override
    protected void storedLogin() throws Exception {
        Host.storePhoneLogin("13800138000");
    }

    /**
     * Each call opens a new page, so the logout test can keep two pages open at once and check
     * that both finish.
     */
    private LivePersonActivity open(String from, int closeType) {
        SessionManager.openUserPage(from, closeType);
        return Host.openNext();
    }

    private String text(LivePersonActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndSavesANewTitleThatTheNextLoginShows() {
        assertTrue(LoginManager.getInstance().isLogin());
        LivePersonActivity page = open("from_setting_activity", 2);
        assertEquals("小鹿主播", text(page, R.id.tv_anchor_name));
        assertEquals("https://cc.live.example/361433/", text(page, R.id.tv_live_address));
        assertEquals("周末一起开黑", text(page, R.id.ev_live_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_logout).getVisibility());

        View save = page.findViewById(R.id.tv_save);
        ((EditText) page.findViewById(R.id.ev_live_title)).setText("新标题");
        // The save view's tag is a Boolean that is true here once the title differs from the
        // loaded one; the next test expects false for an empty title.
        assertEquals(true, save.getTag());
        save.performClick();
        // A dialog must be showing right after the click and gone after Host.idle, by which time
        // the toast and LiveInfoManager must both hold the new title.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("直播标题已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("新标题", LiveInfoManager.getInstance().getLiveTitle());

        // Clearing the cached title before logging in again means the next assertion passes only
        // if the login itself brings the saved title back.
        LiveInfoManager.getInstance().setLiveTitle("");
        LoginRequestBuilder.builder(7, "urs-13800138000", "t", "13800138000").build().start();
        Host.idle();
        assertEquals("新标题", LiveInfoManager.getInstance().getLiveTitle());
    }

    @Test
    public void anUnchangedOrEmptyTitleIsNotSaved() {
        LivePersonActivity page = open("from_setting_activity", 2);
        EditText title = page.findViewById(R.id.ev_live_title);
        title.setText("");
        // An empty title leaves the tag false.
        assertEquals(false, page.findViewById(R.id.tv_save).getTag());
        // Restoring the loaded title and clicking must open no dialog, so a title equal to the
        // loaded one is not saved.
        title.setText("周末一起开黑");
        page.findViewById(R.id.tv_save).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void copyPutsTheAddressMessageOnTheClipboard() {
        LivePersonActivity page = open("from_setting_activity", 2);
        page.findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is the share sentence followed by the same address that
        // tv_live_address shows.
        assertEquals("我正在直播，快来看：https://cc.live.example/361433/", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logoutClosesEveryScreenAndOnlyShowsFromTheSettingScreen() {
        // A page from the float window with close type 1 hides logout; it stays open underneath so
        // logout on the second page can be shown to finish it too.
        LivePersonActivity other = open("from_float_window", 1);
        assertEquals(View.GONE, other.findViewById(R.id.tv_logout).getVisibility());
        LivePersonActivity page = open("from_setting_activity", 2);
        page.findViewById(R.id.tv_logout).performClick();
        assertFalse(LoginManager.getInstance().isLogin());
        // Logout also resets the stored uid to 0.
        assertEquals(0, UserConfig.getUserIntUID());
        assertTrue(page.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void closeFollowsCloseType() {
        // With a source tag other than the setting screen and close type 2, the top button still
        // finishes the page.
        LivePersonActivity two = open("x", 2);
        two.findViewById(R.id.ccrlsdk_btn_topother).performClick();
        assertTrue(two.isFinishing());
    }
}
