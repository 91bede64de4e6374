/*
 * Hooks into java.net's response cache: get runs before a connection fetches, and put runs after a
 * response arrives; a body is stored only when the writer closes the stream that put hands out.
 * Lookups match on URI alone and ignore request headers, and nothing is ever evicted; the instance
 * lock guards the map and every counter.
 */
package me.lorlato.internal.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// An in-memory HTTP response cache of GET responses that counts its requests, network fetches and hits.
public class CacheStats extends ResponseCache
{
  private final Map<URI, Entry> entries = new HashMap<URI, Entry>();
  /**
   * get bumps requestCount on every call and hitCount only when it returns a response; put bumps
   * networkCount.
   */
  private int requestCount;
  private int networkCount;
  private int hitCount;

  @Override
  public synchronized CacheResponse get(URI uri, String method, Map<String, List<String>> headers)
  {
    this.requestCount++;
    final Entry entry = this.entries.get(uri);
    // Non-GET methods or unseen URIs return null, which sends the connection to the network.
    if (entry == null || !"GET".equals(method)) return null;
    this.hitCount++;
    return new CacheResponse()
    {
      @Override
      public Map<String, List<String>> getHeaders()
      {
        return entry.headers;
      }

      @Override
      public InputStream getBody()
      {
        // A fresh stream per call lets several readers consume the same stored bytes.
        return new ByteArrayInputStream(entry.body.toByteArray());
      }
    };
  }

  @Override
  public synchronized CacheRequest put(final URI uri, URLConnection conn)
  {
    this.networkCount++;
    final Entry entry = new Entry(conn.getHeaderFields());
    return new CacheRequest()
    {
      @Override
      public OutputStream getBody()
      {
        return new ByteArrayOutputStream()
        {
          @Override
          public void close() throws IOException
          {
            super.close();
            // The entry becomes visible only here, so an unfinished body is never served; close
            // runs outside put's lock, hence the explicit synchronized block.
            entry.body = this;
            synchronized (CacheStats.this) {
              CacheStats.this.entries.put(uri, entry);
            }
          }
        };
      }

      @Override
      public void abort()
      {
      }
    };
  }

  public synchronized int getRequestCount()
  {
    return this.requestCount;
  }

  public synchronized int getNetworkCount()
  {
    return this.networkCount;
  }

  public synchronized int getHitCount()
  {
    return this.hitCount;
  }

  private static final class Entry
  {
    final Map<String, List<String>> headers;
    ByteArrayOutputStream body;

    Entry(Map<String, List<String>> headers)
    {
      this.headers = headers;
    }
  }
}
