/*
 * Looks up, in the background, the first Parse Account whose deviceToken equals the given
 * installation id, and reports the outcome to the callback.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import net.renvolia.android.listeners.ParseObjectCallback;
import net.renvolia.android.prefs.PenPreferences;

public class AccountLookup {
	public static void findParseObject(final Context context, final String installationId,
			final ParseObjectCallback callback) {
		ParseQuery<ParseObject> accountQuery = ParseQuery.getQuery("Account");
		accountQuery.whereEqualTo("deviceToken", installationId);

		String penId = PenPreferences.getAppAccountId(context);

		// An empty stored account id leaves the query filtered by device token alone; otherwise
		// both fields must match.
		if (!TextUtils.isEmpty(penId)) {
			accountQuery.whereEqualTo("accountId", penId);
		}

		accountQuery.getFirstInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject object, ParseException e) {
				handleResult(object, e);
			}

			public void handleResult(ParseObject result, ParseException e) {
				boolean success = e == null;
				if (success) {
					if (result != null) {
						callback.onParseObjectFound(result);
					} else {
						// A successful query with no object is reported as an error carrying a
						// null exception, so onParseError must accept null.
						callback.onParseError(null);
					}
				} else {
					callback.onParseError(e);
					if (AppUtils.isReleaseBuild()) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
