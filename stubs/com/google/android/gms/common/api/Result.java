// Stand-in for Play services' Result: the answer of an API call.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
