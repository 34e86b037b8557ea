/*
 * Registers a new member and, on success, logs them in locally. regist posts the name, password
 * and mobile; the reply is judged by its JSON array. A parsed member is stored in galobalData with
 * its password blanked, saved to the "LoginInfor" preferences, and, if not already done,
 * registered as a JPush alias before the app moves to UserBaseActivity. A reply without "sign" is
 * read as a duplicate: a user-name clash when it mentions "userName", otherwise a mobile clash.
 */
package jz.yd.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Set;

import jz.yd.entity.VipMember;
import jz.yd.util.JsonUtils;
import jz.yd.util.galobalData;
import jz.yd.view.UserBaseActivity;
import jz.yd.view.befmain.loginActivity;

public class RegistService {
	/**
	 * Static, so callers need no instance; the caller shows the dialog, and each outcome below
	 * closes it.
	 */
	public static void regist(VipMember vipmem, final Activity activity,
			final ProgressDialog dialog) {										//public static void 省略对象

		RequestParams params = new RequestParams();

		params.addBodyParameter("sign", "youdao");
		params.addBodyParameter("userName", vipmem.getUserName());
		params.addBodyParameter("userPwd", vipmem.getUserPassword());
		params.addBodyParameter("userMobile", vipmem.getUserMobile());

		loginActivity.http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:88/users.asmx/userRegistered?", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						Toast.makeText(activity.getApplicationContext(),"注册失败", Toast.LENGTH_LONG).show();

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						int start = result.indexOf('[');
						int end = result.indexOf(']');
						// A reply with no '[' or with an empty array (brackets at adjacent
						// indexes, as in "[]") is a failure of unknown cause.
						if (!result.contains("[")||start+1==end) {
							Toast.makeText(activity.getApplicationContext(),"未知原因注册失败，请稍候尝试！", Toast.LENGTH_LONG).show();
							dialog.dismiss();
							return;
						}
						
						result = JsonUtils.transResult(result);

						// A "sign" field marks a member record; replies without it are sorted into
						// the duplicate cases in the else branch.
						if (result.contains("sign")) {
							ArrayList<VipMember> vipMems = JsonUtils.transVipMems(result);

							if (vipMems == null || vipMems.size() == 0) {
								Toast.makeText(activity.getApplicationContext(),"未知原因注册失败，请稍候尝试！", Toast.LENGTH_LONG).show();
								dialog.dismiss();
								return;
							}			
								//             把vipmember 放到登录的galobalData当中				
								galobalData.getInstance().setVip(vipMems.get(0));
								// The password is blanked on the stored member, so it is not kept
								// in memory after registration.
								galobalData.getInstance().getVip().setUserPassword("");
								dialog.dismiss();
								Context context = activity.getApplicationContext();
								// Saves the login state that later launches can read: hasLogin,
								// userName, personId and mobile.
								SharedPreferences share = context.getSharedPreferences("LoginInfor", Context.MODE_PRIVATE);
								if (share!=null) {
									SharedPreferences.Editor edit = share.edit();
									edit.putString("hasLogin", "yes");
									edit.putString("userName", vipMems.get(0).getUserName());
									edit.putInt("personId", vipMems.get(0).getId());
									edit.putString("mobile", vipMems.get(0).getUserMobile());									
									// commit writes the preferences synchronously before the
									// activity switch below.
									edit.commit();
									// The alias is set only while successSubID is false; the
									// callback sets it true on code 0 and false on any other code,
									// so a failed attempt is tried again on the next registration.
									if (!galobalData.getInstance().successSubID) {
										JPushInterface.setAliasAndTags(context, vipMems.get(0).getUserName(), null, new TagAliasCallback() {
											
											@Override
											public void gotResult(int code, String alias, Set<String> tags) {
												String logs ;
												switch (code) {
												case 0:
													logs = "注册后设置设备别名成功!!";
													Log.v("ceshi", logs);
													galobalData.getInstance().successSubID = true;
													break;
												case 6002:
													logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
													galobalData.getInstance().successSubID = false;
													Log.i("ceshi", logs);
													break;
	
												default:
													logs = "Failed with errorCode = " + code;										
													galobalData.getInstance().successSubID = false;
													Log.e("ceshi", logs);
													break;
												}
												
											}
										});
									}
								}
								Toast.makeText(activity.getApplicationContext(),"注册成功", Toast.LENGTH_LONG).show();
								// finish only schedules the close, so the same activity can still
								// start UserBaseActivity right after.
								activity.finish();
								Intent  intent = new Intent(activity.getApplicationContext(),UserBaseActivity.class);
								activity.startActivity(intent);							
						} else {
							dialog.dismiss();

							// A reply naming userName means the name is taken; any other
							// non-member reply is reported as a mobile number already in use.
							if (result.contains("userName")) {
								Toast.makeText(activity.getApplicationContext(),"用户已经存在，请直接登录！", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(activity.getApplicationContext(),"手机号码已存在,请重新输入手机号码!", Toast.LENGTH_LONG).show();
							}

						}

					}
				});

	}
}
