/*
 * Holds one member's account, contact, profile and company fields as a mutable bean, and each
 * setter stores its value exactly as given. No setter checks or converts its input, so a null or
 * empty string reaches whoever reads the field.
 */
package jz.yd.entity;

/**
 * 会员（用户）的实体
 */
public class VipMember {
	private boolean sign;
	/**
	 * Numeric key of the member and the only int field; sign is the only boolean, and every other
	 * field is a String.
	 */
	private int id;
	private String userName;
	/**
	 * Stored as the plain string passed to the setter; this class does no hashing or masking.
	 */
	private String userPassword;
	private String userEmail;
	private String userNickName;
	private String userSex;
	private String userPostion;
	private String userImage;
	/**
	 * No format check happens here; IDCardUtils holds the area-code check.
	 */
	private String userIdCard;
	private String userMobile;
	private String staticPhone;
	private String useDes;
	/**
	 * From companyName through companyDesc the fields hold the member's company details as
	 * free-form strings.
	 */
	private String companyName;
	private String companyAdress;
	private String legalPerson;
	private String operatePermit;
	private String registNum;
	private String companytType;
	private String companyDesc;
	/**
	 * Kept as a string; this class gives its values no meaning.
	 */
	private String userState;
	/**
	 * Stored as text; no date parsing happens here.
	 */
	private String regTime;

	public void setSign(boolean sign) {
		this.sign = sign;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public void setUserPostion(String userPostion) {
		this.userPostion = userPostion;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserIdCard() {
		return userIdCard;
	}

	public void setUserIdCard(String userIdCard) {
		this.userIdCard = userIdCard;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getStaticPhone() {
		return staticPhone;
	}

	public void setStaticPhone(String staticPhone) {
		this.staticPhone = staticPhone;
	}

	public String getUseDes() {
		return useDes;
	}

	public void setUseDes(String useDes) {
		this.useDes = useDes;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAdress() {
		return companyAdress;
	}

	public void setCompanyAdress(String companyAdress) {
		this.companyAdress = companyAdress;
	}

	public String getLegalPerson() {
		return legalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}

	public String getOperatePermit() {
		return operatePermit;
	}

	public void setOperatePermit(String operatePermit) {
		this.operatePermit = operatePermit;
	}

	public String getRegistNum() {
		return registNum;
	}

	public void setRegistNum(String registNum) {
		this.registNum = registNum;
	}

	public String getCompanytType() {
		return companytType;
	}

	public void setCompanytType(String companytType) {
		this.companytType = companytType;
	}

	public String getCompanyDesc() {
		return companyDesc;
	}

	public void setCompanyDesc(String companyDesc) {
		this.companyDesc = companyDesc;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
}
