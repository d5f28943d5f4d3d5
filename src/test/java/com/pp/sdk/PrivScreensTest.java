/*
 * Opens the privacy, agreement and common-agreement screens through WindPPUtil and checks which
 * server path each one requests and what text it shows. The local server from HostTest answers
 * serverText. A short answer leaves the bundled local text in place, while NET_TEXT replaces it,
 * with its placeholders filled from the company chosen by COMP_TYPE. Further tests cover the
 * stored agreement and consent flags, the toast on rejecting, the local text for each SDK type and
 * the app-name placeholder.
 */
package com.pp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pp.sdk.example.HostTest;
import com.pp.sdk.u.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PrivScreensTest extends HostTest {
    /**
     * Holds the _name_ and _addr_ placeholders so a test can see them replaced, and is long enough
     * to be taken in place of the local text.
     */
    private static final String NET_TEXT = "<p>Privacy policy from the server, by _name_ of _addr_, "
            + "which replaces the local text once the server answers with over a hundred characters.</p>";

    /**
     * Idles the main looper so the posted start runs and checks the started class. It then builds
     * that activity from the same intent through create, start and resume.
     */
    private Activity open(Class<? extends Activity> expected) {
        idle(10);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void privacyScreenShowsLocalTextWhenTheServerAnswersShort() {
        startHost(false);
        // A short answer that the screen is expected to ignore, keeping its local text.
        serverText = "too short";
        WindPPUtil.showPrivcyDlg(0);
        Activity priv = open(PrivActivity.class);
        idle(10);
        // With the default empty PRIV_SDK_TYPE the file name ends in a bare underscore, while
        // SDK_CSJ in the next test adds its key after it.
        assertEquals("/songpriv/privapi/v3/htmpriv_.txt", lastRequestPath);
        String shown = text(priv, R.id.ad_description);
        assertTrue(shown, shown.contains("腾讯广告") && shown.contains("某某公司甲"));

        priv.findViewById(R.id.tv_xieyi).performClick();
        assertEquals(XieYiActivity.class.getName(), shadowOf(priv).getNextStartedActivity().getComponent().getClassName());
        priv.findViewById(R.id.img_close).performClick();
        assertTrue(priv.isFinishing());
    }

    @Test
    public void privacyScreenTakesTheServersLongText() {
        startHost(false);
        // COMP_SONGBEI picks the company whose details fill the placeholders, and SDK_CSJ picks
        // the file suffix.
        PrivActivity.COMP_TYPE = PrivActivity.COMP_SONGBEI;
        PrivActivity.PRIV_SDK_TYPE = PrivActivity.SDK_CSJ;
        serverText = NET_TEXT;
        WindPPUtil.showPrivcyDlg(0);
        Activity priv = open(PrivActivity.class);
        idle(10);
        assertEquals("/songpriv/privapi/v3/htmpriv_CSJ.txt", lastRequestPath);
        String shown = text(priv, R.id.ad_description);
        assertTrue(shown, shown.startsWith("Privacy policy from the server, by 某某公司丙 of 示例市示例区示例路3号"));
    }

    @Test
    public void agreementScreenShowsItsTitleTextAndCloses() {
        startHost(false);
        WindPPUtil.showXieYiDlg(0);
        Activity xieyi = open(XieYiActivity.class);
        idle(10);
        assertEquals("/songpriv/privapi/htmxieyi_0.txt", lastRequestPath);
        assertEquals("用户服务协议", text(xieyi, R.id.ad_title));
        assertTrue(text(xieyi, R.id.ad_description).contains("欢迎使用某某公司甲"));
        xieyi.findViewById(R.id.img_close).performClick();
        assertTrue(xieyi.isFinishing());

        // The same long answer replaces the agreement text too, and the back key closes the screen
        // just as the close button does.
        serverText = NET_TEXT;
        WindPPUtil.showXieYiDlg(0);
        xieyi = open(XieYiActivity.class);
        idle(10);
        assertTrue(text(xieyi, R.id.ad_description).startsWith("Privacy policy from the server"));
        xieyi.onBackPressed();
        assertTrue(xieyi.isFinishing());
    }

    @Test
    public void agreementStateIsKept() {
        startHost(false);
        assertFalse(XieYiActivity.getYH_XY_sts(host));
        XieYiActivity.saveYH_Xieyi(host, "1");
        // Clearing the static flag makes the check read the value saved for the host instead of a
        // cached one.
        XieYiActivity.receiveXieYi = false;
        assertTrue(XieYiActivity.getYH_XY_sts(host));
    }

    @Test
    public void consentIsSavedAndRejected() {
        startHost(false);
        assertFalse(PrivUtil.isReceiveXieyi(host));
        PrivUtil.receiveXieyi(host);
        assertTrue(PrivUtil.isReceiveXieyi(host));
        PrivUtil.rejectXieyi(host);
        assertFalse(PrivUtil.isReceiveXieyi(host));
        // Rejecting clears the stored consent and tells the user with a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您拒绝了隐私协议"));
    }

    @Test
    public void commonAgreementShowsThePrivacyText() {
        startHost(false);
        WindPPUtil.showCommAgent(0);
        Activity agent = open(AgentCommActivity.class);
        assertTrue(text(agent, R.id.ad_description).contains("某某公司甲"));
    }

    @Test
    public void eachSdkTypeHasItsOwnText() {
        startHost(false);
        String[][] types = {{"", "腾讯广告"}, {"HW", "华为HMS"}, {"WX", "微信开放平台"}, {"CSJ", "穿山甲"}, {"YSDK", "应用宝YSDK"}};
        for (String[] type : types) {
            PrivActivity.PRIV_SDK_TYPE = type[0];
            // Each key yields a text that names its own SDK; the empty key stands for the default
            // ad SDK.
            String text = PrivUtil.getRawLocalPriv(host);
            assertTrue(type[0], text.contains(type[1]));
        }
    }

    @Test
    public void appNameIsNamedOnlyWhenTheAppHasALabel() {
        startHost(false);
        TextView view = new TextView(host);
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
                .applicationInfo.nonLocalizedLabel = "测试游戏";
        assertEquals("应用名称：测试游戏", PrivUtil.bindText("_appname_", view));
        assertEquals("应用名称：测试游戏", view.getText().toString());

        // Both the static app name and the package label are emptied, so neither can supply a name
        // and the token binds to an empty string.
        WindPPUtil.APP_NAME = "";
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
                .applicationInfo.nonLocalizedLabel = "";
        assertEquals("", PrivUtil.bindText("_appname_", view));
    }
}
