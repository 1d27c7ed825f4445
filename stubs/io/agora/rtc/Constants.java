// Stand-in for the Agora RTC SDK: the constants the app uses.
package io.agora.rtc;

public class Constants {
	public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
	public static final int USER_OFFLINE_DROPPED = 1;
}
