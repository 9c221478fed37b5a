/*
 * Covers password reset and phone binding against the stub server. Accounts are made by driving
 * the account setup screen with a fresh phone number, and each SMS step is completed by reading
 * the activity's private code field through reflection instead of a real message. Countdowns are
 * checked by setting or sampling the mLimitTime field. Results from child screens are delivered by
 * hand with receiveResult, as the screens are never really launched.
 */
package cn.brabezo.acivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.widget.CheckBox;

import cn.brabezo.ServerCase;
import cn.brabezo.base.MyContants;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

/** Forgotten password, bind / change / unbind phone. */
public class PasswordAndPhoneTest extends ServerCase {

	static String newPhone() {
		// The last eight digits come from the clock, padded with zeros: a remainder of 1234567
		// gives 01234567 and so 13701234567, 11 characters for any non-negative remainder.
		return "137" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** A fresh account with the given phone, made on the account screen register hands on to. */
	static String newUser(String phone) throws Exception {
		// The phone travels in the mobileNum extra; the account counts as made once the setup
		// screen finishes.
		Intent i = new Intent(app(), SetAccountActivity.class).putExtra("mobileNum", phone);
		final SetAccountActivity acc = Robolectric.buildActivity(SetAccountActivity.class, i).setup().get();
		type(acc, R.id.set_account_one, "oldpass1");
		type(acc, R.id.set_account_name, "fp" + phone);
		((CheckBox) acc.findViewById(R.id.set_account_check)).setChecked(true);
		click(acc, R.id.set_account_next);
		until(() -> acc.isFinishing());
		return "fp" + phone;
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCodeAndResendWorksAgain() throws Exception {
		String phone = newPhone();
		String name = newUser(phone);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_wangji);
		final ForgetPassActivity fp = open(ForgetPassActivity.class, started(login));
		type(fp, R.id.forget_phone_num, phone);
		click(fp, R.id.forget_send);
		// Sending a code fills the private code field, and the send button stays disabled while
		// the countdown runs.
		until(() -> field(fp, "code") != null);
		assertFalse(fp.findViewById(R.id.forget_send).isEnabled());
		// the resend button comes back when the countdown ends
		ReflectionHelpers.setField(fp, "mLimitTime", 2);
		until(() -> fp.findViewById(R.id.forget_send).isEnabled());
		assertEquals("发送验证码", text(fp, R.id.forget_send));

		// A wrong code gives an error toast and no next screen; the real code then starts the
		// password screen.
		type(fp, R.id.forget_yanzheng, "x");
		click(fp, R.id.forget_next);
		assertEquals("验证码错误", toast());
		type(fp, R.id.forget_yanzheng, field(fp, "code"));
		click(fp, R.id.forget_next);
		assertEquals(SetPassWorldActivity.class.getName(), started(fp).getComponent().getClassName());

		// back from the next screen, a second code can be asked for
		final Object first = field(fp, "code");
		click(fp, R.id.forget_send);
		until(() -> !first.equals(field(fp, "code")));
		type(fp, R.id.forget_yanzheng, field(fp, "code"));
		click(fp, R.id.forget_next);
		Intent toReset = started(fp);
		assertEquals(phone, toReset.getStringExtra("mobileNum"));
		final SetPassWorldActivity sp = open(SetPassWorldActivity.class, toReset);
		type(sp, R.id.set_pass_one, "newpass1");
		type(sp, R.id.set_pass_two, "newpass2");
		click(sp, R.id.set_pass_next);
		assertEquals("两次密码输入不一致", toast());
		type(sp, R.id.set_pass_two, "newpass1");
		click(sp, R.id.set_pass_next);
		until(() -> sp.isFinishing());
		// The password screen's result code is passed back with no data, after which the forget
		// screen must finish.
		shadowOf(fp).receiveResult(toReset, shadowOf(sp).getResultCode(), null);
		assertTrue(fp.isFinishing());

		// A non-empty id from logging in with the new password proves the server stored it.
		assertFalse(login(name, "newpass1").isEmpty());
	}

	@Test
	public void phoneIsUnboundThenBoundAndChangedWithSmsCode() throws Exception {
		login("teacher3", "123456");
		MySettingActivity set = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		click(set, R.id.my_set_secure);
		SecureActivity secure = open(SecureActivity.class, started(set));
		click(secure, R.id.modification_password);
		assertEquals(ForgetPassActivity.class.getName(), started(secure).getComponent().getClassName());
		click(secure, R.id.set_secure_phone);
		PhoneBindActivity bind = open(PhoneBindActivity.class, started(secure));
		assertEquals("你的手机号：" + SharePreferenceUtils.getUserPhone(bind), text(bind, R.id.bind_phone));
		// Unbinding clears both the label and the stored phone, and the button switches to
		// binding.
		click(bind, R.id.bind_cannel);
		assertEquals("你还没有绑定手机号", text(bind, R.id.bind_phone));
		assertEquals("绑定手机号", text(bind, R.id.bind_change));
		assertEquals("", SharePreferenceUtils.getUserPhone(bind));
		// Round 0 binds a number to the now unbound account and round 1 changes it, each with a
		// new number and code.
		for (int round = 0; round < 2; round++) {
			click(bind, R.id.bind_change);
			Intent toNum = started(bind);
			final BindNumActivity num = open(BindNumActivity.class, toNum);
			String phone = newPhone();
			type(num, R.id.register_phone_num, phone);
			click(num, R.id.register_send);
			until(() -> field(num, "code") != null);
			if (round == 0) {
				// one countdown: about one step a second, not two
				int left = (Integer) field(num, "mLimitTime");
				Thread.sleep(3000);
				settle();
				assertTrue(left - (Integer) field(num, "mLimitTime") <= 4);
			}
			type(num, R.id.register_yanzheng, "x");
			click(num, R.id.register_next);
			assertEquals("验证码错误", toast());
			type(num, R.id.register_yanzheng, field(num, "code"));
			click(num, R.id.register_next);
			assertTrue(num.isFinishing());
			// The bind screen finishes with isBindNum, and that code is handed back by hand so the
			// label and stored phone update.
			assertEquals(MyContants.isBindNum, shadowOf(num).getResultCode());
			shadowOf(bind).receiveResult(toNum, MyContants.isBindNum, null);
			assertEquals("你的手机号：" + phone, text(bind, R.id.bind_phone));
			assertEquals("更换手机号", text(bind, R.id.bind_change));
			assertEquals(phone, SharePreferenceUtils.getUserPhone(bind));
		}
	}
}
