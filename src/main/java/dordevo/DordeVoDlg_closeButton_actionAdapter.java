/*
 * Forwards close-button clicks to DordeVoDlg.closeButton_actionPerformed, which disposes the
 * dialog and exits the process.
 */
package dordevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DordeVoDlg_closeButton_actionAdapter
  implements ActionListener
{
  private DordeVoDlg adaptee;

  DordeVoDlg_closeButton_actionAdapter(
    DordeVoDlg adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(
    ActionEvent e)
  {
    adaptee.closeButton_actionPerformed(e);
  }
}
