/*
 * Loads the news list and the top banner for a news screen through one shared instance, sending
 * POST requests on the client held in loginActivity.http. getNews builds the first page: its
 * callback cuts the JSON array out of the reply, keeps it in AllmylistNews, copies the reference
 * to galobalData.mylistNews, and binds a new NewsListAdapter with a header view to the ListView.
 * refrushingGetData and getMoreData then grow that same list at the front or the back and refresh
 * the adapter, so both need a successful getNews first. getTopView works on its own and fills
 * banner ImageViews, scaling each image to the screen width.
 */
package jz.yd.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jz.nfzx.R;
import jz.yd.adapter.NewsListAdapter;
import jz.yd.entity.BannerNews;
import jz.yd.entity.NewsForList;
import jz.yd.util.JsonUtils;
import jz.yd.util.galobalData;
import jz.yd.view.befmain.loginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsPagerService {
	/**
	 * Created when the class loads; getInstance hands out this one object, and the private
	 * constructor keeps other code from making more.
	 */
	private static NewsPagerService newsService = new NewsPagerService();

	private NewsPagerService() {

	}

	/**
	 * Display settings for Universal Image Loader: separate drawables while loading, for an empty
	 * URI and on failure, caching in memory and on disk, and honouring EXIF orientation.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.jz)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Holds the news currently shown. Each successful getNews replaces it; refrushingGetData
	 * inserts at the front and getMoreData appends at the end. Both of those read it without a
	 * null check, so getNews must have succeeded before either is called.
	 */
	private LinkedList<NewsForList> AllmylistNews;
	/**
	 * Built in getNews on success and bound to the ListView; the refresh and load-more callbacks
	 * call notifyDataSetChanged on it after they change AllmylistNews.
	 */
	private NewsListAdapter adapter;

	public void getNews(final int page, final int size, final String key,
			final LinkedList<NewsForList> mylistNews,
			final ListView actualListView, final Context context,
			final View topView, final ProgressDialog dialog) {
		// =========================================联网获取新闻数据
		RequestParams params = new RequestParams();
		// Every request in this class sends the same fixed sign value; page and size go as decimal
		// text.
		params.addBodyParameter("sign", "youdao");
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("size", size + "");
		// String concatenation turns a null key into the text "null" rather than omitting the
		// parameter.
		params.addBodyParameter("key", key + "");

		// The callback keeps the views and the dialog so it can close the dialog and bind the list
		// when the asynchronous reply arrives.
		loginActivity.http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:88/news.asmx/newList?", params, new myCallBack(mylistNews,
						actualListView, context, topView, dialog));

	}

	/**
	 * Handles the first-page reply for getNews: on success it parses the list and binds it; on
	 * failure, or on a reply with no JSON array, it shows a toast, raises the getNewesFail flag
	 * and closes the dialog.
	 */
	private final class myCallBack extends RequestCallBack<String> {
		ListView actualListView;
		Context context;
		View topView;
		ProgressDialog dialog;

		public myCallBack(LinkedList<NewsForList> mylistNews,
				ListView actualListView, Context context, View topView,
				ProgressDialog dialog) {
			super();
			this.actualListView = actualListView;
			this.context = context;
			this.topView = topView;
			this.dialog = dialog;

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.v("ceshi", "NewsPagerServicGetNewsFail");
			Toast.makeText(context, "获取新闻数据失败，请稍候尝试!!", Toast.LENGTH_SHORT).show();
			// Other code can read this flag to know the last first-page load failed; onSuccess
			// clears it.
			galobalData.getInstance().getNewesFail = true;
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Cleared first, but the no-array branch below calls onFailure, which sets it back to
			// true.
			galobalData.getInstance().getNewesFail = false;
			if (responseInfo != null && !"".equals(responseInfo.result)) {
				String string = responseInfo.result;
				// Only the text from the first '[' to the first ']' is kept; for a reply like
				// {"d":[{"newId":3}]} the substring becomes [{"newId":3}].
				int start = string.indexOf('[');
				int end = string.indexOf(']');
				// A missing '[' gives -1, and a ']' before the '[' would make substring fail, so
				// both cases go to the failure path, which passes the raw text as the message.
				if (start < 0 || end < start) {
					onFailure(null, string);
					return;
				}
				string = string.substring(start, end + 1);

				// Replaces any earlier list, so a second getNews drops what refresh or load-more
				// had added.
				AllmylistNews = JsonUtils.transNewsForList(string);
				for (int i = 0; i < AllmylistNews.size(); i++) {
					Log.v("ceshi", "ID---" + AllmylistNews.get(i).getNewId());
				}
				galobalData.getInstance().mylistNews = AllmylistNews;
				// The dialog closes before the list is bound; an empty result still binds an
				// adapter with no items.
				dialog.dismiss();

				// -------------------------------------//从新闻数据集合中拿到数据，加载到listView当中

				adapter = new NewsListAdapter(context, AllmylistNews);
				// The header goes in before setAdapter, as older ListView versions require.
				actualListView.addHeaderView(topView);
				actualListView.setAdapter(adapter); // 通过网络获取到的新闻列表

			}
		}

	}

	/**
	 * Fetches the banner news, stores it in galobalData, and loads the first image of each banner
	 * into the matching ImageView. Failures are only logged, and the views keep their current
	 * content.
	 */
	public void getTopView(final Context context,
			final ArrayList<ImageView> imageViews) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", "youdao");

		loginActivity.http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:88/news.asmx/newTopImg?", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.v("ceshi", "头条获取失败!!!");

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						boolean emptyResult = "".equals(responseInfo.result);
						try {

							if (!emptyResult && responseInfo != null) {
								String result = responseInfo.result;
								// JsonUtils.transResult reduces the raw reply to the JSON array
								// text that the JSONArray constructor below parses.
								result = JsonUtils.transResult(result);
								// -----------------------------解析result封装banNews

								ArrayList<BannerNews> banNews = new ArrayList<BannerNews>();

								// Every object must carry sign, newId, newTitle, newImg and
								// editTime; a missing key throws, and the catch at the end
								// abandons the rest of the parse.
								JSONArray jsArry = new JSONArray(result);
								for (int i = 0; i < jsArry.length(); i++) {
									JSONObject jso = jsArry.getJSONObject(i);
									BannerNews bnew = new BannerNews();
									bnew.setSign(jso.getString("sign"));
									bnew.setNewId(jso.getInt("newId"));
									bnew.setNewTitle(jso.getString("newTitle"));
									// newImg is a semicolon-separated list of image URLs; only the
									// first is displayed below.
									bnew.setNewImg(jso.getString("newImg")
											.split(";"));
									bnew.setEditTime(jso.getString("editTime"));
									banNews.add(bnew);

								}
								// The banner list is stored before any image loads, so it is
								// available even if an image later fails.
								galobalData.getInstance().setBanNews(banNews);

								BitmapUtils bitmapUtils = new BitmapUtils(
										context);
								// imageViews must hold at least one view per banner; a shorter
								// list makes get throw, and the catch below stops the remaining
								// loads.
								for (int j = 0; j < banNews.size(); j++) {
									String[] imageUrls = banNews.get(j).getNewImg();
									Log.v("ceshi", "fenge==============================" + imageUrls[0]);
									bitmapUtils
											.display(
													imageViews.get(j),
													imageUrls[0],
													new BitmapLoadCallBack<ImageView>() {         //按屏幕宽度缩放图片

														@Override
														public void onLoadCompleted(
																ImageView container,
																String uri,
																Bitmap bitmap,
																BitmapDisplayConfig config,
																BitmapLoadFrom from) {
															// Scales both axes by screen width over image width,
															// keeping the aspect ratio: a 540x300 image on a
															// 1080-wide screen gets scale 2.0 and becomes
															// 1080x600.
															int newWidth = galobalData.getInstance().screenWidth;
															float scale = (float) newWidth
																	/ bitmap.getWidth();
															Matrix matrix = new Matrix();
															matrix.postScale(
																	scale, scale);
															
															Bitmap newBit = Bitmap.createBitmap(bitmap, 0,
																	0, bitmap.getWidth(),
																	bitmap.getHeight(), matrix, true);
															
															BitmapDrawable bd = new BitmapDrawable(newBit);
															// The scaled bitmap is set as the background rather
															// than the image content.
															container.setBackgroundDrawable(bd);// 把设置图像

														}

														@Override
														public void onLoadFailed(
																ImageView container,
																String uri,
																Drawable drawable) {
															Log.v("ceshi",
																	"头条图像获取失败!!");

														}

													});

								}

							}
						} catch (Exception e) {
							// Catches JSON errors and out-of-range view indexes alike; the banners
							// stored before the error stay in galobalData.
							e.printStackTrace();
						}
					}

				});

	}

	public static NewsPagerService getInstance() {

		return newsService;
	}

	// -------------------------------------------------获取数据，进行下拉刷新
	public void refrushingGetData(int size, String key,final ListView listView,final Context context) {
		// Always asks for page 1, so the reply holds the newest items, which are merged ahead of
		// the current top item.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", "youdao");
		params.addBodyParameter("page", "1");
		params.addBodyParameter("size", size + "");
		params.addBodyParameter("key", key + "");
		loginActivity.http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:88/news.asmx/newList?", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String msg) {
						Log.v("ceshi", "获取失败RefrushingGetData");

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						if (responseInfo!=null && !"".equals(responseInfo.result)) {
							String xialashuxin = responseInfo.result;
							int start = xialashuxin.indexOf('[');
							int end = xialashuxin
									.indexOf(']');
							xialashuxin = xialashuxin.substring(
									start, end + 1); // 下拉返回的结果
							Log.v("ceshi", "xialashuxin-----"
									+ xialashuxin);

							// The fresh page is parsed on its own and only merged into
							// AllmylistNews below, so items already shown stay in the list.
							LinkedList<NewsForList> mylist = JsonUtils.transNewsForList(xialashuxin);
							// -------------------------读取最顶部新闻的newId
							// Only items newer than it are new; they go above it, and nothing shown is lost.
							int topNewsId = AllmylistNews.get(0).getNewId();
 
							// Stops at the first fetched item whose id equals the current top id.
							// With [5,4,3] shown and [7,6,5,4] fetched, 7 goes to index 0 and 6 to
							// index 1, giving [7,6,5,4,3]. If the top id never appears, every
							// fetched item is inserted.
							for (int k = 0; k < mylist.size() && mylist.get(k).getNewId() != topNewsId; k++) {
								AllmylistNews.add(k, mylist.get(k));
								Log.v("ceshi", "k===" + k);
							}
							galobalData.getInstance().mylistNews = AllmylistNews;
							for (NewsForList newsForList : AllmylistNews) {     //----------------测试
								Log.v("&&&&&&&&&", "-------"+newsForList.getNewId());
							}
							// The list was changed in place, so the existing adapter is told to
							// redraw instead of being rebuilt.
							adapter.notifyDataSetChanged();
						}

					}
				});
	}

	/**
	 * Sets a freshly loaded image as the view's background with a 500 ms fade, but only the first
	 * time each URI completes.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all instances and loader threads share one record of URIs
		 * already faded in.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI seen before skips both the background update and the animation, so a
				// reused view keeps what it already shows.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					imageView.setBackgroundDrawable(new BitmapDrawable(
							loadedImage));
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// --------------------------------------------------------------向listView中添加数据----------------

	public void getMoreData(int page, int size, String key,
			final ListView actualListView, final View view,
			final LinkedList<NewsForList> mylistNews, final Context context) {
		// Loads the given page and appends it to AllmylistNews. On every path it sets loadfinished
		// to true so the caller can start another load, and on success it also removes the loading
		// footer.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", "youdao");
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("size", size + "");
		params.addBodyParameter("key", key + "");
		loginActivity.http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:88/news.asmx/newList?", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the footer stays, but the flag still lets another load start.
						galobalData.getInstance().loadfinished = true;

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							if (responseInfo != null
									&& !"".equals(responseInfo.result)) {
								String result = responseInfo.result;
								int start = result.indexOf('[');
								int end = result.indexOf(']');
								result = result.substring(start,
										end + 1);
								LinkedList<NewsForList> mylist = JsonUtils
										.transNewsForList(result);
								for (NewsForList li : mylist) {
									// Appended in reply order after the items already shown; the
									// reply is not checked for duplicates of existing ids.
									AllmylistNews.addLast(li);
								}
								galobalData.getInstance().loadfinished = true;
								
								galobalData.getInstance().mylistNews = AllmylistNews;
								
								// The footer is removed only after a non-empty reply has been
								// parsed.
								actualListView.removeFooterView(view);
								adapter.notifyDataSetChanged();

							}
						} catch (Exception e) {
							galobalData.getInstance().loadfinished = true;
							e.printStackTrace();
						}
						// Repeats the flag so it is set even when the reply was null or empty and
						// the block above was skipped.
						galobalData.getInstance().loadfinished = true;
					}

				});
	}
}
