/* Stand-in for xUtils 2's BitmapDisplayConfig (see BitmapUtils); the app sets no options. */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
