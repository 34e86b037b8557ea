/*
 * Holds constants shared across the app: request codes for choosing or taking a photo, the sign
 * parameter name and value that both save services add to their request bodies, service base URLs,
 * endpoint names and list view-type ids. Each endpoint name ends with '?' and is appended directly
 * to a base path; the save services, for example, join basePath with userBase or userCompany.
 */
package jz.yd.util;

public class CommonVeaules {

	/**
	 * The two photo request codes must stay distinct so a result can be matched to the request
	 * that started it.
	 */
	public static final int SELECT_PiCOK = 1;
	public static final int TAKEPIC_OK = 2;
	/**
	 * This is the parameter name; signValue below is sent as its value.
	 */
	public static final String sign = "sign";
	public static final String Key_Down_Url = "http://www.download.example/app.apk";
	public static final String Key_App_Name = "南方e家";
	public static final String signValue = "YOUR_SIGN_VALUE";
	// 展会厅中
	public static final String newDesc = "newDesc?";
	public static final String newList = "newList?";
	public static final String newPublication = "newPublication?";
	public static final String newReply = "newReply?";
	public static final String newReplyList = "newReplyList?";
	public static final String newTopImg = "newTopImg?";

	// 个人中心 消息设置 删除信息
	public static final String USER_DELETE = "userDelNews?";
	public static final String USER_EDITNEWS = "userEditNews?";
	public static final String USER_NEWS = "userNews?";

	// 个人中心
	public static final String saveImages = "saveImages?";
	public static final String upgrade = "upgrade?";
	public static final String userBase = "userBase?";
	public static final String userCompany = "userCompany?";
	public static final String userLogin = "userLogin?";
	public static final String userRegistered = "userRegistered?";

	// path

	public static final String path = "http://203.0.113.10:88/";
	/**
	 * The user-account endpoints (userBase, userCompany) are appended to this path.
	 */
	public static final String basePath = "http://203.0.113.10:88/users.asmx/";
	public static final String newsPath = "http://203.0.113.10:88/news.asmx/";
	public static final String productPath = "http://203.0.113.10:88/product.asmx/";

	// 展会厅外 产品基本信息
	public static final String PRODUCT_BaseInFor = "productDetail?";
	//  产品信息 除去图片外的详细信息
	public static final String PRODUCT_Deatil = "productDesc?";
	//产品信息 联网列表
	public static final String PRODUCT_LISTS="productList?";
	//产品图片
	public static final String PRODUCT_IMAGEPATH ="http://images.example/90_90/";
	

	// 展会厅中
	public static final String NEWS = "NEWS";

	// 适配用字段
	public final static int TYPE_NEWS = 0;

	public final static int TYPE_GOODS = 1;

	public final static int TYPE_Friends = 2;

}
