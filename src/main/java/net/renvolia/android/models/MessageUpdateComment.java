/*
 * Has no members; an instance carries nothing beyond its type.
 */
package net.renvolia.android.models;

public class MessageUpdateComment {}
