/*
 * Callback that deleteConfigurationData invokes after its clearing update has finished.
 */
package com.melrotra.apps.tresollos.sdk.utils;

public interface ConfigurationManagerListener {
	void onConfigurationDeleted();
}
