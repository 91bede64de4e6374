/*
 * Result callback for a Parse lookup, delivering either the found object or the ParseException.
 */
package net.renvolia.android.listeners;

import com.parse.ParseException;
import com.parse.ParseObject;

public interface ParseObjectCallback {

    void onParseObjectFound(ParseObject parseObject);

    void onParseError(ParseException e);
}
