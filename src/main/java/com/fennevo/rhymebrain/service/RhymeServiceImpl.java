/*
 * Builds a request URL by appending the URL-encoded word to a string resource, reads the whole
 * response as UTF-8 text, and parses it as a JSON array of objects into Rhyme entities. Failures
 * become a ServiceException with a type: a socket timeout becomes SERVICE_UNAVAILABLE, any other
 * I/O error INTERNET_CONNECTION_DOWN, and any JSON error RESPONSE_INVALID. The network read and
 * the parse run in sequence within a single call, and no state is kept between calls.
 */
package com.fennevo.rhymebrain.service;

import android.content.Context;

import com.fennevo.rhymebrain.R;
import com.fennevo.rhymebrain.entities.Rhyme;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the similar rhymes from the online service. 
 * 
 */
public class RhymeServiceImpl implements RhymeService {
  private final String serviceURL;
  
  /**
   * Connect timeout in milliseconds given to setConnectTimeout; with 3000 the connection attempt
   * gives up after three seconds.
   */
  private final int TIMEOUT = 3000;
  
  public RhymeServiceImpl(Context context) {
    serviceURL = context.getResources().getString(R.string.service_url);
  }
  
  @Override
  public Rhyme[] fetchRhymes(String word) throws ServiceException {
    String jsonString;
    try {
      // The word is URL-encoded and appended directly after the configured service URL, so the
      // string resource must end where the query word belongs.
      jsonString = getUrlContents(new StringBuilder(serviceURL)
          .append(URLEncoder.encode(word, "UTF-8")).toString());
    } catch (SocketTimeoutException e) {
      // SocketTimeoutException is a subclass of IOException, so this catch must come before the
      // general one or timeouts would be reported as a connection problem.
      throw new ServiceException(e, ServiceException.ExceptionType.SERVICE_UNAVAILABLE);
    } catch (IOException e) {
      throw new ServiceException(e, ServiceException.ExceptionType.INTERNET_CONNECTION_DOWN);
    }
    
    try {
      JSONArray json = new JSONArray(jsonString);
      // One entry per JSON element, so an empty array gives a length-0 result, as the interface
      // allows.
      Rhyme[] rhymes = new Rhyme[json.length()];
      JSONObject obj;
      for (int i = 0 ; i < json.length() ; i++) {
        obj = json.getJSONObject(i);
        // Each element needs a string t and integers q, f and s; a missing key or wrong type
        // throws JSONException and fails the whole fetch instead of skipping that element.
        rhymes[i] = new Rhyme(obj.getString("t"), obj.getInt("q"), obj.getInt("f"), obj.getInt("s"));
      }
      return rhymes;
    } catch (JSONException e) {
      throw new ServiceException(e, ServiceException.ExceptionType.RESPONSE_INVALID);
    }
  }

  private String getUrlContents(String url) throws IOException {
    URL u;
    try {
      u = new URL(url);
    } catch (MalformedURLException e1) {
      e1.printStackTrace();
      return null;
    }
    StringBuilder buf = new StringBuilder();
    URLConnection c = u.openConnection();
    c.setConnectTimeout(TIMEOUT);
    InputStream is = c.getInputStream();
    try {
      Reader in = new InputStreamReader(is, "UTF-8");
      char[] b = new char[1024];
      int r;
      // read returns -1 at end of stream; each chunk of up to 1024 chars is appended in arrival
      // order.
      while ((r = in.read(b)) >= 0) {
        buf.append(b, 0, r);
      }
    } finally {
      // Closing in finally releases the stream even when reading or decoding throws.
      is.close();
    }
    return buf.toString();
  }
}
