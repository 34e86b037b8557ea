/*
 * Exercises the company-details form that a user holding the USER_BASE state reaches after logging
 * in against the test server. The @Before step creates the user, sets the state and opens the form
 * from the login result. The tests then check phone validation when focus leaves the field, and a
 * save that writes every field to the server's user record and moves on through the bank-card step
 * to the main screen. They also check the left header, which skips ahead.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import jz.nfzx.R;
import jz.yd.view.BankCardActivity;
import jz.yd.view.UserUnitActivity;
import jz.yd.view.main.mainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.User;

public class CompanyTest extends AppTestCase {
	private User lily;
	private UserUnitActivity company;

	@Before
	public void openTheCompanyForm() {
		lily = server.addUser("lily", "secret", "13800000001");
		lily.addState("USER_BASE");
		company = follow(logIn("lily", "secret"), UserUnitActivity.class);
	}

	@Test
	public void thePhoneNeedsALandlineOrMobilePrefix() {
		EditText phone = field(R.id.unit_Phone);
		// Two mobile numbers and one with a leading zero are kept unchanged. The number starting
		// with 12 that follows is rejected: the toast is shown and the field is emptied.
		for (String good : new String[] { "13912345678", "14712345678", "02788886666" }) {
			phone.setText(good);
			leave(phone);
			assertEquals(good, phone.getText().toString());
		}
		phone.setText("12345678901");
		leave(phone);
		assertEquals("电话号码不正确!", ShadowToast.getTextOfLatestToast());
		assertEquals("", phone.getText().toString());
	}

	@Test
	public void saveStoresTheCompanyOnTheServer() {
		field(R.id.myUnit).setText("武汉茶业公司");
		field(R.id.unit_Type).setText("私营");
		field(R.id.unit_Phone).setText("13912345678");
		field(R.id.unit_Represent).setText("李莉");
		field(R.id.unit_Job).setText("经理");
		field(R.id.unit_Location).setText("武汉市江汉区");
		field(R.id.unit_BusyLicense).setText("L-1001");
		field(R.id.unit_taxNum).setText("T-2002");
		field(R.id.EditText02).setText("主营绿茶");
		company.findViewById(R.id.head_right).performClick();

		follow(shadowOf(company).getNextStartedActivity(), BankCardActivity.class);
		// The main screen is started later by the company form itself, so that intent is awaited
		// rather than read at once from the shadow.
		follow(waitForStart(company), mainActivity.class);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(lily.hasState("USER_COMPANY_BASE"));
		assertEquals("武汉茶业公司", lily.companyName);
		assertEquals("私营", lily.companyType);
		assertEquals("13912345678", lily.userPhone);
		assertEquals("李莉", lily.legalPerson);
		assertEquals("武汉市江汉区", lily.companyAddress);
		assertEquals("L-1001", lily.operatePermit);
		assertEquals("T-2002", lily.registrationCode);
		assertEquals("主营绿茶", lily.companyDesc);
	}

	@Test
	public void skipOpensTheBankCardStep() {
		company.findViewById(R.id.head_left).performClick();
		follow(shadowOf(company).getNextStartedActivity(), BankCardActivity.class);
		assertTrue(company.isFinishing());
	}

	private EditText field(int id) {
		return (EditText) company.findViewById(id);
	}
}
