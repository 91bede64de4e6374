/*
 * Receives user id and attribute changes from UserAttributes, singly or as a whole map.
 */
package com.lanviza;

import java.util.HashMap;

interface UserDataSink {

	void setUserId(String userId);

	void putAttribute(String name, String value);

	void putAttributes(HashMap attributes);

}
