// Stand-in for the RongCloud IM kit: a module of the chat input bar's extensions (the stand-in has no input bar).
package io.rong.imkit;

public interface IExtensionModule {
}
