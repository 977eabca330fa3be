/*
 * Cookie jar that keeps PersistentCookieJar's cache and persistence and also saves each response's
 * cookies to SharedPreferences under "cookie", as a JSON array of name=value strings.
 */
package com.callavex.dimapp.main.base.h5;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.SpUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieSharePreferenceManager extends PersistentCookieJar {
    public CookieSharePreferenceManager(CookieCache cache, CookiePersistor persistor) {
        super(cache, persistor);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        super.saveFromResponse(url, cookies);
        // An empty list keeps the earlier stored value; otherwise the new set replaces it, and
        // equal name=value pairs collapse in the HashSet.
        if (!cookies.isEmpty()) {
            Set<String> cookieStrs = new HashSet<String>();
            for (Cookie cookie : cookies) {
                cookieStrs.add(cookie.name() + "=" + cookie.value());
            }
            SpUtils.saveString("cookie", JsonUtil.parseBean2Json(cookieStrs));
        }
    }
}
