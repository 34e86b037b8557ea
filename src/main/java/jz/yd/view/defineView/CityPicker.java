/*
 * Builds a three-level area picker from a text asset. readAreas loads a province-to-city-to-county
 * map, the province column is filled once, and a finished selection in a column refills the
 * columns below it. fillCities always ends with fillCounties, because resetting the city list also
 * resets its selection.
 */
package jz.yd.view.defineView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import jz.nfzx.R;

/**
 * 省市县选择器: three ScrollerNumberPicker columns filled from assets/area.txt, where each line is a
 * province, one of its cities and that city's counties, separated by spaces. Picking a province
 * refills the cities, picking a city refills the counties.
 */
public class CityPicker extends LinearLayout {
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private ScrollerNumberPicker countyPicker;
	/**
	 * Linked maps keep the file's order, so each column lists areas in the order they appear in
	 * the file.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, List<String>>> areas = new LinkedHashMap<String, LinkedHashMap<String, List<String>>>();

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.city_picker, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		countyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
		readAreas(context);
		provincePicker.setData(new ArrayList<String>(areas.keySet()));
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int index, String text) {
				fillCities();
			}
		});
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int index, String text) {
				fillCounties();
			}
		});
		fillCities();
	}

	private void readAreas(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets()
					.open("area.txt"), "UTF-8"));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					// Example: a line "A B c1 c2" gives province A, city B, and counties c1 and
					// c2.
					String[] parts = line.trim().split("\\s+");
					// Lines with fewer than three words, blank ones included, are skipped, so each
					// city that is kept has at least one county.
					if (parts.length < 3) {
						continue;
					}
					if (!areas.containsKey(parts[0])) {
						areas.put(parts[0], new LinkedHashMap<String, List<String>>());
					}
					// If a city repeats under the same province, its new county list replaces the
					// earlier one.
					areas.get(parts[0]).put(parts[1],
							Arrays.asList(parts).subList(2, parts.length));
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset leaves whatever was read, which may be nothing; the
			// columns then show empty lists.
			e.printStackTrace();
		}
	}

	private void fillCities() {
		// An empty province column gives an empty selected text, which matches no entry and so
		// yields an empty city list.
		LinkedHashMap<String, List<String>> cities = areas.get(provincePicker.getSelectedText());
		cityPicker.setData(cities == null ? new ArrayList<String>() : new ArrayList<String>(cities.keySet()));
		fillCounties();
	}

	private void fillCounties() {
		LinkedHashMap<String, List<String>> cities = areas.get(provincePicker.getSelectedText());
		List<String> counties = cities == null ? null : cities.get(cityPicker.getSelectedText());
		countyPicker.setData(counties == null ? new ArrayList<String>() : counties);
	}
}
