/*
 * Login screen: the user types a name and password, and loginButton trims them and rejects an
 * empty one with a toast. Otherwise it stores both in a VipMember and hands that, a cancelable
 * progress dialog, the password field and the application context to LoginService.login. A clear
 * button empties both fields, and regeist swaps this screen for regstActivity. A nested AsyncTask
 * posts a web request off the main thread and parses only results that hold a non-empty JSON
 * array.
 */
package jz.yd.view.befmain;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;

import jz.nfzx.R;
import jz.yd.entity.VipMember;
import jz.yd.entity.WebParamBean;
import jz.yd.service.LoginService;
import jz.yd.util.JsonUtils;
import jz.yd.util.WebServiceUtils;

import org.apache.http.NameValuePair;

public class loginActivity extends Activity {

	public static HttpUtils http = new HttpUtils();
	private EditText userName, userPass;
	private Button clearButton;
	private ProgressDialog dialog;
	private String nameValue, passValue;
	private Context applicationContext;
	private VipMember vipmem;
	private WebParamBean webBean;
	private ArrayList<NameValuePair> valuePair;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		webBean = new WebParamBean();
		vipmem = new VipMember();
		applicationContext = getApplicationContext();
		userName = (EditText) findViewById(R.id.LgUserName_edt);
		userPass = (EditText) findViewById(R.id.LgPassword_edt);
		clearButton = (Button) findViewById(R.id.LgClear_btn);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userName.setText("");
				userPass.setText("");
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void loginButton(View view) {
		// Trimmed first, so whitespace-only input such as "  " becomes empty and is rejected
		// below.
		nameValue = userName.getText().toString().trim();
		passValue = userPass.getText().toString().trim();
		Log.v("ceshi", nameValue + "------nameValue");
		if (nameValue == null || passValue == null || nameValue.equals("")
				|| passValue.equals("")) {
			Toast.makeText(getApplicationContext(),
					"请输入用户名或者密码！", Toast.LENGTH_LONG)
					.show();
			// Only the password is cleared on this error; the name stays for another try.
			userPass.setText("");
		} else {
			vipmem.setUserName(nameValue);
			vipmem.setUserPassword(passValue);
			// Shown as cancelable, so the back key can close it; nothing in this class dismisses
			// it.
			dialog = ProgressDialog.show(this, null, "正在登录，请稍后...", false,
					true);
			LoginService.login(vipmem, this, dialog, userPass,
					applicationContext);

		}
	}

	public void regeist(View view) {
		// Finishes before starting registration, so going back from there does not return here.
		finish();
		startActivity(new Intent(loginActivity.this, regstActivity.class));
	}

	private final class Login extends AsyncTask<WebParamBean, Integer, String> {

		@Override
		protected String doInBackground(WebParamBean... params) {
			// Uses only the first bean's value pairs and path, so at least one argument is
			// required.
			return WebServiceUtils.getInstance().connectWeb(
					params[0].getValuePair(), params[0].getPath());

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !"".equals(result)) {
				if (result.contains("[")) {
					// indexOf finds the first '[' and the first ']': for "[]" start is 0 and end
					// is 1, so start+1 equals end and parsing is skipped, while "[{...}]" reaches
					// transResult.
					int start = result.indexOf("[");
					int end = result.indexOf("]");
					// Skip an empty JSON array
					if (start + 1 != end) {
						JsonUtils.transResult(result);
					}
				}

			}
		}
	}

}
