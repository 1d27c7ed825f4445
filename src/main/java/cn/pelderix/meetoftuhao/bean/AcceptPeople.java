/*
 * Serializable class with no fields beyond its serialization version id.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AcceptPeople implements Serializable {

	private static final long serialVersionUID = 1L;

}
