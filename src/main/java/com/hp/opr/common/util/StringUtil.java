package com.hp.opr.common.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.owasp.esapi.Encoder;
import org.owasp.esapi.reference.DefaultEncoder;

/**
 * Stateless static helpers for splitting, joining, encoding and padding strings. The class cannot
 * be instantiated.
 */
public final class StringUtil {

  private StringUtil() {
    
  }

  /**
   * Splits the first string at any number of | into tokens, trims each token and
   * returns them together with the remaining strings.
   */
  public static Collection<String> asCollection(String firstToken, String... remainingTokens) {
    // Duplicates in the first string collapse and its token order is lost, because tokenize
    // returns a HashSet.
    return asCollection('|', firstToken, remainingTokens);    
  }

  public static Collection<String> asCollection(final char delimiter, String firstToken, String... remainingTokens) {
    return asList(delimiter, firstToken, remainingTokens);
  }
  
  
  public static List<String> asList(String firstToken, String... remainingTokens) {
    return asList('|', firstToken, remainingTokens);    
  }
  
  /**
   * Only firstToken is split and trimmed. remainingTokens are appended as given, after the split
   * tokens, without trimming or duplicate removal. Example: ('|', "a|b", "c ") gives a and b in
   * unspecified order, then "c ".
   */
  public static List<String> asList(Character delimiter, String firstToken, String[] remainingTokens) {
    List<String> list = new ArrayList<String>();
    Collection<String> fromTokenize = tokenize(firstToken, delimiter.toString());
    list.addAll(fromTokenize);
    list.addAll(Arrays.asList(remainingTokens));
    return list;
  }  
  
  public static Collection<String> tokenize(String expectedValues) {
    return tokenize(expectedValues, "|");
  }
  
