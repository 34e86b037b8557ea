package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import jz.yd.util.galobalData;
import jz.yd.view.main.publishPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.News;
import stub.User;

public class PublishTest extends AppTestCase {
	private static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");
	private publishPageActivity publish;

	/** The gallery's provider: answers the picture's file path in MediaStore's DATA column. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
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
		field(R.id.pubtitile_edt).setText("春耕开始了");
		assertEquals(View.VISIBLE, titleCounter.getVisibility());
		assertEquals("25", text(R.id.pubtitle_tv));
		field(R.id.pubcontent_edt).setText("各地春耕备耕工作全面展开");
		assertEquals(View.VISIBLE, contentCounter.getVisibility());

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
		String[][] forms = { { "春耕开始了", "" }, { "", "各地春耕" }, { "  ", "各地春耕" }, { "春耕开始了", " \n " } };
		for (String[] form : forms) {
			field(R.id.pubtitile_edt).setText(form[0]);
			field(R.id.pubcontent_edt).setText(form[1]);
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
		assertEquals(bitmap(first), picked);

		pop.getContentView().findViewById(R.id.turn).performClick();
		Bitmap turned = bitmap(big);
		assertEquals(picked.getHeight(), turned.getWidth());
		assertEquals(picked.getWidth(), turned.getHeight());
		// A tap on the turned picture asks whether to keep it that way.
		big.performClick();
		confirm();
		assertFalse(pop.isShowing());
		assertEquals(turned, bitmap(first));

		first.performClick();
		pop = shadowOf(publish.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.delete).performClick();
		confirm();
		assertFalse(pop.isShowing());
		assertNull(bitmap(first));
		first.performClick();
		assertEquals(pop, shadowOf(publish.getApplication()).getLatestPopupWindow());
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
		assertTrue(item.desc, item.desc.contains("<p>各地春耕</p>"));
		assertEquals(1, server.uploads().size());
		assertTrue(item.img, item.img.contains("/upload/"));
		assertNotNull(server.image(item.img));
		assertEquals("", field(R.id.pubtitile_edt).getText().toString());
		assertEquals("", field(R.id.pubcontent_edt).getText().toString());
		assertNull(bitmap((ImageView) publish.findViewById(R.id.showpic1_img)));
		assertFalse(publish.isFinishing());
	}

	@Test
	public void editingReplacesTheOldItemAndCloses() {
		User lily = logInLily();
		News old = server.addNews(lily, "春耕", "<p>旧内容</p>");
		publish = edit(old);
		assertEquals("编辑资讯", text(R.id.head_title));
		assertEquals("春耕", field(R.id.pubtitile_edt).getText().toString());
		assertEquals("旧内容", field(R.id.pubcontent_edt).getText().toString().trim());

		field(R.id.pubtitile_edt).setText("春耕开始了");
		publish.findViewById(R.id.head_right).performClick();
		waitFor(publish::isFinishing);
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
		waitFor(() -> first.getDrawable() != null);
		Bitmap loaded = bitmap(first);
		pickPicture();
		assertEquals(loaded, bitmap(first));
		assertNotNull(bitmap((ImageView) publish.findViewById(R.id.showpic2_img)));

		publish.findViewById(R.id.head_right).performClick();
		waitFor(publish::isFinishing);
		News now = server.news().get(server.news().size() - 1);
		assertEquals(2, now.img.split(";").length);
		assertEquals(2, server.uploads().size());
	}

	/** Opens the editor as the detail screen's edit button does. */
	private static publishPageActivity edit(News item) {
		Bundle extras = new Bundle();
		extras.putInt("newId", item.id);
		extras.putString("newsTitle", item.title);
		extras.putString("newsContent", item.desc);
		extras.putStringArray("newImgs", item.img.split(";"));
		galobalData.getInstance().fromEdit = true;
		return Robolectric.buildActivity(publishPageActivity.class, new Intent().putExtras(extras)).setup().get();
	}

	/** Inserts n1.png from the gallery through the picture button's popup. */
	private void pickPicture() throws Exception {
		File png = File.createTempFile("picture", ".png");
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
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICTURE));
		assertFalse(choose.isShowing());
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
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
