/*
 * Part of the stand-in for the app's unreachable web server (stubs/): the methods of users.asmx,
 * news.asmx and product.asmx as stub.AppServer answers them. Each returns the JSON text (always an
 * array, "[]" when there is nothing) that AppServer wraps in the <string> XML of an .asmx answer.
 */
package stub;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api {
	private static final String TRUE = "[{\"desc\":\"TRUE\"}]", FALSE = "[{\"desc\":\"FALSE\"}]";
	private final AppServer s;

	Api(AppServer server) {
		s = server;
	}

	/** Answers one call, or null for an unknown method. Called holding the server's lock. */
	String call(String service, String method, Map<String, String> p, String base) {
		return switch (service + "/" + method) {
		case "users/upgrade" ->
			one(new Json().put("upgrade", s.latestVersion() > num(p, "version", 0) ? "TRUE" : "FALSE"));
		case "users/userLogin" -> {
			User u = s.user(p.getOrDefault("userName", ""));
			yield u != null && u.userPassword.equals(p.get("userPwd")) ? one(u.json()) : "[\"FALSE\"]";
		}
		case "users/userRegistered" -> register(p);
		case "users/userBase" -> userBase(p, base);
		case "users/userCompany" -> userCompany(p);
		case "news/newTopImg" -> Json.array(newest(n -> n.top).stream().limit(5).map(n -> new Json()
				.put("sign", "TRUE").put("newId", n.id).put("newTitle", n.title).put("newImg", n.img)
				.put("editTime", n.editTime)).toList());
		case "news/newList" -> {
			String key = p.getOrDefault("key", "").trim();
			yield Json.array(page(newest(n -> n.title != null && n.title.contains(key)), p).stream()
					.map(News::listJson).toList());
		}
		case "news/newDesc" -> {
			News n = s.news(num(p, "key", -1));
			if (n != null) {
				n.clicks++;
			}
			yield n == null ? "[]" : one(n.descJson());
		}
		case "news/newReply" -> {
			News n = s.news(num(p, "nkey", -1));
			User u = s.user(num(p, "ukey", -1));
			yield n == null || u == null ? FALSE : one(s.addReply(n, u, p.get("mobile"), p.get("desc")).json());
		}
		case "news/newReplyList" ->
			Json.array(page(s.replies(num(p, "nkey", -1)), p).stream().map(Reply::json).toList());
		case "news/newPublication" -> publish(p);
		case "news/saveImages" -> saveImages(p, base);
		case "news/userNews" -> {
			int userId = num(p, "userID", -1);
			yield Json.array(page(newest(n -> n.userId == userId), p).stream().map(News::listJson).toList());
		}
		case "news/userDelNews" -> deleteNews(p);
		case "product/productList" -> {
			String key = p.getOrDefault("key", "").trim();
			yield Json.array(page(s.products().stream().filter(x -> x.title.contains(key)).toList(), p).stream()
					.map(Product::listJson).toList());
		}
		case "product/productDesc" -> {
			int id = num(p, "key", -1);
			yield Json.array(s.products().stream().filter(x -> x.id == id).map(x -> new Json()
					.put("P_ID", x.id).put("P_Title", x.title).put("P_Describe", x.describe)).toList());
		}
		default -> null;
		};
	}

	private String register(Map<String, String> p) {
		String name = p.getOrDefault("userName", ""), mobile = p.getOrDefault("userMobile", "");
		if (s.user(name) != null) {
			return "[{\"desc\":\"userName\"}]";
		}
		if (!mobile.isEmpty() && s.users().values().stream().anyMatch(u -> mobile.equals(u.userMobile))) {
			return "[{\"desc\":\"userMobile\"}]";
		}
		return one(s.addUser(name, p.getOrDefault("userPwd", ""), mobile).json());
	}

	/** Fields not posted keep their value; a posted image (base64) becomes an upload and userImage its URL. */
	private String userBase(Map<String, String> p, String base) {
		User u = s.user(num(p, "user", -1));
		List<byte[]> pictures = pictures(p.getOrDefault("image", ""));
		if (u == null || pictures == null) {
			return FALSE;
		}
		pictures.forEach(picture -> u.userImage = s.storeUpload(base, picture));
		u.userNickname = or(p, "nickname", u.userNickname); u.userSex = or(p, "sex", u.userSex);
		u.userEmail = or(p, "email", u.userEmail); u.userIdCard = or(p, "card", u.userIdCard);
		u.userMobile = or(p, "mobile", u.userMobile); u.userDesc = or(p, "desc", u.userDesc);
		u.addState("USER_BASE");
		return TRUE;
	}

	private String userCompany(Map<String, String> p) {
		User u = s.user(num(p, "user", -1));
		if (u == null) {
			return FALSE;
		}
		u.companyName = or(p, "name", u.companyName); u.companyAddress = or(p, "address", u.companyAddress);
		u.userPhone = or(p, "phone", u.userPhone); u.legalPerson = or(p, "person", u.legalPerson);
		u.operatePermit = or(p, "permit", u.operatePermit); u.registrationCode = or(p, "code", u.registrationCode);
		u.companyType = or(p, "type", u.companyType); u.companyDesc = or(p, "desc", u.companyDesc);
		u.addState("USER_COMPANY_BASE");
		return TRUE;
	}

	private String publish(Map<String, String> p) {
		User u = s.user(num(p, "key", -1));
		if (u == null) {
			return FALSE;
		}
		News n = s.addNews(u, p.getOrDefault("title", ""), p.getOrDefault("desc", ""));
		n.img = p.getOrDefault("img", "");
		n.type = p.get("type");
		n.mobile = p.get("mobile");
		return one(new Json().put("sign", "TRUE").put("newId", n.id).put("userId", n.userId)
				.put("newTitle", n.title).put("newImg", n.img));
	}

	/** Each posted picture becomes an upload whose URL is appended to the item's img list. */
	private String saveImages(Map<String, String> p, String base) {
		News n = s.news(num(p, "key", -1));
		List<byte[]> pictures = pictures(p.getOrDefault("imgs", ""));
		if (n == null || pictures == null) {
			return FALSE;
		}
		List<String> urls = new ArrayList<>(n.img == null || n.img.isEmpty() ? List.of() : List.of(n.img));
		pictures.forEach(picture -> urls.add(s.storeUpload(base, picture)));
		n.img = String.join(";", urls);
		return TRUE;
	}

	private String deleteNews(Map<String, String> p) {
		int userId = num(p, "userID", -1);
		Set<Integer> ids = Arrays.stream(p.getOrDefault("key", "").split(",")).map(String::trim)
				.filter(id -> id.matches("\\d+")).map(Integer::valueOf).collect(Collectors.toSet());
		Set<Integer> gone = s.news().stream().filter(n -> n.userId == userId && ids.contains(n.id))
				.map(n -> n.id).collect(Collectors.toSet());
		s.news().removeIf(n -> gone.contains(n.id));
		s.replies().removeIf(r -> gone.contains(r.newId));
		return "[{\"state\":\"" + (gone.isEmpty() ? "FALSE" : "TRUE") + "\"}]";
	}

	/** The matching items, newest editTime first (then highest id). */
	private List<News> newest(Predicate<News> keep) {
		return s.news().stream().filter(keep).sorted(Comparator.comparing((News n) -> n.editTime,
				Comparator.nullsFirst(Comparator.naturalOrder())).thenComparingInt(n -> n.id).reversed()).toList();
	}

	/** Page "page" (from 1) of "size" items (default 10). */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int page = Math.max(1, num(p, "page", 1)), size = num(p, "size", 10) > 0 ? num(p, "size", 10) : 10;
		return all.stream().skip((long) (page - 1) * size).limit(size).toList();
	}

	private static int num(Map<String, String> p, String key, int otherwise) {
		try {
			return Integer.parseInt(p.getOrDefault(key, "").trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String or(Map<String, String> p, String key, String otherwise) {
		return p.getOrDefault(key, otherwise);
	}

	/**
	 * The base64 pictures joined by ';' (MIME-tolerant; a '+' that arrived as a space from a sloppy
	 * form encoding is put back), or null if one is not base64.
	 */
	private static List<byte[]> pictures(String joined) {
		try {
			return Arrays.stream(joined.split(";")).filter(b -> !b.isBlank())
					.map(b -> Base64.getMimeDecoder().decode(b.replace(' ', '+'))).toList();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static String one(Json object) {
		return Json.array(List.of(object));
	}
}
