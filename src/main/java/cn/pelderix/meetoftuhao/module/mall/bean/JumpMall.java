/*
 * Serializable holder for a mall jump: a type code (1, 2 or 3 in the mall adapters), a title and a
 * category id.
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

public class JumpMall implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public String title;
	public Long category;

	public JumpMall(int type, String title, Long category) {
		this.type = type;
		this.title = title;
		this.category = category;
	}
}
