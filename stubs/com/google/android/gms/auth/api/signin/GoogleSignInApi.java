// Stand-in for Play services' GoogleSignInApi: reads the answer of a Google sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
