/*
 * Part of the stand-in for the app's unreachable web server (stubs/): a news item as
 * stub.AppServer stores it (seeded from stub/news.txt, or published through news.asmx).
 */
package stub;

public class News {
	public int id;
	/** The author's userId; 0 for the seed items, whose authors are names only. */
	public int userId;
	/** The author's name (a user's userName). */
	public String editUser;
	public String title;
	/** HTML text, stored as given. */
	public String desc;
	/** Picture URLs joined by ';', or "". */
	public String img = "";
	public String type, mobile, state;
	public int clicks;
	public boolean top;
	/** "yyyy-MM-dd HH:mm:ss". */
	public String editTime;

	/** The shape of newList and userNews. */
	Json listJson() {
		return new Json().put("sign", "TRUE").put("newId", id).put("editUser", editUser).put("newTitle", title)
				.put("newImg", img).put("editTime", editTime).put("newClick", String.valueOf(clicks));
	}

	/** The shape of newDesc. */
	Json descJson() {
		return new Json().put("sign", "TRUE").put("newId", id).put("userId", userId).put("editUser", editUser)
				.put("newTitle", title).put("newImg", img).put("newType", type).put("editTime", editTime)
				.put("MobileCard", mobile).put("newClick", clicks).put("newState", state)
				.put("newTop", top ? "TRUE" : "FALSE").put("newDesc", desc);
	}
}
