/*
 * Drives the profile tab through Robolectric against the in-process stub server held in Store.
 * Each test registers its own user in Store.users, logs in, opens the tab from MainActivity and
 * then clicks through child screens, checking both the text on screen and the fields the server
 * recorded on that user. Child screens are never really launched: the intent a parent started is
 * read back with started(), built with open(), and its result is handed over with backTo, so a
 * result must be delivered before the parent's state is checked. Pictures are checked by drawing
 * the shown drawable and sampling its centre pixel.
 */
package cn.brabezo.acivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.brabezo.ServerCase;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.AboutActivity;
import cn.cylavel.R;
import stubserver.Store;

/** The 我的 tab, profile, pictures, account and security, settings, 织币. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends ServerCase {

	/** A new user of its own, logged in through LoginActivity. */
	private static Store.User newUser() throws Exception {
		// Each call makes a distinct user from Store.newId(), so tests never share follows or
		// fields; the login name embeds the id, so an id of 42 would give mine42.
		Store.User u = new Store.User();
		u.id = Store.newId();
		u.loginName = "mine" + u.id;
		u.password = "123456";
		// The put is made while holding the Store class lock, like the follow and remove edits
		// further down.
		synchronized (Store.class) {
			Store.users.put(u.id, u);
		}
		// Comparing the id login returns with u.id proves the login found this user and not
		// another account.
		assertEquals(u.id, login(u.loginName, "123456"));
		return u;
	}

	/** The 我的 tab, opened from the launcher as a person does. */
	private static ActivityController<MineActivity> mineTab() throws Exception {
		SharePreferenceUtils.setWelSplish(app(), false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first intent MainActivity starts is read and dropped here, so that the next
		// started(main) yields the intent fired by the tab click.
		started(main); // 首页
		click(main, R.id.main_tab_mine);
		// The tab activity is built from the intent the tab click fired, so whatever MainActivity
		// put on it reaches MineActivity as it would in the app.
		final ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class, started(main)).setup();
		// Setup returns before the user info is known; the wait ends once userInfo is filled, or
		// when no user id is stored, the logged-out case where userInfo may stay null.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return c.get().userInfo != null || SharePreferenceUtils.getUserId(app()).isEmpty();
			}
		});
		return c;
	}

	/** Types into the EditUserNameDialog on screen and confirms. */
	private static void typeInDialog(String text) throws Exception {
		// Works on the most recent dialog, so it must be called right after the click that opens
		// an edit dialog; every use here types into the edit_coupon field.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_coupon)).setText(text);
		click(d.findViewById(R.id.btn_submit));
	}

	/** 相册 in the open SelectDialog, a small red PNG picked, cropped in CaptureActivity, result handed back. */
	private static void pickAndCrop(Activity from) throws Exception {
		// tv_first is the first choice of the picker dialog, which must already be open, so
		// callers click the picture view first.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_first));
		Intent pick = started(from);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The 80x60 picture is filled with pure red (255,0,0), so any part of it sampled later by
		// showsRed reads red.
		File png = File.createTempFile("pick", ".png");
		Bitmap bm = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		try (FileOutputStream o = new FileOutputStream(png)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// Answering the pick intent with RESULT_OK and the file's Uri makes the activity start the
		// crop screen, whose intent is read next.
		shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		CaptureActivity c = open(CaptureActivity.class, started(from));
		// right_line confirms the crop; the result code is checked before it is handed back, so a
		// crop that fails stops the test here.
		click(c, R.id.right_line);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		backTo(from, c);
	}

	/** Hands the finished child's result back to the activity that started it. */
	private static void backTo(Activity from, Activity child) throws Exception {
		// The child's own intent is passed as the request because receiveResult looks up the
		// request code by the intent the parent started.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// Work the parent posts while handling the result is given a chance to run before the
		// caller checks it.
		settle();
	}

	/** Whether the view shows the red picture (not a placeholder). */
	private static Callable<Boolean> showsRed(final ImageView v) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = v.getDrawable();
				// A missing drawable counts as not red, so a wait on this condition keeps going
				// while the picture loads.
				if (d == null) return false;
				// The drawable is drawn into a 20x20 bitmap and pixel (10,10) tested: pure red
				// (255,0,0) passes, while a grey such as (128,128,128) fails the red > 200 test.
				Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
				d.setBounds(0, 0, 20, 20);
				d.draw(new Canvas(b));
				int p = b.getPixel(10, 10);
				return Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60;
			}
		};
	}

	@Test
	public void mineHeaderShowsUserAndSignatureIsSaved() throws Exception {
		// The follow from u to user 1 and from users 2 and 3 to u give one followed and two
		// followers, the counts expected below.
		Store.User u = newUser();
		synchronized (Store.class) {
			follow(u.id, "1");
			follow("2", u.id);
			follow("3", u.id);
		}
		MineActivity mine = mineTab().get();
		assertEquals(u.loginName, text(mine, R.id.home_page_name));
		assertEquals("编辑个性签名", text(mine, R.id.home_page_content));
		assertEquals("1", text(mine, R.id.mine_attent_num));
		assertEquals("2", text(mine, R.id.mine_fans_num));

		// Clicking the signature opens the edit dialog; after confirming, both the server's
		// briefIntroduction field and the header hold the new text.
		click(mine, R.id.home_page_content);
		typeInDialog("认真备课");
		assertEquals("认真备课", u.fields.get("briefIntroduction"));
		assertEquals("认真备课", text(mine, R.id.home_page_content));
	}

	/**
	 * Adds a follow record without taking the lock itself; its only caller wraps it in
	 * synchronized (Store.class).
	 */
	private static void follow(String from, String to) {
		Store.Follow f = new Store.Follow();
		f.id = Store.newId();
		f.userId = from;
		f.followId = to;
		Store.follows.add(f);
	}

	@Test
	public void profileSavedReachesServerAndShows() throws Exception {
		Store.User u = newUser();
		ActivityController<MineActivity> mc = mineTab();
		click(mc.get(), R.id.home_page_pic);
		// Clicking the avatar opens the profile editor, built from the intent the tab fired.
		MyEditActivity edit = open(MyEditActivity.class, started(mc.get()));

		click(edit, R.id.set_account_name);
		typeInDialog("王芳");
		assertEquals("王芳", text(edit, R.id.set_name_text));
		click(edit, R.id.set_account_type);
		JiaoLingActivity age = open(JiaoLingActivity.class, started(edit));
		ListView list = (ListView) age.findViewById(R.id.class_list);
		// Clicking row 2 (position 2, id 2) selects the third teaching-age choice, which the
		// editor then shows as 10-15年.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		click(age, R.id.right_line);
		// The age screen's result must be delivered before the editor's label is read.
		backTo(edit, age);
		assertEquals("10-15年", text(edit, R.id.set_type_text));
		click(edit, R.id.right_line); // 保存
		// The test waits for the success toast before reading trueName and teachingAge from the
		// server's user, as only then is the save known to be done.
		until(() -> "修改成功".equals(toast()));
		assertEquals("王芳", u.fields.get("trueName"));
		assertEquals("10-15年", u.fields.get("teachingAge"));

		// back on 我的, the profile opened again shows what was saved
		edit.finish();
		// Pausing and resuming makes the tab refresh as returning to it does; settle lets that
		// refresh finish before the editor is reopened.
		mc.pause().resume();
		settle();
		click(mc.get(), R.id.home_page_pic);
		edit = open(MyEditActivity.class, started(mc.get()));
		assertEquals("王芳", text(edit, R.id.set_name_text));
		assertEquals("10-15年", text(edit, R.id.set_type_text));
	}

	@Test
	public void coverAndAvatarAreUploadedAndShown() throws Exception {
		final Store.User u = newUser();
		ActivityController<MineActivity> mc = mineTab();
		MineActivity mine = mc.get();
		click(mine, R.id.home_back_image);
		pickAndCrop(mine);
		until(showsRed((ImageView) mine.findViewById(R.id.home_back_image)));
		// Besides the red picture on screen, the server field reserve4 must hold a URL under the
		// stub's picture host.
		assertTrue(u.fields.get("reserve4").startsWith(Store.PIC_HOST));

		click(mine, R.id.home_page_pic);
		final MyEditActivity edit = open(MyEditActivity.class, started(mine));
		click(edit, R.id.set_account_photo);
		pickAndCrop(edit);
		until(showsRed((ImageView) edit.findViewById(R.id.account_photo_pic)));
		assertTrue(u.fields.get("userHeadPicSmall").startsWith(Store.PIC_HOST));
		// The avatar URL is also kept in shared preferences and must match what the server stored.
		assertEquals(u.fields.get("userHeadPicSmall"), SharePreferenceUtils.getUserPic(edit));

		// 我的 shows the new avatar on return
		edit.finish();
		mc.pause().resume();
		until(showsRed((ImageView) mine.findViewById(R.id.home_page_pic)));
	}

	@Test
	public void picturesComeBackAfterLoggingOutAndIn() throws Exception {
		Store.User u = newUser();
		ActivityController<MineActivity> mc = mineTab();
		MineActivity mine = mc.get();
		click(mine, R.id.home_back_image);
		pickAndCrop(mine);
		until(showsRed((ImageView) mine.findViewById(R.id.home_back_image)));
		mc.pause().resume();
		settle();

		mc.pause();
		// Clearing the stored user id while paused makes the resume act as a logged-out return,
		// after which the cover must stop showing red.
		SharePreferenceUtils.setUserId(mine, "");
		mc.resume();
		settle();
		assertFalse(showsRed((ImageView) mine.findViewById(R.id.home_back_image)).call());
		mc.pause();
		// Logging in again while paused means the resume loads the same user, whose saved cover
		// URL brings back the red picture.
		login(u.loginName, "123456");
		mc.resume();
		until(showsRed((ImageView) mine.findViewById(R.id.home_back_image)));
	}

	@Test
	public void coverUploadThatFailsLeavesNoProgressDialog() throws Exception {
		newUser();
		MineActivity mine = mineTab().get();
		click(mine, R.id.home_back_image);
		// The pick and crop runs inside failing(...); afterwards the activity must not be left
		// with a progress dialog on screen.
		failing(() -> pickAndCrop(mine));
		assertFalse(mine.isDialogShowing());
	}

	@Test
	public void secureEditsReachServer() throws Exception {
		Store.User u = newUser();
		MineActivity mine = mineTab().get();
		// back_image on the tab opens the settings screen, and my_set_secure leads on to the
		// security screen.
		click(mine, R.id.back_image);
		MySettingActivity set = open(MySettingActivity.class, started(mine));
		click(set, R.id.my_set_secure);
		SecureActivity sec = open(SecureActivity.class, started(set));
		// Each of the three items opens its own dialog, so typeInDialog follows each click
		// directly.
		click(sec, R.id.set_secure_qq);
		typeInDialog("12345678");
		click(sec, R.id.set_secure_weixin);
		typeInDialog("wx_" + u.id);
		click(sec, R.id.set_secure_mail);
		typeInDialog(u.id + "@mail.example");
		assertEquals("12345678", u.fields.get("qqCode"));
		assertEquals("wx_" + u.id, u.fields.get("weixinCode"));
		assertEquals(u.id + "@mail.example", u.fields.get("Email"));
		assertEquals("12345678", text(sec, R.id.set_qq_text));
		// The weixinCode value is checked in preferences rather than on screen.
		assertEquals("wx_" + u.id, SharePreferenceUtils.getUserWX(sec));
		assertEquals(u.id + "@mail.example", text(sec, R.id.set_mail_text));
	}

	@Test
	public void secureKeepsNoEditTheServerRefuses() throws Exception {
		Store.User u = newUser();
		// SecureActivity is built directly after the login in newUser, and the user is then
		// removed so the save below is refused.
		SecureActivity sec = Robolectric.buildActivity(SecureActivity.class).setup().get();
		synchronized (Store.class) {
			Store.users.remove(u.id); // the server now answers 用户不存在
		}
		click(sec, R.id.set_secure_qq);
		typeInDialog("87654321");
		// A refused save leaves both the label and the stored preference empty.
		assertEquals("", text(sec, R.id.set_qq_text));
		assertEquals("", SharePreferenceUtils.getUserQQ(sec));
	}

	@Test
	public void settingsFeedbackAboutCacheAndLogOut() throws Exception {
		Store.User u = newUser();
		ActivityController<MineActivity> mc = mineTab();
		click(mc.get(), R.id.back_image);
		MySettingActivity set = open(MySettingActivity.class, started(mc.get()));

		click(set, R.id.my_way);
		final MyWayActivity way = open(MyWayActivity.class, started(set));
		((EditText) way.findViewById(R.id.comment_edit)).setText("希望增加导出功能" + u.id);
		click(way, R.id.right_line);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return way.isFinishing();
			}
		});
		assertEquals("反馈成功", toast());
		boolean stored = false;
		// Each entry holds the user id at index 0 and the text at index 1; stored becomes true if
		// any entry matches both.
		for (String[] f : Store.feedback) {
			stored |= f[0].equals(u.id) && f[1].equals("希望增加导出功能" + u.id);
		}
		assertTrue(stored);

		click(set, R.id.about_zbn);
		AboutActivity about = open(AboutActivity.class, started(set));
		click(about, R.id.back_line);
		assertTrue(about.isFinishing());

		ImageLoader loader = ImageLoader.getInstance();
		// A memory entry and a one-byte disk entry are planted so clearing the cache has something
		// to remove; save must succeed for the checks below to mean anything.
		loader.getMemoryCache().put("cached", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		String pic = "http://www.media-host.example/pics/placeholder.png";
		assertTrue(loader.getDiskCache().save(pic, new ByteArrayInputStream(new byte[] { 1 }), null));
		click(set, R.id.clear_cach);
		assertEquals("0M", text(set, R.id.cach_size));
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		assertFalse(loader.getDiskCache().get(pic).exists());

		// The tab is paused before logging out so that its resume afterwards shows the logged-out
		// header.
		mc.pause();
		click(set, R.id.exit_my);
		assertTrue(set.isFinishing());
		assertEquals("", SharePreferenceUtils.getUserId(set));
		mc.resume();
		settle();
		assertEquals("登录/注册", text(mc.get(), R.id.home_page_name));
	}

	@Test
	public void zhiBiOpensItsPage() throws Exception {
		Store.User u = newUser();
		// The fields are set before the tab opens so the coin page served by the stub can show
		// them.
		u.fields.put("trueName", "钱老师");
		u.fields.put("userIntegral", "88");
		MineActivity mine = mineTab().get();
		click(mine, R.id.mine_zhibi);
		MyZhiBiActivity zb = open(MyZhiBiActivity.class, started(mine));
		WebView web = (WebView) zb.findViewById(R.id.zhi_web);
		// The page URL carries the user id; it is then fetched from the stub server to check that
		// the page shows the name and the points.
		assertEquals("http://www.weaver.example/coin.html?userId=" + u.id, shadowOf(web).getLastLoadedUrl());
		URLConnection page = new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		assertTrue(page.getContentType().startsWith("text/html"));
		try (Scanner body = new Scanner(page.getInputStream(), "UTF-8")) {
			// The \A delimiter makes the scanner return the whole body as one token.
			String html = body.useDelimiter("\\A").next();
			assertTrue(html, html.contains("钱老师") && html.contains("88"));
		}
	}
}
