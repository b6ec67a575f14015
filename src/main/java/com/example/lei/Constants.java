/*
 * Holds static values shared across the app: a fixed image address list, a developer-mode switch
 * and two string keys.
 */
package com.example.lei;

/**
 * 常量，放一些静态的东西
 */
public final class Constants {
	/**
	 * Seven entries, each the same address, so any index from 0 to 6 yields one image.
	 */
	public static final String[] IMAGES = new String[] {
		"http://c.hiphotos.baidu.com/image/pic/item/7acb0a46f21fbe09f9d1479869600c338644adab.jpg",
		"http://c.hiphotos.baidu.com/image/pic/item/7acb0a46f21fbe09f9d1479869600c338644adab.jpg",
		"http://c.hiphotos.baidu.com/image/pic/item/7acb0a46f21fbe09f9d1479869600c338644adab.jpg",
		"http://c.hiphotos.baidu.com/image/pic/item/7acb0a46f21fbe09f9d1479869600c338644adab.jpg",
		"http://c.hiphotos.baidu.com/image/pic/item/7acb0a46f21fbe09f9d1479869600c338644adab.jpg",
		"http://c.hiphotos.baidu.com/image/pic/item/7acb0a46f21fbe09f9d1479869600c338644adab.jpg",
		"http://c.hiphotos.baidu.com/image/pic/item/7acb0a46f21fbe09f9d1479869600c338644adab.jpg",};

	public static class Config {
		/**
		 * Compile-time false, so code guarded by it is skipped.
		 */
		public static final boolean DEVELOPER_MODE = false;
	}

	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

	/**
	 * Private so the class cannot be instantiated; only its static members are used.
	 */
	private Constants() {
	}
}
