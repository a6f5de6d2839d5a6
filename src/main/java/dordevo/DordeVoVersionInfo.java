package dordevo;

import java.util.StringTokenizer;

/**
 * Turns the built-in tag into the label text once, in the static initializer.
 */
public class DordeVoVersionInfo
{
  private static final String versionString = "DordeVo_v1.0.0.1";
  /**
   * Used when the fourth field is present but not a number.
   */
  public static final int DUMMY_BUILD_VERSION_NUMBER = 9999;

  private static String version = "0.0.0.0";

  static
  {
    version = createVersionInformation(versionString);
  }

  public static String getVersionInfo()
  {
    return version;
  }

  /** This method takes a string like "Name_v1.0.0.1" or "A2.20.10" and returns
   *
   *  %MAJOR_VERSION_NUMBER%.%MINOR_VERSION_NUMBER%.%MINOR_MINOR_VERSION_NUMBER%.%BUILD_VERSION_NUMBER%
   *  followed by a space and the special version text for a leading A, B or x (development).
   *  Only the part after the last '_' is used, and a single leading non-digit is skipped.
  */
  public static String createVersionInformation(String versionString)
  {
    int MAJOR_VERSION_NUMBER = 0;
    int MINOR_VERSION_NUMBER = 0;
    int MINOR_MINOR_VERSION_NUMBER = 0;
    int BUILD_VERSION_NUMBER = 0;
    String SPECIAL_VERSION_STRING = "";

    try
    {
      if (versionString.indexOf('_')!=-1)
      {
        versionString = versionString.substring(versionString.lastIndexOf('_')+1);
      }

      versionString = versionString.toLowerCase();

      switch(versionString.charAt(0))
      {
        case 'a':
        {
          SPECIAL_VERSION_STRING = "A";
          break;
        }
        case 'b':
        {
          SPECIAL_VERSION_STRING = "B";
          break;
        }
        case 'x':
        {
          SPECIAL_VERSION_STRING = "Development"; // it's known as a development build, here
          break;
        }
        default:
        {
          SPECIAL_VERSION_STRING = ""; // it's just known as a Version, here
        }
      }

      String tmp = versionString;
      // skip a leading non-digit prefix
      try
      {
        // throws a NumberFormatException if the first character is not a digit
        Integer.parseInt(versionString.substring(0,1));
      }
      catch (NumberFormatException e)
      {
        tmp = versionString.substring(1);
      }

      StringTokenizer tokens = new StringTokenizer(tmp, ".");
      if(tokens.hasMoreTokens())
      {
        MAJOR_VERSION_NUMBER = Integer.parseInt(tokens.nextToken());
      }
      if(tokens.hasMoreTokens())
      {
        MINOR_VERSION_NUMBER = Integer.parseInt(tokens.nextToken());
      }
      if(tokens.hasMoreTokens())
      {
        MINOR_MINOR_VERSION_NUMBER = Integer.parseInt(tokens.nextToken());
      }
      if(tokens.hasMoreTokens())
      {
        // Only this field has its own fallback; a non-numeric earlier field jumps to the outer
        // catch and later fields stay 0.
        try
        {
          BUILD_VERSION_NUMBER = Integer.parseInt(tokens.nextToken());
        }
        catch (Exception exp)
        {
          // a non-numeric build number becomes 9999
          BUILD_VERSION_NUMBER = DUMMY_BUILD_VERSION_NUMBER;
        }
      }
    }
    catch (Exception exp)
    {
      // keep whatever numbers were parsed so far
    }
    return (MAJOR_VERSION_NUMBER + "." + MINOR_VERSION_NUMBER + "." + MINOR_MINOR_VERSION_NUMBER + "." + BUILD_VERSION_NUMBER + " "
      + SPECIAL_VERSION_STRING);

  }
}
