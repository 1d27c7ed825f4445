// Stand-in for the RongCloud IM SDK: a command message content (name and data), holding what it is given.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandMessage extends MessageContent {

	private String name;
	private String data;

	public static CommandMessage obtain(String name, String data) {
		CommandMessage message = new CommandMessage();
		message.name = name;
		message.data = data;
		return message;
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}

	@Override
	protected String objectName() {
		return "RC:CmdMsg";
	}
}
