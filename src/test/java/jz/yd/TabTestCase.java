package jz.yd;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * For screens built on TabActivity. Robolectric's own TabActivity and TabHost shadows keep tabs
 * in a list of their own and host nothing, so these let TabActivity, TabHost and TabSpec run their
 * real code, and host each tab's activity the way LocalActivityManager does.
 */
@Config(shadows = { TabTestCase.RealTabActivity.class, TabTestCase.RealTabHost.class,
		TabTestCase.RealTabSpec.class, TabTestCase.TabActivities.class })
public abstract class TabTestCase extends AppTestCase {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * Starts each tab's activity once, created and resumed but not attached to a window of its own.
	 * As in LocalActivityManager, an id asked for with another intent (Intent.filterEquals) ends
	 * the activity it had and starts the new one.
	 */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> controller = started.get(id);
			if (controller != null && !controller.getIntent().filterEquals(intent)) {
				controller.pause().stop().destroy();
				controller = null;
			}
			if (controller == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
				started.put(id, controller);
			}
			current = controller.get();
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = started.get(id);
			return controller == null ? null : controller.get();
		}
	}
}
