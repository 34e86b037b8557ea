/*
 * Lists the news items the logged-in user published, loads them page by page from a web service,
 * and lets the user pick several and delete them on the server. onCreate reads personId from the
 * "LoginInfor" preferences and requests page 1. GetData fetches in the background and appends
 * results to mypubNews, which the inner Adapter reads for every row. Scrolling to the last row
 * requests the next page while loadfinish is true and isAllfinish is false. A long press turns on
 * multi-choice mode, where taps toggle rows into selectedNews; the delete button posts their ids
 * and, on a "TRUE" state, removes them locally and rebuilds the adapter.
 */
package jz.yd.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jz.nfzx.R;
import jz.yd.entity.NewsForList;
import jz.yd.entity.WebParamBean;
import jz.yd.util.JsonUtils;
import jz.yd.util.WebServiceUtils;
import jz.yd.util.galobalData;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsManageActivity extends Activity implements View.OnClickListener {

	private ListView listview;
	private TextView txtcount;
	private TextView headRight;
	private WebParamBean webBean;
	/**
	 * True between a long press and cancel or a delete reply. The Adapter constructor reads it to
	 * decide whether checkboxes are visible.
	 */
	private boolean isMulChoice = false;
	private Adapter adapter;
	private ProgressDialog dialog;
	/**
	 * Rows per request; onScroll also uses it to work out the current page from the row count.
	 */
	private int pageSize = 20;
	private LinkedList<NewsForList> mypubNews;
	/**
	 * Rows ticked in multi-choice mode; their ids are joined into the delete request.
	 */
	private List<NewsForList> selectedNews = new ArrayList<NewsForList>();
	private int maxpage = 20;
	private int currentpage;
	/**
	 * False while a page request is pending, so onScroll does not start a second one; every branch
	 * of onPostExecute sets it back to true.
	 */
	private boolean loadfinish = true;
	private View footerView;
	/**
	 * Set once the server returns an empty array; after that, scrolling loads no more pages.
	 */
	private boolean isAllfinish;
	/**
	 * Bar holding the cancel and delete buttons, visible only in multi-choice mode.
	 */
	private RelativeLayout layout;
	private Button cancle;
	private Button delete;
	private Context context;
	private SharedPreferences share;
	private int personId;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// On returning to the screen, the header action label is restored if multi-choice is still
		// on.
		if(isMulChoice){
			headRight.setText("全选");
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_manage);
		// The dialog is cancelable (last argument true); GetData dismisses it when the first page
		// arrives or the request fails.
		dialog = ProgressDialog.show(this, null, "正在加载数据，请稍后...", false, true);
		context = this;
		mypubNews = new LinkedList<NewsForList>();
		listview = (ListView) findViewById(R.id.list);
		layout = (RelativeLayout)findViewById(R.id.relative);
		txtcount = (TextView) findViewById(R.id.txtcount);
		cancle = (Button) findViewById(R.id.cancle);
		delete = (Button) findViewById(R.id.delete);

		// Loading row that is attached while a next page is fetched and detached when the reply
		// comes.
		footerView = LayoutInflater.from(this).inflate(R.layout.news_load_footer, null);
		webBean = new WebParamBean();
		((TextView) findViewById(R.id.head_title)).setText("我发布的资讯");
		headRight = (TextView) findViewById(R.id.head_right);
		if(isMulChoice){
			headRight.setText("全选");
		}
		TextView headBak = (TextView) findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.myreturnbtn_selector);
		headBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		share = getSharedPreferences("LoginInfor", Context.MODE_PRIVATE);
		// Is -1 when no login info was saved; that value is still sent as userID.
		personId = share.getInt("personId", -1);
		cancle.setOnClickListener(this);
		delete.setOnClickListener(this);
		headRight.setOnClickListener(this);
		InitListener();
		// Pages are numbered from 1.
		getData(1);
	}

	/**
	 * 添加listener
	 */
	private void InitListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastItemid = listview.getLastVisiblePosition(); // 获取当前屏幕最后Item的ID号
				// onScroll fires on every scroll event, so the loadfinish check below is what
				// stops repeated requests while the last row stays on screen.
				if ((lastItemid + 1) == totalItemCount) { // 达到数据的最后一条记录
					if (totalItemCount > 0) {
						// 当前页
						currentpage = (totalItemCount % pageSize == 0) ? totalItemCount / pageSize : totalItemCount / pageSize + 1;
						// 计算下一个要请求的页面
						int nextpage = currentpage + 1;
						// Example: with pageSize 20, 40 rows give currentpage 2 and nextpage 3,
						// while 45 rows give currentpage 3 and nextpage 4. Pages above maxpage are
						// never requested.
						if (nextpage <= maxpage) {
							if (loadfinish && !isAllfinish) {
								loadfinish = false;
								listview.addFooterView(footerView);
								getData(nextpage);
							}
						}
					}
				}
			}
		});
	}

	private void getData(int nextpage) {
		ArrayList<NameValuePair> valuePair = new ArrayList<NameValuePair>();  
        valuePair.add(new BasicNameValuePair("sign", "SIGN_PLACEHOLDER"));  
        valuePair.add(new BasicNameValuePair("userID",personId+""));
        valuePair.add(new BasicNameValuePair("page",nextpage+""));
        valuePair.add(new BasicNameValuePair("size", pageSize + ""));  
        // webBean is reused for every request; GetData reads its pairs and path off the UI thread.
        webBean.setValuePair(valuePair);
        webBean.setPath("http://203.0.113.10:88/news.asmx/userNews?");
        new GetData().execute(webBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right:
			// There are no rows to select before a first page has come.
			if (adapter == null) {
				break;
			}
			// Each row is selected once, however many were ticked before.
			selectedNews.clear();
			Toast.makeText(NewsManageActivity.this, "大小是:"+mypubNews.size(), Toast.LENGTH_SHORT).show();
			for(int i=0;i<mypubNews.size();i++){
				// Select-all updates the check map, not the rows; getView re-reads it for every row,
				// including cached ones, after notifyDataSetChanged.
				adapter.ischeck.put(i, true);
				selectedNews.add(mypubNews.get(i));
			}
			txtcount.setText("共选择了" + selectedNews.size() + "项");
			adapter.notifyDataSetChanged();
			break;
		case R.id.cancle:
			// Building a new Adapter with isMulChoice false makes its constructor mark every
			// checkbox unchecked and invisible.
			isMulChoice = false;
			selectedNews.clear();
			txtcount.setText("");
			adapter = new Adapter(context);
			// On older Android versions a ListView accepts footers only if one was added before
			// setAdapter. Adding and removing the footer around each setAdapter lets onScroll add
			// it again later.
			listview.addFooterView(footerView);
			listview.setAdapter(adapter);
			listview.removeFooterView(footerView);
			layout.setVisibility(View.GONE);
			headRight.setText("");
			break;
		case R.id.delete:
			AlertDialog.Builder deleteDialog = new AlertDialog.Builder(NewsManageActivity.this);
			deleteDialog.setTitle("删除数据");
			deleteDialog.setMessage("你确定要删除这几条数据吗?");
			// The cancel label sits on the positive slot and the confirm label on the negative
			// slot; only the negative handler sends the delete.
			deleteDialog.setPositiveButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			deleteDialog.setNegativeButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface confirmDialog, int which) {
					StringBuilder build = new StringBuilder();
					// With nothing selected, no request is sent and no progress dialog appears,
					// but the header label is still cleared.
					if (selectedNews.size() != 0) {
						// This assigns the activity's dialog field, since the click parameter is
						// named confirmDialog; the deleteNews callbacks dismiss this progress
						// dialog.
						dialog = ProgressDialog.show(NewsManageActivity.this,null, "正在加载数据，请稍后...", false, true);
						for (NewsForList n : selectedNews) {
							build.append(n.getNewId()).append(",");
						}
						// Example: ids 7, 12 and 30 build "7,12,30,", and dropping the last
						// character gives "7,12,30". The size check above ensures the builder is
						// not empty here.
						String result = build.deleteCharAt(build.length() - 1).toString();
						Log.v("ceshi", "处理后的结果是:::::" + result);
						deleteNews(result);
					}
					headRight.setText("");
					confirmDialog.dismiss();
				}
			});
			deleteDialog.show();
			break;
		}
	}

	/**
	 * Posts the comma-separated ids as "key" together with the user id. A reply without "[", a
	 * JSON error or a network failure each shows a toast and dismisses the progress dialog.
	 */
	private void deleteNews(String deletenews) {
		RequestParams requestParams = new RequestParams();
		HttpUtils http = new HttpUtils();
		requestParams.addBodyParameter("sign", "SIGN_PLACEHOLDER");
		requestParams.addBodyParameter("userID",personId+"");
		requestParams.addBodyParameter("key",deletenews);
		http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:88/news.asmx/userDelNews?", requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(NewsManageActivity.this,"获取资讯失败，请检查网络设置!!!",Toast.LENGTH_LONG).show();
						Log.v("ceshi", "获取失败::"+msg);
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// JsonUtils.transResult converts the body before parsing, and only the
						// first object's state field decides the outcome.
						if (responseInfo != null && !"".equals(responseInfo.result)
								&& responseInfo.result.contains("[")) {
							try {
								Log.v("ceshi", "------------------"
										+ responseInfo.result);
								String result = JsonUtils
										.transResult(responseInfo.result);
								JSONArray jsonArr = new JSONArray(result);
								JSONObject jo = jsonArr.getJSONObject(0);
								String state = jo.getString("state");
								if (state != null && !"".equals(state)) {
									if ("TRUE".equals(state)) {
										// Multi-choice is switched off before the new Adapter is
										// built, so its constructor hides every checkbox.
										isMulChoice = false;
										for (int i = 0; i < selectedNews.size(); i++) {
											for (int j = 0; j < mypubNews.size(); j++) {
												if (selectedNews
														.get(i)
														.equals(mypubNews
																.get(j))) {
													mypubNews.remove(j);
												}
											}
										}
										selectedNews.clear();
										adapter = new Adapter(context);
										listview.addFooterView(footerView);
										listview.setAdapter(adapter);
										listview.removeFooterView(footerView);
										layout.setVisibility(View.GONE);
										Toast.makeText(getApplicationContext(),"删除成功", Toast.LENGTH_LONG).show();
										dialog.dismiss();
									} else {
										Toast.makeText(getApplicationContext(),"删除失败，对比感到抱歉!!",Toast.LENGTH_LONG).show();
										dialog.dismiss();
										isMulChoice = false;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(),"删除失败，对比感到抱歉!!",Toast.LENGTH_LONG).show();
								dialog.dismiss();
							}
						} else {
							Toast.makeText(getApplicationContext(),"删除失败，对比感到抱歉!!",Toast.LENGTH_LONG).show();
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Enters multi-choice mode from any row: it clears the selection, shows the action bar and
	 * rebuilds the adapter so that every checkbox is visible and unchecked.
	 */
	private class Onlongclick implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			isMulChoice = true;
			headRight.setText("全选");
			selectedNews.clear();
			layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < mypubNews.size(); i++) {
				adapter.visiblecheck.put(i,View.VISIBLE);
			}
			adapter = new Adapter(context);
			listview.addFooterView(footerView);
			listview.setAdapter(adapter);
			listview.removeFooterView(footerView);
			return true;
		}
	}

	/**
	 * Rows are keyed by index into mypubNews. ischeck holds checkbox state, visiblecheck holds
	 * checkbox visibility, and mView caches one inflated row per index instead of reusing
	 * convertView.
	 */
	class Adapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater = null;
		public HashMap<Integer, Boolean> ischeck;
		public HashMap<Integer, Integer> visiblecheck;
		private HashMap<Integer, View> mView;

		public Adapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = new HashMap<Integer, View>();
			visiblecheck = new HashMap<Integer, Integer>();
			ischeck = new HashMap<Integer, Boolean>();
			// Both maps get an entry for every current index, because getView reads them for each
			// position it shows.
			if (isMulChoice) {
				for (int i = 0; i < mypubNews.size(); i++) {
					ischeck.put(i, false);
					visiblecheck.put(i, View.VISIBLE);
				}
			} else {
				for (int i = 0; i < mypubNews.size(); i++) {
					ischeck.put(i, false);
					visiblecheck.put(i, View.INVISIBLE);
				}
			}
		}

		@Override
		public int getCount() {
			return mypubNews.size();
		}

		@Override
		public Object getItem(int position) {
			return mypubNews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cached row is built and filled only once, so changed data at an index needs a new
			// Adapter, as the delete path creates.
			View view = mView.get(position);
			if (view == null) {
				view = inflater.inflate(R.layout.item_item, null);
				TextView title = (TextView)view.findViewById(R.id.newTitle);
				TextView time = (TextView)view.findViewById(R.id.time);
				TextView talkNum = (TextView)view.findViewById(R.id.talkNum);
				TextView replyNum = (TextView)view.findViewById(R.id.replyNum);
				CheckBox check = (CheckBox)view.findViewById(R.id.checkBox1);
				String titleText = mypubNews.get(position).getNewTitle();
				title.setText(titleText);
				time.setText(mypubNews.get(position).getEditTime());
				String talknum = mypubNews.get(position).getNewClick();
				String replynum = mypubNews.get(position).getNewClick();
				// The server may send the literal text "null" or an empty value; either is shown
				// as 0.
				if("null".equals(talknum)||"".equals(talknum)){
					talknum="0";
				}
				if("null".equals(replynum)||"".equals(replynum)){
					replynum="0";
				}
				talkNum.setText(talknum);
				replyNum.setText(replynum);
				// Both maps must hold an entry for the position. The constructor and GetData fill
				// them for every index of mypubNews.
				check.setChecked(ischeck.get(position));
				check.setVisibility(visiblecheck.get(position));
				view.setOnLongClickListener(new Onlongclick());
				
				view.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if (isMulChoice) {
							// A tap flips the checkbox and selectedNews together, then copies the
							// state into ischeck so getView can apply it again later.
							if (check.isChecked()) {
								check.setChecked(false);
								selectedNews.remove(mypubNews.get(position));
							} else {
								check.setChecked(true);
								selectedNews.add(mypubNews.get(position));
							}
							ischeck.put(position, check.isChecked());
							txtcount.setText("共选择了" + selectedNews.size() + "项");
						}else {
							// Outside multi-choice, a tap marks the shared galobalData instance as
							// editable, stores the news id there, and also passes the id and image
							// URLs in the bundle.
							galobalData.getInstance().canEdit = true;
							Bundle bundle = new Bundle();
							galobalData.getInstance().newsId = mypubNews.get(position).getNewId();
							bundle.putInt("id", mypubNews.get(position).getNewId());
							bundle.putStringArray("newUrl", mypubNews.get(position).getNewImg());
							Intent intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(Adapter.this.context, NewDetailActivity.class);
							startActivity(intent);
						}
					}
				});
				mView.put(position, view);
			}
			// This runs for cached rows too, so select-all and page refreshes update the checks
			// without rebuilding rows.
			CheckBox check = (CheckBox) view.findViewById(R.id.checkBox1);
			check.setChecked(ischeck.get(position));
			return view;
		}
	}

	private final class GetData extends AsyncTask<WebParamBean, Integer, String> {

		@Override
		protected String doInBackground(WebParamBean... params) {
			// With no params the result stays null, which onPostExecute handles as a failed
			// request.
			String webData = null;
			if (params != null) {
				webData = WebServiceUtils.getInstance().connectWeb(params[0].getValuePair(), params[0].getPath());
			}
			return webData;
		}

		@Override
		protected void onPostExecute(String result) {
			// A reply counts as data only if it is non-empty and contains "["; anything else takes
			// the failure branch at the end.
			if (result != null && !"".equals(result) &&  result.contains("[")) {
				String s = JsonUtils.transResult(result);
				int start = s.indexOf("[");
				int end = s.indexOf("]");
				// Example: "[]" gives start 0 and end 1, so start + 1 equals end and the list is
				// treated as exhausted.
				if ((start + 1) != end) {
					LinkedList<NewsForList> news = JsonUtils.transNewsForList(JsonUtils.transResult(s));
					if (news != null) {
						for (NewsForList pro : news) {
							mypubNews.add(pro);
						}
					}
					// On the first page the adapter is built from all rows loaded so far, and its
					// constructor fills both maps.
					if (adapter == null) {
						adapter = new Adapter(NewsManageActivity.this);
						listview.addFooterView(footerView);
						listview.setAdapter(adapter);
						listview.removeFooterView(footerView);
						dialog.dismiss();
						loadfinish = true;
					} else {
						// This refills the maps for every index, including rows just appended; in
						// multi-choice each check follows the selection, elsewhere all are false.
						if (isMulChoice) {
							for (int i = 0; i < mypubNews.size(); i++) {
								adapter.ischeck.put(i, selectedNews.contains(mypubNews.get(i)));
								adapter.visiblecheck.put(i, View.VISIBLE);
							}
						} else {
							for (int i = 0; i < mypubNews.size(); i++) {
								adapter.ischeck.put(i, false);
								adapter.visiblecheck.put(i, View.INVISIBLE);
							}
						}
						loadfinish = true;
						listview.removeFooterView(footerView);
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				} else {
					Toast.makeText(getApplicationContext(), "到达末尾啦!!", Toast.LENGTH_LONG).show();
					dialog.dismiss();
					loadfinish = true;
					listview.removeFooterView(footerView);
					// Stops onScroll from requesting any further pages.
					isAllfinish = true;
				}
			} else {
				loadfinish = true;
				listview.removeFooterView(footerView);
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "获取失败,请稍后再次尝试!!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
