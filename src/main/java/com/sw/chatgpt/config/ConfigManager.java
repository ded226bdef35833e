/*
 * Single shared instance holding the app's fixed keys, the privacy-policy address and the launcher
 * icon resource; the fields are public and mutable, while the getters return constant strings.
 */
package com.sw.chatgpt.config;

import com.sw.chatgpt.R;

/** App keys and fixed addresses. */
public class ConfigManager {
    /**
     * Created eagerly when the class loads.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    public String KF_ACCESS_ID = "kf_access_chatgpt";
    public String PRIVACY_POLICY_URL = "https://www.app-site.example/static/html/ai_privacy.html";
    public int LOGO_RES_ID = R.mipmap.ic_launcher;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAD_ID() {
        return "chatgpt_android";
    }

    public String getWECHAT_APP_ID() {
        return "wx_chatgpt_app";
    }

    public String getPARTNER_ID() {
        return "chatgpt_partner";
    }
}
