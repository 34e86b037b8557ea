/*
 * Shows one news article with its replies and lets a logged-in user post a reply. onCreate reads
 * the article id, falling back to a global value when it is 0, wires the reply button, builds the
 * views in Inint and calls getNewsDetail. That method posts to the server, parses the article into
 * a NewsDes, renders its HTML on a background thread and passes the text to a main-thread Handler,
 * then loads the first page of replies. Replies are inflated into scrollArea with loadMoreText
 * kept as the last child; tapping it fetches the next page through getMoreData. A global canEdit
 * flag decides whether the edit button opens the publish screen, and pausing or stopping clears
 * it.
 */
package jz.yd.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ArrowKeyMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import jz.nfzx.R;
import jz.yd.entity.NewsReply;
import jz.yd.util.JsonUtils;
import jz.yd.util.galobalData;
import jz.yd.view.main.publishPageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻详情Activity
 */
public class NewDetailActivity extends Activity {
	/**获取新闻内容的Handler**/
	private Handler hand;
	/**新闻Id**/
	private int newsId;
	/**新闻标题，编辑人**/
	private TextView newDetail_ID,newDetailFrom;
	/**新闻内容**/
	private TextView newDetailText;
	private TextView newDetailTime;
	/**回复按钮**/
	private Button btn;
	/**新闻对象**/
	private NewsDes news;
	/**新闻图片URL数组**/
	private String[] imageUrl;
	/**图片**/
	private ImageView image;
	/**回复列表**/
	private LinkedList<NewsReply> relyList;
	/**回复内容输入框**/
	private EditText talkId;
	/**
	 * dialog covers the article load and replyDialog covers a reply post; each is dismissed in the
	 * matching success or failure callback.
	 */
	private Dialog dialog,replyDialog;
	/**
	 * Set only by replyNews from the stored personId, so reply-list requests made before any reply
	 * send the int default 0.
	 */
	private int ukey;
	/** 登录用户的手机号 **/
	private String mobile;
	/** 影响布局的属性 **/
	private LinearLayout.LayoutParams layoutParams;
	private LayoutInflater inflater;
	/** 滚动区域的设定 **/
	private LinearLayout scrollArea;
	/**
	 * Reassigned for every inflated reply row in the first page, so it ends up holding the last
	 * row's button.
	 */
	private TextView replyBtn;
	/**
	 * Hidden section that is made visible only when the first reply page returns a non-empty
	 * array.
	 */
	private LinearLayout hotPoints;
	/** 显示more的区域，阅读数 **/
	private TextView loadMoreText,newJudgeNum;
	/**
	 * Page number of the last requested reply page; it starts at 1 because getNewsDetail always
	 * asks for page 1 itself.
	 */
	private int replyPage = 1;
	/**当前屏幕的宽度和高度**/
	private int width, height;
	private ImageView detailImage1,detailImage2,detailImage3,detailImage4;
	/**
	 * Four image views in layout order; getNewsDetail loads the article's image URLs into them by
	 * index.
	 */
	private ArrayList<ImageView> detailImages;
	/**
	 * Inflated in Inint and swapped in for loadMoreText while getMoreData waits for the server.
	 */
	private View progressView;
	/**
	 * Back from the header button also lands here, so both routes finish the activity the same
	 * way.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("ceshi", "oncreate");
		setContentView(R.layout.news_detail);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels; it is the target width for scaling both the loaded bitmaps and
		// the inline HTML images.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		/**获取从上个界面传过来的新闻id和图片URL**/
		Bundle bundle = getIntent().getExtras();
		newsId = bundle.getInt("newsId");
		// An id of 0 means the intent carried none, so the id kept in the global data object is
		// used instead.
		if(newsId==0){
		newsId = galobalData.getInstance().newsId;
		}
		imageUrl = bundle.getStringArray("newUrl");
		btn = (Button) findViewById(R.id.reply);
		Log.v("ceshi", "NewsDetailId==========="+newsId);
		// With id -1 nothing is set up or loaded, so the screen shows only its static layout.
		if(newsId!=-1){
			dialog = ProgressDialog.show(NewDetailActivity.this, null,"正在加载数据，请稍后...", false, true);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**回复按钮点击获取内容并且发送到服务器**/
				if (!"".equals(talkId.getText().toString())) {
					replyDialog = ProgressDialog.show(NewDetailActivity.this, null,"正在加载数据，请稍后...", false, true);
					replyNews();
				} else {
					Toast.makeText(NewDetailActivity.this, "亲，请填写内容啊！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		/** 初始化控件及属性 **/
		Inint();
		/** 获取新闻详情 **/
		getNewsDetail();
		}
	}

	/**
	 * 回复新闻
	 * */
	private void replyNews() {
		// personId defaults to -1 and mobile to "hehe" when absent, so the test on the next lines
		// passes only if both were stored at login.
		SharedPreferences share = this.getSharedPreferences("LoginInfor",Context.MODE_PRIVATE);
		ukey = share.getInt("personId", -1);
		mobile = share.getString("mobile", "hehe");
		// Without a stored login the post is skipped and the same failure toast as a server
		// failure is shown.
		if (ukey != -1 && !"hehe".equals(mobile)) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", "youdao");
		/** 要回复的新闻的Id **/
		params.addBodyParameter("nkey", newsId + "");
		/** 登陆用户的Id **/
		params.addBodyParameter("ukey", ukey + "");
		/** 回复人 **/
		params.addBodyParameter("mobile", mobile);
		/** 回复内容 **/
		params.addBodyParameter("desc", talkId.getText().toString());
		Log.v("ceshi", "nkey:" + newsId);
		Log.v("ceshi", "ukey:" + ukey);
		Log.v("ceshi", "mobile:" + mobile);
		Log.v("ceshi", "desc:" + talkId.getText().toString().trim());
		Log.v("ceshi", "pathhttp://203.0.113.10:88/news.asmx/newReplyList?");
		/**发送请求到服务器，回复**/
		http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:88/news.asmx/newReply?",
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								Log.v("ceshi",
										"arg0----" + error.getMessage()
												+ "----arg1----" + msg);
								Toast.makeText(getApplicationContext(),"回复失败,请稍后尝试哦！！",Toast.LENGTH_SHORT).show();
								replyDialog.dismiss();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> response) {
								if (response != null&& !"".equals(response.result)) {
									String result = response.result;
									// Only a body containing TRUE counts as accepted; the same
									// body is then parsed by getList into the rows to draw.
									if (result.contains("TRUE")) {
										LinkedList<NewsReply> list = getList(result);
										// The "load more" text is taken off before the new
										// items and put back after them.
										scrollArea.removeView(loadMoreText);
										Iterator<NewsReply> iter = list
												.iterator();
										// Each returned reply is inflated as a row and appended;
										// these rows are not added to relyList.
										while (iter.hasNext()) {
											NewsReply pl = iter.next();
											View view = inflater
													.inflate(
															R.layout.news_reply_item,
															null);
											TextView name = (TextView) view
													.findViewById(R.id.replyName);
											TextView replyNameDEs = (TextView) view
													.findViewById(R.id.replyNameDEs);
											TextView newsDesc = (TextView) view
													.findViewById(R.id.newsDesc);
											name.setText(pl.getReplyMem());
											replyNameDEs.setText(pl
													.getReplyTime());
											newsDesc.setText(pl
													.getReplyContent());
											scrollArea.addView(view);
										}
										scrollArea
												.addView(loadMoreText, layoutParams);
										// The input is cleared only after a successful post, so a
										// failed post keeps the typed text for another try.
										talkId.setText("");
										replyDialog.dismiss();
									} else {
										Toast.makeText(getApplicationContext(),"回复失败,请稍后尝试哦！！",Toast.LENGTH_SHORT).show();
										replyDialog.dismiss();
									}
								}
							}
						});
		} else {
			Toast.makeText(getApplicationContext(),"回复失败,请稍后尝试哦！！",Toast.LENGTH_SHORT).show();
			replyDialog.dismiss();
		}
	}

	/**
	 * 新闻详情
	 * 
	 * 发送请求到服务器，获取内容
	 */
	private void getNewsDetail() {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", "youdao");
		params.addBodyParameter("key", newsId + "");
		// Created on the main thread, so handleMessage runs there and may touch the views that the
		// render thread cannot.
		hand = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message 2 carries the rendered article text; the header fields are filled from
				// news, which the server callback has already set.
				if (msg.what == 2) {
					newDetailText.setText((CharSequence) msg.obj,TextView.BufferType.SPANNABLE);
					newDetail_ID.setText(news.newTitle);
					newDetailFrom.setText(news.editUser);
					// Drops the last three characters of the time, so a value ending in 12:34:56
					// shows as 12:34.
					news.editTime = news.editTime.substring(0,news.editTime.length()-3);
					newDetailTime.setText(news.editTime);
					newJudgeNum.setText(news.newClick+"阅读");
					dialog.dismiss();
				}
				// Message 3 puts a ready Drawable into the main image view.
				if (msg.what == 3) {
					image.setImageDrawable((Drawable) msg.obj);
				}
			}
		};
		http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:88/news.asmx/newDesc?",params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), "获取失败",Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (response != null && !"".equals(response.result)) {
							try {
								Log.v("ceshi", "jinlaile");
								String result = response.result;
								// Cuts everything before the first '[' and removes the closing
								// string tag, leaving a bare JSON array; with no '[' the substring
								// throws and the catch at the end shows the error toast.
								result = result.substring( result.indexOf('['), result.length()).replace("</string>", "");
								JSONArray jsArr = new JSONArray(result);
								Log.v("ceshi", "xinwendeID==="+newsId);
								// Each element overwrites news, so with several elements the last
								// one is kept; an empty array leaves news as it was.
								for (int j = 0; j < jsArr.length(); j++) {
									news = new NewsDes();
									JSONObject jso = jsArr.getJSONObject(j);
									news.newTitle = jso.getString("newTitle");
									news.newClick = jso.getString("newClick");
									news.newDesc = jso.getString("newDesc");
									// Image URLs arrive in one string separated by semicolons, so
									// "a.jpg;b.jpg" gives two entries.
									news.newImg = jso.getString("newImg").split(";");
									news.newId = jso.getInt("newId");
									news.editTime = jso.getString("editTime");
									news.editUser = jso.getString("editUser");
									Log.v("ceshi", "shijian======="+news.editTime);
								}
								// The separate image views are filled only when the description
								// has no inline img markup; otherwise the images come through the
								// HTML image getter.
								if(news!=null&&news.newDesc!=null&&!news.newDesc.contains("img")){
								BitmapUtils bit = new BitmapUtils(getApplicationContext());
								Log.v("ceshi", "newsImg=="+news.newImg);
								// URL i goes into detailImages[i], the four views in layout order.
								for(int i=0;i<news.newImg.length;i++){
								bit.display(detailImages.get(i),news.newImg[i],	new BitmapLoadCallBack<ImageView>() { 
									@Override
									public void onLoadCompleted(
											ImageView iv, String url,Bitmap bmp,BitmapDisplayConfig config,
										BitmapLoadFrom from) {
									   	int reswidth = bmp.getWidth();
								        int resheight = bmp.getHeight(); 
								        //按屏幕宽度计算缩放比例
								        float scaleWidth = ((float)width) / reswidth;  
								        // resheight cancels out, so scaleHeight equals scaleWidth
								        // and the aspect ratio is kept.
								        float scaleHeight = (scaleWidth*resheight) / resheight;  
								        Matrix matrix = new Matrix();
								        matrix.postScale(scaleWidth, scaleHeight);  
								        //按缩放比例生成新图片
								        Bitmap newbm = Bitmap.createBitmap(bmp, 0, 0, reswidth, resheight, matrix,true);
								        iv.setImageBitmap(newbm);
								       }
								
								@Override
								public void onLoadFailed(ImageView iv,
										String url, Drawable d) {
									
								}
								});
								}
								}


								// With no parsed article there is nothing to render, so the dialog
								// is closed and no replies are requested.
								if(news==null){
									dialog.dismiss();
									return ;
								}

								// The image getter opens network streams while the HTML is parsed,
								// so parsing runs off the main thread and only the finished text
								// is posted to hand.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Html.ImageGetter imageGetter = new Html.ImageGetter() {
									        	public Drawable getDrawable(String source) {  
									        		Drawable drawable = null;  
									        		try {  
									        		URL url = new URL(source);  
									        		drawable = Drawable.createFromStream(url.openStream(), null);
									        		// Integer division makes this true only when the
									        		// bounds are at least twice the screen width; then
									        		// the drawable is left as is.
									        		if(drawable.getBounds().width()/width>1){
									        			drawable = drawable;
									        		}else{
									        			// Otherwise the image is stretched to screen width
									        			// with height scaled to match, so a 400 by 300 image
									        			// on a 1080-pixel screen gets bounds 1080 by 810.
									        			drawable.setBounds(0, 0, width, (int)((1.0*width/drawable.getIntrinsicWidth())*drawable.getIntrinsicHeight()));
									        		}

									        		} catch (Exception e) {  
									        		e.printStackTrace();  
									        		}  
									        		return drawable;  
								        		}
								        };
								        CharSequence markup = Html.fromHtml(news.newDesc, imageGetter,null);
								        // newDesc arrives with its markup escaped (the edit button
								        // unescapes &lt; and &gt; by hand), so the first fromHtml
								        // pass yields the raw markup as text and this second pass
								        // renders it, fetching the images.
								        CharSequence rendered = Html.fromHtml(markup.toString(), imageGetter,null);
								        Message msg = new Message();
									        msg.what = 2;
									        msg.obj = rendered;
									    hand.sendMessage(msg);
									}
								}).start(); 
								// Page 1 of the replies, 20 per page, is requested right away, at
								// the same time as the render thread; replyPage starts at 1 to
								// match.
								RequestParams replyParams = new RequestParams();
						replyParams.addBodyParameter("sign", "youdao");
						replyParams.addBodyParameter("nkey", newsId + "");
						replyParams.addBodyParameter("ukey", ukey + "");
						replyParams.addBodyParameter("page", "1");
						replyParams.addBodyParameter("size", "20");
						HttpUtils http = new HttpUtils();
						http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:88/news.asmx/newReplyList?",
										replyParams,
										new RequestCallBack<String>() {
											@Override
											public void onFailure(HttpException error, String msg) {
												Toast.makeText(getApplicationContext(),"获取刷新失败",Toast.LENGTH_LONG).show();
											}
											@Override
											public void onSuccess(ResponseInfo<String> response) {
												Log.v("ceshi", "moreData==="+ response.result);
												if (response != null && !"".equals(response.result)) {
													String s = response.result;
													int start = s.indexOf("[");
													int end = s.indexOf("]");
													// start + 1 == end means the body holds an empty
													// array "[]", so the reply section stays hidden.
													if (start + 1 != end) {
														hotPoints.setVisibility(View.VISIBLE);
														Log.v("ceshi","result===="+ response.result);
														// getList returns an empty list when parsing fails outright.
														// Entries read before a bad one are still returned.
														LinkedList<NewsReply> more = getList(response.result);
														Log.v("ceshi", "size=="+ more.size());
														if (more.size() != 0) {
															for (int i = 0; i < more.size(); i++) {
																relyList.addLast(more.get(i));
															}
															// On this first load relyList holds only this page,
															// so iterating it draws exactly the rows just
															// fetched.
															Iterator<NewsReply> iter = relyList.iterator();
															/** 得到回复内容 **/
															while (iter.hasNext()) {
																NewsReply pl = iter.next();
																View view = inflater.inflate(R.layout.news_reply_item,null);
																TextView name = (TextView) view.findViewById(R.id.replyName);
																TextView replyNameDEs = (TextView) view.findViewById(R.id.replyNameDEs);
																TextView newsDesc = (TextView) view.findViewById(R.id.newsDesc);
																replyBtn = (TextView) view.findViewById(R.id.replyNews);
																name.setText(pl.getReplyMem());
																replyNameDEs.setText(pl.getReplyTime());
																newsDesc.setText(pl.getReplyContent());
																// The reply link in each row moves focus to the
																// shared input box instead of sending anything.
																replyBtn.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		talkId.requestFocus();
																	}
																});
																scrollArea.addView(view);
															}
															// loadMoreText is appended last so the next page can
															// be requested from the end of the list.
															scrollArea.addView(loadMoreText,layoutParams);
															} 
													}
												}
											}
										});	
							} catch (Exception e) {
								// Any parse or cast failure above ends here: the loading dialog is
								// closed and a generic error toast is shown.
								dialog.dismiss();
								Toast.makeText(getApplicationContext(), "出错了！！",Toast.LENGTH_SHORT).show();
								e.printStackTrace();
								}
							}
					}
				});
	}

	/** 初始化控件及属性 **/
	private void Inint() {
		// The list order matches the URL order used in getNewsDetail.
		detailImages = new ArrayList<ImageView>();
		detailImage1 = (ImageView) findViewById(R.id.decodeImage);
		detailImage2 = (ImageView) findViewById(R.id.detailImage2);
		detailImage3 = (ImageView) findViewById(R.id.detailImage3);
		detailImage4 = (ImageView) findViewById(R.id.detailImage4);
		detailImages.add(detailImage1);
		detailImages.add(detailImage2);
		detailImages.add(detailImage3);
		detailImages.add(detailImage4);
		inflater = LayoutInflater.from(this);
		scrollArea = (LinearLayout) findViewById(R.id.scrollArea);
		// image points at the same view as detailImage1, so a message 3 drawable and the first
		// loaded URL show in the same place.
		image = (ImageView) findViewById(R.id.decodeImage);
		hotPoints = (LinearLayout) findViewById(R.id.hotPoints);
		newDetail_ID = (TextView) findViewById(R.id.newDetail_ID);
		newDetailText = (TextView) findViewById(R.id.newDetailText);
		newDetailFrom = (TextView) findViewById(R.id.newDetailFrom);
		newDetailTime = (TextView) findViewById(R.id.newDetailTime);
		newJudgeNum = (TextView) findViewById(R.id.newJudgeNum);
		talkId = (EditText) findViewById(R.id.talkId);
		/**
		 * 返回上一个界面
		 */
		TextView headBak = (TextView) findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.myreturnbtn_selector);
		// onBackPressed already finishes the activity; the extra finish call after it has no
		// further effect.
		headBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewDetailActivity.this.onBackPressed();
				finish();
			}
		});
		// Focusable, clickable and long-clickable together with the arrow-key movement method let
		// the article text be selected and copied.
		newDetailText.setFocusableInTouchMode(true);// 设置可以获取焦点
		newDetailText.setFocusable(true);// 可以获取焦点
		newDetailText.setClickable(true);// 可以被点击
		newDetailText.setLongClickable(true);// 文本长按：全选--->复制--->剪切
		newDetailText.setMovementMethod(ArrowKeyMovementMethod.getInstance());// 箭头移动
		((TextView) findViewById(R.id.head_title)).setText("南方论坛");
		/**
		 * 修改按钮点击事件
		 */
		TextView headSetUp = (TextView) findViewById(R.id.head_right);
		// Without edit rights the right header button gets no text and no listener, so it does
		// nothing when tapped.
		if(!galobalData.getInstance().canEdit){
			headSetUp.setText("");
			headSetUp.setBackgroundResource(R.drawable.head_right);
		}else{
			headSetUp.setBackgroundResource(R.drawable.head_setup);
			headSetUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					// Before the article has loaded news is null and the tap is ignored.
					if(news!=null){
						Bundle bundle = new Bundle();
						bundle.putInt("newId", news.newId);
						bundle.putString("newsTitle", news.newTitle);
						// The editor receives the description with &lt; and &gt; turned back into
						// markup.
						String s = news.newDesc.replace("&lt;", "<").replaceAll("&gt;", ">");
						bundle.putString("newsContent", s);
						bundle.putStringArray("newImgs", news.newImg);

						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(getApplicationContext(),publishPageActivity.class);
						// The global fromEdit flag is set before the publish screen starts, so
						// that screen can tell an edit from a new post.
						galobalData.getInstance().fromEdit = true;
						startActivity(intent);
					}
				}
			});
			
		}
		progressView = inflater.inflate(R.layout.progress, null);

		/** 初始化回复内容的集合 **/
		relyList = new LinkedList<NewsReply>();
		/** 给影响布局的类赋值 **/
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Shared layout params for loadMoreText and progressView, centring them with a 10-pixel
		// bottom margin.
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.bottomMargin = 10;
		loadMoreText = new TextView(this);
		loadMoreText.setText("加载更多..");
		loadMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					// The page is advanced before the request; getMoreData's failure path steps it
					// back.
					replyPage++;
					scrollArea.removeView(loadMoreText);
					// The progress view takes the place of the load-more text so it cannot be
					// tapped twice for the same page.
					scrollArea.addView(progressView, layoutParams);
					getMoreData(replyPage);
			}
		});
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * *
	 * 获取更多数据
	 */

	private void getMoreData(int page) {
		RequestParams replyParams = new RequestParams();
		replyParams.addBodyParameter("sign", "youdao");
		replyParams.addBodyParameter("nkey", newsId + "");
		replyParams.addBodyParameter("ukey", ukey + "");
		// Asks for 20 replies per page; page 2 continues where the first load's page 1 stopped.
		replyParams.addBodyParameter("page", page + "");
		replyParams.addBodyParameter("size", "20");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:88/news.asmx/newReplyList?",replyParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The text comes back so the same page can be asked for again.
						replyPage--;
						scrollArea.removeView(progressView);
						scrollArea.addView(loadMoreText, layoutParams);
						Toast.makeText(getApplicationContext(), "获取刷新失败",Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.v("ceshi", "moreData==="+ response.result);
						// An empty body leaves progressView in place, with no toast and no
						// loadMoreText.
						if (response != null && !"".equals(response.result)) {
							String s = response.result;
							int start = s.indexOf("[");
							int end = s.indexOf("]");
							// An empty "[]" page means the end of the replies; loadMoreText is not
							// put back, so no further pages can be requested.
							if (start + 1 != end) {
								Log.v("ceshi","result===="+ response.result);
								LinkedList<NewsReply> more = getList(response.result);
								Log.v("ceshi", "size=="+ more.size());
								if (more.size() != 0) {
									for (int i = 0; i < more.size(); i++) {
										relyList.addLast(more.get(i));
									}
									scrollArea.removeView(progressView);
									// Only the new page is drawn here, unlike the first load,
									// because earlier rows are already in scrollArea.
									Iterator<NewsReply> iter = more.iterator();
									/** 得到回复内容 **/
									while (iter.hasNext()) {
										NewsReply pl = iter.next();
										View view = inflater
												.inflate(	R.layout.news_reply_item,null);
										TextView name = (TextView) view.findViewById(R.id.replyName);
										TextView replyNameDEs = (TextView) view
												.findViewById(R.id.replyNameDEs);
										TextView newsDesc = (TextView) view
												.findViewById(R.id.newsDesc);
										name.setText(pl.getReplyMem());
										replyNameDEs.setText(pl.getReplyTime());
										newsDesc.setText(pl.getReplyContent());
										scrollArea.addView(view);
									}
									scrollArea.addView(loadMoreText,layoutParams);
									} else {
										scrollArea.removeView(progressView);
										Toast.makeText(getApplicationContext(), "到底啦!!",Toast.LENGTH_LONG).show();
									}
							} else {
								scrollArea.removeView(progressView);
								Toast.makeText(getApplicationContext(), "到底啦!!",Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * *
	 * 获取数据转成集合
	 */
	private LinkedList<NewsReply> getList(String result) {
		// Stays empty when transResult or the array parse throws. Entries parsed before a failing
		// entry are kept.
		LinkedList<NewsReply> plyList = new LinkedList<NewsReply>();
		try {
			// The response is first passed through JsonUtils.transResult, and each element must
			// have editUser, replyTime and replyDesc.
			JSONArray jsArr = new JSONArray(JsonUtils.transResult(result));
			for (int i = 0; i < jsArr.length(); i++) {
				JSONObject jso = jsArr.getJSONObject(i);
				NewsReply nply = new NewsReply();
				nply.setReplyMem(jso.getString("editUser"));
				nply.setReplyTime(jso.getString("replyTime"));
				nply.setReplyContent(jso.getString("replyDesc"));
				// Replies keep server order, and callers draw them in that order.
				plyList.add(nply);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plyList;
	}

	/**
	 * Plain holder for one parsed article; getNewsDetail fills every field from the JSON keys of
	 * the same name, and the handler and edit button read it.
	 */
	private final class NewsDes {

		public String newTitle; /*** 标题 ***/

		public String newDesc; /*** 内容 ***/

		public String newClick; /*** 阅读量 ***/

		/**
		 * Split from the server's semicolon-separated newImg string.
		 */
		public String[] newImg; /*** 图片URL ***/

		/**
		 * Passed to the publish screen as newId when the article is edited.
		 */
		public int newId;
		public String editTime;
		public String editUser;
		
	}

	@Override
	protected void onResume() {
		Log.v("ceshi", "编辑状态====="+galobalData.getInstance().canEdit);
		// Called together with the onPause call below, which is the pairing the push library
		// expects.
		JPushInterface.onResume(this);
		// Since onPause clears canEdit, returning to this screen hides the edit button unless the
		// flag was set again in the meantime.
		if(!galobalData.getInstance().canEdit){
			TextView headSetUp = (TextView) findViewById(R.id.head_right);
			headSetUp.setText("");
			headSetUp.setBackgroundResource(R.drawable.head_right);
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		// Edit rights last only while this screen stays in the foreground; they are cleared on
		// pause and again on stop.
		galobalData.getInstance().canEdit = false;
		super.onPause();
	}
	@Override
	protected void onStop() {
		galobalData.getInstance().canEdit = false;
		super.onStop();
	}
}
