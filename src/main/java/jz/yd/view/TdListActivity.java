/*
 * Shows a product list fetched from a web service in pages, adding each page as the user scrolls
 * to the bottom. onCreate checks the network first. Init then fetches page 1 behind a progress
 * dialog, and InintLisener sets up item clicks and scroll paging. Each fetch goes through getData,
 * which fills the shared webBean and starts an AsyncProduct task. That task's onPostExecute
 * appends the results to products, creates or refreshes the adapter, and removes the loading
 * footer. The loadfinish flag keeps at most one request running, isAllfinish stops paging once an
 * empty page comes back, and push lifecycle calls are forwarded to JPush.
 */
package jz.yd.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

import jz.nfzx.R;
import jz.yd.adapter.TradeListAdapter;
import jz.yd.entity.Product;
import jz.yd.entity.WebParamBean;
import jz.yd.util.JsonUtils;
import jz.yd.util.NetUtlis;
import jz.yd.util.WebServiceUtils;
import jz.yd.util.galobalData;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Paged product list: up to maxpage pages of pageSize items each, fetched one page at a time when
 * the list is scrolled to the bottom.
 */
public class TdListActivity extends Activity {
	private ListView listView;
	private ArrayList<Product> products;
	private View footer;
	private ProgressDialog dialog;
	private TradeListAdapter adapter;
	/**
	 * Set once an empty page arrives and never reset, so no further page is requested for the life
	 * of this activity.
	 */
	private boolean isAllfinish;
	private WebParamBean webBean;
	private int currentpage;
	private final int pageSize=15;
	private final int maxpage=3;
	/**
	 * True when no request is running; it is cleared before each getData call and set again in
	 * every onPostExecute branch.
	 */
	private boolean loadfinish=true;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// An empty list can't be scrolled, so a first page that failed is asked for again when the
		// list is shown again.
		if (listView != null && adapter == null && loadfinish && !isAllfinish) {
			loadfinish = false;
			getData(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_list);
		if (!NetUtlis.isNetOpen(TdListActivity.this)) {
			Toast.makeText(getApplicationContext(), "偶偶偶，请打开网络哦!!!!",
					Toast.LENGTH_LONG).show();
		} else {
			Init();
			InintLisener();

		}
	}

	private void InintLisener() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The detail screen gets only the clicked position as productID, so the loaded
				// list is handed over through the galobalData singleton.
				galobalData.getInstance().products = products;
				startActivity(new Intent(TdListActivity.this,TdDetailActivity.class).putExtra("productID", position));
				
				
			
				
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("ceshi", "onScroll");
			
			
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				int lastItemid = listView.getLastVisiblePosition();
				// Reached the bottom: load the next page unless the page limit or end of data is reached
				if ((lastItemid+1 )== totalItemCount&& totalItemCount>0) {
					// Ceiling division of the loaded item count by pageSize. For example, 15 items
					// give page 1 (next page 2) and 20 items give page 2 (next page 3). 45 items
					// give page 3, whose next page, 4, exceeds maxpage, so paging stops.
					currentpage=totalItemCount%pageSize==0?totalItemCount/pageSize:totalItemCount/pageSize+1;
					int nextpage=currentpage +1;
					if (nextpage<=maxpage&& loadfinish &&!isAllfinish) {
						loadfinish=false;
						listView.addFooterView(footer);
					getData(nextpage);
					
				}
			}
		}});
	}

	private void Init() {
		dialog =ProgressDialog.show(this, null, "正在加载数据，请稍后...", false, true);
		products = new ArrayList<Product>();
		webBean=new WebParamBean();
		footer = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.news_load_footer, null);
		listView = (ListView) findViewById(R.id.tradeList);
		// Marks the first request as running so a scroll event cannot start a second request
		// before it returns.
		loadfinish = false;
		getData(1);

	}
	private void getData(int page){
		ArrayList<NameValuePair> valuePair = new ArrayList<NameValuePair>();
		valuePair.add(new BasicNameValuePair("sign", "youdao"));
		valuePair.add(new BasicNameValuePair("page", page + ""));
		valuePair.add(new BasicNameValuePair("size", pageSize + ""));
		valuePair.add(new BasicNameValuePair("key", " "));
		// webBean is one shared object rewritten on each call; the loadfinish guard keeps a new
		// call from starting while a task still holds it.
		webBean.setValuePair(valuePair);
		webBean.setPath("http://203.0.113.10:88/product.asmx/productList?");
		new AsyncProduct().execute(webBean);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	private final class AsyncProduct extends
			AsyncTask<WebParamBean, Integer, String> {

		@Override
		protected String doInBackground(WebParamBean... params) {
			String result = null;
			if (params != null) {
				result = WebServiceUtils.getInstance().connectWeb(
						params[0].getValuePair(), params[0].getPath());
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A reply without "[" counts as a failure; loadfinish is reset so scrolling can retry
			// the same page, or, for the first page, showing the list again (onResume).
			if (result == null || "".equals(result) || !result.contains("[")) {
				loadfinish = true;
				listView.removeFooterView(footer);
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "获取失败,请稍后再次尝试!!",
						Toast.LENGTH_LONG).show();

			} else {
				String s = JsonUtils.transResult(result);
				// Example: a body of [] gives first 0 and second 1, so first+1 equals second; any
				// element between the brackets makes the gap larger.
				int first=s.indexOf("[");
				int second=s.indexOf("]");
				// An empty JSON array means there is no more data
				if(first+1==second){
					Toast.makeText(getApplicationContext(), "到达末尾啦!!", Toast.LENGTH_LONG).show();
					dialog.dismiss();
					loadfinish=true;
					listView.removeFooterView(footer);	
					isAllfinish=true;
				}else{
					
				ArrayList<Product> pdts = JsonUtils.transProductBean(s);
				if (pdts != null) {
					for (Product pro : pdts) {
						// Pages are appended to the same list the adapter holds, so
						// notifyDataSetChanged is enough to show them later.
						products.add(pro);
					}
				}
				if (adapter == null) {
					adapter = new TradeListAdapter(getApplicationContext(),
							products);
					// Adding a footer before setAdapter and removing it right after makes the list
					// wrap its adapter for footers, which older platform versions require before
					// addFooterView can be used later while scrolling.
					listView.addFooterView(footer);
					listView.setAdapter(adapter);
					listView.removeFooterView(footer);
					loadfinish = true;
					dialog.dismiss();
				}else {
					loadfinish = true;
					listView.removeFooterView(footer);
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
				}
			}
		}
			
	}
}
