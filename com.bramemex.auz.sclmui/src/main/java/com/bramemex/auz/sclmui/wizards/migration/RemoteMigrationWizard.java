/*
 * Runs a two-page wizard that picks a target project, collects migration options for a set of
 * remote files, and sends them to the host as one migration request. Page0SelectProject supplies
 * the project and the RSE tree root, whose session and localizer are used for every check, request
 * and dialog. Page1RemoteMigrationOptions supplies the per-file assets and the request-wide change
 * code, mode, date and time. performFinish reads each remote file into memory line by line,
 * reports read failures, then sends the request and shows the host's reply.
 */
package com.bramemex.auz.sclmui.wizards.migration;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.RemoteMigrationRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.MigrateResponse;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.core.utils.debug.DumpUtil;
import com.bramemex.auz.sclmui.actions.RemoteMigrateAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.RemoteFileInputStream;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.Wizard;

/**
 * This is a Wizard used to migrate remote files.
 */
public class RemoteMigrationWizard extends Wizard {


   public final static String[] copyright 
   = new String[] {"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2009 All Rights Reserved."};

  /**
   * Files handed in by the caller, kept as given and exposed through getRemoteFiles.
   */
  private Collection remoteFiles;
  
  Page0SelectProject page0;
  Page1RemoteMigrationOptions page1;

  // Messages text
  Localizer localizer = Localizer.getStub();

  String projectName;
  String altProjectName;
  String connection;

  /**
   * Constructor for RemoteMigrationWizard.
   * @param remoteFiles
   */
  public RemoteMigrationWizard(Collection remoteFiles) {
    super();
    this.remoteFiles = remoteFiles;
    //  Set title for wizard
    setWindowTitle(SclmPlugin.createTitle(SclmPlugin.getString("RemoteMigrationWizard.0"))); //$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() {
    getShell().setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    
    page0 = new Page0SelectProject(this);
    addPage(page0);
 
    
    page1 = new Page1RemoteMigrationOptions(this);
    addPage(page1);

  }

 
  
  
  

  public boolean performFinish() {
    
    // Returning false from performFinish keeps the wizard open, so invalid options never reach the
    // host.
    if (!page1.isValid())
      return false;

    // Checked against the session of the selected tree root before any file is read; a refusal
    // also leaves the wizard open.
    if (!RemoteMigrateAction.checkRemoteMigration(page0.getSelectedRSETreeRoot().getSession(), page0.getSelectedRSETreeRoot().getAUZRemoteTools().getLocalizer()))
      return false;

      
    List migrateControls = new LinkedList();
    Report errorReport = Report.newReport();
    // The verdict code is replaced on any read failure, so the report shown later carries a
    // different code when at least one file could not be read.
    errorReport.setVerdict("AUZ657");
 
    // Each asset yields at most one control; an IOException is logged and the loop moves on, so
    // the remaining files are still migrated.
    for (Iterator files = page1.getRemoteMigrationAssets().iterator(); files.hasNext();) {
      Page1RemoteMigrationOptions.RemoteMigrationAssets assets = (Page1RemoteMigrationOptions.RemoteMigrationAssets) files.next();
    try {
      RemoteMigrationRequest.RemoteMigrationControl aControl = new RemoteMigrationRequest.RemoteMigrationControl();

  
      aControl.fileName = assets.getFile().getAbsolutePath();
      aControl.shortFileName = assets.getFile().getShortName();
      aControl.group = assets.getGroup();
      aControl.type = assets.getType();
      aControl.subProjectName = assets.getSubproject();  
      aControl.language = assets.getLanguage();
      aControl.authCode = assets.getAuthCode();
      aControl.subProjectName = assets.getSubproject();
      
      BufferedReader bw = new BufferedReader(new InputStreamReader(new RemoteFileInputStream(assets.getFile())));
      try
      {
        String line;
        
        // The control is added only after every line has been read, so a file that fails partway
        // never reaches migrateControls.
        aControl.lines = new LinkedList();
        
        while((line = bw.readLine())!=null)
        {
          aControl.lines.add(line);
        }
       
        migrateControls.add(aControl);       
      }
      finally
      {
        // Runs even when readLine throws, so the remote stream is closed before the catch logs the
        // failure.
        bw.close();
      }
             
    } catch (IOException e) {
      
      errorReport.println(SclmPlugin.getString("RemoteMigrationWizard.1") + assets.getFile().getAbsolutePath() + SclmPlugin.getString("RemoteMigrationWizard.2") + assets.getFile().getHostName() , 2); //$NON-NLS-1$
      errorReport.startSubRecord();
      errorReport.println(DumpUtil.objectToString(e), 2);
      errorReport.endSubRecord();
      errorReport.setVerdict("AUZ656");
  
    }
    
    }
    
    // The report is shown even when nothing failed; if the dialog returns false, no request is
    // sent and the wizard stays open.
    if (!DetailsDialog.displayResultMessage(new AUZResultResponse(errorReport), page0.getSelectedRSETreeRoot().getAUZRemoteTools().getLocalizer(), 2, SclmPlugin.getDetailsDialogPreferences(), true))
      return false;
    
    ProjectDescription pRoot = page0.getSelectedProject();

    // One request carries the selected project's qualifiers, the options-page settings and only
    // the files that were read successfully.
    RemoteMigrationRequest msg = new RemoteMigrationRequest(pRoot.getPrimaryQualifier(), pRoot.getSecondaryQualifier(), page1.getChangeCode(), page1.getMode(), page1.getDate(), page1.getTime(), migrateControls);


    IMessage response = page0.getSelectedRSETreeRoot().getSession().doRequest(msg);
    
    // Any reply other than a MigrateResponse is passed to showBadMessage, and its result becomes
    // the result of performFinish.
    if (!(response instanceof MigrateResponse)) {
        return DetailsDialog.showBadMessage("Can not perform remote migration", response, MigrateResponse.class, page0.getSelectedRSETreeRoot().getAUZRemoteTools().getLocalizer(), true);
    } 
    
    // Result message
    return DetailsDialog.displayResultMessage((MigrateResponse)response, 
        page0.getSelectedRSETreeRoot().getAUZRemoteTools().getLocalizer(), 
        Dialog.CANCEL,  SclmPlugin.getDetailsDialogPreferences(), true);
   
  }  
  
  //  Overridden
  public boolean canFinish() {
    // Finish is offered only while the options page is current, so the project page alone can
    // never start a migration.
    if (getContainer().getCurrentPage().equals(page1))
      return true;
    else
      return false;
  }

  /**
   * @return the remoteFiles
   */
  public Collection getRemoteFiles() {
    return remoteFiles;
  }

  /**
   * @return the wizard title
   */
  public String getTitle() {
    return SclmPlugin.getString("RemoteMigrationWizard.4"); //$NON-NLS-1$
  }
}
