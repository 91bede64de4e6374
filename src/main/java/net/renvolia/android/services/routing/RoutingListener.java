/*
 * Callbacks for one routing request: start, success with paths and an index into them, failure,
 * cancellation.
 */
package net.renvolia.android.services.routing;

import java.util.List;

public interface RoutingListener {

	void onRoutingStarted();

	void onRoutingSuccess(List<RoutePath> paths, int shortestRouteIndex);

	void onRoutingFailure(RoutingException error);

	void onRoutingCancelled();
}
