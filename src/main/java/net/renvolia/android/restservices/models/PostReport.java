package net.renvolia.android.restservices.models;

/**
 * Body of a post report request.
 */
public class PostReport {
}
