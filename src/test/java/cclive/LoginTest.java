/*
 * Drives login requests against the test server and checks the events and stored state they leave.
 * One test covers a new phone getting an account and nickname, and a stored auto-login being
 * replayed when the SDK restarts until logout clears it. The other covers refused logins carrying
 * their code and a mark for an unusable token.
 */
package cclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.cc.common.config.AppConfig;

import host.Host;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends SdkTestBase {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(LoginFailEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onEvent(LoginSuccessEvent e) {
        events.add(e);
    }

    /**
     * Registers this test for login events, calls LoginManager.login, starts a built request with
     * the same values plus autoLogin, and waits with Host.idle so the answers are delivered.
     */
    private void login(String id, String token, String phone, boolean autoLogin) {
        EventBusHelper.register(this);
        LoginManager.getInstance().login(7, id, token, phone);
        LoginRequestBuilder.Builder builder = LoginRequestBuilder.builder(7, id, token, phone);
        builder.autoLogin = autoLogin;
        builder.build().start();
        Host.idle();
    }

    @Test
    public void aNewPhoneGetsAnAccountAndAnAutoLoginIsRepeatedAtInit() throws Exception {
        login("urs-1", "tok", "13100131000", true);
        assertTrue(events.get(0) instanceof LoginSuccessEvent);
        assertEquals("用户1000", LiveDataHolder.getInstance().userDetailInfo.nickname);
        assertEquals("13100131000", AppConfig.getUrsLoginPhoneNumber());

        // A reset manager and a restarted server and SDK act as a fresh launch, so isLogin can
        // only hold if the stored auto-login was used at init.
        LoginManager.getInstance().reset();
        server.close();
        server = Host.startSdk();
        assertTrue(LoginManager.getInstance().isLogin());
        AccountManager.INSTANCE.logout();
        assertEquals("", AppConfig.getAutoLoginInfo());
    }

    @Test
    public void refusalsCarryTheCodeAndTheTokenMark() {
        login("urs-2", "tok", "13500135000", true);
        login("urs-2", "", "13500135000", false);
        // events.get(0) is the first login's failure, code 602 without the token mark. The second
        // login, with an empty token and no auto-login, carries the mark.
        LoginFailEvent frozen = (LoginFailEvent) events.get(0);
        assertEquals(602, (int) frozen.getExtra("loginCode"));
        assertFalse(frozen.getExtra("isAccessTokenUnable", false));
        assertTrue(((LoginFailEvent) events.get(1)).getExtra("isAccessTokenUnable", false));
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals("", AppConfig.getAutoLoginInfo());
    }
}
