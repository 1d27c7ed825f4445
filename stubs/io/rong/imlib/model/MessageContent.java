// Stand-in for the RongCloud IM SDK: the content of a message (text, image, voice, rich content, command,
// notice); each kind names itself with the SDK's object name.
package io.rong.imlib.model;

public abstract class MessageContent {

	/** The SDK's object name of this kind of content (e.g. RC:TxtMsg). */
	protected abstract String objectName();

	static String objectNameOf(MessageContent content) {
		return content == null ? null : content.objectName();
	}
}
