/*
 * Checks that a lookup returns the bundle's text for a known key, and returns the key itself for
 * an unknown key or when the named bundle does not exist.
 */
package dordevo;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class SafeResourceBundleTest
{
  @Test
  public void lookupGivesTextOrKey()
  {
    SafeResourceBundle res = SafeResourceBundle.getBundle("dordevo.DordeVoRes", Locale.getDefault());
    assertEquals("Could not find any log files.", res.getString("Could_Not_Find_Log_Files"));
    assertEquals("No_Such_Key", res.getString("No_Such_Key"));
    SafeResourceBundle none = SafeResourceBundle.getBundle("dordevo.NoSuchRes", Locale.getDefault());
    assertEquals("Could_Not_Find_Log_Files", none.getString("Could_Not_Find_Log_Files"));
  }
}
