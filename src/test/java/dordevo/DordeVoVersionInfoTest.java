package dordevo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DordeVoVersionInfoTest
{
  @Test
  public void versionRules()
  {
    // only the part after the last '_' counts, and its leading 'v' is skipped
    assertEquals("2.3.4.5 ", DordeVoVersionInfo.createVersionInformation("Dorde_Vo_v2.3.4.5"));
    // a leading A, B or x gives the special text; missing fields stay 0
    assertEquals("2.20.10.0 A", DordeVoVersionInfo.createVersionInformation("A2.20.10"));
    assertEquals("1.2.0.0 B", DordeVoVersionInfo.createVersionInformation("b1.2"));
    assertEquals("3.0.0.0 Development", DordeVoVersionInfo.createVersionInformation("x3"));
    // only a single leading non-digit is skipped
    assertEquals("0.0.0.0 ", DordeVoVersionInfo.createVersionInformation("vv1.2"));
    // a non-numeric build field gives the dummy build number
    assertEquals("1.2.3." + DordeVoVersionInfo.DUMMY_BUILD_VERSION_NUMBER + " ",
      DordeVoVersionInfo.createVersionInformation("1.2.3.z"));
    // a non-numeric earlier field keeps what was parsed before it
    assertEquals("1.0.0.0 ", DordeVoVersionInfo.createVersionInformation("1.q.3.4"));
  }
}
