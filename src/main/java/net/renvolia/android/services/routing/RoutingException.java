/*
 * Routing failure whose getMessage returns the text given to the package-private constructor.
 */
package net.renvolia.android.services.routing;

public class RoutingException extends Exception {

	private String message;

	RoutingException(String message) {

		this.message = message;
	}

	@Override
	public String getMessage() {

		return this.message;
	}
}
