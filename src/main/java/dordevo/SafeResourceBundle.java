package dordevo;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wrapper whose lookups never throw; the key itself is the fallback text.
 */
public class SafeResourceBundle
{
  private ResourceBundle r;
  private SafeResourceBundle(String keyFile, Locale localeArg)
  {
    try
    {
      // If loading fails, r stays null and every later getString falls back to returning the key.
      r = ResourceBundle.getBundle(keyFile, localeArg);
    }
    catch (Exception exp)
    {
    }
  }

  /**
   * Obtain a SafeResourceBundle for the given bundle name and Locale.
   *
   * @return safe resource bundle containing strings
   */
  public static SafeResourceBundle getBundle(String keyFile, Locale localeArg)
  {
   return (new SafeResourceBundle(keyFile, localeArg));
  }

  /**
   * Given a key, return the corresponding string. If the bundle wasn't found
   * or the key is not in the table, then the key itself is returned.
   *
   * @param key Key which to look for in the table.
   * @return String if present, otherwise the key which was passed in.
   */
  public String getString(String key)
  {
    String ret = key;
    try
    {
      ret = r.getString(key);
    }
    catch (Exception exp)
    {
      // Each missed key is printed to standard output.
      System.out.println("Got " + exp );
    }
    return ret;
  }
}
