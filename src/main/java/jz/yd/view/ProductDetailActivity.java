/*
 * Fetches one product's description from a web service and shows it as rendered HTML with inline
 * images. init shows a progress dialog and takes the selected product from galobalData's list and
 * position. If the product id is not -1, it starts GetDetail with a sign and key parameter list.
 * GetDetail's background step calls the service, reads "P_Describe" from the first JSON object,
 * and turns it into styled text, downloading each image and scaling it to the screen width.
 * onPostExecute puts the text into detailInfo and dismisses the dialog, and error paths toast on
 * the UI thread.
 */
package jz.yd.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import jz.nfzx.R;
import jz.yd.entity.WebParamBean;
import jz.yd.util.JsonUtils;
import jz.yd.util.WebServiceUtils;
import jz.yd.util.galobalData;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends Activity {
	private int productPos;
	private String detailText;
	/**
	 * Screen width in pixels, read in init before the task starts; the image getter sizes every
	 * picture to it.
	 */
	private int width;
	private WebParamBean webBean;
	private TextView detailInfo;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		Log.v("ceshi", "productDetailActivityOncreate");
		init();
	}

	private void init() {
		try {
			// Shown first so that the catch block below can dismiss it. The last argument makes it
			// cancelable by the user.
			dialog = ProgressDialog.show(ProductDetailActivity.this, null,
					"正在加载数据，请稍后...", false, true);
			detailInfo = (TextView) findViewById(R.id.detailInfo);
			productPos = galobalData.getInstance().productPostion;
			long i = galobalData.getInstance().products.get(productPos)
					.getP_ID();
			width = this.getWindowManager().getDefaultDisplay().getWidth();
			// With an id of -1 no request is made, and the dialog stays up until the user cancels
			// it.
			if (i != -1) {
				ArrayList<NameValuePair> valuePair = new ArrayList<NameValuePair>();
				valuePair.add(new BasicNameValuePair("sign", "youdao"));
				// The id is sent as text through concatenation, so 42 becomes "42".
				valuePair.add(new BasicNameValuePair("key", i + ""));
				webBean = new WebParamBean();
				webBean.setValuePair(valuePair);
				webBean.setPath("http://203.0.113.10:88/product.asmx/productDesc?");
				new GetDetail().execute(webBean);
			}
		} catch (Exception e) {
			dialog.dismiss();
			Toast.makeText(this.getApplicationContext(), "偶偶偶，未知错误！！",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
	}

	private final class GetDetail extends AsyncTask<WebParamBean, Integer, CharSequence> {
		@Override
		protected CharSequence doInBackground(WebParamBean... params) {
			if (params != null) {
				String result = WebServiceUtils.getInstance().connectWeb(
						params[0].getValuePair(), params[0].getPath());
				if (result != null) {
					try {
						// A null-free response that is empty or has no "[" skips parsing and drops
						// to the empty-result toast below.
						if (!"".equals(result) && result.contains("[")) {
							result = JsonUtils.transResult(result);
							int start = result.indexOf("[");
							int end = result.indexOf("]");
							// Example: the response "[]" gives start 0 and end 1, so an empty
							// array is skipped.
							if ((start + 1) != end) {
								try {
									JSONArray array = new JSONArray(result);
									// Only the first object in the array is used, even when the
									// service returns several.
									JSONObject jso = array.getJSONObject(0);
									detailText = jso.getString("P_Describe");
									// loads images and scales them to the screen width
									ImageGetter imageGeter = new Html.ImageGetter() {
										@Override
										public Drawable getDrawable(String source) {
											URL url;
											Drawable d = null;
											try {
												url = new URL(source);
												InputStream in = url.openStream();
												d = Drawable.createFromStream(in, null);
												in.close();
												// Keeps the aspect ratio: a 400x300 image on a
												// 1080-pixel-wide screen gets height
												// 1.0*1080/400*300 = 810.
												d.setBounds(
														0,
														0,
														width,
														(int) (1.0
																* width
																/ d.getIntrinsicWidth() * d
																.getIntrinsicHeight()));

											} catch (Exception e) {
												e.printStackTrace();
											}
											// If the download or decoding fails, d may still be
											// null here and is returned as is.
											return d;
										}
									};
									// Decoded twice: the first pass turns escaped markup such as
									// &lt;p&gt; into literal tags, and the second pass renders
									// those tags. The result keeps its spans, so the images and
									// formatting are shown.
									CharSequence markup = Html.fromHtml(
											detailText, imageGeter, null);
									return Html.fromHtml(
											markup.toString(), imageGeter, null);
								} catch (JSONException e) {
									dialog.dismiss();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													ProductDetailActivity.this
															.getApplicationContext(),
													"偶偶偶，联网错误！！",
													Toast.LENGTH_LONG).show();
										}
									});
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						dialog.dismiss();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ProductDetailActivity.this
										.getApplicationContext(), "偶偶偶，没有哦！",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}

				// Reached by every path that did not return text, including after the error
				// branches above. The toasts are shown on the UI thread, as this one runs in the
				// background.
				dialog.dismiss();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ProductDetailActivity.this.getApplicationContext(),
								"偶偶偶，联网的返回的值为空吧！", Toast.LENGTH_LONG).show();
					}
				});
			}
			// A null result reaches onPostExecute, where TextView.setText(null) leaves the view
			// empty.
			return null;
		}
		
		@Override
		protected void onPostExecute(CharSequence result) {
			// Runs on the UI thread, so the view and dialog can be touched here.
			detailInfo.setText(result);
			dialog.dismiss();
		}
	}
}
