// Stand-in for the plug-in engine's lifecycle base class: the host calls start() and stop().
package org.platonos.pluginengine;

public abstract class PluginLifecycle {
	public void start() {
	}

	protected void stop() {
	}
}
