// Stand-in for Play services' Google+ API (shut down by Google): nobody is signed in and no circles load.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.Collections;

public final class Plus {

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API");

    public static final People PeopleApi = new People() {
        @Override
        public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
            // Succeeds at once with no people; the real call loads the people in the user's
            // visible circles.
            return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
                @Override
                public PersonBuffer getPersonBuffer() {
                    return new PersonBuffer(Collections.<Person>emptyList());
                }

                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.SUCCESS);
                }
            });
        }

        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            // Always null in this stub, while the real API returns the signed-in user's profile.
            return null;
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient client) {
            return null;
        }

        @Override
        public void clearDefaultAccount(GoogleApiClient client) {
        }
    };

    private Plus() {
    }

    public static final class PlusOptions {

        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
