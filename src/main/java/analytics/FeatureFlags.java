/*
 * Reports whether analytics is enabled by reading a boolean resource through the application
 * context.
 */
package analytics;

import app.core.BaseApplication;
import app.core.BoolResIds;

import resources.ResourceReader;

public abstract class FeatureFlags
{
	public static boolean isEnabled()
	{
		return ResourceReader.getBoolean(BaseApplication.getContext(), BoolResIds.analyticsEnabled);
	}
}
