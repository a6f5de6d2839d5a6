/*
 * Forwards only windowClosing events to DordeVoDlg.this_windowClosing, which disposes the dialog
 * and exits the process.
 */
package dordevo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DordeVoDlg_this_windowAdapter
  extends WindowAdapter
{
  private DordeVoDlg adaptee;

  DordeVoDlg_this_windowAdapter(
    DordeVoDlg adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(
    WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
