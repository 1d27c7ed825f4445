// Stand-in for the RePlugin host SDK: the description of an installed plugin.
package com.qihoo360.replugin.model;

public class PluginInfo {
}
