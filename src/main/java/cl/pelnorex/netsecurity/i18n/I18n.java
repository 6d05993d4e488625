/*
 * Builds one shared instance for this class using the name "Messages", and translate passes keys
 * and arguments on to its tr.
 */
package cl.pelnorex.netsecurity.i18n;

import cl.pelnorex.desktopfx.util.I18nBase;

public final class I18n extends I18nBase {
	
	private I18n() {
		super(I18n.class, "Messages");
	}
	
	private final static I18n instance = new I18n();
	
	public final static String translate(final String key, final Object... args) {
		return I18n.instance.tr(key, args);
	}
}
