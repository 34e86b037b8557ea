/*
 * Sends the personal fields of the given member to the server's userBase endpoint, then reports
 * the reply through the progress dialog, a toast and a screen change. The request goes through
 * xUtils HttpUtils, which runs it asynchronously and calls back later, so the boolean returned
 * here carries no outcome. In the reply, JsonUtils.transResult cuts the text from the first '['
 * and removes "</string>", and the "desc" of the first array element decides success. After a
 * save, the globally stored member's userState picks the next screen: the unit-information screen,
 * or the main screen when the state contains "USER_COMPANY_BASE".
 */
package jz.yd.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import jz.yd.entity.VipMember;
import jz.yd.util.CommonVeaules;
import jz.yd.util.JsonUtils;
import jz.yd.util.galobalData;
import jz.yd.view.UserUnitActivity;
import jz.yd.view.main.mainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息保存
 */
public class UBaseSaveService {

	/**
	 * progd, context and ac are used only inside the callbacks, which is why they are final; the
	 * method returns false right after queuing the request.
	 */
	public static boolean save(VipMember vip, final Context context,
			final ProgressDialog progd, final Activity ac) {
		HttpUtils http = new HttpUtils();
		

		RequestParams params = new RequestParams();
		params.addBodyParameter(CommonVeaules.sign,
				CommonVeaules.signValue);
		// The numeric id is turned into text by concatenating it with an empty string, so id 42 is
		// sent as "42".
		params.addBodyParameter("user", vip.getId() + "");
		params.addBodyParameter("nickname", vip.getUserNickName());
		params.addBodyParameter("sex", vip.getUserSex());
		params.addBodyParameter("email", vip.getUserEmail());
		params.addBodyParameter("image", vip.getUserImage());
		params.addBodyParameter("card", vip.getUserIdCard());
		params.addBodyParameter("mobile", vip.getUserMobile());
		params.addBodyParameter("desc", vip.getUseDes());
		// This concatenation is built only for the log line below and is not sent.
		String dangqianXinxi = vip.getId() + "" + vip.getUserName()
				+ vip.getUserSex() + vip.getUserNickName()
				+ vip.getUserIdCard() + vip.getUserEmail() + vip.getUserMobile()
				+ vip.getUserState();
		Log.v("ceshi", dangqianXinxi + "dangqianXinxi");
		Log.v("ceshi", "nickname:" + vip.getUserNickName() + "----" + "sex:"
				+ vip.getUserSex() + "email:" + vip.getUserEmail() + "card:"
				+ vip.getUserIdCard() + "mobile:" + vip.getUserMobile()
				+ "desc:" + vip.getUseDes());
		// This reads the global member, not the vip argument, so galobalData must already hold a
		// member or this throws NullPointerException.
		Log.v("ceshi", "dangqianyonghu:-----"
				+ galobalData.getInstance().getVip().getUserName());
		Log.v("ceshi", "image2" + vip.getUserImage());

		try {
			// The target is basePath followed by "userBase?"; the parameters go in the POST body,
			// including the sign pair.
			http.send(HttpRequest.HttpMethod.POST, CommonVeaules.basePath
					+ CommonVeaules.userBase, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.v("ceshi", "tijiaoshibai" + msg);
							progd.dismiss();
							Toast.makeText(context.getApplicationContext(),
									"保存失败，请检查数据！", Toast.LENGTH_LONG)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.v("ceshi",
									"shujuTiJiaoHou" + responseInfo.result);
							String newvalue = responseInfo.result;
							// Only a reply containing '[' is parsed, which also guarantees
							// transResult finds an array start; any other reply gets the toast
							// suggesting a retry without the picture.
							if (responseInfo.result.contains("[")) {
								newvalue = JsonUtils.transResult(responseInfo.result);
								if (newvalue != null) {
									try {

										if (!"".equals(newvalue)) {
											JSONArray jsArry = new JSONArray(
													newvalue);
											Log.v("ceshi", "jsArray:"
													+ jsArry.length());
											// Only the first element is read; an empty array or a
											// missing "desc" throws and is handled by the catch
											// below.
											JSONObject jso = jsArry
													.getJSONObject(0);
											String desc = jso.getString("desc");
											Log.v("ceshi", desc
													+ "bool----------------------");
											// The comparison is exact and case-sensitive, so
											// "true" or "True" counts as failure.
											if (desc.equals("TRUE")) {
												progd.dismiss();
												Toast.makeText(
														context
																.getApplicationContext(),
														"保存成功!",
														Toast.LENGTH_LONG)
														.show();
												// The branch uses the state held in galobalData,
												// which this method does not update from the reply.
												if (!galobalData.getInstance()
														.getVip()
														.getUserState()
														.contains(
																"USER_COMPANY_BASE")) {
													// Without the company state, this activity closes
													// and the unit-information screen opens next.
													ac.finish();
													context.startActivity(new Intent(
															context
																	.getApplicationContext(),
															UserUnitActivity.class));
												} else {
													// With the company state, the main screen opens and
													// then this activity closes.
													ac.startActivity(new Intent(
															context,
															mainActivity.class));
													ac.finish();
												}

											} else {
												progd.dismiss();
												Toast.makeText(
														context
																.getApplicationContext(),
														"保存失败，请检查数据！",
														Toast.LENGTH_LONG)
														.show();
											}

										}
									} catch (Exception e) {
										// Any JSON error lands here, so the dialog is still
										// dismissed and a failure toast shown.
										e.printStackTrace();
										Log.v("ceshi", "yiahcnag le!!!");
										progd.dismiss();
										Toast.makeText(
												context
														.getApplicationContext(),
												"保存失败，请检查数据！",
												Toast.LENGTH_LONG)
												.show();
									}
								}
							} else {

								Toast.makeText(context, "保存失败，试试不传图片!",
										Toast.LENGTH_SHORT).show();
								progd.dismiss();
							}

							// When the reply had no '[' this logs the raw server text unchanged.
							Log.v("ceshi", "值是:" + newvalue);
						}

					});
		} catch (Exception e) {

			// This only catches errors raised while queuing the request; errors inside the
			// callbacks never reach it.
			e.printStackTrace();
		}

		return false;
	}
}
