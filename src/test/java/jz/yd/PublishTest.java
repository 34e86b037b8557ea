/*
 * Covers the publish screen for new and edited news items. Gallery is a content provider
 * registered under the picture URI's authority; it answers every query with one row holding the
 * path of a temp copy of n1.png. pickPicture sets that up, opens the insert popup, chooses the
 * gallery and delivers the URI as the result. The tests then check the three picture slots, the
 * preview popup with its turn and delete buttons, the counters, the refusal of blank fields, and
 * what the stub server receives. edit sets galobalData's fromEdit flag and builds the activity
 * with an item's extras; confirm presses the negative button of the latest alert dialog and runs
 * the main looper.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import jz.nfzx.R;
import jz.yd.entity.PubReturn;
import jz.yd.entity.VipMember;
import jz.yd.service.PublishService;
import jz.yd.util.galobalData;
import jz.yd.view.main.publishPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.News;
import stub.User;

public class PublishTest extends AppTestCase {
	private static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");
	private publishPageActivity publish;

	/** The gallery's provider: answers the picture's file path in MediaStore's DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * The path is static so that pickPicture can set it before the provider instance answers;
		 * each pick overwrites it.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection and order are ignored; the cursor always has the single DATA
			// column with one row.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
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

	private User logInLily() {
		User lily = server.addUser("lily", "secret", "13800000001");
		logIn("lily", "secret");
		return lily;
	}

	private User open() {
		User lily = logInLily();
		publish = launch(publishPageActivity.class);
		return lily;
	}

	@Test
	public void theTitleCounterShowsWhatIsLeftAndATapOnACounterClearsItsField() {
		publish = launch(publishPageActivity.class);
		View titleCounter = publish.findViewById(R.id.shownumber1_ll), contentCounter = publish.findViewById(R.id.shownumber2_ll);
		assertEquals(View.INVISIBLE, titleCounter.getVisibility());
		// Five characters typed leave 25, so the counter shows the remaining room under a
		// 30-character limit.
		field(R.id.pubtitile_edt).setText("春耕开始了");
		assertEquals(View.VISIBLE, titleCounter.getVisibility());
		assertEquals("25", text(R.id.pubtitle_tv));
		field(R.id.pubcontent_edt).setText("各地春耕备耕工作全面展开");
		assertEquals(View.VISIBLE, contentCounter.getVisibility());

		// Tapping a counter clears its field and hides that counter again.
		publish.findViewById(R.id.pubtitle_tv).performClick();
		assertEquals("", field(R.id.pubtitile_edt).getText().toString());
		assertEquals(View.INVISIBLE, titleCounter.getVisibility());
		publish.findViewById(R.id.pubcontent_tv).performClick();
		assertEquals("", field(R.id.pubcontent_edt).getText().toString());
		assertEquals(View.INVISIBLE, contentCounter.getVisibility());
	}

	@Test
	public void aMissingTitleOrTextSendsNothing() {
		open();
		// Each form has a blank or whitespace-only title or text; every one is refused and no
		// newPublication request reaches the server.
		String[][] forms = { { "春耕开始了", "" }, { "", "各地春耕" }, { "  ", "各地春耕" }, { "春耕开始了", " \n " } };
		for (String[] form : forms) {
			field(R.id.pubtitile_edt).setText(form[0]);
			field(R.id.pubcontent_edt).setText(form[1]);
			// The toasts are reset so that each pass checks the toast from its own press.
			ShadowToast.reset();
			publish.findViewById(R.id.head_right).performClick();
			assertEquals("请将信息填写完全!!!", ShadowToast.getTextOfLatestToast());
		}
		assertNull(server.lastParams("newPublication"));
	}

	@Test
	public void aPictureCanBeTurnedKeptOrDeleted() throws Exception {
		open();
		pickPicture();
		ImageView first = (ImageView) publish.findViewById(R.id.showpic1_img);
		assertNotNull(bitmap(first));
		first.performClick();
		PopupWindow pop = shadowOf(publish.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ImageView big = (ImageView) pop.getContentView().findViewById(R.id.pub_imgeDetail);
		Bitmap picked = bitmap(big);
		// The preview shows the same bitmap as the slot.
		assertEquals(bitmap(first), picked);

		pop.getContentView().findViewById(R.id.turn).performClick();
		Bitmap turned = bitmap(big);
		// Turning swaps width and height, so it is a quarter turn.
		assertEquals(picked.getHeight(), turned.getWidth());
		assertEquals(picked.getWidth(), turned.getHeight());
		// A tap on the turned picture asks whether to keep it that way.
		big.performClick();
		// Confirming keeps the turn: the popup closes and the slot now shows the turned bitmap.
		confirm();
		assertFalse(pop.isShowing());
		assertEquals(turned, bitmap(first));

		first.performClick();
		pop = shadowOf(publish.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.delete).performClick();
		confirm();
		assertFalse(pop.isShowing());
		// After deletion the slot is empty, and tapping it opens no new popup; the latest popup is
		// still the closed one.
		assertNull(bitmap(first));
		first.performClick();
		assertEquals(pop, shadowOf(publish.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void aCancelledPickOrADeletedPictureLeavesNoEmptySlot() throws Exception {
		open();
		pickPicture();
		publish.findViewById(R.id.pubinsertpic_btn).performClick();
		View choose = latestPopup().getContentView();
		// The gallery is left once without a picture, then a picture is picked from the same popup.
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			choose.findViewById(R.id.fromPhoto).performClick();
			shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), result, new Intent().setData(PICTURE));
		}
		ImageView[] slots = { slot(R.id.showpic1_img), slot(R.id.showpic2_img), slot(R.id.showpic3_img) };
		// The cancelled pick left no gap: the picture went into the second slot, and the empty
		// third slot opens nothing.
		assertNotNull(slots[1].getDrawable());
		assertNull(slots[2].getDrawable());
		PopupWindow shown = latestPopup();
		slots[2].performClick();
		assertEquals(shown, latestPopup());

		pickPicture();
		// There are now three pictures; deleting the first must shift the same bitmap objects one
		// slot left and empty the last slot.
		Bitmap second = bitmap(slots[1]), third = bitmap(slots[2]);
		slots[0].performClick();
		latestPopup().getContentView().findViewById(R.id.delete).performClick();
		confirm();
		assertSame(second, bitmap(slots[0]));
		assertSame(third, bitmap(slots[1]));
		assertNull(bitmap(slots[2]));
	}

	@Test
	public void aRetriedPublishSendsItsPictureOnceAndADeletedPictureNone() throws Exception {
		User lily = open();
		field(R.id.pubtitile_edt).setText("春耕开始了");
		field(R.id.pubcontent_edt).setText("各地春耕");
		pickPicture();
		// With the user removed the first submit fails; after the user is restored the retry
		// succeeds with only one upload, so the picture is not sent twice.
		server.users().remove(lily.userId);
		publish.findViewById(R.id.head_right).performClick();
		waitForToast("提交失败，稍后再试！");
		server.users().put(lily.userId, lily);
		publish.findViewById(R.id.head_right).performClick();
		waitForToast("发布成功!!");
		assertEquals(1, server.uploads().size());

		field(R.id.pubtitile_edt).setText("春耕");
		field(R.id.pubcontent_edt).setText("农资充足");
		pickPicture();
		// The picture is deleted before publishing, so the upload count stays at 1 and the item is
		// still saved.
		slot(R.id.showpic1_img).performClick();
		latestPopup().getContentView().findViewById(R.id.delete).performClick();
		confirm();
		ShadowToast.reset();
		publish.findViewById(R.id.head_right).performClick();
		waitForToast("发布成功!!");
		assertEquals("春耕", server.news().get(server.news().size() - 1).title);
		assertEquals(1, server.uploads().size());
	}

	@Test
	public void aRefusedSaveIsToldAsFailed() {
		publish = launch(publishPageActivity.class);
		// A VIP id the server does not know makes a direct call to the service end in the
		// unknown-reason failure toast.
		VipMember unknown = new VipMember();
		unknown.setId(99);
		galobalData.getInstance().setVip(unknown);
		PubReturn pub = new PubReturn();
		pub.setNewsTitle("春耕开始了");
		pub.setNewsDesc("各地春耕");
		PublishService.getInstance().publibSave(pub, new Dialog(publish), publish);
		waitForToast("未知原因保存失败!!!!");
	}

	@Test
	public void anItemWithAPictureIsPublishedAndTheFormCleared() throws Exception {
		User lily = open();
		field(R.id.pubtitile_edt).setText("春耕开始了");
		field(R.id.pubcontent_edt).setText("各地春耕\n农资充足");
		pickPicture();
		publish.findViewById(R.id.head_right).performClick();
		waitForToast("发布成功!!");

		News item = server.news().get(server.news().size() - 1);
		assertEquals(lily.userId, item.userId);
		assertEquals("春耕开始了", item.title);
		assertEquals("13800000001", item.mobile);
		// Each line of the text is sent as a <p> paragraph, and the item also carries the user's
		// mobile number.
		assertTrue(item.desc, item.desc.contains("<p>各地春耕</p>"));
		assertEquals(1, server.uploads().size());
		assertTrue(item.img, item.img.contains("/upload/"));
		assertNotNull(server.image(item.img));
		assertEquals("", field(R.id.pubtitile_edt).getText().toString());
		assertEquals("", field(R.id.pubcontent_edt).getText().toString());
		assertNull(bitmap((ImageView) publish.findViewById(R.id.showpic1_img)));
		// After publishing a new item the form is cleared but the screen stays open, unlike
		// editing.
		assertFalse(publish.isFinishing());
	}

	@Test
	public void editingReplacesTheOldItemAndCloses() {
		User lily = logInLily();
		News old = server.addNews(lily, "春耕", "<p>旧内容</p>");
		publish = edit(old);
		assertEquals("编辑资讯", text(R.id.head_title));
		assertEquals("春耕", field(R.id.pubtitile_edt).getText().toString());
		// The content is trimmed here because it is extracted from the stored HTML.
		assertEquals("旧内容", field(R.id.pubcontent_edt).getText().toString().trim());

		field(R.id.pubtitile_edt).setText("春耕开始了");
		publish.findViewById(R.id.head_right).performClick();
		waitFor(publish::isFinishing);
		// Editing deletes the old item through userDelNews with its id, saves a new item, and then
		// finishes.
		assertEquals(String.valueOf(old.id), server.lastParams("userDelNews").get("key"));
		assertNull(server.news(old.id));
		News now = server.news().get(server.news().size() - 1);
		assertEquals("春耕开始了", now.title);
		assertEquals(lily.userId, now.userId);
	}

	@Test
	public void editingAnItemKeepsItsPictureAndAnAddedOneGoesBesideIt() throws Exception {
		User lily = logInLily();
		News old = server.addNews(lily, "春耕", "<p>旧内容</p>");
		old.img = "http://images.example/news/n2.png";
		publish = edit(old);
		ImageView first = (ImageView) publish.findViewById(R.id.showpic1_img);
		// The existing picture loads into slot 1; a picked picture goes beside it in slot 2
		// without replacing it.
		waitFor(() -> first.getDrawable() != null);
		Bitmap loaded = bitmap(first);
		pickPicture();
		assertEquals(loaded, bitmap(first));
		assertNotNull(bitmap((ImageView) publish.findViewById(R.id.showpic2_img)));

		publish.findViewById(R.id.head_right).performClick();
		waitFor(publish::isFinishing);
		News now = server.news().get(server.news().size() - 1);
		// Both pictures are saved in one img value separated by ';', and both are counted as
		// uploads.
		assertEquals(2, now.img.split(";").length);
		assertEquals(2, server.uploads().size());
	}

	@Test
	public void editingAnItemGoneFromTheServerSaysSoAndStays() {
		User lily = logInLily();
		News old = server.addNews(lily, "春耕", "<p>旧内容</p>");
		publish = edit(old);
		// The item is removed after the editor opens, so the save fails with a toast while the
		// screen stays open and no dialog is left showing.
		server.news().remove(old);
		publish.findViewById(R.id.head_right).performClick();
		waitForToast("编辑失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(publish.isFinishing());
	}

	/** Opens the editor as the detail screen's edit button does. */
	private static publishPageActivity edit(News item) {
		Bundle extras = new Bundle();
		extras.putInt("newId", item.id);
		extras.putString("newsTitle", item.title);
		extras.putString("newsContent", item.desc);
		// newImgs is the item's img split on ';', the same separator a saved item uses.
		extras.putStringArray("newImgs", item.img.split(";"));
		// The flag is set before the activity is built.
		galobalData.getInstance().fromEdit = true;
		return Robolectric.buildActivity(publishPageActivity.class, new Intent().putExtras(extras)).setup().get();
	}

	/** Inserts n1.png from the gallery through the picture button's popup. */
	private void pickPicture() throws Exception {
		File png = File.createTempFile("picture", ".png");
		// The temp copy is deleted when the JVM exits.
		png.deleteOnExit();
		try (InputStream in = getClass().getResourceAsStream("/stub/img/n1.png")) {
			Files.copy(in, png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Gallery.path = png.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, PICTURE.getAuthority());

		publish.findViewById(R.id.pubinsertpic_btn).performClick();
		PopupWindow choose = shadowOf(publish.getApplication()).getLatestPopupWindow();
		assertTrue(choose.isShowing());
		choose.getContentView().findViewById(R.id.fromPhoto).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The result carries the gallery URI that Gallery answers for, and the choose popup must
		// close after it.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICTURE));
		assertFalse(choose.isShowing());
	}

	private PopupWindow latestPopup() {
		return shadowOf(publish.getApplication()).getLatestPopupWindow();
	}

	private ImageView slot(int id) {
		return (ImageView) publish.findViewById(id);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The main looper is run so that work posted by the button is done before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private EditText field(int id) {
		return (EditText) publish.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) publish.findViewById(id)).getText().toString();
	}
}
