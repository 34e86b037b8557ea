/*
 * Shows a user's published news in a list with a multi-select delete mode: the rows come from
 * mypubNews and the ticked items sit in selectedNews. getMoreList posts a page request, slices the
 * JSON array out of the reply, appends the items and either builds the inner Adapter or extends
 * its maps. A long press switches to multi-select and rebuilds the adapter so every row shows its
 * box; cancel and delete in onClick leave that mode and rebuild it again. The inner Adapter keeps
 * one view per position and two maps of check state and box visibility, set from isMulChoice when
 * it is built.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import jz.yd.util.JsonUtils;
import jz.yd.view.NewDetailActivity;

public class TestActivity extends Activity implements View.OnClickListener {
	private LinearLayout pr, ti;
	private RelativeLayout ca;
	private Context context;
	private ListView listview;
	private LinkedList<NewsForList> mypubNews;
	/**
	 * Items ticked in multi-select, kept in step with the boxes by the row click handler and
	 * emptied on long press, cancel and delete.
	 */
	private List<NewsForList> selectedNews;
	private Button delete, cancle;
	private RelativeLayout layout;
	private TextView txtcount;
	private RelativeLayout suoShu, fangShi, yunF, loc;
	private Adapter adapter;
	private SharedPreferences share;
	private int personId;
	/**
	 * Read when an Adapter is built to pick the initial box visibility, and by row clicks to
	 * choose between ticking and opening details.
	 */
	private boolean isMulChoice = false;

	/**
	 * selectedNews is created here rather than in onCreate, so it exists before any lifecycle
	 * callback runs.
	 */
	public TestActivity() {
		super();
		selectedNews = new ArrayList<NewsForList>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_pub);
		ca = (RelativeLayout) findViewById(R.id.ca);
		ti = (LinearLayout) findViewById(R.id.ti);
		pr = (LinearLayout) findViewById(R.id.pr);
		suoShu = (RelativeLayout) findViewById(R.id.suoShu);
		fangShi = (RelativeLayout) findViewById(R.id.fangShi);
		yunF = (RelativeLayout) findViewById(R.id.yunF);
		loc = (RelativeLayout) findViewById(R.id.loc);

		((TextView) findViewById(R.id.head_title)).setText("发布产品");
		((TextView) findViewById(R.id.head_left))
				.setBackgroundResource(R.drawable.myreturnbtn_selector);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel drops the selection and rebuilds the adapter, which then builds every row with
		// its box hidden and unchecked.
		case R.id.cancle:
			isMulChoice = false;
			selectedNews.clear();
			txtcount.setText("");
			adapter = new Adapter(context);
			listview.setAdapter(adapter);
			layout.setVisibility(View.GONE);
			break;
		case R.id.delete:
			isMulChoice = false;
			// Each selected item is matched against mypubNews with equals and removed from it; the
			// new Adapter afterwards builds its maps and views from the shorter list.
			for (int i = 0; i < selectedNews.size(); i++) {
				for (int j = 0; j < mypubNews.size(); j++) {
					if (selectedNews.get(i).equals(mypubNews.get(j))) {
						mypubNews.remove(j);
					}
				}
			}

			selectedNews.clear();
			txtcount.setText("");
			adapter = new Adapter(context);
			listview.setAdapter(adapter);
			layout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("操作");
	}

	private void getMoreList(final int page) {
		final RequestParams requestParams = new RequestParams();
		// The user id comes from the "LoginInfor" preferences, and -1 is sent when no personId is
		// stored.
		share = getSharedPreferences("LoginInfor", Context.MODE_PRIVATE);
		personId = share.getInt("personId", -1);
		HttpUtils http = new HttpUtils();

		requestParams.addBodyParameter("sign", "youdao");
		requestParams.addBodyParameter("userID", personId + "");
		requestParams.addBodyParameter("page", page + "");
		// Pages are requested 20 items at a time, and page is sent as given.
		requestParams.addBodyParameter("size", "20");
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:88/news.asmx/userNews?",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(TestActivity.this,
								"获取资讯失败，请检查网络设置!!!", Toast.LENGTH_LONG).show();
						Log.v("ceshi", "获取失败::" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Only a reply containing "[" is parsed; anything else, including an empty
						// result, leaves the list as it is.
						if (response != null && !"".equals(response.result)
								&& response.result.contains("[")) {
							String result = response.result;
							// Takes the text from the first '[' through the first ']' inclusive,
							// so for x[{"a":1}]y the parser gets [{"a":1}].
							String objs = result.substring(result.indexOf('['),
									result.indexOf(']') + 1);
							LinkedList<NewsForList> news = JsonUtils
									.transNewsForList(objs);
							// An empty page adds nothing and skips the adapter work below.
							if (news == null || news.size() == 0) {
								return;
							}

							for (NewsForList n : news) {
								mypubNews.addLast(n);
							}

							Log.v("ceshi",
									"mypubNews====="
											+ String.valueOf(mypubNews));
							// The adapter is created only for the first non-empty page; later
							// pages give it map entries for their new rows and a change notice.
							if (adapter == null) {
								adapter = new Adapter(TestActivity.this);
								listview.setAdapter(adapter);
							} else {
								// Starting at the current map size fills exactly the new indexes:
								// with 20 entries and 40 items, indexes 20 to 39 are added
								// unchecked and visible only in multi-select.
								for (int i = adapter.ischeck.size(); i < mypubNews.size(); i++) {
									adapter.ischeck.put(i, false);
									adapter.visiblecheck.put(i, isMulChoice ? View.VISIBLE : View.INVISIBLE);
								}
								adapter.notifyDataSetChanged();
							}

						}
					}
				});
	}

	/**
	 * Keeps one inflated row per position and ignores convertView, so check state survives
	 * scrolling. A change of mode or a removal needs a new Adapter. Both maps get an entry for each
	 * index that exists when the adapter is built, and a later page adds the entries of its rows.
	 */
	class Adapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater = null;
		/**
		 * Position to its inflated row; once built, that row is returned for its position for the
		 * adapter's whole lifetime.
		 */
		private HashMap<Integer, View> mView;
		public HashMap<Integer, Integer> visiblecheck;
		public HashMap<Integer, Boolean> ischeck;

		public Adapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = new HashMap<Integer, View>();
			visiblecheck = new HashMap<Integer, Integer>();
			ischeck = new HashMap<Integer, Boolean>();

			// Every existing index starts unchecked; only the visibility depends on the mode at
			// construction.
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

		class Onlongclick implements View.OnLongClickListener {

			@Override
			public boolean onLongClick(View v) {
				// Entering multi-select empties the selection and shows the bottom bar, then a new
				// Adapter is built so all rows are inflated again with visible boxes.
				isMulChoice = true;

				selectedNews.clear();
				layout.setVisibility(View.VISIBLE);

				for (int i = 0; i < mypubNews.size(); i++) {
					adapter.visiblecheck.put(i, View.VISIBLE);
				}

				adapter = new Adapter(context);
				listview.setAdapter(adapter);
				return true;
			}

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// On a cache miss the row is inflated, filled from mypubNews and the two maps, given
			// its listeners and cached.
			View view = mView.get(position);
			if (view == null) {
				view = inflater.inflate(R.layout.item_item, null);
				final TextView title = (TextView) view
						.findViewById(R.id.newTitle);
				final TextView time = (TextView) view.findViewById(R.id.time);
				final TextView talkNum = (TextView) view
						.findViewById(R.id.talkNum);
				final TextView replyNum = (TextView) view
						.findViewById(R.id.replyNum);

				final CheckBox check = (CheckBox) view
						.findViewById(R.id.checkBox1);

				String titleText = mypubNews.get(position).getNewTitle();
				title.setText(titleText);
				time.setText(mypubNews.get(position).getEditTime());
				talkNum.setText(mypubNews.get(position).getNewClick());
				replyNum.setText(mypubNews.get(position).getNewClick());
				// Both maps must already hold this position, or unboxing the missing value throws.
				check.setChecked(ischeck.get(position));
				check.setVisibility(visiblecheck.get(position));

				// Each cached row gets its own long-press listener, which replaces the whole
				// adapter rather than changing this row.
				view.setOnLongClickListener(new Onlongclick());

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// In multi-select a tap toggles the box and keeps selectedNews in step with
						// it. Otherwise it opens the detail screen with the item's id and image
						// URLs.
						if (isMulChoice) {
							if (check.isChecked()) {
								check.setChecked(false);
								selectedNews.remove(mypubNews.get(position));// 取消勾选
							} else {
								check.setChecked(true);
								selectedNews.add(mypubNews.get(position));// 勾选之后添加
							}

							Log.v("ceshi", "size===="
									+ selectedNews.size()
									+ "----txtcount=="
									+ String.valueOf(txtcount));
							// For example, ticking three rows shows 共选择了3项.
							txtcount.setText("共选择了" + selectedNews.size() + "项");

						} else {
							Bundle bundle = new Bundle();
							bundle.putInt("id", mypubNews.get(position)
									.getNewId());
							bundle.putStringArray("newUrl",
									mypubNews.get(position).getNewImg());

							Intent intent = new Intent();
							intent.putExtras(bundle);

							intent.setClass(context, NewDetailActivity.class);
							startActivity(intent);
						}

					}
				});

				mView.put(position, view);
			}

			return view;
		}

	}

}
