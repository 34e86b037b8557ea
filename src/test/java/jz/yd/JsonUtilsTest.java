/*
 * Pins down how JsonUtils reads answers. transResult takes the JSON text out of the XML string
 * wrapper, and the trans methods turn that text into entity objects. Each test builds a wrapped or
 * bare answer by hand and checks the fields the parser produced.
 */
package jz.yd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import jz.yd.entity.NewsForList;
import jz.yd.entity.VipMember;
import jz.yd.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the app reads the server's answers by: a JSON array inside an XML string element. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
	/**
	 * The declaration and opening string tag that each wrapped answer starts with; the tests
	 * append the body and the closing tag.
	 */
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">";

	@Test
	public void transResultCutsTheArrayOutOfTheXmlOrGivesNull() {
		assertEquals("[{\"desc\":\"TRUE\"}]", JsonUtils.transResult(HEAD + "[{\"desc\":\"TRUE\"}]</string>"));
		// An element with no body yields null rather than an empty string.
		assertNull(JsonUtils.transResult(HEAD + "</string>"));
	}

	@Test
	public void aUserAnswerBecomesAMemberWithUnsetFieldsAsText() {
		String answer = HEAD + "[{\"sign\":true,\"userId\":7,\"userName\":\"lily\",\"userPassword\":\"pw\","
				+ "\"userEmail\":null,\"userNickname\":null,\"userSex\":null,\"userPosition\":null,\"userImage\":null,"
				+ "\"userIdCard\":null,\"userMobile\":\"13800000001\",\"userPhone\":null,\"userDesc\":null,"
				+ "\"companyName\":null,\"companyAddress\":null,\"legalPerson\":null,\"operatePermit\":null,"
				+ "\"registrationCode\":null,\"companyType\":null,\"companyDesc\":null,\"userState\":\"USER_BASE\","
				+ "\"regTime\":\"2015-03-01 10:00:00\"}]</string>";
		ArrayList<VipMember> members = JsonUtils.transVipMems(JsonUtils.transResult(answer));
		VipMember lily = members.get(0);
		assertEquals(7, lily.getId());
		assertEquals("13800000001", lily.getUserMobile());
		assertEquals("USER_BASE", lily.getUserState());
		// A JSON null for the email comes back as the four-letter text null, not a Java null.
		assertEquals("null", lily.getUserEmail());
	}

	@Test
	public void anAnswerWithoutAMemberObjectGivesNoMembers() {
		// An array whose element is a bare string rather than an object yields null, not an empty
		// list.
		assertNull(JsonUtils.transVipMems(JsonUtils.transResult(HEAD + "[\"FALSE\"]</string>")));
	}

	@Test
	public void newsListPicturesAreSplitOnSemicolons() {
		String list = "[{\"sign\":\"TRUE\",\"newId\":3,\"editUser\":\"a\",\"newTitle\":\"t\","
				+ "\"newImg\":\"http://i/1.png;http://i/2.png\",\"editTime\":\"2015-03-01 10:00:00\",\"newClick\":\"4\"}]";
		NewsForList item = JsonUtils.transNewsForList(list).get(0);
		assertArrayEquals(new String[] { "http://i/1.png", "http://i/2.png" }, item.getNewImg());
		assertEquals("4", item.getNewClick());
	}
}
