/*
 * Checks the personal profile form that follows login. openProfile adds a stub user with an empty
 * picture and follows the login into UserBaseActivity. The field tests set text and call leave to
 * trigger the checks made on leaving; assertRefused expects the given toast and an emptied field.
 * fillAndSave fills every field with valid values and presses head_right. The tests then follow
 * the started activity, which is the company form or, for a user who already has
 * USER_COMPANY_BASE, the main screen, and read back what the stub server stored.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import jz.nfzx.R;
import jz.yd.view.UserBaseActivity;
import jz.yd.view.UserUnitActivity;
import jz.yd.view.main.mainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.User;

public class ProfileTest extends AppTestCase {
	private UserBaseActivity profile;

	private User openProfile() {
		User lily = server.addUser("lily", "secret", "13800000001");
		lily.userImage = ""; // a new member, no picture yet
		profile = follow(logIn("lily", "secret"), UserBaseActivity.class);
		return lily;
	}

	@Test
	public void theIdCardPrefixIsCheckedAtSixDigitsAndTheWholeNumberOnLeaving() {
		openProfile();
		EditText card = field(R.id.myIDCard);
		// A bad six-digit prefix is refused as soon as it is typed, without leaving the field,
		// while 420101 is kept.
		card.setText("100000");
		assertRefused(card, "身份证不合符");
		card.setText("990000");
		assertRefused(card, "身份证不合符");

		card.setText("420101");
		assertEquals("420101", card.getText().toString());
		// An 18-digit number ending in X and a 15-digit number are both accepted on leaving.
		for (String good : new String[] { "42010119900101123X", "420101900101123" }) {
			card.setText(good);
			leave(card);
			assertEquals(good, card.getText().toString());
		}
		// Only the two prefix refusals showed toasts, so the valid numbers produced none.
		assertEquals(2, ShadowToast.shownToastCount());
		// This differs from the accepted 18-digit number only in the two digits after the year, 13
		// instead of 01.
		card.setText("42010119901301123X");
		leave(card);
		assertRefused(card, "18位身份证不合法！！");
		// This differs from the accepted 15-digit number only in the two digits after the year, 32
		// instead of 01.
		card.setText("420101903201123");
		leave(card);
		assertRefused(card, "15位身份证不合法！！");
		// Ten digits is neither 15 nor 18, so the length check refuses it.
		card.setText("4201011990");
		leave(card);
		assertRefused(card, "输入的长度不够");
	}

	@Test
	public void emailSuffixesAreOfferedFromFiveCharacters() {
		openProfile();
		EditText email = field(R.id.myEmail);
		// Five typed characters are enough to open the suffix popup.
		email.setText("lily1");
		PopupWindow popup = shadowOf(profile.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView suffixes = (ListView) popup.getContentView().findViewById(R.id.popup);
		// Row 1 of the suggestions joins the typed text with "@163.com", and a tap copies it into
		// the field and closes the popup.
		TextView second = (TextView) suffixes.getAdapter().getView(1, null, suffixes).findViewById(R.id.pop_item);
		assertEquals("lily1@163.com", second.getText().toString());
		second.performClick();
		assertEquals("lily1@163.com", email.getText().toString());
		assertFalse(popup.isShowing());

		email.setText("li");
		leave(email);
		assertRefused(email, "邮箱不正确！！！！");
	}

	@Test
	public void theMobileNeedsAKnownPrefix() {
		openProfile();
		EditText phone = field(R.id.myPhone);
		// A number starting 147 is accepted and one starting 123 is refused.
		phone.setText("14712345678");
		leave(phone);
		assertEquals("14712345678", phone.getText().toString());
		phone.setText("12345678901");
		leave(phone);
		assertRefused(phone, "亲，这不是手机号哦，不要骗我哦!!");
	}

	@Test
	public void aPickedPictureIsShownAndTheProfileIsSavedThenTheCompanyForm() throws Exception {
		User lily = openProfile();
		ImageView head = (ImageView) profile.findViewById(R.id.user_image);
		Drawable before = head.getDrawable();
		profile.findViewById(R.id.u_photo).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The picture URI is given PNG content in the content resolver, so the delivered result
		// changes the head image.
		shadowOf(profile.getContentResolver()).registerInputStream(picture,
				getClass().getResourceAsStream("/stub/img/n1.png"));
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertNotSame(before, head.getDrawable());

		((RadioButton) profile.findViewById(R.id.mygirl_rd)).setChecked(true);
		fillAndSave();
		follow(waitForStart(profile), UserUnitActivity.class);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// The server holds the USER_BASE state and every field; the sex is 女 because the girl
		// radio button was checked.
		assertTrue(lily.hasState("USER_BASE"));
		assertEquals("莉莉", lily.userNickname);
		assertEquals("女", lily.userSex);
		assertEquals("42010119900101123X", lily.userIdCard);
		assertEquals("lily@qq.com", lily.userEmail);
		assertEquals("13912345678", lily.userMobile);
		assertEquals("做茶叶生意", lily.userDesc);
		assertTrue(server.image(lily.userImage).length > 0);
	}

	@Test
	public void anUnreadableSaveAnswerSaysTheSaveFailed() {
		server.addUser("lily", "secret", "13800000001");
		profile = follow(logIn("lily", "secret"), UserBaseActivity.class);
		// A malformed save reply must show the failure toast and leave no dialog showing.
		server.setReply("userBase", "[{坏]");
		((RadioButton) profile.findViewById(R.id.mygirl_rd)).setChecked(true);
		fillAndSave();
		waitForToast("保存失败，请检查数据！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aBlankFieldStopsTheSave() {
		openProfile();
		// With only the nickname filled, the save is refused and no userBase request reaches the
		// server.
		field(R.id.mynickname_edt).setText("莉莉");
		profile.findViewById(R.id.head_right).performClick();
		assertEquals("请将信息填写完全!!!!", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastParams("userBase"));
	}

	@Test
	public void withTheCompanySavedAlreadyTheProfileLeadsToTheMainScreen() {
		// rose already has the company state, so saving the profile leads straight to the main
		// screen.
		server.addUser("rose", "secret", "13800000002").addState("USER_COMPANY_BASE");
		profile = follow(logIn("rose", "secret"), UserBaseActivity.class);
		fillAndSave();
		follow(waitForStart(profile), mainActivity.class);
	}

	private void fillAndSave() {
		field(R.id.mynickname_edt).setText("莉莉");
		field(R.id.realName).setText("李莉");
		field(R.id.myIDCard).setText("42010119900101123X");
		field(R.id.myEmail).setText("lily@qq.com");
		field(R.id.myPhone).setText("13912345678");
		field(R.id.EditText02).setText("做茶叶生意");
		profile.findViewById(R.id.head_right).performClick();
	}

	private EditText field(int id) {
		return (EditText) profile.findViewById(id);
	}

	private static void assertRefused(EditText field, String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals("", field.getText().toString());
	}
}
