/*
 * Builds a new Package and fills it from an Ice input stream.
 */
package ZXIN;

import Ice.InputStream;

public final class PackageHelper {

	public static Package read(InputStream is) {
		Package value = new Package();
		value.ice_read(is);
		return value;
	}
}
