/*
 * Lets the user fill in and save a personal profile: a head image from the gallery or the camera,
 * shown with rounded corners; sex; nickname; real name; ID card number; email; phone; and intro.
 * onCreate finds the views first and then attaches the listeners that read them. Each text field
 * is checked when it loses focus, and a failing value is cleared. The sex buttons and the save
 * button write to the VipMember held by the galobalData singleton, and the save hands that object
 * to UBaseSaveService. The chosen image stays in myImagebitmp until save turns it into a string.
 */
package jz.yd.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import jz.nfzx.R;
import jz.yd.adapter.PopUpAdapter;
import jz.yd.entity.VipMember;
import jz.yd.service.UBaseSaveService;
import jz.yd.util.BMToStringUtils;
import jz.yd.util.CommonVeaules;
import jz.yd.util.IDCardUtils;
import jz.yd.util.galobalData;

public class UserBaseActivity extends Activity {

	private ArrayList<String> bitmapStrings;

	private RadioGroup mysexselect_rdg;
	private EditText mynickname_edt;

	private TextView headSave;

	private EditText myIDCard;

	private EditText myEmail;

	private EditText myPhone;

	private EditText myIntro;

	private File des;

	private Button u_photo;

	private Button u_pic;

	private ImageView roundImage = null;

	private Bitmap myImagebitmp;// 头像的bitmap

	private String[] emailSuggestions;

	private PopupWindow popUpWindow;

	private String[] emailSuffixes;

	private EditText realName;

	private ListView listView;

