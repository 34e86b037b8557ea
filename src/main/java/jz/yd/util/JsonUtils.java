package jz.yd.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;

import jz.yd.entity.News;
import jz.yd.entity.NewsForList;
import jz.yd.entity.NewsReply;
import jz.yd.entity.Product;
import jz.yd.entity.PubReturn;
import jz.yd.entity.VipMember;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON array text from the server into entity lists, and transResult cuts the array out of a
 * raw response. Each list method walks the array in order and copies fields one by one into a new
 * entity. Three private helpers (transMem, transNews, transNewRpl) return null for an element with
 * a missing or mistyped field, and the list methods that use them add that null instead of
 * failing. The list methods return null when the input is empty or cannot be parsed, though the
 * null and empty checks differ from method to method.
 */
public class JsonUtils {
	/**
	 * Null or empty input gives null, and so does an array parse error; a bad element adds a null
	 * entry.
	 */
	public static ArrayList<VipMember> transVipMems(String jsonString) {
		try {
			if (jsonString != null && !"".equals(jsonString)) {
				JSONArray jsArry = new JSONArray(jsonString);
				ArrayList<VipMember> vipMems = new ArrayList<VipMember>();
				for (int i = 0; i < jsArry.length(); i++) {
					JSONObject jso = jsArry.getJSONObject(i);
					vipMems.add(transMem(jso));
				}
				return vipMems;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static VipMember transMem(JSONObject jso) {
		VipMember vipMem = new VipMember();
		try {
			// org.json getBoolean also accepts the strings "true" and "false". Any missing key
			// throws, and the whole member becomes null.
			vipMem.setSign(jso.getBoolean("sign"));
			vipMem.setId(jso.getInt("userId"));
			vipMem.setUserName(jso.getString("userName"));
			vipMem.setUserPassword(jso.getString("userPassword"));
			vipMem.setUserEmail(jso.getString("userEmail"));
			vipMem.setUserNickName(jso.getString("userNickname"));
			vipMem.setUserSex(jso.getString("userSex"));
			vipMem.setUserPostion(jso.getString("userPosition"));
			vipMem.setUserImage(jso.getString("userImage"));
			vipMem.setUserIdCard(jso.getString("userIdCard"));
			vipMem.setUserMobile(jso.getString("userMobile"));
			vipMem.setStaticPhone(jso.getString("userPhone"));
			vipMem.setUseDes(jso.getString("userDesc"));
			vipMem.setCompanyName(jso.getString("companyName"));
			vipMem.setCompanyAdress(jso.getString("companyAddress"));
			vipMem.setLegalPerson(jso.getString("legalPerson"));
			vipMem.setOperatePermit(jso.getString("operatePermit"));
			vipMem.setRegistNum(jso.getString("registrationCode"));
			vipMem.setCompanytType(jso.getString("companyType"));
			vipMem.setCompanyDesc(jso.getString("companyDesc"));
			vipMem.setUserState(jso.getString("userState"));
			vipMem.setRegTime(jso.getString("regTime"));

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return vipMem;
	}

	private static News transNews(JSONObject jso) {
		News news = new News();
		try {
			news.setSign(jso.getString("sign"));
			news.setNewsId(jso.getInt("newId"));

			news.setMemId(jso.getInt("userId"));
			news.setPuhPerson(jso.getString("editUser"));
			news.setNewsTitle(jso.getString("newTitle"));
			news.setNewsImage(jso.getString("newImg"));
			news.setNewsType(jso.getString("newType"));
			news.setPuhTime(jso.getString("editTime"));
			// The "MobileCard" field is stored as the publish address.
			news.setPuhAdress(jso.getString("MobileCard"));

			// 点击数量
			news.setLookNum(jso.getInt("newClick"));
			news.setNewsState(jso.getString("newState"));
			news.setNewsTop(jso.getString("newTop"));

			news.setNewsContent(jso.getString("newDesc"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return news;
	}

	private static NewsReply transNewRpl(JSONObject jso) {
		NewsReply newsReply = new NewsReply();
		try {
			newsReply.setSign(jso.getString("sign"));
			newsReply.setReplyNum(jso.getInt("replyId"));
			newsReply.setNewsId(jso.getInt("newId"));
			newsReply.setMemId(jso.getInt("userId"));
			newsReply.setReplyMem(jso.getString("editUser"));
			newsReply.setReplyTime(jso.getString("replyTime"));
			newsReply.setReplyMianID(jso.getInt("mainId"));
			newsReply.setPushAdress(jso.getString("MobileCard"));
			newsReply.setReplyContent(jso.getString("replyDesc"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return newsReply;
	}

	public static ArrayList<News> tansNewes(String jsonString) {
		ArrayList<News> newsArray;
		try {
			if (jsonString != null && !"".equals(jsonString)) {
				newsArray = new ArrayList<News>();
				JSONArray jsArry = new JSONArray(jsonString);
				for (int i = 0; i < jsArry.length(); i++) {
					JSONObject jso = jsArry.getJSONObject(i);
					newsArray.add(transNews(jso));
				}
				return newsArray;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * replyArray stays null for null or empty input, and is reset to null on a parse error.
	 */
	public static ArrayList<NewsReply> tansNewsReply(String jsonString) {
		ArrayList<NewsReply> replyArray = null;
		try {
			if (jsonString != null && !"".equals(jsonString)) {
				replyArray = new ArrayList<NewsReply>();
				JSONArray jsArry = new JSONArray(jsonString);
				for (int i = 0; i < jsArry.length(); i++) {
					JSONObject jso = jsArry.getJSONObject(i);
					replyArray.add(transNewRpl(jso));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			replyArray = null;
		}
		return replyArray;
	}

	/**
	 * This catches every Exception, so one bad element throws away the whole list, unlike the
	 * helper-based methods.
	 */
	public static LinkedList<NewsForList> transNewsForList(String str) {
		
			try {
				if (!"".equals(str)) {
					JSONArray jsArry = new JSONArray(str);
					LinkedList<NewsForList> list = new LinkedList<NewsForList>();

					for (int i = 0; i < jsArry.length(); i++) {
						JSONObject jso = jsArry.getJSONObject(i);
						NewsForList newsForlist = new NewsForList();
						newsForlist.setSign(jso.getString("sign"));
						newsForlist.setNewId(jso.getInt("newId"));

						newsForlist.setEditUser(jso.getString("editUser"));
						newsForlist.setNewTitle(jso.getString("newTitle"));
						// The image field is split on ';', so "a.jpg;b.jpg" gives two entries and
						// an empty string gives one empty entry.
						newsForlist.setNewImg(jso.getString("newImg").split(";"));
						newsForlist.setEditTime(jso.getString("editTime"));
						// newClick is read as a string here, while transNews reads the same key as
						// an int.
						newsForlist.setNewClick(jso.getString("newClick"));
						list.add(newsForlist);
					}
					return list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
	}

	public static ArrayList<PubReturn> transPubReturn(String jsonString) {
		try {
			if (!"".equals(jsonString)) {
				JSONArray jsArry = new JSONArray(jsonString);
				ArrayList<PubReturn> list = new ArrayList<PubReturn>();
				for (int i = 0; i < jsArry.length(); i++) {
					JSONObject jso = jsArry.getJSONObject(i);
					PubReturn pub = new PubReturn();
					pub.setSign(jso.getString("sign"));
					pub.setNewsId(jso.getInt("newId"));
					pub.setPubPerson(jso.getInt("userId"));
					pub.setNewsTitle(jso.getString("newTitle"));
					// The split pieces, empty ones included, are copied into a list in their
					// original order.
					String[] img = jso.getString("newImg").split(";");
					if (img != null) {
						ArrayList<String> imageStrings = new ArrayList<String>();
						for (String s : img) {
							imageStrings.add(s);
						}
						pub.setNewsImg(imageStrings);
					}
					list.add(pub);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("ceshi", "发布解析Json异常！！！");
		}
		return null;
	}

	/**
	 * There is no empty check; empty or invalid text throws inside the try and returns null.
	 */
	public static ArrayList<Product> transProductBean(String jsonString) {
		try {
			JSONArray jsa = new JSONArray(jsonString);

			ArrayList<Product> list = new ArrayList<Product>();

			for (int index = 0; index < jsa.length(); index++) {
				JSONObject jso = jsa.getJSONObject(index);
				Product pro = new Product();
				// P_ID is read as a long.
				pro.setP_ID(jso.getLong("P_ID"));
				pro.setP_Title(jso.getString("P_Title"));
				pro.setP_ImgUrl(jso.getString("P_ImgUrl"));
				pro.setP_Explain(jso.getString("P_Explain"));
				pro.setP_Price(jso.getString("P_Price"));
				pro.setP_Click(jso.getString("P_Click"));
				pro.setUB_TrueName(jso.getString("UB_TrueName"));
				list.add(pro);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * result must not be null. For "ab[1]</string>" the cut starts at '[' and gives "[1]"; every
	 * "</string>" occurrence is removed, not just the last one.
	 */
	public static String transResult(String result) {

		int start = result.indexOf('[');
		// 没有JSON数组时返回null
		if (start < 0) {
			return null;
		}
		String reString = result.substring(start,
				result.length());
		reString = reString.replace("</string>", "");
		return reString;
	}

}
