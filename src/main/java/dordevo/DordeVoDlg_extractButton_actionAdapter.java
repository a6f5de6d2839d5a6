/*
 * Forwards extract-button clicks to DordeVoDlg.extractButton_actionPerformed, which runs the whole
 * choose, collect and zip flow.
 */
package dordevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DordeVoDlg_extractButton_actionAdapter
  implements ActionListener
{
  private DordeVoDlg adaptee;

  DordeVoDlg_extractButton_actionAdapter(
    DordeVoDlg adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(
    ActionEvent e)
  {
    adaptee.extractButton_actionPerformed(e);
  }
}
