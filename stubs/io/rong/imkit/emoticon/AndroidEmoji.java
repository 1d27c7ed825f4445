// Stand-in for the RongCloud IM kit: emoji rendering; the stand-in has no emoji images, so text stays as it is.
package io.rong.imkit.emoticon;

public class AndroidEmoji {

	public static CharSequence ensure(String input) {
		return input;
	}
}
