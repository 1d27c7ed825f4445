/*
 * Serializable profile and account record for one user, covering identity, location, contact ids,
 * social counters, balances, levels and VIP data. It is filled through setters and read through
 * getters. Many accessor names are aliases onto a shared field, so a write through one name shows
 * up through another and the last write wins. Boxed fields stay null until written, and since most
 * of their setters take primitives they cannot be put back to null that way; primitive fields
 * start at 0 or false. describe() flattens thirteen of the fields into one pipe-separated string.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * accountId, accountType, cash, freeBalance, greetType, knownPoints, level, limitStatus,
	 * tagIndex and weight are boxed and have a getter but no setter in this class. On an object
	 * filled only through these setters they read null, so null-check them before unboxing.
	 */
	private Long accountId;
	private Integer accountType;
	private String activeTime;
	private String address;
	/**
	 * Example of the boxed-field pattern: on a fresh User, int a = user.getAge() throws
	 * NullPointerException, while after setAge(30) the same line yields 30.
	 */
	private Integer age;
	private int authState;
	/**
	 * availableCoin, credit, invitationState, inviteStatus, marriage, starLevel, userType and
	 * voiceBalance also have only getters here; being primitive they read 0 rather than null on an
	 * object filled only through the setters.
	 */
	private double availableCoin;
	private String avatar;
	/**
	 * avatar, avatarUrl and myAvatarUrl are three separate fields; getAvatarUrl and
	 * getLargeAvatarUrl both read avatarUrl.
	 */
	private String avatarUrl;
	private Double balance;
	private String birthday;
	private Double cash;
	private Double charm;
	private Integer charmLevel;
	private Integer charmValue;
	private String city;
	private Double coinBalance;
	private Integer constellation;
	private long consumeTotal;
	private String coverUrl;
	/**
	 * createTime, deleteTime, registerTime and updateTime are primitive longs, so they read 0
	 * until set.
	 */
	private long createTime;
	private int credit;
	private Integer creditLevel;
	private String datingPurpose;
	private Integer degree;
	private long deleteTime;
	private String detailLocation;
	private Double diamondBalance;
	private double diamonds;
	private Double distance;
	private String district;
	private int dynamicCount;
	private String education;
	private long fansCount;
	private long followCount;
	private long followsCount;
	private Double freeBalance;
	private Integer gender;
	private long giftValue;
	/**
	 * Public as well as settable, so code can read or replace the map directly. setGoods and
	 * setGoodsMap both store the caller's reference rather than a copy. ConcurrentHashMap rejects
	 * null keys and values, so each entry needs both.
	 */
	public ConcurrentHashMap<Integer, Goods> goods;
	private Integer greetState;
	private Integer greetType;
	private Integer height;
	private String hobby;
	private String hometown;
	private String idCard;
	private Integer identityState;
	private int income;
	private String interest;
	private String invitationCode;
	private int invitationState;
	private int inviteStatus;
	private String job;
	private Integer knownPoints;
	private long lastActive;
	private Double latitude;
	private Integer level;
	private long likeCount;
	private Integer limitStatus;
	private Double longitude;
	private Integer marital;
	private int marriage;
	private Integer matchCount;
	private int mode;
	private String myAvatarUrl;
	private int nameChanged;
	private String nickname;
	private String oftenPlace;
	private Integer onlineState;
	private Integer paidFlag;
	private String personality;
	private String phone;
	private int photoCount;
	private String photoUrl;
	private double points;
	private Integer popularity;
	private int privacyMode;
	private String province;
	private String qq;
	private int rank;
	private int rankValue;
	private String realName;
	private long rechargeTotal;
	private int recommendFlag;
	private long registerTime;
	private String remark;
	private Double score;
	private String signature;
	private int starLevel;
	private Integer status;
	private String tag;
	private Integer tagIndex;
	private long updateTime;
	private Long userId;
	private int userType;
	private Integer verifyState;
	private int videoCount;
	private String vipEndTime;
	private long vipExpireTime;
	private Integer vipLevel;
	private int vipType;
	private long visitorCount;
	private double voiceBalance;
	private Double wealth;
	private Integer wealthLevel;
	private int wealthValue;
	private String wechat;
	private Integer weight;

	public Long getAccountId() {
		return accountId;
	}

	public Integer getAccountType() {
		return accountType;
	}

	/**
	 * Writes activeTime, the same field setLastActiveTime writes and getLastActiveTime reads; the
	 * long lastActive is separate and left untouched.
	 */
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAuthState(int authState) {
		this.authState = authState;
	}

	public double getAvailableCoin() {
		return availableCoin;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	/** the invitation code, under the name the login parse and the binding screen set it by */
	public void setBio(String bio) {
		// No bio field exists here; getInvitationCode is the only getter that returns this value.
		this.invitationCode = bio;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Writes mode, which setMode and setType also write, so getMode returns whichever of the three
	 * ran last: setCallType(1) then setType(2) leaves getMode at 2.
	 */
	public void setCallType(int mode) {
		this.mode = mode;
	}

	public Double getCash() {
		return cash;
	}

	public Double getCharm() {
		return charm;
	}

	public void setCharm(double charm) {
		this.charm = charm;
	}

	public void setCharmLevel(int charmLevel) {
		this.charmLevel = charmLevel;
	}

	public void setCharmValue(int charmValue) {
		this.charmValue = charmValue;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Fills coinBalance, which getCoinBalance returns; after this call that getter is never null.
	 */
	public void setCoinAmount(double coinBalance) {
		this.coinBalance = coinBalance;
	}

	public Double getCoinBalance() {
		return coinBalance;
	}

	public Integer getConstellation() {
		return constellation;
	}

	public void setConstellation(int constellation) {
		this.constellation = constellation;
	}

	public void setConsumeTotal(long consumeTotal) {
		this.consumeTotal = consumeTotal;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getCredit() {
		return credit;
	}

	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}

	public void setDatingPurpose(String datingPurpose) {
		this.datingPurpose = datingPurpose;
	}

	public Integer getDegree() {
		return degree;
	}

	/**
	 * Unlike most setters here it takes a boxed Integer, so setDegree(null) puts degree back to
	 * null; getTemperament reads the same field as getDegree.
	 */
	public void setDegree(Integer degree) {
		this.degree = degree;
	}

	public void setDeleteTime(long deleteTime) {
		this.deleteTime = deleteTime;
	}

	public String getDetailLocation() {
		return detailLocation;
	}

	/**
	 * Fills diamondBalance for getDiamondBalance. The primitive diamonds field behind getDiamonds
	 * and setDiamonds is separate, so the two values can differ.
	 */
	public void setDiamondAmount(double diamondBalance) {
		this.diamondBalance = diamondBalance;
	}

	public Double getDiamondBalance() {
		return diamondBalance;
	}

	public double getDiamonds() {
		return diamonds;
	}

	public void setDiamonds(double diamonds) {
		this.diamonds = diamonds;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setDynamicCount(int dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public long getFansCount() {
		return fansCount;
	}

	public void setFansCount(long fansCount) {
		this.fansCount = fansCount;
	}

	public long getFollowCount() {
		return followCount;
	}

	/**
	 * followCount and followsCount are separate fields, so setting one leaves the other at its old
	 * value.
	 */
	public void setFollowCount(long followCount) {
		this.followCount = followCount;
	}

	public long getFollowsCount() {
		return followsCount;
	}

	public void setFollowsCount(long followsCount) {
		this.followsCount = followsCount;
	}

	public Double getFreeBalance() {
		return freeBalance;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGiftValue(long giftValue) {
		this.giftValue = giftValue;
	}

	public void setGoods(ConcurrentHashMap<Integer, Goods> goods) {
		this.goods = goods;
	}

	public void setGoodsMap(ConcurrentHashMap<Integer, Goods> goods) {
		this.goods = goods;
	}

	public Integer getGreetState() {
		return greetState;
	}

	/**
	 * setGreetStatus writes the same greetState field, so either name sets what getGreetState
	 * returns.
	 */
	public void setGreetState(int greetState) {
		this.greetState = greetState;
	}

	public void setGreetStatus(int greetState) {
		this.greetState = greetState;
	}

	public Integer getGreetType() {
		return greetType;
	}

	/**
	 * Reads tag, so it returns what setTag stored; getOriginalHeadUrl and getTag return the same
	 * field.
	 */
	public String getHeadUrl() {
		return tag;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	/**
	 * Reads city, as getCity does, while getHometownProvince reads province; setHometown fills a
	 * separate hometown field and changes neither.
	 */
	public String getHometownCity() {
		return city;
	}

	public String getHometownProvince() {
		return province;
	}

	/**
	 * Reads userId, the same field as getUserId; setId and setUserId both write it, and the getter
	 * is null until one of them runs.
	 */
	public Long getId() {
		return userId;
	}

	public void setId(long userId) {
		this.userId = userId;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setIdentityState(int identityState) {
		this.identityState = identityState;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public String getInterest() {
		return interest;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public int getInvitationState() {
		return invitationState;
	}

	public int getInviteStatus() {
		return inviteStatus;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public Integer getKnownPoints() {
		return knownPoints;
	}

	public String getLargeAvatarUrl() {
		return avatarUrl;
	}

	public void setLastActive(long lastActive) {
		this.lastActive = lastActive;
	}

	public String getLastActiveTime() {
		return activeTime;
	}

	public void setLastActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public Double getLatitude() {
		return latitude;
	}

	/**
	 * Takes a primitive, so after this call getLatitude is non-null; longitude follows the same
	 * rule through setLongitude.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	public Integer getLimitStatus() {
		return limitStatus;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Integer getMarital() {
		return marital;
	}

	public void setMarital(int marital) {
		this.marital = marital;
	}

	public Integer getMaritalStatus() {
		return gender;
	}

	public int getMarriage() {
		return marriage;
	}

	public Integer getMatchCount() {
		return matchCount;
	}

	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setMyAvatarUrl(String myAvatarUrl) {
		this.myAvatarUrl = myAvatarUrl;
	}

	public void setNameChanged(int nameChanged) {
		this.nameChanged = nameChanged;
	}

	public String getNickName() {
		return signature;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Reads job, the value setJob stores and getJob returns.
	 */
	public String getOccupation() {
		return job;
	}

	public String getOftenPlace() {
		return oftenPlace;
	}

	public Integer getOnlineState() {
		return onlineState;
	}

	public void setOnlineState(int onlineState) {
		this.onlineState = onlineState;
	}

	/**
	 * Writes onlineState, the same field setOnlineState writes.
	 */
	public void setOnlineStatus(int onlineState) {
		this.onlineState = onlineState;
	}

	public String getOriginalHeadUrl() {
		return tag;
	}

	public Integer getPaidFlag() {
		return paidFlag;
	}

	public void setPaidFlag(int paidFlag) {
		this.paidFlag = paidFlag;
	}

	public void setPersonality(String personality) {
		this.personality = personality;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public Integer getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public void setPrivacyMode(int privacyMode) {
		this.privacyMode = privacyMode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRankValue(int rankValue) {
		this.rankValue = rankValue;
	}

	public Double getRating() {
		return distance;
	}

	/**
	 * Writes distance, the field that getDistance, setDistance and getRating also use: after
	 * setDistance(2.5) then setRating(4.0), getDistance returns 4.0.
	 */
	public void setRating(double rating) {
		this.distance = rating;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setRechargeTotal(long rechargeTotal) {
		this.rechargeTotal = rechargeTotal;
	}

	public void setRecommendFlag(int recommendFlag) {
		this.recommendFlag = recommendFlag;
	}

	public long getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public Integer getSex() {
		return status;
	}

	/**
	 * Writes status, so getSex and getStatus return the same value and a later setStatus replaces
	 * it.
	 */
	public void setSex(int sex) {
		this.status = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Integer getTagIndex() {
		return tagIndex;
	}

	public Integer getTemperament() {
		return degree;
	}

	/**
	 * Third writer of mode, after setCallType and setMode.
	 */
	public void setType(int mode) {
		this.mode = mode;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setVerifyState(int verifyState) {
		this.verifyState = verifyState;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	/**
	 * Returns vipLevel, as getVipLevel does; vipType and vipExpireTime are separate fields.
	 */
	public Integer getVip() {
		return vipLevel;
	}

	public String getVipEndTime() {
		return vipEndTime;
	}

	/**
	 * A long kept apart from the vipEndTime string behind getVipEndTime; setting it leaves that
	 * string unchanged.
	 */
	public void setVipExpireTime(long vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getVipType() {
		return vipType;
	}

	public void setVipType(int vipType) {
		this.vipType = vipType;
	}

	public void setVisitorCount(long visitorCount) {
		this.visitorCount = visitorCount;
	}

	public double getVoiceBalance() {
		return voiceBalance;
	}

	public Double getWealth() {
		return wealth;
	}

	public void setWealth(double wealth) {
		this.wealth = wealth;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public void setWealthValue(int wealthValue) {
		this.wealthValue = wealthValue;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public Integer getWeight() {
		return weight;
	}

	/**
	 * Joins thirteen fields in a fixed order with '|' and no escaping, and null fields print as
	 * null. A fresh User with only setSignature("hi") called yields hi followed by twelve |null
	 * segments. A '|' inside any value makes the line split into more than thirteen parts.
	 */
	public String describe() {
		return signature + "|" + realName + "|" + degree + "|" + idCard + "|" + gender + "|" + latitude + "|" + longitude + "|" + district + "|" + province + "|" + address + "|" + wechat + "|" + qq + "|" + status;
	}

}
