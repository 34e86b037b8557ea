/* Stand-in for the JPush client SDK's alias callback (see JPushInterface). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
