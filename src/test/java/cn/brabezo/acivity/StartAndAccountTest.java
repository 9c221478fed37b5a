/*
 * Exercises app start, logging in, registration, the QQ and WeChat entry points, picture cropping
 * and pickers with empty data. Each screen is built with Robolectric and driven by clicks and
 * typing. Where one screen answers another, the test passes the result back itself: it reads the
 * finished activity's result code and intent and calls receiveResult on the caller, in the order
 * the app would. Server replies arrive asynchronously, so toasts and finishing states are awaited
 * with until.
 */
package cn.brabezo.acivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.brabezo.ServerCase;
import cn.brabezo.adapter.CityListAdapter.CityItem;
import cn.brabezo.base.MyContants;
import cn.brabezo.utils.BaseUtils;
import cn.brabezo.utils.PhotoUtil;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;
import stubserver.Store;

/** Start, log in, register, QQ/WeChat stand-ins; CaptureActivity's crop. */
public class StartAndAccountTest extends ServerCase {

	/** Taps a row of `from`, picks row `pos` in the picker it opened, confirms, hands the answer back. */
	static void pick(Activity from, int row, int list, final int pos) throws Exception {
		// The picker class comes from the intent the row started and is built by reflection with
		// that intent. Waiting for more than pos rows means pos 1 needs at least two.
		click(from, row);
		Intent asked = started(from);
		Activity p = Robolectric.buildActivity(
				Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class), asked)
				.setup().get();
		final ListView lv = (ListView) p.findViewById(list);
		until(() -> lv.getAdapter().getCount() > pos);
		lv.performItemClick(null, pos, 0);
		// Some pickers finish as soon as a row is tapped; the others need right_line to confirm.
		if (!p.isFinishing()) click(p, R.id.right_line);
		assertTrue(p.isFinishing());
		// The picker's result code and intent go back to from, just as a returning activity would
		// deliver them.
		shadowOf(from).receiveResult(asked, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	@Test
	public void firstStartShowsGuideThenTabsAndLaterStartsGoStraightToThem() throws Exception {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On first start MainActivity finishes and launches the guide.
		assertTrue(first.isFinishing());
		WelcomActivity guide = open(WelcomActivity.class, started(first));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager);
		View join = guide.findViewById(R.id.must_jion);
		assertEquals(View.GONE, join.getVisibility());
		pager.setCurrentItem(1);
		settle();
		assertTrue(((RadioButton) guide.findViewById(R.id.radio1)).isChecked());
		assertEquals(View.GONE, join.getVisibility());
		// The radio buttons follow the pager page, and the join button only appears on the last
		// page, index 2.
		pager.setCurrentItem(2);
		settle();
		assertTrue(((RadioButton) guide.findViewById(R.id.radio2)).isChecked());
		assertEquals(View.VISIBLE, join.getVisibility());
		click(join);
		assertTrue(guide.isFinishing());

		// MainActivity started from the guide stays open and starts HomePageActivity. Each tab
		// click then starts its own screen.
		MainActivity main = open(MainActivity.class, started(guide));
		assertFalse(main.isFinishing());
		assertEquals(HomePageActivity.class.getName(), started(main).getComponent().getClassName());
		click(main, R.id.main_tab_info);
		assertEquals(InformationActivity.class.getName(), started(main).getComponent().getClassName());
		click(main, R.id.main_tab_mine);
		assertEquals(MineActivity.class.getName(), started(main).getComponent().getClassName());
		click(main, R.id.main_tab_home);
		assertEquals(HomePageActivity.class.getName(), started(main).getComponent().getClassName());

		// a later start skips the guide
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second build within the same test keeps MainActivity open and goes straight to the
		// home tab.
		assertFalse(again.isFinishing());
		assertEquals(HomePageActivity.class.getName(), started(again).getComponent().getClassName());
	}

	@Test
	public void isMobileNOTakesElevenDigitMobileNumbersOnly() {
		// Only the first number passes: a second digit of 2, ten or twelve digits, a letter, or an
		// empty string are each refused.
		assertTrue(BaseUtils.isMobileNO("13800000001"));
		assertFalse(BaseUtils.isMobileNO("12800000001"));
		assertFalse(BaseUtils.isMobileNO("1380000000"));
		assertFalse(BaseUtils.isMobileNO("138000000012"));
		assertFalse(BaseUtils.isMobileNO("1380000000a"));
		assertFalse(BaseUtils.isMobileNO(""));
	}

