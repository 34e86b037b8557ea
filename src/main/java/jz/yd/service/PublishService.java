/*
 * Sends a user's news submission to the server and reports the outcome with a toast, closing the
 * given dialog on every path. The request carries the logged-in member's id and mobile from
 * galobalData, so a member must be stored there before publibSave is called. A reply counts as
 * saved only when it holds a non-empty array that JsonUtils.transPubReturn can turn into an
 * object.
 */
package jz.yd.service;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import jz.yd.entity.PubReturn;
import jz.yd.util.JsonUtils;
import jz.yd.util.galobalData;

public class PublishService {
	/**
	 * One shared instance, created when the class loads and returned by getInstance.
	 */
	private static PublishService pubService = new PublishService();
	public static PublishService getInstance(){
		return pubService;
	}
	public void publibSave(PubReturn pub,final Dialog dialog,final Context context){
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", "youdao");
		// The key parameter is the member id as text, taken from the member stored at login or
		// registration.
		params.addBodyParameter("key", galobalData.getInstance().getVip().getId()+"");  //personId
		params.addBodyParameter("title", pub.getNewsTitle());
		// The type is always sent as 1.
		params.addBodyParameter("type", "1");
		params.addBodyParameter("mobile", galobalData.getInstance().getVip().getUserMobile());
		params.addBodyParameter("desc", pub.getNewsDesc());
		Log.v("ceshi", "key--"+galobalData.getInstance().getVip().getId());
		Log.v("ceshi", "title--"+pub.getNewsTitle());
		Log.v("ceshi", "mobile--"+galobalData.getInstance().getVip().getUserMobile());
		Log.v("ceshi", "desc--"+pub.getNewsDesc());
		// Uses its own new HttpUtils client rather than the shared loginActivity.http used by the
		// other services.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:88/news.asmx/newPublication?", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.v("ceshi","HttpException----"+error.getMessage());
				Log.v("ceshi","arg1---"+msg);
				dialog.dismiss();
				Toast.makeText(context, "提交失败，请稍后尝试！！", Toast.LENGTH_LONG).show();
				return;
				
			}
			

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				int start=result.indexOf("[");
				int end=result.indexOf("]");
				// start+1==end catches an empty array: in a reply containing "[]" the brackets sit
				// at adjacent indexes, so nothing was returned.
				if (result==null ||"".equals(result)	||start+1==end) {
					dialog.dismiss();
					Toast.makeText(context, "未知原因保存失败!!!!",Toast.LENGTH_LONG).show();
					return;
				}	
				result = JsonUtils.transResult(result);
				// A reply whose array cannot be turned into a PubReturn counts as a failed save
				// and gets the same message.
				if (JsonUtils.transPubReturn(result) == null) {
					dialog.dismiss();
					Toast.makeText(context, "未知原因保存失败!!!!",Toast.LENGTH_LONG).show();
					return;
				}
				// The dialog closes on each exit path, so the caller only needs to show it before
				// calling publibSave.
				dialog.dismiss();
				Toast.makeText(context, "保存成功！",Toast.LENGTH_LONG).show();
				
			}
		});
	}
}
