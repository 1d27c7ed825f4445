// Stand-in for the RongCloud IM kit: the kit's default input-bar extension module.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {

	public DefaultExtensionModule() {
	}
}