	@Test
	public void logInFromMineTabRefusesEmptyFieldsAndWrongPasswordThenShowsProfile() throws Exception {
		ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
		MineActivity mine = c.get();
		// A logged-out mine tab shows 登录/注册 in the name field, and tapping it opens LoginActivity.
		assertEquals("登录/注册", text(mine, R.id.home_page_name));
		click(mine, R.id.home_page_name);
		final LoginActivity login = open(LoginActivity.class, started(mine));
		// Validation runs in order: an empty user name is refused first, then an empty password.
		// Neither reaches the server.
		click(login, R.id.login_btn);
		assertEquals("请输入用户名", toast());
		type(login, R.id.user_name, "teacher2");
		click(login, R.id.login_btn);
		assertEquals("请输入密码", toast());
		type(login, R.id.user_passworld, "wrong-pass");
		click(login, R.id.login_btn);
		// The wrong-password answer comes from the server, so its toast is awaited. The screen
		// stays open.
		until(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		type(login, R.id.user_passworld, "123456");
		click(login, R.id.login_btn);
		until(() -> login.isFinishing());
		// The server answers user id "2" for teacher2, and it is stored in the shared preferences.
		assertEquals("2", SharePreferenceUtils.getUserId(login));

		// After a pause and resume the mine tab reloads and shows the logged-in name and the
		// follow and fans line.
		c.pause().resume();
		until(() -> "teacher2".equals(text(mine, R.id.home_page_name)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.attent_fans_line).getVisibility());
	}

	@Test
	public void registerWithSmsCodeAndPickersThenLogsIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_zhuce);
		Intent toRegister = started(login);
		final RegisterActivity reg = open(RegisterActivity.class, toRegister);
		String phone = PasswordAndPhoneTest.newPhone();
		type(reg, R.id.register_phone_num, phone);
		click(reg, R.id.register_send);
		// The sent code is kept in RegisterActivity's private code field. Prefixing "x" makes it
		// wrong, so no screen is started.
		until(() -> field(reg, "code") != null);
		type(reg, R.id.register_yanzheng, "x" + field(reg, "code"));
		click(reg, R.id.register_next);
		assertEquals("验证码错误", toast());
		assertNull(started(reg));
		type(reg, R.id.register_yanzheng, field(reg, "code"));
		click(reg, R.id.register_next);
		Intent toAccount = started(reg);
		final SetAccountActivity acc = open(SetAccountActivity.class, toAccount);
		assertEquals(phone, toAccount.getStringExtra("mobileNum"));

		// the city picker filters by what is typed and answers the tapped city
		click(acc, R.id.set_account_location);
		Intent toCity = started(acc);
		CityActivity city = open(CityActivity.class, toCity);
		// Typing 州 filters the city list, and the city in row 1 is picked and must contain 州.
		type(city, R.id.city_search, "州");
		ListView cities = (ListView) city.findViewById(R.id.city_list);
		String picked = ((CityItem) cities.getAdapter().getItem(1)).city;
		assertTrue(picked.contains("州"));
		cities.performItemClick(null, 1, 0);
		assertTrue(city.isFinishing());
		assertEquals(MyContants.LOCATION_SET, shadowOf(city).getResultCode());
		shadowOf(acc).receiveResult(toCity, MyContants.LOCATION_SET, shadowOf(city).getResultIntent());
		assertEquals(picked, text(acc, R.id.set_location_text));

		pick(acc, R.id.set_account_class, R.id.class_list, 0);
		pick(acc, R.id.set_account_subject, R.id.class_list, 0);
		pick(acc, R.id.set_account_study, R.id.class_list, 0);
		// Type row 1 is expected to read "5-10年". The other pickers only need to fill their text
		// fields.
		pick(acc, R.id.set_account_type, R.id.class_list, 1);
		assertFalse(text(acc, R.id.set_class_text).isEmpty());
		assertFalse(text(acc, R.id.set_subject_text).isEmpty());
		assertFalse(text(acc, R.id.set_book_text).isEmpty());
		assertEquals("5-10年", text(acc, R.id.set_type_text));

		type(acc, R.id.set_account_one, "secret1");
		type(acc, R.id.set_account_name, "teacher1");
		((CheckBox) acc.findViewById(R.id.set_account_check)).setChecked(true);
		click(acc, R.id.set_account_next);
		// teacher1 is already registered. A name built from the new phone number is unique, so the
		// second attempt finishes the screen.
		until(() -> "该用户名已被注册".equals(toast()));
		assertFalse(acc.isFinishing());
		String name = "reg" + phone;
		type(acc, R.id.set_account_name, name);
		click(acc, R.id.set_account_next);
		until(() -> acc.isFinishing());

