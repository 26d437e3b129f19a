/*
 * Downloads the body at a URL with a single GET and returns it as one string. Lines are read with
 * the platform default charset and joined with their line breaks dropped. Any exception is printed
 * and the text read so far is returned, which may be empty. The connection is disconnected and the
 * reader closed in the finally block.
 */
package com.ixrenia.bepay.svgloading;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebPageScraper {
  public static String getWebPageContent(String urlString) {
    StringBuilder contentBuilder = new StringBuilder();
    HttpURLConnection connection = null;
    BufferedReader reader = null;
    try {
      URL url = new URL(urlString);
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("GET");
      connection.connect();
      InputStream inputStream = connection.getInputStream();
      reader = new BufferedReader(new InputStreamReader(inputStream));
      String line;
      while ((line = reader.readLine()) != null) {
        // readLine strips line terminators, so "a\nb" comes back as "ab".
        contentBuilder.append(line);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return contentBuilder.toString();
  }
}
