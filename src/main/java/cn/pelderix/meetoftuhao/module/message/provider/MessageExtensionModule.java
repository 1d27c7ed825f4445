package cn.pelderix.meetoftuhao.module.message.provider;

import io.rong.imkit.DefaultExtensionModule;

/**
 * 替换融云默认输入扩展的模块
 */
public class MessageExtensionModule extends DefaultExtensionModule {
}
