/*
 * Narrows URLStreamHandler.openConnection through a covariant return type, so every subclass must
 * return an HttpURLConnection.
 */
package me.lorlato.internal.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;

public abstract class ClientUrlHandlerBase extends URLStreamHandler
{
  @Override
  protected abstract HttpURLConnection openConnection(URL url) throws IOException;
}
