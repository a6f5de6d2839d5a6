/*
 * Shows a small dialog that gathers two application log files into one zip archive in a folder the
 * user picks. The extract button runs the folder chooser, an overwrite prompt, the log lookup
 * through getLogFileEnvPath, zipFiles and a result message, then ends the process. The close
 * button and the window close also end it. Text comes from the static res bundle, which returns
 * the key itself when the key or bundle is missing. Events reach the public handler methods
 * through three small adapter classes.
 */
package dordevo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class DordeVoDlg extends JDialog
{
  JPanel mainPanel = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel extractPanel = new JPanel();
  JPanel commandButtonPanel = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  JButton extractButton = new JButton();
  JButton closeButton = new JButton();
  JButton cancelButton = new JButton();
  Component component1 = Box.createHorizontalStrut(8);

  /**
   * One fixed archive name serves both the overwrite check in extractButton_actionPerformed and
   * the output path in zipFiles, so both stay in step through this field.
   */
  String zipLogFileName = "LogFiles.FARO";

  static SafeResourceBundle res = SafeResourceBundle.getBundle("dordevo.DordeVoRes", Locale.getDefault());
  JLabel versionLabel = new JLabel();

  public DordeVoDlg(
    Frame owner,
    String title,
    boolean modal)
  {
    // Any exception while building the layout, including a failed icon load, is only printed, so
    // the constructor still returns a partly built dialog.
    super(owner, title, modal);

    try
    {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
      pack();

      setLocationRelativeTo(owner);
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public DordeVoDlg()
  {
    this(new Frame(), "DordeVoDlg", false);
  }

  private void jbInit()
    throws Exception
  {
    URL url=getClass().getResource("/dordevo/appsicon.gif");
    // Without the icon resource the default icon stays; content that is not an ImageProducer
    // throws here, which stops jbInit before any layout is done.
    if (url!=null)
    {
      setIconImage(createImage((ImageProducer)url.getContent()));
    }

    component1 = Box.createHorizontalStrut(8);

    mainPanel.setLayout(gridBagLayout1);
    getContentPane().setLayout(gridBagLayout2);
    extractPanel.setLayout(gridBagLayout3);
    commandButtonPanel.setLayout(gridBagLayout4);

    extractButton.setText(res.getString("Extract") + "...");
    extractButton.addActionListener(new DordeVoDlg_extractButton_actionAdapter(this));
    closeButton.setText(res.getString("Close"));
    closeButton.addActionListener(new DordeVoDlg_closeButton_actionAdapter(this));
    extractPanel.setBorder(BorderFactory.createEtchedBorder());
    addWindowListener(new DordeVoDlg_this_windowAdapter(this));
    mainPanel.setPreferredSize(new Dimension(150, 100));

    versionLabel.setText("");
    // mainPanel puts the etched extract panel in row 0, where it takes all vertical growth, and
    // the command row in row 1, 17 pixels below it.
    mainPanel.add(commandButtonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(17, 0, 0, 0), 0, 0));
    getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 12, 12), 0, 0));
    mainPanel.add(extractPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    extractPanel.add(extractButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    commandButtonPanel.add(versionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The strut takes all the horizontal weight, which keeps the version text at the left edge and
    // pushes the close button to the right edge.
    commandButtonPanel.add(component1, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    commandButtonPanel.add(closeButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    versionLabel.setText(DordeVoVersionInfo.getVersionInfo());
  }

  public void extractButton_actionPerformed(ActionEvent e)
  {
    String sep = System.getProperty("file.separator");
    JFileChooser fileChooser = new JFileChooser(new File("."));

    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

    // Only an explicit cancel stops here; otherwise the chosen directory becomes the target
    // folder.
    if (fileChooser.showSaveDialog(this) == JFileChooser.CANCEL_OPTION)
    {
      return;
    }

    String filePath = fileChooser.getSelectedFile().toString();
    File tempZipFile = new File(filePath + sep + zipLogFileName);
    
    if (tempZipFile.exists())
    {
      MessageFormat form = new MessageFormat(res.getString("Overwrite_Files_Template"));
      Object[] formArgs = { zipLogFileName };
      int selection = JOptionPane.showConfirmDialog(this,                
                form.format(formArgs), res.getString("Error"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      // Only a No answer stops; Yes or closing the prompt goes on, and the existing archive is
      // replaced.
      if (selection == JOptionPane.NO_OPTION)
      {
        return;
      }
    }

    String comITDir = System.getenv("ALLUSERSPROFILE") + "\\FARO Laser";
    // Holds absolute paths of the log files that exist, CompIT first and StartupChecks second; a
    // missing file is skipped silently.
    ArrayList list = new ArrayList(2);
    File compITLogFile = new File(getLogFileEnvPath("CompIT") + sep + "CompitLog.txt");
    if (compITLogFile.exists())
    {
      list.add(compITLogFile.getAbsolutePath());
    }
    File startupLogFile = new File(getLogFileEnvPath("StartupChecks") + sep + "StartupChecksLog.txt");
    if (startupLogFile.exists())
    {
      list.add(startupLogFile.getAbsolutePath());
    }

    // With neither log present, nothing is written and the dialog stays open, because this return
    // skips the exit below.
    if (list.size() == 0)
    {
      JOptionPane.showMessageDialog(this,                
                res.getString("Could_Not_Find_Log_Files"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    boolean zipped = zipFiles(list.toArray(), filePath);
    if (zipped)
    {
      MessageFormat form = new MessageFormat(res.getString("Saved_Log_Files_Template"));
      Object[] formArgs = { zipLogFileName, filePath };
      JOptionPane.showMessageDialog(this,                
                form.format(formArgs), res.getString(res.getString("Saved")), JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      MessageFormat form = new MessageFormat(res.getString("Failed_To_Save_Template"));
      Object[] formArgs = { zipLogFileName };
      JOptionPane.showMessageDialog(this,                
                form.format(formArgs), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
    }
    // Reached after both success and failure, so any attempt that gets as far as zipping ends the
    // program.
    System.exit(0);
  }

    /**
     * Adds each path in files as one entry named by its base name, copying in 2048-byte chunks;
     * every element must be a String. Opening the output truncates an existing archive at once, so
     * a failure part way leaves an incomplete file. Any exception gives false, and true comes only
     * after the stream closes.
     */
    private boolean zipFiles(Object[] files, String filePath)
    {
        int BUFFER = 2048;
        try
        {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(filePath + System.getProperty("file.separator") + zipLogFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];
            // add each log file as an entry named after the file
            for(int i=0; i<files.length; i++)
            {
                String file = (String)files[i];
                System.out.println("Adding: "+files[i]);
                FileInputStream fi = new FileInputStream(file);
                origin = new BufferedInputStream(fi, BUFFER);
                File f = new File(file);
                ZipEntry entry = new ZipEntry(f.getName());
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1)
                {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            out.close();
            return true;
        }
        catch(Exception e)
        {
              e.printStackTrace();
              return false;
        }
    }

  public static void main(
    String[] args)
  {
    try
    {
      // If the system look and feel can't be set, the default one stays without notice.
      UIManager.setLookAndFeel(
          UIManager.getSystemLookAndFeelClassName());
    }
    catch(UnsupportedLookAndFeelException ex) {}
    catch(IllegalAccessException ex) {}
    catch(InstantiationException ex) {}
    catch(ClassNotFoundException ex) {}

    // The dialog is modal, so setVisible blocks until the dialog is disposed.
    DordeVoDlg dlg = new DordeVoDlg(new Frame(), "DordeVo", true);

    dlg.setVisible(true);
  }

    /**
     * This handler and this_windowClosing both end the whole process, not just the dialog.
     */
    public void closeButton_actionPerformed(ActionEvent e)
    {
      dispose();
      System.exit(0);
    }

    public void this_windowClosing(WindowEvent e)
    {
      dispose();
      System.exit(0);
    }

  public static String getLogFileEnvPath(String appName)
  {
    String logFilePath = "";

    String appDataFolderName = System.getenv("APPDATA");
    String allUsersFolderName = System.getenv("ALLUSERSPROFILE");
    // If ALLUSERSPROFILE is unset, concatenation puts the text "null" at the start of the path,
    // and the caller's exists check then fails.
    logFilePath = allUsersFolderName;

    //hack for win xp
    String osName = System.getProperty("os.name");
    if( osName.equals("Windows XP") )
    {
      String appData = appDataFolderName.substring(appDataFolderName.lastIndexOf("\\"), appDataFolderName.length());
      logFilePath = logFilePath + appData;
    }
    String sep = System.getProperty("file.separator");
    logFilePath = logFilePath + sep + "FARO Laser" + sep + appName;
    return logFilePath;

  }
}
