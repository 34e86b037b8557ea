/*
 * Sends the company fields of the globally stored member to the userCompany endpoint and reports
 * the result. The request goes through the shared HttpUtils instance held in loginActivity.http,
 * so that field must be set before this runs. When the first reply element has "desc" equal to
 * "TRUE", the activity closes and the main screen opens. Every other outcome dismisses the dialog
 * and shows a failure toast. The method returns false at once, before any reply arrives.
 */
package jz.yd.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import jz.yd.entity.VipMember;
import jz.yd.util.CommonVeaules;
import jz.yd.util.JsonUtils;
import jz.yd.util.galobalData;
import jz.yd.view.befmain.loginActivity;
import jz.yd.view.main.mainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单位信息保存
 */
public class UnitSaveService {
	
	/**
	 * The dialog is dismissed on every callback path, success or failure.
	 */
	public static boolean saveUnit(final Dialog dialog,final Activity activity){
		// The company fields are read from galobalData, so they must be set on that member before
		// calling.
		VipMember vipmem = galobalData.getInstance().getVip();
		RequestParams params =new RequestParams();
		params.addBodyParameter(CommonVeaules.sign, CommonVeaules.signValue);
		params.addBodyParameter("user",vipmem.getId()+"");
		params.addBodyParameter("name", vipmem.getCompanyName());
		params.addBodyParameter("address", vipmem.getCompanyAdress());
		params.addBodyParameter("phone", vipmem.getStaticPhone());
		params.addBodyParameter("person", vipmem.getLegalPerson());
		params.addBodyParameter("permit", vipmem.getOperatePermit());
		params.addBodyParameter("code", vipmem.getRegistNum());
		params.addBodyParameter("type", vipmem.getCompanytType());
		params.addBodyParameter("desc", vipmem.getCompanyDesc());
		loginActivity.http.send(
				HttpRequest.HttpMethod.POST,
				CommonVeaules.basePath+CommonVeaules.userCompany,params,
				new RequestCallBack<String>() {

					// Upload progress is ignored; nothing updates the dialog while the request
					// runs.
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						dialog.dismiss();
						Toast.makeText(activity.getApplicationContext(), "保存失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String newvalue = responseInfo.result;
						// A null or empty body skips parsing and falls through to the generic
						// failure at the end.
						if(newvalue!=null&&!"".equals(newvalue)){
							// transResult returns null when the reply has no '[', and that case
							// also reaches the generic failure below.
							newvalue = JsonUtils.transResult(responseInfo.result);
							if (newvalue != null) {
								try {

									if (!"".equals(newvalue)) {
										JSONArray jsArry = new JSONArray(newvalue);
										JSONObject jso = jsArry
												.getJSONObject(0);
										String desc = jso.getString("desc");
										// 保存成功
										if (desc.equals("TRUE")) {
											dialog.dismiss();
											Toast.makeText(
													activity.getApplicationContext(),
													"保存成功!", Toast.LENGTH_LONG)
													.show();
											activity.finish();
											activity.startActivity(
											  new Intent(activity.getApplicationContext(),
											  mainActivity.class));
											// These returns keep the success and explicit-failure
											// paths from also running the generic failure toast at
											// the end.
											return;

										} 
										// Reached when "desc" is anything other than exactly
										// "TRUE".
										dialog.dismiss();
										Toast.makeText(activity.getApplicationContext(),
												"保存失败，请检查数据！",
												Toast.LENGTH_LONG)
												.show();
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
									// After a parse error, control leaves the try and reaches the
									// generic failure below, so the dialog is still dismissed.
									Log.v("ceshi", "yiahcnag le!!!");
								}
							}
						}
						// Covers an empty body, a reply without '[', and a parse exception.
						dialog.dismiss();
						Toast.makeText(activity.getApplicationContext(),
								"保存失败，请检查数据！",
								Toast.LENGTH_LONG)
								.show();
					}
				});
		return false;
	}

}
