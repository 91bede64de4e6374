package net.renvolia.android.restservices.models;

/**
 * Body of a send-SMS request.
 */
public class SMSBody {
}