  /**
   * Each character of delimiter acts as a separate delimiter. Empty tokens between adjacent
   * delimiters are skipped and duplicates collapse. Example: "a | b||a" yields {"a", "b"}. A
   * whitespace-only token such as " " survives as "". expectedValues must not be null.
   */
  public static Collection<String> tokenize(String expectedValues, String delimiter) {
    StringTokenizer tokenizer = new StringTokenizer(expectedValues, delimiter);
    Collection <String> tokens = new HashSet<String>();

    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      tokens.add(token.trim());      
    }
    return tokens;
  }
  
  /**
   * Joins an Object[] together with the '_' character between elements
   */
  public static String join(final Object[] components) {
    return join(components, '_');
  }
  
  /**
   * A null element adds nothing but still gets its separators, so positions stay visible: {"a",
   * null, "b"} with '_' gives "a__b". An empty array gives "".
   */
  public static String join(final Object[] components, final char separator) {
    boolean firstComponent = true;
    int endIndex = components.length - 1;
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i <= endIndex; i++) {
      if (!firstComponent) {
        buf.append(separator);
      }
      else {
        firstComponent = false;
      }
      if (components[i] != null) {
        buf.append(components[i]);
      }
    }
    return buf.toString();
  }
  /**
   * Unlike the array form, null elements are skipped without a separator: [a, null, b] with ','
   * gives "a,b".
   */
  public static String join(final Collection<? extends Object> ids, final char separator) {
    StringBuffer buf = new StringBuffer();
    Iterator<? extends Object> iterator = ids.iterator();
    boolean firstComponent = true;
    while (iterator.hasNext()) {
      Object o = iterator.next();
      if (o != null) {
        if (!firstComponent) {
          buf.append(separator);
        }
        buf.append(o);
        firstComponent = false;
      }
    }
    return buf.toString();
  }
  
  public static boolean containsNotIgnoreCase(String string, String searchStr) {
    return !containsIgnoreCase(string, searchStr);
  }
  
  /**
   * Checks if String contains a search String irrespective of case, handling <code>null</code>. 
   * Case-insensitive check for a sequence of characters in a String.
   *
   * <pre>
   * StringUtil.containsIgnoreCase(null, *)             = false
   * StringUtil.containsIgnoreCase(*, null)             = false
   * StringUtil.containsIgnoreCase("", "")              = false
   * StringUtil.containsIgnoreCase("abc", "")           = false
   * StringUtil.containsIgnoreCase("abc", "a")          = true
   * StringUtil.containsIgnoreCase("abc", "z")          = false
   * </pre>
   *
   * @param string the String to check, may be null
   * @param searchStr the String to find, may be null
   * @return true if searchStr is found in string, false if searchStr is null or empty, string is
   *  null or empty or string does not contain searchStr.
   */  
  public static boolean containsIgnoreCase(String string, String searchStr) {
    // Lowercasing uses the default locale, so matches follow that locale's case rules.
    boolean contains = false;
    if (StringUtils.isNotEmpty(string) && StringUtils.isNotEmpty(searchStr)) {
      Locale loc = Locale.getDefault();
      contains = string.toLowerCase(loc).contains(searchStr.toLowerCase(loc));
    }
    return contains;
  }
  
  /**
   * Compares whole strings, not substrings. The collection and its elements must not be null.
   */
  public static boolean containsIgnoreCase(Collection<String> strings, String searchStr) {
    for (String expected : strings) {
      if (expected.equalsIgnoreCase(searchStr)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * message is a MessageFormat pattern: {0} placeholders are filled from params and single quotes
   * escape text, so a literal apostrophe must be written as ''.
   */
  public static String format(final String message, final Object... params) {
    MessageFormat formatter = new MessageFormat(message);
    return formatter.format(params);
  }
  
  /**
   * Comma-separated without spaces: {1, 2, 3} gives "1,2,3". An empty array gives "".
   */
  public static String asString(int[] ints) {
    StringBuffer buffer = new StringBuffer();
    int i = 0;
    for (long anInt : ints) {
      buffer.append(anInt);
      if (i++ != ints.length - 1) {
        buffer.append(',');
      }
    }
    return buffer.toString();
  }

  public static String asString(long[] longs) {
    StringBuffer buffer = new StringBuffer();
    int i = 0;
    for (long aLong : longs) {
      buffer.append(aLong);
      if (i++ != longs.length - 1) {
        buffer.append(',');
      }
    }
    return buffer.toString();
  }
  
  public static <T> String asString(T[] ts) {
    StringBuffer buffer = new StringBuffer();
    int i = 0;
    for (T t : ts) {
      buffer.append(t);
      if (i++ != ts.length - 1) {
        buffer.append(',');
      }
    }
    return buffer.toString();
  }

  /**
   * t must not be null. Only arrays whose class is exactly Integer[] or Long[] are formatted
   * element by element. Other arrays fall back to toString.
   */
  public static <T> String asString(T t) {
    String str = null;
    if (t.getClass().equals(Integer[].class)) {
      str = asString((Integer[])t);
    } else if (t.getClass().equals(Long[].class)) {
      str = asString((Long[])t);
    } else {
      str = t.toString();
    }
    return str;
  }

  /**
   * Returns the String provided or the empty String if the provided String is null.
   */
  public static String asNotNullString(String str) {
    if (str == null) {
      return "";
    }
    return str;
  }
  
  /**
   * A null encoder result becomes "", so callers never get null back.
   */
  public static String asHtml(String str) {
    return asNotNullString(getEncoder().encodeForHTML(str));
  }
  
  public static String asJavaScriptString(String str) {
    return asNotNullString(getEncoder().encodeForJavaScript(str)); 
  }

  /**
   * Returns the encoder instance
   */
  public static Encoder getEncoder() {
    return DefaultEncoder.getInstance();
  }
  
  /**
   * Returns the InputStream for the supplied String.
   */
  public static InputStream fromStream(String s) {
    // Bytes use the platform default charset, so non-ASCII content depends on the host settings.
    return new ByteArrayInputStream(s.getBytes());
  }

  /**
   * Returns a String of the specified size filled with the specified character.
   *
   * @param length the length of the String to return.
   * @param c the character to use to fill the returned String (note, use ' ' to get whitespace).
   *
   * @return a String of the specified size filled with the specifed character.
   */
  public static String stringOfLength(final int length, char c) {
    StringBuffer buffer = new StringBuffer();
    // A zero or negative length gives "".
    for (int i = 0; i < length; i++) {
      buffer.append(c);
    }
    return buffer.toString();
  }

  /**
   * Returns a String of required size filled with Whitespace
   */
  public static String stringOfLength(final int length) {
    return stringOfLength(length, ' ');
  }
}
