/*
 * A ListView subclass that only passes its three-argument constructor through to ListView and adds
 * no behaviour.
 */
package jz.yd.view.defineView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
}
