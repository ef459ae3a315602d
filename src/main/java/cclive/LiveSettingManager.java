/*
 * Fetches the setting screens' skin from the server once and shares it. getSkinModel starts a
 * request only while nothing is cached and no request is pending. A failed answer clears the
 * pending flag so a later call asks again. A good answer caches the skin and hands it to each
 * registered listener.
 */
package cclive;

import com.netease.ccrlsdk.live.model.LiveSettingSkinModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The setting screens' skin: asked of the server (sid 2, cid 1) at the first call, then cached.
 */
public class LiveSettingManager {

    public interface SkinListener {
        void onSkinChanged(LiveSettingSkinModel model);
    }

    private static final LiveSettingManager INSTANCE = new LiveSettingManager();

    private final List<SkinListener> listeners = new ArrayList<>();
    private LiveSettingSkinModel skinModel;
    private boolean requested;

    public static LiveSettingManager getInstance() {
        return INSTANCE;
    }

    /** The cached skin; null until the server's skin arrived. */
    public LiveSettingSkinModel getSkinModel() {
        if (skinModel == null && !requested) {
            requested = true;
            // Callers get the skin through listeners once the answer arrives; this call returns
            // whatever is cached when it returns.
            DialogFactory.request("TAG_SKIN", 2, 1, (sid, cid, data) -> {
                if (data.mJsonData.optInt("result", -1) != 0) {
                    requested = false;
                    return;
                }
                skinModel = new LiveSettingSkinModel(data.mJsonData.optJSONObject("skin"));
                // Iterating over a copy lets a listener add or remove listeners during the
                // callback without breaking the loop.
                for (SkinListener listener : new ArrayList<>(listeners)) {
                    listener.onSkinChanged(skinModel);
                }
            });
        }
        return skinModel;
    }

    public void addListener(SkinListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SkinListener listener) {
        listeners.remove(listener);
    }
}
