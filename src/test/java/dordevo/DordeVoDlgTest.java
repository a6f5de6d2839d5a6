package dordevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class DordeVoDlgTest
{
  @Test
  public void startShowsButtonsAndVersion()
  {
    DordeVoDlg dlg = new DordeVoDlg(new Frame(), "DordeVo", true);
    try
    {
      assertEquals("Extract...", dlg.extractButton.getText());
      assertEquals("Close", dlg.closeButton.getText());
      assertEquals("1.0.0.1 ", dlg.versionLabel.getText());
      assertTrue(SwingUtilities.isDescendingFrom(dlg.extractButton, dlg));
      assertTrue(SwingUtilities.isDescendingFrom(dlg.closeButton, dlg));
      assertTrue(SwingUtilities.isDescendingFrom(dlg.versionLabel, dlg));
    }
    finally
    {
      dlg.dispose();
    }
  }
}
