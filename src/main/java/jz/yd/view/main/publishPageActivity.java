/*
 * Lets a logged-in user write a news item with a title, a body and up to four pictures, then posts
 * it to a remote service, either as a new item or as a replacement for one passed in through the
 * launching intent's extras. Pictures come from the gallery or the camera through onActivityResult
 * and fill the four image slots in order. They are kept in resBitmps in that same order, and
 * picCount counts the slots that are taken or about to be taken. Tapping a picture opens a
 * full-screen popup where it can be rotated, saved back or deleted. Publishing runs BitMapTrans,
 * which encodes the bitmaps off the main thread. For an edit, it then asks the server to delete
 * the old item before posting the new one. The item text is posted first, and its pictures are
 * sent afterwards under the id the server returns.
 */
package jz.yd.view.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import jz.nfzx.R;
import jz.yd.entity.PubReturn;
import jz.yd.util.BMToStringUtils;
import jz.yd.util.CommonVeaules;
import jz.yd.util.BMUtils;
import jz.yd.util.JsonUtils;
import jz.yd.util.galobalData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class publishPageActivity extends Activity {
	/* title number and content number */
	private TextView title_num, content_num;
	private EditText titile_edt, content_edt;
	/**
	 * Width of the display in pixels, used to size the picture-source popup.
	 */
	private int screen_width;
	private DisplayMetrics dm;

	private boolean hasImage;
	/* show number content title */
	private LinearLayout showTitleNum, showContentNum;
	/* view */
	private View popview;
	/* head */
	private TextView headTitle, headBak, headSave;
	/* pubpic button content button */
	private Button pubBtn, fromPhoto, fromCamaera, cancel;
	/* insert pic popwindow */
	private PopupWindow popupwindow;

	/* pic picture */
	private ImageView showpic1_img, showpic2_img, showpic3_img, showpic4_img;
	/* counter */
	private int picCount = 0, pubnewsId = 0;
	/* click listener */
	private MyClickListener click;
	/* bitmap */
	private ArrayList<Bitmap> resBitmps;
	
	/**
	 * 向上传
	 */
	private ArrayList<String> bitmapString;

	/**
	 * The four picture slots in screen order. Slot i shows element i of resBitmps, so an index
	 * into this list is also an index into resBitmps and a value for position.
	 */
	private ArrayList<ImageView> images;
	private SharedPreferences share;
	/**
	 * The logged-in person id read from preferences. It is -1 when none was stored. An id of 0 is
	 * reported as a broken login when editing and as not logged in when publishing.
	 */
	private int pubpersonId;
	/**
	 * Progress dialog shown while a publish is under way. The network callbacks dismiss it when
	 * their request ends.
	 */
	private Dialog dialog;
	/**
	 * Guards against a second submit. It is set when publishing starts and cleared on each
	 * outcome, so tapping send while a request runs does nothing.
	 */
	private boolean published = false;

	/**
	 * 
	 * ========================================
	 * 
	 * 下面为编辑时需要的数据
	 */
	private ImageView turn, delete;

	/**
	 * Full-screen popup for one tapped picture. Its popImageView holds the possibly rotated copy
	 * until the user saves it.
	 */
	private PopupWindow pop;
	// 弹窗中显示的图片
	private Bitmap bacImage;
	// 当前图片在数组中的位置
	private int position;

	/**
	 * Extras of the launching intent. When present, the screen edits an existing item instead of
	 * creating one.
	 */
	private Bundle bundle;

	// 是否为编辑已有资讯
	private boolean needEdit;
	// 传入newId
	private int newsId;
	// 拍照输出的文件
	private File des;
	// 旋转过的图片处理
	private ImageView popImageView;
	/**
	 * Set once the popup picture has been rotated. After that, tapping the picture offers to save
	 * it over the stored one.
	 */
	private boolean hasChanged;

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		// Clears the shared canEdit flag whenever this screen leaves the foreground; onStop does
		// the same.
		galobalData.getInstance().canEdit = false;
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		galobalData.getInstance().canEdit = false;
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the window rejects
		// the request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish);
		share = getSharedPreferences("LoginInfor", Context.MODE_PRIVATE);
		// Stays -1 when no login was stored, and the publishing code reads that as not logged in.
		pubpersonId = share.getInt("personId", -1);
		headBak = (TextView) findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.head_back);
		headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("发布资讯");
		headSave = (TextView) findViewById(R.id.head_right);
		headSave.setText("发布");
		// Null for a new item. An edit passes newsContent, newId, newsTitle and newImgs.
		bundle = getIntent().getExtras();
		// InitView must run first, because it creates the widgets, lists and click listener that
		// InitListener attaches and fills.
		InitView();
		InitListener();
	}

	/** Function:init widget listener */
	private void InitListener() {
		// The one-argument watcher is the title counter and writes into title_num. The
		// two-argument one is the body counter.
		titile_edt.addTextChangedListener(new myTextWatcher(showTitleNum));
		content_edt.addTextChangedListener(new myTextWatcher(content_num,
				showContentNum));
		title_num.setOnClickListener(click);
		content_num.setOnClickListener(click);
		pubBtn.setOnClickListener(click);
		fromPhoto.setOnClickListener(click);
		fromCamaera.setOnClickListener(click);
		cancel.setOnClickListener(click);
		headBak.setOnClickListener(click);
		headSave.setOnClickListener(click);
		// For an edit, the stored body is HTML and is turned back into styled text for the field.
		// Each stored picture URL is loaded into the slot with the same index.
		if (bundle != null) {
			headTitle.setText("编辑资讯");
			final BitmapUtils bitUtils = new BitmapUtils(this);
			String newsContent = bundle.getString("newsContent");
			newsId = bundle.getInt("newId");
			String newsTitle = bundle.getString("newsTitle");
			final String[] newImgs = bundle.getStringArray("newImgs");

			CharSequence contentText = Html.fromHtml(newsContent);

			titile_edt.setText(newsTitle);
			content_edt.setText(contentText);
			needEdit = true;
			if (newImgs.length != 0) {
				/**
				 * 利用BitmapUtils异步加载传过来的图片地址,加载完成后再加入resBitmps.
				 */
				for (int i = 0; i < newImgs.length; i++) {
					bitUtils.display(images.get(i), newImgs[i],
							new BitmapLoadCallBack<ImageView>() {

								@Override
								public void onLoadCompleted(ImageView container,
										String uri, Bitmap bitmap,
										BitmapDisplayConfig config,
										BitmapLoadFrom from) {
									container.setImageBitmap(bitmap);
									resBitmps.add(bitmap);
									// A loaded picture counts as a picked one: it is sent again, and the next goes beside it.
									hasImage = true;
									picCount++;
								}

								// A failed load adds nothing to resBitmps or picCount, and the
								// slot stays empty.
								@Override
								public void onLoadFailed(ImageView container,
										String uri, Drawable drawable) {
								}
							});
				}
			}
		}
	}

	/** Function: init widget control. */
	private void InitView() {
		// The lists and the shared listener are created here because InitListener and the edit
		// loader read them later.
		images = new ArrayList<ImageView>();
		click = new MyClickListener();
		resBitmps = new ArrayList<Bitmap>();
		bitmapString = new ArrayList<String>();

		// The camera writes each photo to this one file on external storage, so a new photo
		// overwrites the previous one. onActivityResult then copies it into the media store.
		des = new File(Environment.getExternalStorageDirectory(), "myCache");
		// The picture-source popup's view is inflated once and reused by every PopupWindow built
		// for the insert button.
		popview = LayoutInflater.from(this).inflate(R.layout.news_pubsle, null);
		dm = getResources().getDisplayMetrics();
		screen_width = dm.widthPixels;
		showContentNum = (LinearLayout) findViewById(R.id.shownumber2_ll);
		showTitleNum = (LinearLayout) findViewById(R.id.shownumber1_ll);
		titile_edt = (EditText) findViewById(R.id.pubtitile_edt);
		content_edt = (EditText) findViewById(R.id.pubcontent_edt);
		title_num = (TextView) findViewById(R.id.pubtitle_tv);
		pubBtn = (Button) findViewById(R.id.pubinsertpic_btn);
		fromPhoto = (Button) popview.findViewById(R.id.fromPhoto);
		fromCamaera = (Button) popview.findViewById(R.id.fromCamera);
		cancel = (Button) popview.findViewById(R.id.cancel);
		content_num = (TextView) findViewById(R.id.pubcontent_tv);
		showpic1_img = (ImageView) findViewById(R.id.showpic1_img);
		showpic2_img = (ImageView) findViewById(R.id.showpic2_img);
		showpic3_img = (ImageView) findViewById(R.id.showpic3_img);
		showpic4_img = (ImageView) findViewById(R.id.showpic4_img);

		showpic1_img.setOnClickListener(click);
		showpic2_img.setOnClickListener(click);
		showpic3_img.setOnClickListener(click);
		showpic4_img.setOnClickListener(click);
		// Slots are added in screen order so that images.indexOf(slot) matches the index into
		// resBitmps.
		images.add(showpic1_img);
		images.add(showpic2_img);
		images.add(showpic3_img);
		images.add(showpic4_img);
	}

	/** function:ondata change number */
	private class myTextWatcher implements TextWatcher {

		/**
		 * Row holding the counter. It is made invisible rather than gone on empty text, so the
		 * layout keeps its space.
		 */
		LinearLayout lin;
		private TextView text;
		/**
		 * True for the body counter and false for the title counter; it picks the branch in
		 * afterTextChanged.
		 */
		Boolean isContent;

		public myTextWatcher(TextView text, LinearLayout lin) {
			this.text = text;
			this.lin = lin;

			this.isContent = true;
		}

		public myTextWatcher(LinearLayout lin) {
			this.text = title_num;
			isContent = false;
			this.lin = lin;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text hides the row for either field, including when a tap on a counter clears
			// the field.
			if (s.toString().length() == 0) {
				lin.setVisibility(View.INVISIBLE);
			} else {
				if (isContent) {
					lin.setVisibility(View.VISIBLE);
					lin.setVisibility(View.VISIBLE);
					// Only a length of exactly 5000 turns the text red. This branch never writes a
					// count into text.
					if (s.toString().length() == 5000) {
						text.setTextColor(Color.RED);
						lin.setVisibility(View.VISIBLE);
					}
				} else {
					lin.setVisibility(View.VISIBLE);
					// The subtraction runs before the string concatenation, so 12 typed characters
					// show 18.
					text.setText(30 - s.toString().length() + "");
					// The counter turns red only at 28 or 29 characters, when 2 or 1 remain.
					if (s.toString().length() > 27 && s.toString().length() < 30) {
						text.setTextColor(Color.RED);
					}
				}
			}
		}
	}

	/** function:define listener void onClick(View v) */

	private final class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// One listener serves every header button, counter, slot and popup icon, chosen by
			// view id. The turn and delete icons are bound to it again each time a picture popup
			// opens.
			switch (v.getId()) {
			case R.id.head_left:
				// Back in the header switches the shared tab control to its first tab; it does not
				// finish this activity.
				galobalData.getInstance().getTab().setCurrentTab(0);
				break;
			case R.id.head_right:
				// Both fields must hold something other than whitespace before anything is sent.
				if (titile_edt == null
						|| "".equals(titile_edt.getText().toString().trim()) //
						|| content_edt == null
						|| "".equals(content_edt.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请将信息填写完全!!!", Toast.LENGTH_LONG)
							.show();
					published = false;
				} else {
					if (published == false) {
						// When this activity is embedded as a child, dialogs are attached to the
						// parent activity. The same choice is made for every dialog below.
						dialog = ProgressDialog.show(isChild() ? getParent() : publishPageActivity.this,
								null, "正在提交，请稍后...", false, true);
						published = true;
						// The task does not read its argument. It encodes a snapshot of resBitmps
						// taken at construction and refills bitmapString itself.
						new BitMapTrans().execute(bitmapString);
					}
				}
				break;
			case R.id.pubinsertpic_btn:
				// picCount also counts a pick still in progress, so 4 means every slot is taken or
				// about to be.
				if (picCount >= 4) {
					Toast.makeText(getApplicationContext(),
							"偶偶偶~~~~，照片的数量已到达上限！！", Toast.LENGTH_LONG).show();
				} else {
					popupwindow = new PopupWindow(publishPageActivity.this.popview, //
							screen_width, (int) (screen_width * 0.5 + 200), true);
					popupwindow.showAsDropDown(pubBtn);
				}
				break;
			// Tapping a counter clears its field, and the watcher then hides the counter row.
			case R.id.pubtitle_tv:
				titile_edt.setText("");
				break;
			case R.id.pubcontent_tv:
				content_edt.setText("");
				break;

			case R.id.showpic1_img:
			case R.id.showpic2_img:
			case R.id.showpic3_img:
			case R.id.showpic4_img:
				// Only slots that hold a stored bitmap open the popup. With two pictures, taps on
				// the third and fourth slots do nothing, because index 2 or 3 is not below 2.
				if (images.indexOf(v) < resBitmps.size()) {
					switch (v.getId()) {
					case R.id.showpic1_img:
						bacImage = resBitmps.get(0);
						position = 0;
						break;
					case R.id.showpic2_img:
						bacImage = resBitmps.get(1);
						position = 1;
						break;
					case R.id.showpic3_img:
						bacImage = resBitmps.get(2);
						position = 2;
						break;
					case R.id.showpic4_img:
						bacImage = resBitmps.get(3);
						position = 3;
						break;
					}

					// A fresh popup view is inflated for each tap, and turn and delete are bound
					// to the shared listener on that new view.
					View popView = LayoutInflater.from(publishPageActivity.this)
							.inflate(R.layout.news_pub_pop, null);
					popImageView = (ImageView) popView
							.findViewById(R.id.pub_imgeDetail);
					turn = (ImageView) popView.findViewById(R.id.turn);
					delete = (ImageView) popView.findViewById(R.id.delete);
					turn.setOnClickListener(click);
					delete.setOnClickListener(click);
					popImageView.setImageBitmap(bacImage);
					pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					// Shown at the bottom of the decor view with MATCH_PARENT on both sides, so it
					// covers the whole window.
					pop.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM, 0, 0);
					popImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.v("ceshi", "图片被点击了");
							// A tap on the picture asks to save only after it has been rotated.
							if (pop != null && pop.isShowing() && hasChanged) {
								saveRecommand();
							}
						}
					});
				}
				break;
			case R.id.fromPhoto:
				// picCount is raised when the picker opens, so onActivityResult can place the
				// result in slot picCount - 1. A cancelled pick lowers it again there.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, CommonVeaules.SELECT_PiCOK);
				picCount++;
				break;
			case R.id.fromCamera:
				// The photo is written to des instead of being returned in the result intent, so
				// onActivityResult reads it from that file.
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(des));
				startActivityForResult(cameraIntent, CommonVeaules.TAKEPIC_OK);
				picCount++;
				break;
			case R.id.cancel:
				// The popup was closed without picking. picCount is lowered only while it exceeds
				// the number of slots showing a drawable, so it never drops below the pictures on
				// screen.
				popupwindow.dismiss();
				int num = 0;
				for (int i = 0; i < images.size(); i++) {
					if (images.get(i).getDrawable() != null) {
						num++;
					}
				}
				if (picCount > num) {
					picCount--;
				}
				Log.v("ceshi", "flag=====" + picCount);
				break;
			// 弹窗中删除图片
			case R.id.delete:
				// The confirmation opens only while the popup shows a picture.
				if (popImageView != null && popImageView.getDrawable() != null) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(isChild() ? getParent() : publishPageActivity.this);
					dialog.setTitle("删除照片");
					dialog.setMessage("你确定要删除照片吗?");
					// Button roles are swapped against their labels: the positive button carries
					// the cancel label and only closes, while the negative one carries the confirm
					// label and deletes. The exit and save dialogs below follow the same pattern.
					dialog.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					dialog.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (popImageView != null
											&& popImageView.getDrawable() != null) {
										// position was set when the slot was tapped, so it names
										// the bitmap shown in the popup.
										resBitmps.remove(position);
										if (pop != null) {
											pop.dismiss();
											picCount--;
											// 后面的图片前移一格，空出最后一格
											for (int i = position; i <= resBitmps.size(); i++) {
												// With three pictures and position 0, resBitmps
												// drops to two entries. Slots 0 and 1 then get the
												// former second and third pictures, and slot 2 is
												// cleared.
												images.get(i).setImageBitmap(i < resBitmps.size() ? resBitmps.get(i) : null);
											}
										}
									}
								}
							});
					dialog.show();
				}
				break;
			case R.id.pub_imgeDetail:
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				break;

			case R.id.turn:
				if (popImageView != null && popImageView.getDrawable() != null) {
					// Only the popup's copy is rotated. resBitmps and the slot keep the old
					// picture until saveRecommand is confirmed.
					hasChanged = true;
					Matrix matrix = new Matrix();
					Bitmap b = ((BitmapDrawable) popImageView.getDrawable())
							.getBitmap();
					Log.v("ceshi", "原始宽:" + b.getWidth() + "----原始的高+"
							+ b.getHeight());
					if (b != null) {
						// Rotating 90 degrees about the centre with createBitmap swaps width and
						// height, so a 400 by 300 picture comes back 300 by 400. Each tap adds
						// another quarter turn to the current copy.
						matrix.setRotate(90, b.getWidth() / 2, b.getHeight()
								/ 2);
						Bitmap newB = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
								b.getHeight(), matrix, true);
						Log.v("ceshi","新的宽:" + newB.getWidth() + "----新的高+"
								+ newB.getHeight());
						if (newB != null) {
							popImageView.setImageBitmap(newB);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		Log.v("ceshi","onBackPressed=========="+galobalData.getInstance().fromEdit);
		// 从编辑页面过来时直接返回
		if (needEdit && galobalData.getInstance().fromEdit) {
			super.onBackPressed();
		} else {
			// An open picture popup is treated as unsaved work, so back offers to save it instead
			// of exiting.
			if (pop != null && pop.isShowing()) {
				saveRecommand();
			} else {
				Log.v("ceshi", "退出");
				AlertDialog.Builder dialog = new AlertDialog.Builder(isChild() ? getParent() : this);
				dialog.setTitle("安全退出");
				dialog.setMessage("你确定要退出吗?");
				dialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				// Confirming exits the whole app, not just this screen.
				dialog.setNegativeButton("确定", new ExitListener());
				dialog.show();
			}
		}
	}

	/**
	 * Leaves the app: it sends the user to the home screen, empties the caches of both image
	 * libraries and ends the process.
	 */
	private final class ExitListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();

				BitmapUtils bit = galobalData.getInstance().bitmapUtils;
				if (bit != null) {
					bit.clearDiskCache("/sdcard/jz.yd.youdao/cache/xBitmapCache");
					bit.clearCache();
					bit.clearDiskCache();
					bit.clearMemoryCache();
					bit.closeCache();
				}
				// The home intent is sent before the process is ended, since nothing runs in this
				// process after killProcess.
				startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks whether to keep the rotated popup picture. On confirm, it replaces the bitmap at
	 * position in resBitmps and in its slot, then closes the popup; cancelling leaves the popup
	 * open.
	 */
	private void saveRecommand() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(isChild() ? getParent() : this);
		dialog.setTitle("保存图片");
		dialog.setMessage("你确定要以这种方式上传图片吗?");
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				BitmapDrawable bb = (BitmapDrawable) popImageView
						.getDrawable();
				// The size check keeps set from failing when no picture is stored.
				if (bb != null && resBitmps.size() != 0) {
					resBitmps.set(position, bb.getBitmap());
					images.get(position).setImageBitmap(resBitmps
							.get(position));
					pop.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 对activity返回的结果进行判断
		if (resultCode == RESULT_OK) {

			// 如果是从相册取得了照片
			switch (requestCode) {

			case CommonVeaules.SELECT_PiCOK:
				// An exception here, such as a result path that cannot be resolved, gives back the
				// reserved slot by lowering picCount.
				try {
					Uri uri = data.getData();

					Log.v("ceshi", "uri===" + uri.getPath());
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// inJustDecodeBounds is switched back off before decoding, so its only effect
					// is inSampleSize 2. Each side is halved, so a 4000 by 3000 photo decodes as
					// 2000 by 1500.
					opts.inJustDecodeBounds = true;
					opts.inSampleSize = 2;
					opts.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(
							BMUtils.getPathFromUri(uri, this), opts);
					// picCount already includes this pick, so the picture goes into slot picCount
					// - 1, and the first pick lands in slot 0.
					if (picCount <= 4) {
						Log.v("ceshi", "flag========" + picCount);
						hasImage = true;
						images.get(picCount - 1).setImageBitmap(bitmap);
						popupwindow.dismiss();
						resBitmps.add(bitmap);
					} else {
						Toast.makeText(getApplicationContext(), "照片的数量已到达上限",
								Toast.LENGTH_LONG).show();
						popupwindow.dismiss();
					}
				} catch (Exception e) {
					picCount--;
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "亲，图片巨大啊！！！！",
							Toast.LENGTH_LONG).show();
				}
				break;
			// 如果是调用相机拍照后返回
			case CommonVeaules.TAKEPIC_OK:
				try {
					// The camera's file is copied into the media store, and the returned content
					// URI is resolved back to a file path for decoding.
					Uri u = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), des.getAbsolutePath(), null,
							null));
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					opts.inSampleSize = 2;
					opts.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(
							BMUtils.getPathFromUri(u, this), opts);

					if (picCount <= 4) {
						hasImage = true;
						Log.v("ceshi", "flag========" + picCount);
						images.get(picCount - 1).setImageBitmap(bitmap);
						popupwindow.dismiss();
						resBitmps.add(bitmap);
					} else {
						Toast.makeText(getApplicationContext(), "照片的数量已到达上限",
								Toast.LENGTH_LONG).show();
						popupwindow.dismiss();
					}
				} catch (Exception e) {
					picCount--;
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "亲，图片巨大啊！！！！",
							Toast.LENGTH_LONG).show();
					Log.e("ceshi", "照相出异常了！！！！");
				}
				break;
			default:
				break;
			}
		} else {
			// 没有选取或拍照：撤回打开时加上的计数
			picCount--;
		}
	}

	private final class BitMapTrans extends
			AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {
		// 在主线程取下要上传的图片，转换时界面上的图片仍可改动
		private final ArrayList<Bitmap> bits = new ArrayList<Bitmap>(resBitmps);

		@Override
		protected ArrayList<String> doInBackground(ArrayList<String>... params) {
			// bitmapString is the shared list that the image upload reads later, so it is rebuilt
			// from scratch on each run in slot order.
			bitmapString.clear();
			for (Bitmap bit : bits) {
				bitmapString.add(BMToStringUtils.getInstance().bm_string(bit));
			}
			return bitmapString;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// An edit with a stored id goes through editNewsPub. An edit with id -1 falls through
			// to pubNews, which rejects it as not logged in.
			if (needEdit && pubpersonId != -1) {
				if (pubpersonId == 0) {
					Toast.makeText(getApplicationContext(), "登录异常，请重新登录!",
							Toast.LENGTH_LONG).show();
					dialog.dismiss();
					published = false;
				} else {
					editNewsPub();
				}
			} else {
				pubNews();
			}
		}

		/**
		 * 发布新资讯
		 */
		private void pubNews() {

			PubReturn pub = new PubReturn();
			pub.setNewsTitle(titile_edt.getText().toString());
			pub.setNewsDesc(content_edt.getText().toString());
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			String mobile = share.getString("mobile", "haha");
			// A missing id, an id of 0 or no stored mobile number counts as logged out. The user
			// is told, and the submit guard is reset.
			if (pubpersonId == -1 || pubpersonId == 0 //
					|| mobile.equals("haha"))
			{
				Toast.makeText(getApplicationContext(), "未知原因导致检测到您未登录，请重新登录!!", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				published = false;
			} else {
				Log.v("ceshi", "值是：：" + pubpersonId + "----" + pub.getNewsTitle()
						+ "------" + mobile + "----" + pub.getNewsDesc());
				params.addBodyParameter("sign", "youdao");
				params.addBodyParameter("key", pubpersonId + "");
				params.addBodyParameter("title", pub.getNewsTitle());
				// The item is posted without images. The pictures follow in a second request keyed
				// by the returned id.
				params.addBodyParameter("img", "");
				params.addBodyParameter("type", "1");
				params.addBodyParameter("mobile", mobile);
				// The body passes through tansText, which escapes it and wraps its lines in
				// paragraph tags.
				params.addBodyParameter("desc", tansText(pub.getNewsDesc()));
				http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:88/news.asmx/newPublication?", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException e, String msg) {
								Log.v("ceshi", "publishPageActityFailed====="
										+ msg);
								dialog.dismiss();
								published = false;
								galobalData.getInstance().canEdit=false;
								Toast.makeText(getApplicationContext(),
										"发布失败!!", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> result) {
								String jsonArray = result.result;
								// A reply without '[' is treated as a failed publish and is not
								// parsed.
								if (jsonArray == null || "".equals(jsonArray)
										|| !jsonArray.contains("[")) {
									Log.v("ceshi", "返回的值是：" + result.result);
									Toast.makeText(getApplicationContext(),
											"发布失败！", Toast.LENGTH_SHORT).show();
									published = false;
									dialog.dismiss();
								} else {
									Log.v("ceshi", "result======" + jsonArray);

									jsonArray = JsonUtils
											.transResult(jsonArray);
									Log.v("ceshi", "result======" + jsonArray);
									try {
										// 拿到新闻信息ID
										JSONArray jsArr = new JSONArray(//
												jsonArray);
										// Each element's newId is read in turn, so with several
										// elements the last one wins. That id becomes the key of
										// the image upload.
										for (int i = 0; i < jsArr.length(); i++) {
											JSONObject jso = jsArr
													.getJSONObject(i);
											pubnewsId = jso.getInt("newId");
										}
										// 上传图片
										if (bitmapString.size() != 0) {

											// The strings are joined with ';' and the trailing
											// separator is cut off, so two pictures a and b give
											// 'a;b;' and then 'a;b'.
											String str = "";
											for (int i = 0; i < bitmapString
													.size(); i++) {
												str += bitmapString.get(i)
														+ ";";
											}
											str = str.substring(0,
													str.length() - 1);
											Log.v("ceshi",
													"============="
															+ str.length());
											HttpUtils http = new HttpUtils();
											RequestParams params = new RequestParams();
											params.addBodyParameter("sign",
													"youdao");
											params.addBodyParameter("imgs", str);
											params.addBodyParameter("name",
													"NEWS");
											// key is the new item's id here, whereas in the first
											// request it was the person id.
											params.addBodyParameter("key",
													pubnewsId + "");
											http.send(HttpRequest.HttpMethod.POST,
													"http://203.0.113.10:88/news.asmx/saveImages?",
													params,
													new RequestCallBack<String>() {

														@Override
														public void onFailure(
																HttpException e,
																String msg) {
															dialog.dismiss();
															Toast.makeText(
																	publishPageActivity.this,
																	"发布失败!!", Toast.LENGTH_LONG)
																	.show();
															// The item text was already accepted by the first
															// request. A failed picture upload resets the
															// pictures and counters but keeps the title and
															// body.
															picCount = 0;
															showpic1_img
																	.setImageBitmap(null);
															showpic2_img
																	.setImageBitmap(null);
															showpic3_img
																	.setImageBitmap(null);
															showpic4_img
																	.setImageBitmap(null);
															resBitmps.clear();
															bitmapString
																	.clear();
															published = false;
															hasImage = false;
															galobalData
																	.getInstance().canEdit=false;
														}

														@Override
														public void onSuccess(
																ResponseInfo<String> rInfo) {
															if (rInfo == null
																	|| ""
																			.equals(rInfo.result)) {
																Toast.makeText(
																		publishPageActivity.this,
																		"提交失败",
																		Toast.LENGTH_SHORT)
																		.show();
																dialog.dismiss();
																published = false;
																hasImage = false;
																galobalData
																		.getInstance().canEdit=false;
															} else {

																Log.v("ceshi",
																		"fanhuiJieGuo---"
																				+ rInfo.result);

																// Only a reply containing TRUE counts as success. An
																// edit then closes this screen.
																if (rInfo.result
																		.contains("TRUE")) {
																	galobalData
																			.getInstance().canEdit=false;
																	dialog.dismiss();
																	Toast.makeText(
																			publishPageActivity.this,
																			"发布成功!!",
																			Toast.LENGTH_LONG)
																			.show();
																	Log.v("ceshi",
																			"nali");
																	published = false;
																	hasImage = false;
																	galobalData
																			.getInstance().canEdit=false;
																	if (needEdit) {
																		finish();
																	}
																} else {
																	dialog.dismiss();
																	Toast.makeText(
																			getApplicationContext(),
																			"转换失败",
																			Toast.LENGTH_SHORT)
																			.show();
																}
															}
															// Whatever the reply, the form is emptied
															// afterwards: counter, slots, stored pictures, both
															// fields and the encoded strings.
															picCount = 0;
															showpic1_img
																	.setImageBitmap(null);
															showpic2_img
																	.setImageBitmap(null);
															showpic3_img
																	.setImageBitmap(null);
															showpic4_img
																	.setImageBitmap(null);
															resBitmps.clear();
															titile_edt
																	.setText("");
															content_edt
																	.setText("");
															bitmapString
																	.clear();
															published = false;
															hasImage = false;
															Log.v("ceshi",
																	"daozhelila");
														}
													});
										} else {
											// Without pictures, the item is complete after the
											// first request, so the fields are cleared here.
											titile_edt.setText("");
											content_edt.setText("");
											dialog.dismiss();
											Toast.makeText(publishPageActivity.this,
													"发布成功!!", Toast.LENGTH_LONG).show();
											published = false;
											hasImage = false;
											if(needEdit){
												finish();
											}else{
												Log.v("ceshi", "zheli");
											}
										}
									} catch (Exception e1) {
										e1.printStackTrace();
										if (dialog != null) {
											dialog.dismiss();
										}
										Toast.makeText(publishPageActivity.this,
												"提交失败，稍后再试！", Toast.LENGTH_LONG).show();
										published = false;
										hasImage = false;
									}
								}
							}
						});
			}
		}

		/**
		 * 编辑发布方式
		 */
		private void editNewsPub() {

			// An edit is done as delete then publish. The old item is removed first, and the new
			// one is posted through pubNews only after the reply confirms it.
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			Log.v("ceshi", "待删除的资讯的ID===" + newsId);
			params.addBodyParameter("sign", "youdao");
			params.addBodyParameter("userID", pubpersonId + "");
			params.addBodyParameter("key", newsId + "");
			http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:88/news.asmx/userDelNews?", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getApplicationContext(), "编辑失败", Toast.LENGTH_LONG)
									.show();
							dialog.dismiss();
							published = false;
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null
									&& !"".equals(responseInfo.result)
									&& responseInfo.result.contains("[")) {
								// A reply whose first ']' directly follows the first '[', such as
								// '[]', counts as failure.
								int start = responseInfo.result.indexOf("[");
								int end = responseInfo.result.indexOf("]");
								if (start + 1 == end) {
									// 返回结果为空
								} else {
									try {
										String result = JsonUtils
												.transResult(responseInfo.result);
										JSONArray jsArr = new JSONArray(result);
										// Only the state of the first element is checked.
										JSONObject jso = jsArr.getJSONObject(0);
										String state = jso.getString("state");
										if (state != null
												&& !"".equals(state)
												&& "TRUE".equals(state)) {
											// 成功，删除之前的数据，发布新的数据。
											pubNews();
											// The return skips the failure message below, which
											// every other path through this callback reaches.
											return;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							Toast.makeText(getApplicationContext(), "编辑失败", Toast.LENGTH_LONG)
									.show();
							dialog.dismiss();
							published = false;
						}
					});

		}
	}

	/*
	 * 将每个记者发布的信息进行封装处理
	 */
	private  String tansText(String text) {

		// Turns plain text into HTML paragraphs. Special characters are escaped first, then each
		// newline closes a segment wrapped as ' <p>…</p> '. Text without any newline is returned
		// escaped but unwrapped.
		String pre = "<p>", pos = "</p>", blank = " ";
		// Escaping comes first so that characters such as '<' typed by the user cannot be read as
		// tags.
		text = TextUtils.htmlEncode(text);
		StringBuilder build = new StringBuilder();
		String html = null;
		ArrayList<Integer> newlines = new ArrayList<Integer>();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				newlines.add(i);
			}
		}

		if (newlines.size() == 0) {
			html = text;
		} else {

			int start = 0;

			for (Integer i : newlines) {
				build.append(blank);
				
				build.append(pre);

				build.append(text.subSequence(start, i).toString());
				build.append(pos);
				build.append(blank);
				// start takes the newline's own index, not one past it, so each later segment
				// begins with that newline. For example, 'ab\ncd' gives ' <p>ab</p> ' followed by
				// ' <p>\ncd</p> '.
				start = i.intValue();
			}
			// 最后一个换行之后的内容
			if (start + 1 < text.length()) {
				// Text ending in a newline, such as 'ab\n', skips this tail because start + 1
				// equals the length.
				build.append(blank);
				build.append(pre);
				build.append(text.subSequence(start, text.length()).toString());
				build.append(pos);
				build.append(blank);
			}
			html = build.toString();
		}

		return html;
	}
}
