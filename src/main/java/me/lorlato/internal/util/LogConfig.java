/*
 * Holds a single constant debug flag, switched off.
 */
package me.lorlato.internal.util;

public final class LogConfig
{
  public static final boolean DEBUG = false;
}
