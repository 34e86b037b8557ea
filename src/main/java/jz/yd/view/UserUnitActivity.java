/*
 * Collects company details for the member held by the galobalData singleton, then moves on to
 * BankCardActivity. Init finds the views and wires the header's skip and save buttons, and
 * InitListener adds a phone check that runs when the phone field loses focus. Save copies nine
 * text fields into the member, shows a progress dialog and passes it to UnitSaveService, then
 * starts the bank card screen in the same handler. Skip finishes this screen and opens the bank
 * card screen without writing anything.
 */
package jz.yd.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;
import jz.yd.service.UnitSaveService;
import jz.yd.util.galobalData;

public class UserUnitActivity extends Activity {
	private TextView headBak;
	private TextView headSave;
	private EditText myUnit;
	private EditText unit_Type;
	private EditText unit_Phone;
	private EditText unit_Represent;
	private EditText unit_Job;
	private EditText unit_Location;
	private EditText unit_Desc;
	private EditText unit_BusyLicense;
	private EditText unit_taxNum;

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
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_unit);

		// Init must come first, since InitListener uses unit_Phone, which Init assigns.
		Init();
		InitListener();

	}

	private void InitListener() {

		unit_Phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String text = unit_Phone.getText().toString();
				// Checks only when focus leaves the field. A failed value is cleared and a toast
				// is shown.
				if (!hasFocus) {
					// Empty text fails the first check only. Otherwise a landline (area code
					// starting with 0) or a mobile starting with 13, 14, 15 or 18 passes.
					if (text == null || "".equals(text)) {
						Toast.makeText(UserUnitActivity.this, "电话号码不正确!", Toast.LENGTH_LONG).show();
						unit_Phone.setText("");
					} else if (!(text.startsWith("0") || text.startsWith("13") || text.startsWith("14")
							|| text.startsWith("15") || text.startsWith("18"))) {
						Toast.makeText(UserUnitActivity.this, "电话号码不正确!", Toast.LENGTH_LONG).show();
						unit_Phone.setText("");
					}
				}

			}
		});
	}

	private void Init() {
		headBak = (TextView) findViewById(R.id.head_left);
		headBak.setText("跳过");
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("单位信息");
		headSave = (TextView) findViewById(R.id.head_right);
		headSave.setText("保存");

		myUnit = (EditText) findViewById(R.id.myUnit);
		unit_Type = (EditText) findViewById(R.id.unit_Type);
		unit_Phone = (EditText) findViewById(R.id.unit_Phone);
		unit_Represent = (EditText) findViewById(R.id.unit_Represent);
		unit_Job = (EditText) findViewById(R.id.unit_Job);
		unit_Location = (EditText) findViewById(R.id.unit_Location);
		unit_BusyLicense = (EditText) findViewById(R.id.unit_BusyLicense);
		unit_taxNum = (EditText) findViewById(R.id.unit_taxNum);
		unit_Desc = (EditText) findViewById(R.id.EditText02);

		// The left header text is the skip button for this step.
		headBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish removes this screen from the back stack, so pressing back on the bank
				// card screen does not return here.
				UserUnitActivity.this.finish();
				UserUnitActivity.this.startActivity(new Intent().setClass(UserUnitActivity.this, BankCardActivity.class));
			}
		});
		headSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 加入到全局的vip对象中
				galobalData.getInstance().getVip().setCompanyName(myUnit.getText().toString());
				// Unlike the phone field, the other fields have no checks, so empty strings are
				// stored as they are.
				galobalData.getInstance().getVip().setCompanytType(unit_Type.getText().toString());
				galobalData.getInstance().getVip().setStaticPhone(unit_Phone.getText().toString());
				galobalData.getInstance().getVip().setLegalPerson(unit_Represent.getText().toString());
				galobalData.getInstance().getVip().setCompanyAdress(unit_Location.getText().toString());
				galobalData.getInstance().getVip().setUserPostion(unit_Job.getText().toString());
				galobalData.getInstance().getVip().setOperatePermit(unit_BusyLicense.getText().toString());
				galobalData.getInstance().getVip().setRegistNum(unit_taxNum.getText().toString());
				galobalData.getInstance().getVip().setCompanyDesc(unit_Desc.getText().toString());
				// 进行保存
				ProgressDialog dialog = ProgressDialog.show(UserUnitActivity.this, null, "正在保存中，请稍后...", false, true);
				// The dialog is handed to the service.
				UnitSaveService.saveUnit(dialog, UserUnitActivity.this);
				// The bank card screen opens right after the save call, and this activity is not
				// finished, unlike the skip path.
				UserUnitActivity.this.startActivity(new Intent().setClass(UserUnitActivity.this, BankCardActivity.class));

			}

		});
	}

}
