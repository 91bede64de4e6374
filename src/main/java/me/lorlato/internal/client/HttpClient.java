package me.lorlato.internal.client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URL;

// Opens HTTP connections that go through the process's response cache, installing one where none is set.
public class HttpClient
{
  public HttpClient()
  {
    // The class lock stops two constructors from each installing a cache. A default cache that is
    // already set is left in place.
    synchronized (HttpClient.class) {
      if (ResponseCache.getDefault() == null) ResponseCache.setDefault(new CacheStats());
    }
  }

  public HttpURLConnection open(URL url) throws IOException
  {
    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
    conn.setUseCaches(true);
    return conn;
  }

  public ResponseCache getResponseCache()
  {
    return ResponseCache.getDefault();
  }
}
