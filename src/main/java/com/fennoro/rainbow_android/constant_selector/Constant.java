/*
 * Shared string constants: topic labels offered in posts, keys for passing photo selections
 * between activities, device-info field names and stored profile keys.
 */
package com.fennoro.rainbow_android.constant_selector;

public abstract class Constant {
	/**
	 * Topic labels are wrapped in '#' so they read as hashtags inside post text.
	 */
	public static final String FEED_TOPIC = "#宝宝喂养#";
	public static final String GROWTH_TOPIC = "#宝宝发育#";
	public static final String WEIGHT_RECORD = "#体重打卡#";
	public static final String SPORTS_RECORD = "#运动打卡#";
	public static final String BREAKFAST_RECORD = "#早餐打卡#";
	public static final String LUNCH_RECORD = "#午餐打卡#";
	public static final String DINNER_RECORD = "#晚餐打卡#";
	public static final String EXTRA_RECORD = "#加餐打卡#";

	public static final String BITMAP_BYTES = "bitmapBytes";
	
	public static final String OS = "os";
	public static final String OS_VERSION = "os_version";
	public static final String PHONE_NUM = "phone_num";
	public static final String LOGO_URL = "http://static.appvendor.example/official/logo/v116/108.png";

	/**
	 * Lists the growth topic before feeding, unlike the declarations; the array is public and not
	 * final, so any change is seen by every reader.
	 */
	public static String[] mStrings = { GROWTH_TOPIC, FEED_TOPIC,
			WEIGHT_RECORD, SPORTS_RECORD, BREAKFAST_RECORD, LUNCH_RECORD,
			DINNER_RECORD, EXTRA_RECORD };

	/**
	 * Extra keys that carry the selected photo paths and the selection limit between activities.
	 */
	public static final String EXTRA_PHOTO_PATHS = "com.ns.mutiphotochoser.extra.PHOTO_PATHS";
	public static final String EXTRA_PHOTO_LIMIT = "com.ns.mutiphotochoser.extra.PHOTO_LIMIT";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Keys for stored user and baby profile values.
	 */
	public static final String USER_INFO = "userinfo";
	public static final String BABY_INFO = "babyinfo";
	public static final String BABY_NAME = "babyname";
	public static final String BABY_AGE = "babyage";
	public static final String BABY_ID = "babyid";
	public static final String USER_MOBILENUM = "mobileNum";
	
	public static final String isDialog = "isDialog";
	public static final String isNotDialog = "isNotDialog";

}
