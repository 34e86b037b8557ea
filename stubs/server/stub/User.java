/*
 * Part of the stand-in for the app's unreachable web server (stubs/): a registered user as
 * stub.AppServer stores it. Field names are the JSON keys of users.asmx; unset fields are null.
 */
package stub;

public class User {
	public int userId;
	public String userName, userPassword, userEmail, userNickname, userSex, userPosition, userImage,
			userIdCard, userMobile, userPhone, userDesc, companyName, companyAddress, legalPerson,
			operatePermit, registrationCode, companyType, companyDesc;
	/** States joined by ',' (e.g. "USER_BASE,USER_COMPANY_BASE"), null until one is set. */
	public String userState;
	public String regTime;

	public boolean hasState(String state) {
		return userState != null && java.util.Arrays.asList(userState.split(",")).contains(state);
	}

	/** Adds the state once. */
	public void addState(String state) {
		if (!hasState(state)) {
			userState = userState == null || userState.isEmpty() ? state : userState + "," + state;
		}
	}

	Json json() {
		return new Json().put("sign", true).put("userId", userId).put("userName", userName)
				.put("userPassword", userPassword).put("userEmail", userEmail).put("userNickname", userNickname)
				.put("userSex", userSex).put("userPosition", userPosition).put("userImage", userImage)
				.put("userIdCard", userIdCard).put("userMobile", userMobile).put("userPhone", userPhone)
				.put("userDesc", userDesc).put("companyName", companyName).put("companyAddress", companyAddress)
				.put("legalPerson", legalPerson).put("operatePermit", operatePermit)
				.put("registrationCode", registrationCode).put("companyType", companyType)
				.put("companyDesc", companyDesc).put("userState", userState).put("regTime", regTime);
	}
}
