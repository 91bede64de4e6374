/*
 * Declares no fields or methods, so instances carry no data.
 */
package net.renvolia.android.restservices.models;

public class RestCommentRequest {
}
