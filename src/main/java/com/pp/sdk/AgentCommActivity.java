/*
 * Reuses PrivActivity's privacy screen as it is; popAgent starts it from the caller with an
 * explicit intent.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 通用协议：隐私政策及其用户协议链接，与 PrivActivity 相同
 * <p>
 */
public class AgentCommActivity extends PrivActivity {

    public static void popAgent(Activity activity) {
        activity.startActivity(new Intent(activity, AgentCommActivity.class));
    }
}
