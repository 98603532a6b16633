/*
 * Tests the personal account screens: phone-code login and its error toasts, the agreement links,
 * QQ and WEIXIN login through the UMSocialService stub with mobile binding for an unknown account,
 * photo and nickname changes in settings, the update check and sharing on the about page, and
 * feedback with a picture. Each test drives a screen and then checks the stored user from
 * UserPreferences and the rows the test server keeps, found with ZdwServer.find. Platform sign-ins
 * on the stub are static, so the After method resets both after every test. Picture flows register
 * MediaScanner under the media store authority so that a camera or gallery result can point at a
 * real file.
 */
package com.caltavik.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.activity.personal.AboutUsActivity;
import com.caltavik.activity.personal.BindMobileActivity;
import com.caltavik.activity.personal.CropViewActivity;
import com.caltavik.activity.personal.FeedbackActivity;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.activity.personal.PrivacyPolicyActivity;
import com.caltavik.activity.personal.SettingActivity;
import com.caltavik.activity.personal.UserAgreementActivity;
import com.caltavik.activity.personal.UserNameModifyActivity;
import com.caltavik.db.HistorySearchDao;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.User;
import com.caltavik.server.ZdwServer;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class AccountTest extends PersonalTestBase {

	@After
	public void signOutOfThePlatforms() {
		UMSocialService.signInAs(SHARE_MEDIA.QQ, null);
		UMSocialService.signInAs(SHARE_MEDIA.WEIXIN, null);
	}

	/**
	 * Finds the server's users row with the given mobile.
	 */
	private JsonObject user(String mobile) {
		return ZdwServer.find(server.table("users"), "mobile", mobile);
	}

	/** Types the mobile, asks for a code and waits for it. */
	private String sendCode(Activity a, String mobile) {
		((EditText) a.findViewById(R.id.mobile)).setText(mobile);
		a.findViewById(R.id.sendCode).performClick();
		// String.valueOf turns a missing toast into the text null, so the poll keeps waiting
		// instead of throwing.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码获取成功"));
		// The code is read from the server's verifyCodes row for that mobile, so the test types
		// what the server expects.
		return ZdwServer.str(ZdwServer.find(server.table("verifyCodes"), "mobile", mobile), "code");
	}

	private static void typeCodeAndPress(Activity a, String code) {
		((EditText) a.findViewById(R.id.code)).setText(code);
		a.findViewById(R.id.login).performClick();
	}

	@Test
	public void phoneLoginStoresTheUserAndTheirSearchHistory() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeCodeAndPress(a, sendCode(a, "13800000001"));
		// A successful login finishes the login screen.
		waitFor(() -> a.isFinishing());
		User user = UserPreferences.getInstance().getUser(a);
		assertEquals("张律", user.username);
		assertEquals(ZdwServer.str(user("13800000001"), "credential"), user.credential);
		// Login also brings the user's lawyer search history into the local database, where one
		// entry is expected.
		waitFor(() -> HistorySearchDao.shareInstance(a).fetchLawyer().size() == 1);
		assertEquals("合同纠纷", HistorySearchDao.shareInstance(a).fetchLawyer().get(0).hotWords);
	}

	@Test
	public void aBadMobileAMissingCodeAndAWrongCodeDoNotLogIn() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.mobile)).setText("1380000");
		// A seven-digit number is refused before any code is sent.
		a.findViewById(R.id.sendCode).performClick();
		waitForToast("请输入正确的手机号码...");
		// Pressing login before asking for a code gives its own toast.
		a.findViewById(R.id.login).performClick();
		waitForToast("请先输入获取验证码...");
		String code = sendCode(a, "13900000002");
		// An empty code and the code with an extra digit are both refused while the screen stays
		// open; only the exact code logs in.
		typeCodeAndPress(a, "");
		waitForToast("请输入验证码...");
		typeCodeAndPress(a, code + "0");
		waitForToast("验证码错误");
		assertFalse(a.isFinishing());
		typeCodeAndPress(a, code);
		waitFor(() -> a.isFinishing());
		// A mobile with no account is signed up, here under the name 用户0002.
		assertEquals("用户0002", UserPreferences.getInstance().getUser(a).username);
	}

	@Test
	public void theAgreementLinksOpenTheirPages() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView info = (TextView) a.findViewById(R.id.softwareInfo);
		// Index 0 must open the user agreement and index 1 the privacy policy, each checked by
		// text found on the opened page.
		ClickableSpan[] links = ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class);
		links[0].onClick(info);
		assertNotNull(find(next(a, UserAgreementActivity.class), "您登录即表示已阅读并同意本协议"));
		links[1].onClick(info);
		assertNotNull(find(next(a, PrivacyPolicyActivity.class), "我们收集的信息"));
	}

	@Test
	public void aBoundQqAccountLogsIn() {
		// The QQ stub returns this openid, and the login ends as the user with mobile 13800000001,
		// whose credential gets stored.
		UMSocialService.signInAs(SHARE_MEDIA.QQ, "qq-openid-1");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.qq).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals(ZdwServer.str(user("13800000001"), "credential"), UserPreferences.getInstance().getCredential(a));
	}

	@Test
	public void anUnboundWeixinAccountBindsAMobileFirst() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no WEIXIN sign-in on the stub, the login counts as cancelled and the screen stays
		// open.
		a.findViewById(R.id.wx).performClick();
		waitForToast("授权取消");
		assertFalse(a.isFinishing());

		UMSocialService.signInAs(SHARE_MEDIA.WEIXIN, "wx-openid-9");
		a.findViewById(R.id.wx).performClick();
		// An openid with no account still finishes the login screen, which starts
		// BindMobileActivity.
		waitFor(() -> a.isFinishing());
		BindMobileActivity bind = next(a, BindMobileActivity.class);
		String code = sendCode(bind, "13900000009");
		typeCodeAndPress(bind, code + "0");
		waitForToast("验证码错误");
		typeCodeAndPress(bind, code);
		waitFor(() -> bind.isFinishing());
		assertEquals("绑定手机成功", ShadowToast.getTextOfLatestToast());
		// Binding stores the openid on the row for the typed mobile and logs that user in.
		assertEquals("wx-openid-9", ZdwServer.str(user("13900000009"), "openid_WEIXIN"));
		assertEquals(ZdwServer.str(user("13900000009"), "credential"), UserPreferences.getInstance().getCredential(a));
	}

	/** The device's media store, which Android asks to scan the file that a camera is to write: it hands the file back. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Takes a photo or picks one in the picker that the screen opened. */
	private void pick(Activity a, int source, File picture) throws Exception {
		// Registers MediaScanner under the media store authority before the picker is used.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// The shown fragment holds the camera and gallery buttons, and source is the id of the one
		// to press.
		shown((FragmentActivity) a).getView().findViewById(source).performClick();
		IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		// For the camera, picture is given the output path the screen asked for and the result
		// carries no data; for the gallery, picture is given the passed file and its URI becomes
		// the result data.
		if (source == R.id.camera) {
			picture(new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
		} else {
			shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(picture))));
		}
	}

	/** Takes a photo for the settings screen and crops it. */
	private void takeAndCrop(SettingActivity a) throws Exception {
		((View) a.findViewById(R.id.photo).getParent()).performClick();
		// A null file is enough here because the camera branch uses the screen's output path.
		pick(a, R.id.camera, null);
		IntentForResult toCrop = shadowOf(a).getNextStartedActivityForResult();
		// The crop screen is built from the intent settings started for a result, and its result
		// code is fed back to settings.
		CropViewActivity crop = Robolectric.buildActivity(CropViewActivity.class, toCrop.intent).setup().get();
		crop.findViewById(R.id.ok).performClick();
		waitFor(() -> crop.isFinishing());
		shadowOf(a).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), null);
	}

	@Test
	public void settingsTakeCropAndUploadThePhotoAndRenameTheUser() throws Exception {
		login();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// a photo that fails to upload gives way to the one shown before
		Drawable before = a.findViewById(R.id.photo).getBackground();
		failsToUpload(() -> takeAndCrop(a));
		// assertSame checks that the very same drawable object is shown again after the failed
		// upload.
		assertSame(before, a.findViewById(R.id.photo).getBackground());
		takeAndCrop(a);
		// Polls the server row until its photo holds an uploaded file URL, and the stored user
		// must then carry the same URL.
		waitFor(() -> ZdwServer.str(user("13800000001"), "photo").startsWith(server.base + "/files/"));
		assertEquals(ZdwServer.str(user("13800000001"), "photo"), UserPreferences.getInstance().getUser(a).photo);

		((View) a.findViewById(R.id.nickname).getParent()).performClick();
		UserNameModifyActivity m = next(a, UserNameModifyActivity.class);
		assertEquals("张律", text(m, R.id.nickname));
		// Clearing the field and submitting gives the empty-name toast.
		m.findViewById(R.id.clear).performClick();
		m.findViewById(R.id.submit).performClick();
		waitForToast("用户名不能为空...");
		((EditText) m.findViewById(R.id.nickname)).setText("李四");
		// a name the server did not save is not kept
		serverDown(true);
		m.findViewById(R.id.submit).performClick();
		waitForToast("当前网络不可用，请检查你的网络设置");
		assertEquals("张律", UserPreferences.getInstance().getUser(m).username);
		assertFalse(m.isFinishing());
		serverDown(false);
		// Back up, the submit saves 李四 on the server and in the stored user and finishes the
		// screen.
		m.findViewById(R.id.submit).performClick();
		waitForToast("修改成功");
		assertEquals("李四", ZdwServer.str(user("13800000001"), "username"));
		assertEquals("李四", UserPreferences.getInstance().getUser(m).username);
		assertTrue(m.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionChecksForUpdatesAndShares() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The version label is set when the page is created.
		assertEquals("当前版本1.0.1", text(a, R.id.update));
		a.findViewById(R.id.update).performClick();
		// The update check shows its result in a fragment whose view appears asynchronously.
		waitFor(() -> shown(a).getView() != null);
		assertEquals("您当前是最新版本1.0.1", ((TextView) shown(a).getView().findViewById(R.id.version)).getText().toString());
		// Buttons and platform prefixes are paired by index, and each share is recorded in
		// lastShare on the stub, which then reports a failure toast.
		int[] buttons = {R.id.qq, R.id.weixin, R.id.circle};
		String[] platforms = {"QQ:", "WEIXIN:", "WEIXIN_CIRCLE:"};
		for (int i = 0; i < buttons.length; i++) {
			// The share chooser is opened again before each button is pressed.
			a.findViewById(R.id.share).performClick();
			shown(a).getView().findViewById(buttons[i]).performClick();
			assertTrue(UMSocialService.lastShare.startsWith(platforms[i]));
			assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void feedbackPostsTheTextWithAnUploadedPicture() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.feedback).performClick();
		FeedbackActivity a = next(about, FeedbackActivity.class);
		// An empty feedback is refused before anything is sent.
		a.findViewById(R.id.submit).performClick();
		waitForToast("请输入意见反馈...");
		// a picture that fails to upload gives way to the one shown before
		ImageView picture = (ImageView) a.findViewById(R.id.addPicture);
		Drawable before = picture.getDrawable();
		// The click and the pick both run inside failsToUpload, so the gallery upload fails and
		// the picture view must keep its old drawable.
		failsToUpload(() -> {
			picture.performClick();
			pick(a, R.id.gallery, new File(a.getCacheDir(), "草图.png"));
		});
		assertSame(before, picture.getDrawable());
		a.findViewById(R.id.addPicture).performClick();
		File picked = new File(a.getCacheDir(), "微信截图 1.png");
		pick(a, R.id.gallery, picked);
		// The second pick, with uploads working, ends in the added-picture toast.
		waitForToast("图片添加成功...");
		((EditText) a.findViewById(R.id.content)).setText("希望增加更多合同模板");
		a.findViewById(R.id.submit).performClick();
		waitForToast("感谢您的反馈");
		assertTrue(a.isFinishing());
		// The first feedback row on the server holds the typed text and the photo URL.
		JsonObject feedback = server.table("feedbacks").get(0).getAsJsonObject();
		assertEquals("希望增加更多合同模板", ZdwServer.str(feedback, "content"));
		// Downloading the photo URL must return exactly the bytes of the picked file.
		try (InputStream in = new URL(ZdwServer.str(feedback, "photo")).openStream()) {
			assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
		}
	}
}
