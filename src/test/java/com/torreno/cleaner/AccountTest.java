package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torreno.cleaner.common.bean.AppConfig;
import com.torreno.cleaner.common.sub.IAPActivity;
import com.torreno.cleaner.common.ui.SettingsActivity;
import com.torreno.cleaner.common.ui.SupportActivity;
import com.torreno.cleaner.common.ui.WebViewActivity;
import com.torreno.cleaner.login.CountryCodeFragment;
import com.torreno.cleaner.login.LoginFragment;
import com.torreno.cleaner.login.LogoutActivity;
import com.torreno.cleaner.main.MainActivity;
import com.torreno.cleaner.main.MeFragment;
import com.torreno.cleaner.main.PhotoStyleActivity;
import com.torreno.cleaner.wxapi.WXPayEntryActivity;
import com.torreno.cleaner.year.YearReviewActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import network.ApiClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.AppServer;

/** The Me tab, login by SMS code, log out, the membership purchase, the WeChat Pay result. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13800000000";
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;
    private ActivityController<MainActivity> mainController;
    private final java.util.List<ActivityController<IAPActivity>> purchases = new java.util.ArrayList<>();

    @Before
    public void serverAndConsent() throws Exception {
        server = AppServer.start();
        PhoneMedia.standIn(folder.getRoot());
        settings().edit().putString("api_base_url", server.baseUrl()).putBoolean("cleaner_privacy", true).commit();
        App.app.initThirdPartySdks();
    }

    @After
    public void stop() {
        // screens still subscribed to the app's events leave, so a later test's events reach only its own
        if (mainController != null) mainController.pause().stop().destroy();
        for (ActivityController<IAPActivity> c : purchases) c.pause().stop().destroy();
        server.stop();
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cleaner_settings", 0);
    }

    /** Runs the main looper until the condition holds (server answers arrive from another thread). */
    private static void await(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PhoneMedia.withText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** The main shell on its Me tab. */
    private MeFragment meTab() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        shadowOf(Looper.getMainLooper()).idle();
        main.applyTabStyle(4);
        MeFragment me = shown(main, MeFragment.class);
        assertNotNull(me);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the Me tab starts from here on counts
        }
        return me;
    }

    /** Taps the login prompt, asks for a code for PHONE, and waits for the countdown to start. */
    private LoginFragment requestCode(MeFragment me) throws Exception {
        me.binding.loginName.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = shown(me.requireActivity(), LoginFragment.class);
        assertNotNull("the login sheet opened", login);
        login.binding.phoneInput.setText(PHONE);
        login.binding.verifyBtn.performClick();
        await("the code was sent", () -> login.binding.second.getVisibility() == View.VISIBLE);
        return login;
    }

    private static AppConfig config() {
        return ApiClient.service().getAppConfig().blockingFirst().getData();
    }

    @Test
    public void meTabLogsInWithTheServersCodeAndShowsTheMaskedPhone() throws Exception {
        MeFragment me = meTab();
        assertEquals("登录/注册", me.binding.loginName.getText().toString());
        assertEquals("免费用户", me.binding.vipTitle.getText().toString());

        LoginFragment login = requestCode(me);
        login.binding.codeInput.setText(server.codeFor("+86-" + PHONE));
        login.binding.loginBtn.performClick();
        await("the Me tab shows the phone", () -> "138****0000".contentEquals(me.binding.loginName.getText()));
        assertEquals(View.GONE, me.binding.loginTip.getVisibility());
        assertEquals(PHONE, settings().getString("login_phone", ""));
        assertFalse(settings().getString("login_token", "").isEmpty());
        assertFalse("the server never makes a member", settings().getBoolean("sub_expire", true));
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theMeTabsLinksOpenTheirScreensAndRecalculateAsksFirst() throws Exception {
        MeFragment me = meTab();
        // the rows that ignore a repeated tap within half a second count from the phone's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        me.binding.settings.performClick();
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        me.binding.photoStyle.performClick();
        assertEquals(PhotoStyleActivity.class.getName(), started().getComponent().getClassName());
        me.binding.menuRow.performClick();
        assertEquals(SupportActivity.class.getName(), started().getComponent().getClassName());
        me.binding.bannerFrame.performClick();
        assertEquals(YearReviewActivity.class.getName(), started().getComponent().getClassName());
        me.binding.menuText.performClick();
        Intent terms = started();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("key_url").endsWith("terms.html"));
        me.binding.linkText.performClick();
        assertTrue(started().getStringExtra("key_url").endsWith("privacy.html"));

        me.binding.recalculate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapInDialog("取消");
        assertNull(toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        me.binding.recalculate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapInDialog("确定");
        await("the similar results were cleared", () -> "已清除，正在重新计算".equals(toast()));
    }

    @Test
    public void theCountdownRunsSixtySecondsAndAnEmptyPhoneIsRefused() throws Exception {
        MeFragment me = meTab();
        me.binding.loginName.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment empty = shown(me.requireActivity(), LoginFragment.class);
        empty.binding.verifyBtn.performClick();
        await("the refusal is shown", () -> "phone number is empty".equals(toast()));
        assertEquals(View.VISIBLE, empty.binding.verifyBtn.getVisibility());
        assertEquals(View.GONE, empty.binding.second.getVisibility());
        empty.binding.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LoginFragment login = requestCode(me);
        assertEquals(View.GONE, login.binding.verifyBtn.getVisibility());
        assertEquals("60", login.binding.second.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", login.binding.second.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("1", login.binding.second.getText().toString());
        assertEquals(View.GONE, login.binding.verifyBtn.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, login.binding.second.getVisibility());
        assertEquals(View.VISIBLE, login.binding.verifyBtn.getVisibility());
    }

    @Test
    public void theCountryPickerSetsTheCodeTheNumberIsSentWith() throws Exception {
        MeFragment me = meTab();
        me.binding.loginName.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = shown(me.requireActivity(), LoginFragment.class);
        login.binding.countryCodeText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CountryCodeFragment picker = shown(me.requireActivity(), CountryCodeFragment.class);
        assertNotNull("the country sheet opened", picker);
        View row = PhoneMedia.withText(picker.binding.getRoot(), "中国香港   +852");
        assertNotNull(row);
        ((View) row.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+852", login.binding.countryCodeText.getText().toString());
        login.binding.phoneInput.setText("51234567");
        login.binding.verifyBtn.performClick();
        await("the code was issued for +852", () -> server.codeFor("+852-51234567") != null);
    }

    @Test
    public void requestsCarryTheTokenFromLoginUntilLogout() throws Exception {
        MeFragment me = meTab();
        assertNull(config().getUser());
        LoginFragment login = requestCode(me);
        login.binding.codeInput.setText(server.codeFor("+86-" + PHONE));
        login.binding.loginBtn.performClick();
        await("logged in", () -> !settings().getString("login_token", "").isEmpty());
        assertEquals("+86-" + PHONE, config().getUser().getTelephone());

        // The signed-in Me tab opens the account screen; log out there and confirm.
        me.binding.loginName.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), next.getComponent().getClassName());
        LogoutActivity account = Robolectric.buildActivity(LogoutActivity.class, next).setup().get();
        account.findViewById(R.id.logout).performClick();
        tapInDialog("确定");
        assertTrue(account.isFinishing());
        assertEquals("", settings().getString("login_token", null));
        assertEquals("", settings().getString("X_Auth_Token", null));
        assertEquals("登录/注册", me.binding.loginName.getText().toString());
        assertEquals(View.VISIBLE, me.binding.loginTip.getVisibility());
        assertNull("no token goes out after logout", config().getUser());
    }

    @Test
    public void theSecondConfirmSignsOutOnTheServer() throws Exception {
        ApiClient.service().sendVerifyCode("+86-" + PHONE).blockingFirst();
        String token = ApiClient.service().login("+86-" + PHONE, server.codeFor("+86-" + PHONE)).blockingFirst().getData().getAuthToken();
        settings().edit().putString("login_token", token).putString("X_Auth_Token", token).putString("login_phone", PHONE).commit();
        assertNotNull(config().getUser());

        LogoutActivity account = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        account.findViewById(R.id.unregister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.unregister_cancel).performClick();
        assertFalse(sure.isShowing());
        assertEquals(token, settings().getString("login_token", ""));

        account.findViewById(R.id.unregister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.unregister_confirm).performClick();
        await("signed out", account::isFinishing);
        assertEquals("", settings().getString("login_token", null));
        settings().edit().putString("X_Auth_Token", token).commit();
        assertNull("the server dropped the token", config().getUser());
    }

    private IAPActivity purchaseScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IAPActivity.class).putExtra("source", "me_card");
        ActivityController<IAPActivity> controller = Robolectric.buildActivity(IAPActivity.class, intent).setup();
        purchases.add(controller);
        IAPActivity iap = controller.get();
        await("the products arrived", () -> iap.getBinding().itemContainer.getChildCount() == 3);
        return iap;
    }

    @Test
    public void theMembershipCardOpensThePurchaseAndPayingEndsAtWeChatsAbsence() throws Exception {
        MeFragment me = meTab();
        settings().edit().putBoolean("sub_expire", true).commit();
        me.binding.vipCard.performClick();
        assertNull("a member is not sent to buy", started());
        settings().edit().putBoolean("sub_expire", false).commit();
        me.binding.vipCard.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IAPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("me_card", next.getStringExtra("source"));

        IAPActivity iap = purchaseScreen();
        assertEquals("com.torreno.cleaner.lifetime", iap.getSelectedItem().getProductId());
        View year = PhoneMedia.withText(iap.getBinding().itemContainer, "年度会员");
        while (!year.isClickable()) year = (View) year.getParent();
        year.performClick();
        assertEquals("com.torreno.cleaner.year", iap.getSelectedItem().getProductId());
        assertTrue(year.isSelected());

        iap.getBinding().payButton.performClick();
        await("WeChat's absence is told", () -> "请先安装微信".equals(toast()));
        assertNull(iap.getLoadingDialog());
        assertFalse(settings().getBoolean("sub_expire", false));
    }

    @Test
    public void onVivoWithoutLoginTheUserChoosesToLogInOrPayAnyway() throws Exception {
        ShadowBuild.setBrand("vivo");
        IAPActivity iap = purchaseScreen();
        iap.getBinding().payButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PhoneMedia.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未登录"));
        tapInDialog("去登录");
        assertNotNull(shown(iap, LoginFragment.class));

        shown(iap, LoginFragment.class).dismiss();
        iap.getBinding().payButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapInDialog("继续支付");
        await("the order was made and handed to WeChat", () -> "请先安装微信".equals(toast()));
    }

    /** The intent WeChat sends back after a payment, as its SDK reads it. */
    private static Intent weChatPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errCode == 0 ? null : "payment failed";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        int sdk = 0x27000D41;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, pkg))
                .putExtra("_wxapi_command_type", 5);
        return intent;
    }

    @Test
    public void aPayResultIsCheckedWithTheServerAndTheMembershipStaysOff() throws Exception {
        IAPActivity iap = purchaseScreen();
        iap.setOrderNo(ApiClient.service().createOrder("com.torreno.cleaner.year").blockingFirst().getData().getOutTradeNo());

        Activity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayResult(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertTrue(cancelled.isFinishing());
        assertEquals("已取消支付", toast());
        assertFalse("a cancelled payment leaves the purchase screen open", iap.isFinishing());

        Activity paid = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayResult(BaseResp.ErrCode.ERR_OK)).setup().get();
        assertTrue(paid.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(iap.isFinishing());
        await("the server says the order is unpaid", () -> "order not paid".equals(toast()));

        MeFragment me = meTab();
        await("the Me tab reloaded the membership", () -> settings().contains("sub_expire"));
        assertFalse(settings().getBoolean("sub_expire", true));
        assertEquals("免费用户", me.binding.vipTitle.getText().toString());
    }
}
