/*
 * Holds a string id fixed at construction.
 */
package me.lorlato.internal.core;

public class Resource
{
  private final String id;

  public Resource(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return this.id;
  }
}
