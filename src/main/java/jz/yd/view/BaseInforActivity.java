/*
 * Product purchase form: Init reads a product index from the "newsID" extra and looks it up in the
 * shared galobalData product list. It then fills title, price, click count, the UB_TrueName value
 * and a 90_90 image. The plus and minus labels keep a quantity from 1 to 100. A bottom popup
 * holding a CityPicker writes its province, city and county wheels into the address line, either
 * on confirm or on Back. buyNow requires a street address, then hands over to TradeSureActivity;
 * JPushInterface is told of each resume and pause.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;

import jz.nfzx.R;
import jz.yd.entity.Product;
import jz.yd.util.galobalData;
import jz.yd.view.defineView.CityPicker;
import jz.yd.view.defineView.ScrollerNumberPicker;

public class BaseInforActivity extends Activity implements OnClickListener {
	private int productPosition;
	private ArrayList<Product> products;
	private EditText streetAddress;
	private TextView thingTitle, price, buynum, monthSaleNum, location,
			productPerson, addOne, leaveOne;
	private ImageView image, moreLocation;
	/**
	 * number is the chosen quantity; onClick keeps it between 1 and maxNum.
	 */
	private int number = 1, maxNum = 100;
	/**
	 * Base URL for product images; Init appends a size folder and the product's image path to it.
	 */
	public final String path = "http://image.shopnews.example/";
	private BitmapUtils bit;
	private PopupWindow pop;
	private View popview;
	private CityPicker city;
	private ScrollerNumberPicker province, couny, cityInfo;
	private Button confine;
	private TextView addressText;
	private int screenWidth, screenHeight;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	public void onBackPressed() {
		// While the picker popup is open, Back closes it and commits the wheel selections just as
		// the confirm button does, instead of leaving the screen.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			addressText.setText(province.getSelectedText() + " "
					+ cityInfo.getSelectedText() + " "
					+ couny.getSelectedText());
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_base);
		WindowManager wm = getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		Log.v("ceshi", "oncreate");

		Init();
	}

	/**
	 * Must run after setContentView, since the field lookups search the trade_base layout; the
	 * picker views come from the separately inflated location_picker layout.
	 */
	private void Init() {

		productPosition = getIntent().getIntExtra("newsID", -1);
		// The index is kept locally and also copied into the galobalData singleton's
		// productPostion field.
		galobalData.getInstance().productPostion = productPosition;

		Log.v("ceshi", "ddddd=====" + productPosition);
		streetAddress = (EditText) findViewById(R.id.JieDaoAddress);
		image = (ImageView) findViewById(R.id.productImage);
		thingTitle = (TextView) findViewById(R.id.thingTitle);
		price = (TextView) findViewById(R.id.price);
		buynum = (TextView) findViewById(R.id.num);
		monthSaleNum = (TextView) findViewById(R.id.monthSaleNum);
		location = (TextView) findViewById(R.id.location);
		productPerson = (TextView) findViewById(R.id.productPerson);
		addOne = (TextView) findViewById(R.id.addOne);
		leaveOne = (TextView) findViewById(R.id.leaveOne);
		image = (ImageView) findViewById(R.id.productImage);
		moreLocation = (ImageView) findViewById(R.id.moreLocation);
		addressText = (TextView) findViewById(R.id.address);
		bit = new BitmapUtils(getApplicationContext());

		// Same list object as in galobalData. productPosition must be a valid index, or get throws
		// IndexOutOfBoundsException.
		products = galobalData.getInstance().products;

		// 获取弹窗布局
		popview = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.location_picker, null);
		city = (CityPicker) popview.findViewById(R.id.cityPicker);
		confine = (Button) popview.findViewById(R.id.sure);
		province = (ScrollerNumberPicker) city.findViewById(R.id.province);
		cityInfo = (ScrollerNumberPicker) city.findViewById(R.id.city);
		couny = (ScrollerNumberPicker) city.findViewById(R.id.couny);
		addOne.setOnClickListener(this);
		leaveOne.setOnClickListener(this);
		// Confirm closes the popup and writes the three selections as "province city county",
		// separated by single spaces.
		confine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
					addressText.setText(province.getSelectedText() + " "
							+ cityInfo.getSelectedText() + " "
							+ couny.getSelectedText());
				}
			}
		});
		// -1 is the default when the extra is missing; in that case the product fields keep their
		// layout contents and no image is requested.
		if (productPosition != -1) {

			thingTitle.setText(products.get(productPosition).getP_Title());
			price.setText(products.get(productPosition).getP_Price());
			monthSaleNum.setText(products.get(productPosition).getP_Click() + "");
			productPerson.setText(products.get(productPosition).getUB_TrueName());
			// With an image path of a.jpg, the request goes to path + "90_90/a.jpg"; if loading
			// fails, the pro_none drawable is shown instead.
			bit.display(image, path + "90_90/"
					+ products.get(productPosition).getP_ImgUrl(),
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							container.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(ImageView container, String uri,
								Drawable drawable) {
							container.setImageResource(R.drawable.pro_none);
						}
					});
		}
		moreLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new PopupWindow is built on every tap around the single popview inflated in
				// Init, so wheel positions carry over between openings. It fills the window and is
				// anchored to the bottom of the decor view.
				pop = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
						0, 0);

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void buyNow(View view) {
		// Only an empty address is rejected, with a toast. Otherwise this screen finishes and
		// TradeSureActivity starts with an Intent that carries no extras.
		if (streetAddress.getText() == null || "".equals(streetAddress.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请填写详细地址!!",
					Toast.LENGTH_LONG).show();
		} else {
			finish();
			startActivity(new Intent(this, TradeSureActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Minus is ignored at 1, so the quantity never drops below 1; otherwise it decrements and
		// updates the label.
		case R.id.leaveOne:
			// buyNum
			if (number <= 1) {
				return;
			}
			number--;
			buynum.setText(number + "");
			break;
		case R.id.addOne:
			// At maxNum (100), plus shows a toast and the count stays; from 99, one tap gives 100.
			if (number >= maxNum) {
				Toast.makeText(this, "没货哦，亲！！！", Toast.LENGTH_LONG).show();
			} else {
				number++;
				buynum.setText(number + "");
			}
			break;

		default:
			break;
		}

	}
}
