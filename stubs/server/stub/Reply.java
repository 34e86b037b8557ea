/*
 * Part of the stand-in for the app's unreachable web server (stubs/): a reply to a news item as
 * stub.AppServer stores it (posted through news.asmx/newReply).
 */
package stub;

public class Reply {
	public int replyId, newId, userId, mainId;
	/** The replying user's userName. */
	public String editUser;
	/** "yyyy-MM-dd HH:mm:ss". */
	public String replyTime;
	public String mobile, desc;

	Json json() {
		return new Json().put("sign", "TRUE").put("replyId", replyId).put("newId", newId).put("userId", userId)
				.put("editUser", editUser).put("replyTime", replyTime).put("mainId", mainId)
				.put("MobileCard", mobile).put("replyDesc", desc);
	}
}
