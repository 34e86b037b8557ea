/*
 * Shows a members-club screen with a title bar, two spinners filled with fixed province and city
 * lists, and a grid of ten drawable images. Tapping any grid cell opens MemDlActivity. onCreate
 * sets the layout, then init fills the header and builds the arrays, and only after that are the
 * spinner and grid adapters created from those arrays. JPush is told of every pause and resume.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

import jz.nfzx.R;
import jz.yd.adapter.MyGridViewAdapter;

public class MembersClub extends Activity {

	private Spinner memProvince;
	private Spinner memCity;
	private ArrayList<String> provincesData;
	private ArrayList<String> citiesData;
	private int[] imagesId;
	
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
		setContentView(R.layout.members_club);
		// init must run after setContentView, because it looks up the header views. It must also
		// run before the adapters below, which read imagesId, provincesData and citiesData; if it
		// ran later those adapters would get null data.
		init();
		
		memProvince = (Spinner)findViewById(R.id.memProvince);
		memCity = (Spinner)findViewById(R.id.memCity);
		memProvince.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, provincesData));
		memCity.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, citiesData));
		
		GridView gridView = (GridView)findViewById(R.id.gridView1);
		// The grid adapter gets the application context, the item layout and the ten image ids,
		// one id per cell position.
		gridView.setAdapter(new MyGridViewAdapter(getApplicationContext(), R.layout.member_item, imagesId));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The clicked position and id are not passed on, so every cell opens the same
				// screen.
				startActivity(new Intent(MembersClub.this, MemDlActivity.class));
			}
		});
		
	}

	private void init() {
		imagesId = new int[]{R.drawable.ceshi1, R.drawable.cehi2, R.drawable.ceshi3, R.drawable.ceshi4, R.drawable.ceshi5, R.drawable.ceshi6, R.drawable.ceshi7, R.drawable.ceshi8, R.drawable.ceshi9, R.drawable.ceshi10};
		((TextView)findViewById(R.id.head_left)).setBackgroundResource(R.drawable.head_my);
		((TextView)findViewById(R.id.head_title)).setText("会员俱乐部");
		TextView headSetUp = (TextView)findViewById(R.id.head_right);
		headSetUp.setText("");
		headSetUp.setBackgroundResource(R.drawable.head_setup);
		provincesData = new ArrayList<String>();
		// The first entry of each list is a heading that shows as the spinner's initial choice,
		// not a real province or city.
		provincesData.add("省份");
		provincesData.add("湖北省");
		provincesData.add("湖南省");
		
		citiesData = new ArrayList<String>();
		citiesData.add("城市");
		citiesData.add("武汉");
		citiesData.add("黄石");
		citiesData.add("襄阳");
		citiesData.add("凤凰");
		
		
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	
	
	
}
