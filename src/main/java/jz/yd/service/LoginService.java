/*
 * Posts a user name and password as a form to a login endpoint and acts on the reply in the
 * request callback. A reply counts only if its first '[' is not directly followed by its first
 * ']'; it is then parsed into VipMember objects, and the first one is saved to private
 * preferences, set as the push alias if no earlier alias call succeeded, stored in galobalData and
 * used to pick the next screen. The progress dialog is dismissed on every path.
 */
package jz.yd.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;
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
import jz.yd.view.UserUnitActivity;
import jz.yd.view.befmain.loginActivity;
import jz.yd.view.main.mainActivity;

public class LoginService {
	/**
	 * The request goes through the static client loginActivity.http, so that field must be set
	 * before this is called.
	 */
	public static void login(final  VipMember vipmem,final Activity activity,final ProgressDialog dialog,final EditText userPass,final Context applicationContext){
		RequestParams mparams=new RequestParams();
		mparams.addBodyParameter("sign", "youdao");
		mparams.addBodyParameter("userName", vipmem.getUserName());
		mparams.addBodyParameter("userPwd",vipmem.getUserPassword());		
		loginActivity.http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:88/users.asmx/userLogin?", mparams,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(activity.getApplicationContext(), "密码或者用户名错误！！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {	
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			  String mresult=responseInfo.result;				  
				// Example: a reply holding [] gives f_jyh+1 equal to s_jyh and falls to the
				// unknown-failure branch, while one holding [{...}] goes on to parsing.
				int f_jyh=mresult.indexOf("[");
				int s_jyh=mresult.indexOf("]");
				if((mresult.contains("["))&&(f_jyh+1 != s_jyh)){
				   ArrayList<VipMember> mems=JsonUtils.transVipMems(JsonUtils.transResult(mresult));
					 if((mems==null)||(mems.size()==0)){
						 Toast.makeText(activity.getApplicationContext(), "密码或者用户名错误！！", Toast.LENGTH_LONG).show();
					     dialog.dismiss();
					     userPass.setText("");
					 }else{
						//存储
						SharedPreferences share=applicationContext.getSharedPreferences("LoginInfor",Context.MODE_PRIVATE);
						Log.v("ceshi", "share========="+share);
						if(share!=null){
							SharedPreferences.Editor shareedit=share.edit();
							shareedit.putString("hasLogin","yes");//表示已经登录
							shareedit.putString("userName",mems.get(0).getUserName());//存储登录用户名
							// Flag, name, id and phone all come from the first member only; commit
							// writes them synchronously before navigation starts.
							shareedit.putInt("personId",mems.get(0).getId());//存储登录人的ID							
							Log.v("ceshi", "dengluID---------------------"+mems.get(0).getId());
							shareedit.putString("mobile",mems.get(0).getUserMobile());//存储用户电话号
							shareedit.commit();//提交
							/**设置极光推送的别名*/
							if(galobalData.getInstance().successSubID==false){
								JPushInterface.setAliasAndTags(applicationContext,
										mems.get(0).getUserName(), null,
										new TagAliasCallback() {

											@Override
											public void gotResult(int code,
													String alias,
													Set<String> tags) {
												String logs;
												switch (code) {
												case 0:
													logs = "设置设备别名成功!!";
					                                galobalData.getInstance().successSubID=true;													
													Log.v("ceshi", logs);
													break;
												case 6002:
													logs = "Failed to set alias and tags due to timeout. Try again after 60s.";		
													galobalData.getInstance().successSubID=false;		
													Log.i("ceshi", logs);
													break;
												default:
													logs = "Failed with errorCode = " + code;		
													galobalData.getInstance().successSubID=false;										
													Log.e("ceshi", logs);
												}

											}
										});
							}
						}
						// Runs even when the preferences object was null, so galobalData always
						// gets the member on a successful parse.
						VipMember vip=mems.get(0);
						galobalData.getInstance().setVip(vip);
						dialog.dismiss();
						String userState=vip.getUserState();
						// Without USER_BASE the user goes to UserBaseActivity, with it but without
						// USER_COMPANY_BASE to UserUnitActivity, and only with both to
						// mainActivity; a null state throws here.
						if(!userState.contains("USER_BASE")){
							 activity.finish();	
							 activity.startActivity(new Intent(activity.getApplicationContext(), UserBaseActivity.class));
						}else{
							if(!userState.contains("USER_COMPANY_BASE")){
								activity.finish();
								activity.startActivity(new Intent(activity.getApplicationContext(),UserUnitActivity.class));
							}else{
								activity.finish();
								activity.startActivity(new Intent(activity.getApplicationContext(), mainActivity.class));			
							}
						}
					}
				}else{
						 Toast.makeText(activity.getApplicationContext(), "未知原因，登录失败!", Toast.LENGTH_LONG).show();
						 dialog.dismiss();
					     userPass.setText("");
				}
			}
		});
	}
}
