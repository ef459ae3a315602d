package cclive;

import com.netease.ccrlsdk.live.LiveInfoManager;

import host.CcServer;
import host.Host;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Starts the CC server stand-in and the SDK as the game does, after dropping what an earlier test
 * left in the SDK's singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected CcServer server;

    @Before
    public void startSdk() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        LoginManager.getInstance().reset();
        LiveDataHolder.getInstance().clear();
        LiveInfoManager.getInstance().durationListeners.clear();
        LiveInfoManager.getInstance().onLiveOpened(0, "", 0, null, null);
        storedLogin();
        server = Host.startSdk();
    }

    /** Override to store a login before init. */
    protected void storedLogin() throws Exception {
    }

    @After
    public void stopServer() {
        server.close();
    }
}