		// the reply goes back through RegisterActivity to LoginActivity, which logs in with it
		shadowOf(reg).receiveResult(toAccount, shadowOf(acc).getResultCode(), shadowOf(acc).getResultIntent());
		// RegisterActivity passes the account result on with result code isZhuCe, and
		// LoginActivity logs in with it and stores name, phone and location.
		assertTrue(reg.isFinishing());
		assertEquals(MyContants.isZhuCe, shadowOf(reg).getResultCode());
		shadowOf(login).receiveResult(toRegister, MyContants.isZhuCe, shadowOf(reg).getResultIntent());
		until(() -> login.isFinishing());
		assertEquals(name, SharePreferenceUtils.getUserName(login));
		assertEquals(phone, SharePreferenceUtils.getUserPhone(login));
		assertEquals(picked, SharePreferenceUtils.getUserLoc(login));
	}

	@Test
	public void qqAndWeChatReachTheirStandIns() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The QQ login fails with 授权失败, and the WeChat login asks for WeChat to be installed.
		click(login, R.id.login_qq_image);
		assertEquals("授权失败", toast());
		click(login, R.id.login_weixin_image);
		assertEquals("请先安装微信", toast());

		// plan detail → more → 分享; the remote lock asks the screen to close, it stays usable
		Intent i = new Intent(app(), DesignActivity.class).putExtra("tid", "502");
		final DesignActivity d = Robolectric.buildActivity(DesignActivity.class, i).setup().get();
		// The remote lock finishes the screen, yet its title still loads; both are awaited
		// together.
		until(() -> d.isFinishing() && !text(d, R.id.design_title).isEmpty());
		// right_line opens the more dialog, and tv_first opens the share dialog. Both WeChat and
		// QQ sharing then fail with their own toasts.
		click(d, R.id.right_line);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_first));
		Dialog share = ShadowDialog.getLatestDialog();
		click(share.findViewById(R.id.wx_share));
		assertEquals("请先安装微信", toast());
		click(d, R.id.right_line);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_first));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.qq_share));
		assertEquals("分享失败", toast());
	}

	@Test
	public void captureWritesTheCroppedPicture() throws Exception {
		File src = new File(app().getCacheDir(), "pick.png");
		// A 200 by 100 picture is written as the source to crop.
		Bitmap bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		try (FileOutputStream o = new FileOutputStream(src)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		File out = new File(PhotoUtil.getCacheFileName(app()));
		// Deleting the old output first means a non-empty file can only come from this run.
		out.delete();
		Intent i = new Intent(app(), CaptureActivity.class).setData(Uri.fromFile(src)).putExtra("type", 1);
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
		assertFalse(c.isFinishing());
		click(c, R.id.right_line);
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertTrue(out.length() > 0);
		Bitmap head = BitmapFactory.decodeFile(out.getPath());
		// Confirming writes a 100 by 100 picture from the 200 by 100 source.
		assertEquals(100, head.getWidth());
		assertEquals(100, head.getHeight());
	}

	@Test
	public void pickersWithNoRowsCloseNoDialogAndConfirmWithoutCrashing() throws Exception {
		// Under failing, the picker lists get no rows. Study and subject then stay open on
		// confirm, while the type picker still answers TYPE_SET with an empty type.
		failing(() -> {
			StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
			click(study, R.id.right_line);
			assertFalse(study.isFinishing());
			SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class).setup().get();
			click(subject, R.id.right_line);
			assertFalse(subject.isFinishing());
			TypeActivity type = Robolectric.buildActivity(TypeActivity.class).setup().get();
			click(type, R.id.right_line);
			assertEquals(MyContants.TYPE_SET, shadowOf(type).getResultCode());
			assertEquals("", shadowOf(type).getResultIntent().getStringExtra("type"));
		});

		// the subject list answered with no data: the progress dialog goes and the failure shows
		JsonElement subjects = Store.seed.get("subjects");
		// The seeded subjects are replaced with JSON null, and the finally block puts them back so
		// later tests see the original seed.
		Store.seed.add("subjects", JsonNull.INSTANCE);
		try {
			SubjectActivity1 multi = Robolectric.buildActivity(SubjectActivity1.class).setup().get();
			settle();
			assertFalse(multi.isDialogShowing());
			assertEquals("加载失败，请稍后重试", toast());
		} finally {
			Store.seed.add("subjects", subjects);
		}
	}
}
