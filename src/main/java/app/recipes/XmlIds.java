/*
 * Exposes the remote config defaults resource id as a static field.
 */
package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class XmlIds {
	public static int remote_config_defaults = R.xml.remote_config_defaults;
}
