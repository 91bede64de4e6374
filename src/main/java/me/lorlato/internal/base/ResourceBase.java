/*
 * Makes the Resource constructor public, passing the id straight through.
 */
package me.lorlato.internal.base;

import me.lorlato.internal.core.Resource;

public class ResourceBase extends Resource
{

  public ResourceBase(String id)
  {
    super(id);
  }
}
