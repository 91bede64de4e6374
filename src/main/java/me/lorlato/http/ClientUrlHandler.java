/*
 * Routes every connection this URL handler opens through one HttpClient, either passed in by the
 * caller or created by the no-argument constructor.
 */
package me.lorlato.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import me.lorlato.internal.net.ClientUrlHandlerBase;
import me.lorlato.internal.client.HttpClient;

public class ClientUrlHandler extends ClientUrlHandlerBase
{
  private final HttpClient client;

  public ClientUrlHandler()
  {
    this(new HttpClient());
  }

  public ClientUrlHandler(HttpClient client) {
    // The null check runs at construction, so openConnection can dereference the client without
    // checking.
    if (client == null) throw new NullPointerException("Client must not be null.");
    this.client = client;
  }

  @Override
  protected HttpURLConnection openConnection(URL url) throws IOException
  {
    return this.client.open(url);
  }
}
