/*
 * Describes a place with its address, city, distance, counts, image, intro, keyword, flags and
 * related users. Several getters read a field under a second name: getImageUrl returns image,
 * getDescription returns intro, getTitle returns name, getVisitedCount returns attendedCount and
 * isWantToGo returns liked. getVisitedUsers returns the same users list as getUsers.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	/**
	 * attendedCount and userCount are separate counters, and neither is derived from the size of
	 * users.
	 */
	private int attendedCount;
	private String city;
	private double distance;
	private int goodCount;
	private long id;
	private String image;
	private String intro;
	private String keyword;
	/**
	 * Written by setLiked and read only through isWantToGo.
	 */
	private boolean liked;
	private boolean marked;
	private String name;
	private String url;
	private User user;
	private int userCount;
	/**
	 * setUsers stores the caller's list reference, so later changes to that list show through
	 * getUsers and getVisitedUsers.
	 */
	private List<User> users;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttendedCount(int attendedCount) {
		this.attendedCount = attendedCount;
	}

	public String getCity() {
		return city;
	}

	public String getDescription() {
		return intro;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setGoodCount(int goodCount) {
		this.goodCount = goodCount;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageUrl() {
		return image;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public int getVisitedCount() {
		return attendedCount;
	}

	public List<User> getVisitedUsers() {
		return users;
	}

	public boolean isWantToGo() {
		return liked;
	}

}
