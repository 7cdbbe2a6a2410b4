package com.hp.opr.common.util;

import java.util.Map;
import java.util.Set;

/**
 * WebUtil provides utility functions relating to HttpServlet and scipts.
 */
public final class WebUtil {
  
  /**
   * Private ctor. Cannot be instantiated.
   */
  private WebUtil() {
    
  }
  
  /**
   * Returns the parameter string that was formed by adding the provided parameters.
   *
   * @param parameterMap parameter map
   * @return string to be use as parameter string
   */
  public static String getParameterString(final Map<String, String[]> parameterMap) {
    // Only the first value of each parameter is used, so every value array needs at least one
    // element. Keys and values are JavaScript-encoded. Example: {a=[b], c=[d, e]} gives "a=b&c=d"
    // in map iteration order. An empty map gives "".
    Set<Map.Entry<String, String[]>> mapEntries = parameterMap.entrySet();
    StringBuffer parameters = new StringBuffer(1024);
    int count = 0;

    // Get the parameters contained in 'parameterMap' and construct a string
    // out of it. For example 'a=b&c=d&e=f&...'
    for (Map.Entry<String, String[]> entry : mapEntries) {
        count++;
        parameters.append(StringUtil.asJavaScriptString(entry.getKey())).append('=');
        parameters.append(StringUtil.asJavaScriptString(entry.getValue()[0]));
        if (count < mapEntries.size()) {
          parameters.append('&');
        }
    }
    return parameters.toString();    
  }
}