	private LinearLayout myEmailID;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results leave the current image unchanged. The codes match the requests
		// made by u_photo and u_pic.
		if (resultCode == RESULT_OK) {
			// requestCode tells which of the two launches returned: SELECT_PiCOK from u_photo or
			// TAKEPIC_OK from u_pic.
			switch (requestCode) {
			/**
			 * 当选择的图片不为空的话，在获取到图片的途径
			 */
			case CommonVeaules.SELECT_PiCOK:
				try {
					// 获得图片信息

					Log.e("ceshi", "reslut:"+resultCode+"-----requestCode"+requestCode);
					Uri uri = data.getData();
					Log.e("ceshi", "resultCode----"+uri.toString());
					ContentResolver cr = this.getContentResolver();

					BitmapFactory.Options options = new BitmapFactory.Options();
					// Asks the decoder to subsample each side by about 10, so a 3000x2000 gallery
					// photo decodes to roughly 300x200 instead of a full-size bitmap.
					options.inSampleSize = 10;
					InputStream in = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					// The unrounded bitmap is kept for the save step. Only the rounded copy below
					// is displayed.
					myImagebitmp = bitmap;

					Bitmap sBitmap = getRoundCornerImage(bitmap, 100);
					roundImage.setImageBitmap(sBitmap);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			/**
			 * 当选择 拍照时
			 */
			case CommonVeaules.TAKEPIC_OK:
				// The camera wrote its file to des. insertImage copies that file into the
				// MediaStore and returns a content URI string, which is parsed and opened through
				// the ContentResolver like a gallery pick.
				try {
					// 将保存在本地的图片取出并缩小后显示在界面上
					Uri u = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), des.getAbsolutePath(), null, null));
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Same downsampling factor as the gallery branch, so both sources give
					// similarly small head images.
					options.inSampleSize = 10;
					options.outHeight = 80;
					options.outWidth = 80;
					InputStream in = this.getContentResolver().openInputStream(u);
					Bitmap bitmap = BitmapFactory.decodeStream(in, null,
							options);
					in.close();
					// Replaces any image picked earlier, so the latest successful pick or photo is
					// the one saved.
					myImagebitmp = bitmap;

					Bitmap sBitmap = getRoundCornerImage(bitmap, 100);
					roundImage.setImageBitmap(sBitmap);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("ceshi", "照相出异常了！！！！");
				}
				break;
			default:
				break;
			}
		}

		// Runs for every result, including cancelled and unknown request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The push SDK's pause and resume calls are paired here with the activity lifecycle.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_base);
		// InitView must run before InintListener, because every listener is attached to a view
		// field that InitView assigns.
		InitView();
		InintListener();

	}

	private void InintListener() {
		/*
		 * 个人信息的保存的监听事件
		 */
		headSave.setOnClickListener(new OnClickListener() {
			// The member is fetched once, when the listener is built in onCreate. Later reads in
			// onClick use this same reference.
			VipMember vip = galobalData.getInstance().getVip();

			// Every text field must be non-empty, sex must already be set on the member by the
			// radio group, and there must be either a newly picked bitmap or an existing image
			// string.
			@Override
			public void onClick(View v) {
				// 第一步判空
				if ((myImagebitmp == null && ("".equals(vip.getUserImage()) || vip.getUserImage() == null)) || "".equals(vip.getUserSex())
						|| vip.getUserSex() == null || "".equals(mynickname_edt.getText().toString())
						|| mynickname_edt.getText() == null || "".equals(realName.getText().toString())
						|| realName.getText() == null || "".equals(myIDCard.getText().toString())
						|| myIDCard.getText() == null || "".equals(myEmail.getText().toString())
						|| myEmail.getText() == null || "".equals(myPhone.getText().toString()) || myPhone.getText() == null
						|| "".equals(myIntro.getText().toString()) || myIntro.getText() == null) {
					// 第二步给出提示信息
					Log.v("ceshi", "保存失败!");
					// A blank field, no sex on the member object, or neither a picked picture nor
					// an image on the member object stops the save here and nothing is written.
					Toast.makeText(getApplicationContext(), "请将信息填写完全!!!!", Toast.LENGTH_LONG).show();

				} else {
					// 第三步进行保存
					ProgressDialog dialog = ProgressDialog.show(UserBaseActivity.this, null, "正在保存中，请稍后...", false, true);
					// The form values are copied into the member object only after every check
					// passes.
					vip.setUserNickName(mynickname_edt.getText().toString());
					vip.setUserIdCard(myIDCard.getText().toString());
					vip.setUserEmail(myEmail.getText().toString());
					vip.setUserMobile(myPhone.getText().toString());
					vip.setUseDes(myIntro.getText().toString());
					// The bitmap is converted to a string form for storage on the member.
					vip.setUserImage(BMToStringUtils.getInstance().bm_string(myImagebitmp));
					// The dialog shown above is handed to the service together with this activity
					// as context.
					UBaseSaveService.save(galobalData.getInstance().getVip(), UserBaseActivity.this, dialog, UserBaseActivity.this);
				}
			}
		});

		myIDCard.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validation runs only when focus leaves the field, not while typing.
				if (!hasFocus) {
					String idCard = myIDCard.getText().toString();

					// 15 digits: a nonzero first digit and 7 more digits, a two-digit month 00–12,
					// a two-digit day, then 3 digits.
					String idCard15Pattern = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";

					// 18 digits: 6 region digits, a 4-digit year not starting with 0, month, day,
					// 3 digits, and a final digit or X.
					String idCard18Pattern = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";

					// Any length other than 15 or 18 fails, and so does empty text when focus
					// leaves the field.
					if (idCard.length() == 15) {
						if (!idCard.matches(idCard15Pattern)) {
							Toast.makeText(UserBaseActivity.this, "15位身份证不合法！！", Toast.LENGTH_LONG).show();
							myIDCard.setText("");
						}
					} else if (idCard.length() == 18) {
						if (!idCard.matches(idCard18Pattern)) {
							Toast.makeText(UserBaseActivity.this, "18位身份证不合法！！", Toast.LENGTH_LONG).show();
							myIDCard.setText("");
						}
					} else {
						Toast.makeText(UserBaseActivity.this, "输入的长度不够", Toast.LENGTH_LONG).show();
						myIDCard.setText("");
					}
				}
			};
		});
		// 身份正在输入的时候的监听事件
		myIDCard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks only the moment the sixth character is typed, so the region prefix is
				// vetted before the rest is entered.
				if (s.toString().length() == 6) {
					// A prefix below 110000 is rejected before the util check. Clearing the text
					// calls this watcher again with length 0, which does nothing.
					if (Integer.parseInt(s.toString()) < 110000) {
						Toast.makeText(UserBaseActivity.this, "身份证不合符", Toast.LENGTH_LONG).show();
						myIDCard.setText("");
					} else if (!IDCardUtils.getInstance().Prex_SixisCorrect(s.toString())) {
						Toast.makeText(UserBaseActivity.this, "身份证不合符", Toast.LENGTH_LONG).show();
						myIDCard.setText("");
					}
				}
			}
		});

		/*
		 * 性别选择的事件监听
		 */
		mysexselect_rdg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Sex is written straight to the member object, not to a field. This is what the
				// save check reads.
				switch (checkedId) {
				case R.id.mymail_rd:
					galobalData.getInstance().getVip().setUserSex("男");
					break;
				case R.id.mygirl_rd:
					galobalData.getInstance().getVip().setUserSex("女");
					break;
				}
			}

		});

		/**
		 * 对其邮箱输入时的监听事件
		 */
		myEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				StringBuilder sb = new StringBuilder();
				Log.v("ceshi", "afterChangeed:" + s);
				// Suggestions start at 5 typed characters. Shorter text hides the popup.
				if (s.toString().length() >= 5) {

					// Resets each slot so the suggestions from the last keystroke are not carried
					// into this one.
					for (int n = 0; n < emailSuggestions.length; n++) {
						emailSuggestions[n] = "";
					}

					for (int m = 0; m < emailSuggestions.length; m++) {
						emailSuggestions[m] = s + emailSuggestions[m] + emailSuffixes[m];
					}
					for (int i = 0; i < emailSuggestions.length; i++) {
						Log.v("ceshi", i + emailSuggestions[i]);

					}

					// The adapter instance is re-filled on each change with the new array, the
					// email field and the popup.
					PopUpAdapter adapter = PopUpAdapter.getInstance();
					adapter.initData(emailSuggestions, UserBaseActivity.this, myEmail, popUpWindow);
					listView.setAdapter(adapter);
					myEmail.requestFocus();
					// Focus is requested again before the popup is shown under the email field.
					popUpWindow.showAsDropDown(myEmail);
				} else {
					popUpWindow.dismiss();
				}
			}
		});
		myEmail.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String emailText = myEmail.getText().toString();
					// Fewer than 5 characters on leaving the field clears it and closes any open
					// suggestion popup.
					if (emailText.length() < 5) {
						Toast.makeText(UserBaseActivity.this, "邮箱不正确！！！！", Toast.LENGTH_LONG).show();
						myEmail.setText("");
						popUpWindow.dismiss();

					}
				}
			}
		});
		/*
		 * 拍照事件监听
		 */
		u_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Launches the camera for a full-size photo. The result returns under TAKEPIC_OK.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full-size image to des. The TAKEPIC_OK case of
				// onActivityResult reads it back.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(des));
				startActivityForResult(intent, CommonVeaules.TAKEPIC_OK);
			}
		});

		/*
		 * 选择图片的事件监听
		 */
		u_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens any app that offers image content. The picked URI returns under
				// SELECT_PiCOK.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, CommonVeaules.SELECT_PiCOK);
			}
		});

		myPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Only numbers starting with 13, 14, 15 or 18 pass. An empty field fails too,
					// since it starts with none of these.
					if (myPhone.getText().toString().startsWith("13") || myPhone.getText().toString().startsWith("18")
							|| myPhone.getText().toString().startsWith("14")
							|| myPhone.getText().toString().startsWith("15")) {
						Log.v("ceshi", "号码信息是:" + myPhone.getText().toString());

					} else {
						Toast.makeText(getApplicationContext(), "亲，这不是手机号哦，不要骗我哦!!", Toast.LENGTH_LONG).show();
						myPhone.setText("");
					}
				}
			}

		});
	}

	private void InitView() {

		bitmapStrings = new ArrayList<String>();
		// Holds the current suggestion strings shown in the popup. Its length must match
		// emailSuffixes, since both are walked by the same index.
		emailSuggestions = new String[] { "@qq.com", "@163.com", "@139.com", "@yahoo.com", "@sougou.com", "@126.com" };
		// Fixed suffixes appended to the typed email text. This array is never overwritten.
		emailSuffixes = new String[] { "@qq.com", "@163.com", "@139.com", "@yahoo.com", "@sougou.com", "@126.com" };

		myEmailID = (LinearLayout) findViewById(R.id.myEmailID);

		/*
		 * 添加popupWindow
		 */

		View popupWindowView = LayoutInflater.from(this).inflate(R.layout.email_popup_window, null);
		// The suggestion list lives in a separately inflated layout that is shown in the popup
		// window, not in the activity layout.
		listView = (ListView) popupWindowView.findViewById(R.id.popup);
		PopUpAdapter adapter = PopUpAdapter.getInstance();
		adapter.initData(emailSuggestions, this, myEmail, popUpWindow);
		listView.setAdapter(adapter);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The popup is a fixed 300 by 130 pixels.
		popUpWindow = new PopupWindow(popupWindowView, 300, 130);

		// Fixed path the camera writes to and onActivityResult reads from. Each new photo
		// overwrites the same file.
		des = new File(Environment.getExternalStorageDirectory(), "myHeadCache");

		mysexselect_rdg = (RadioGroup) findViewById(R.id.mysexselect_rdg);
		mynickname_edt = (EditText) findViewById(R.id.mynickname_edt);
		realName = (EditText) findViewById(R.id.realName);

		myIDCard = (EditText) findViewById(R.id.myIDCard);

		myEmail = (EditText) findViewById(R.id.myEmail);

		myPhone = (EditText) findViewById(R.id.myPhone);

		myIntro = (EditText) findViewById(R.id.EditText02);

		// 点击图片响应
		u_photo = (Button) findViewById(R.id.u_photo);
		u_pic = (Button) findViewById(R.id.u_pic);

		roundImage = (ImageView) findViewById(R.id.user_image);

		Bitmap defaultHead = BitmapFactory.decodeResource(getResources(), R.drawable.testhead);

		// Shows a bundled default head, rounded the same way as picked images, until the user
		// picks one.
		roundImage.setImageBitmap(getRoundCornerImage(defaultHead, 100));

		TextView headBak = (TextView) findViewById(R.id.head_left);
		headBak.setText("");
		headBak.setBackgroundResource(R.drawable.head_b);
		/**
		 * 添加头部布局
		 */
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("个人资料");
		headSave = (TextView) findViewById(R.id.head_right);
		// The header's right text acts as the save button. Its listener is attached in
		// InintListener.
		headSave.setText("保存");

	}

	/*
	 * 将头像扣出圆形的方法
	 */
	public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPixels) {
		// The output is always ARGB_8888, so the cut-away corners can be transparent whatever
		// format the source has.
		Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundConcerImage);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Draws an opaque rounded rectangle as a mask. A 100 px radius reaches half of each side
		// for any side up to 200 px, so small images come out round.
		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

		// SRC_IN keeps source pixels only where the mask was drawn, so the bitmap shows inside the
		// rounded shape and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
		return roundConcerImage;
	}

	/**
	 * 异步线程
	 */
	private final class AscSub extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			// Returns null, so onPostExecute receives null.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
		}

	}
}
