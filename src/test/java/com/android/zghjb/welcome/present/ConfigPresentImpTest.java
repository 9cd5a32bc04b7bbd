/*
 * Runs ConfigPresentImp.getConfig against the stub server and checks three results: the AppConfig
 * it returns, the JSON it caches under cache_config and the share base URL it sets on the
 * application. A failed fetch afterwards must leave that cache entry as it was. The callback
 * writes into a one-slot array, which getConfig() clears and Wait polls until it is filled.
 */
package com.android.zghjb.welcome.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.zghjb.R;
import com.android.zghjb.ReadApplication;
import com.android.zghjb.Wait;
import com.android.zghjb.helper.cache.ACache;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import vellavio.android.com.depends.bean.AppConfig;
import vellavio.android.com.live.present.RequestCallback;

@RunWith(RobolectricTestRunner.class)
public class ConfigPresentImpTest {
    /**
     * One slot shared with the callback: an AppConfig on success, a string starting "fail: " on
     * failure, and null while the call is still running.
     */
    private final Object[] answer = new Object[1];
    private final RequestCallback<AppConfig> callback = new RequestCallback<AppConfig>() {
        @Override
        public void onSuccess(AppConfig response) {
            answer[0] = response;
        }

        @Override
        public void onFail(String msg) {
            answer[0] = "fail: " + msg;
        }
    };

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    private void getConfig(ReadApplication app) {
        // Cleared first so the wait below cannot pass on the answer left by an earlier call.
        answer[0] = null;
        new ConfigPresentImp().getConfig(app.getString(R.string.post_sid), 1080, 1920, callback);
        Wait.until(() -> answer[0] != null);
    }

    @Test
    public void configFromTheServerIsCachedAndAFailedAnswerLeavesTheCache() {
        ReadApplication app = (ReadApplication) RuntimeEnvironment.getApplication();
        // A fresh Robolectric application has no cached config, so the entry checked below can
        // only come from this fetch.
        assertNull(ACache.get(app).getAsString("cache_config"));

        getConfig(app);
        AppConfig config = (AppConfig) answer[0];
        String seedWebUrl = StubServer.data().getAsJsonObject("config").get("webUrl").getAsString();
        assertEquals(seedWebUrl, config.getWebUrl());
        assertEquals(5, config.getConfig().getBottomChannels().size());
        String cached = ACache.get(app).getAsString("cache_config");
        // The cache holds the Gson form of the parsed AppConfig, so comparing it with toJson of
        // the returned object checks both.
        assertEquals(new Gson().toJson(config), cached);
        assertEquals(seedWebUrl, app.getShareBaseUrl());

        // The failure must reach onFail (the message is the assertion text), and the entry cached
        // by the first call must stay unchanged.
        StubServer.failNext("getConfig");
        getConfig(app);
        assertTrue(String.valueOf(answer[0]), String.valueOf(answer[0]).startsWith("fail: "));
        assertEquals(cached, ACache.get(app).getAsString("cache_config"));
    }
}
