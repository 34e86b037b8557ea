/* Stand-in for the JPush client SDK's InstrumentedActivity: a plain Activity (see JPushInterface). */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
