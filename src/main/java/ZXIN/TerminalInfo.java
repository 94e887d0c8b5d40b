/*
 * Describes the client device sent in Package.terminal with a login request.
 */
package ZXIN;

import Ice.InputStream;
import Ice.OutputStream;

/**
 * 登录的终端
 */
public class TerminalInfo {
	public String type = "";
	public String osVersion = "";
	public String model = "";

	public TerminalInfo() {
	}

	public TerminalInfo(String type, String osVersion, String model) {
		this.type = type;
		this.osVersion = osVersion;
		this.model = model;
	}

	/**
	 * Writes three strings in a fixed order with no length prefix, because Package encodes this
	 * object inline; ice_read must mirror the order.
	 */
	public void ice_write(OutputStream os) {
		os.writeString(type);
		os.writeString(osVersion);
		os.writeString(model);
	}

	public void ice_read(InputStream is) {
		type = is.readString();
		osVersion = is.readString();
		model = is.readString();
	}
}
