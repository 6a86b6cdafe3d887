/*
 * Tree node for one RACF data set profile, described by a RACFDSProfileDesc. Its menu gets one
 * create action per rule file name known to the connection, plus delete and edit actions; a
 * double-click runs edit. Each action sends a request through the session and waits for the reply.
 * If the reply is not of the expected type, it shows an error dialog and stops. Creating goes
 * through a naming dialog and then a detail dialog before an update request goes to the chosen
 * rule file.
 */
package com.bramemex.auz.eac.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;
import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EACRACFDSProfileRequest;
import com.bramemex.auz.core.comm.requests.EacProfileUpdateRequest;
import com.bramemex.auz.core.comm.requests.EacRACFDeleteRequest;
import com.bramemex.auz.core.comm.requests.EacRACFUpdateRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.EACRACFDSProfileResponse;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.core.utils.RACFDSProfileDesc;
import com.bramemex.auz.eac.EacConnectionData;
import com.bramemex.auz.eac.EacTypicalAction;
import com.bramemex.auz.eac.dialogs.CreateEacProfileDialog;
import com.bramemex.auz.eac.dialogs.EacProfileDialog;
import com.bramemex.auz.eac.dialogs.EacRACFProfileDialog;
import com.bramemex.auz.newrse.AUZSubSystem;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

public class EacRACFProfileResource extends EacResource {

    public static final String copyright[] = {"5697-N68\n",
            "\ufffd\ufffd Copyright Example Corp. 2007, 2008 All Rights Reserved."};

	/**
	 * Its data set mask seeds the create dialog and identifies the profile for deletion; the whole
	 * descriptor is sent when editing.
	 */
	private RACFDSProfileDesc desc;

	public EacRACFProfileResource(RACFDSProfileDesc desc, AUZSubSystem sys) {
		super(sys);
		this.desc = desc;
	}

	public String getDisplayedName() {
		return EacConnectionData.getDisplayedName(desc);
	}

	public String getToolTip(){
		return UIPlugin.getString("EacRACFProfileResource.0"); 
	}
	
	@Override
	protected String getImageName() {
		return "eac_racfprofiles.gif";
	}
	
	public void addNeededActions(SystemMenuManager menu, String menuGroup) {
		final String[] ruleFileNames=getEacSubSystem().getEacConnectionData().getRuleFileNames();
		for(int i=0;i<ruleFileNames.length;i++){
			// Copied into a final local so that each anonymous action captures its own rule file
			// name rather than the loop index.
			final String fileName = ruleFileNames[i];
			// Added to "group.new" rather than menuGroup, so the create entries appear in a
			// separate menu group from delete and edit.
			menu.add(	
				"group.new", new EacTypicalAction(getEacSubSystem(), 
						UIPlugin.getString("EacRACFProfileResource.1")+ //$NON-NLS-1$
						fileName,"","neweacracfprofileinrulefile.gif") {
					protected void internalRun(ClientSession session){
						
						CreateEacProfileDialog dialog = new CreateEacProfileDialog(getShell(),
								desc.getDataSetMask(),  
								getEacSubSystem().getEacConnectionData().getRACFProfileNames() );
						// Cancelling either dialog ends the action before any request is sent.
						if (dialog.open() != Window.OK) return;
						EacProfile profile = new EacProfile();
						profile.profileName = dialog.eacProfileName;
						// The detail dialog starts from a profile holding only the chosen name,
						// plus the application names of this action's rule file.
						EacProfileDialog epd = new EacProfileDialog(getShell(), profile, 
								getEacSubSystem().getEacConnectionData().getRuleFileData(fileName).
								getEacApplicationsNames(getEacSubSystem()));
						
						if (epd.open() != Window.OK) return;
						
						IMessage response = session.getResponse(
								session.addRequest(new EacProfileUpdateRequest(fileName, epd.getProfile(), true)));
						// Only failure is reported; on success this action shows nothing and
						// refreshes nothing.
						if (!(response instanceof OkResponse)) {
							DetailsDialog.showBadMessage(UIPlugin.getString("EacRACFProfileResource.3"), response, OkResponse.class); //$NON-NLS-1$
							return;
						}
					}
					
				}); 
		}
      	menu.add(menuGroup, new DeleteRacfProfileAction(getEacSubSystem()));
    	menu.add(menuGroup, new EditRacfProfileAction(getEacSubSystem()));
		
	}
	
	/**
	 * Each double-click builds a new edit action and runs it at once.
	 */
	public void handleDoubleClick() {
		EditRacfProfileAction a = new EditRacfProfileAction(getEacSubSystem());
		a.run();
	}

	public final class DeleteRacfProfileAction extends EacTypicalAction {
		public DeleteRacfProfileAction(EacSubSystem subSystem) {
			super(subSystem,UIPlugin.getString("EacRACFProfileResource.8"),"","delete.gif"); //$NON-NLS-1$
		}

		protected void internalRun(ClientSession session) {
			// The profile to delete is identified only by its data set mask.
			IMessage msg = session.getResponse(session.addRequest(new EacRACFDeleteRequest(desc.getDataSetMask())));
			if (!(msg instanceof OkResponse)) {
				DetailsDialog.showBadMessage(UIPlugin.getString("EacRACFProfileResource.10"), msg, OkResponse.class); //$NON-NLS-1$
				return;
			}
			// Reached only on an OkResponse; its result message is shown using the subsystem's
			// localizer and the details dialog preferences.
			DetailsDialog.displayResultMessage((AUZResultResponse)msg,
        			subSystem.getLocalizer(), UIPlugin.getDetailsDialogPreferences() );
		}
	}
	
    public final class EditRacfProfileAction extends EacTypicalAction {

      public EditRacfProfileAction(EacSubSystem subsys) {
       	super(subsys,UIPlugin.getString("EacRACFProfileResource.4"), //$NON-NLS-1$
       			"","eac_racfprofiles.gif");  	//$NON-NLS-1$ //$NON-NLS-2$
      }
   
		protected void internalRun(ClientSession session){
      	    
    	    // The current profile is fetched first, so the dialog edits the state returned by the
    	    // session rather than the locally held descriptor.
    	    IMessage msg = session.getResponse(session.addRequest(new EACRACFDSProfileRequest(desc)));
        	
        	if (!(msg instanceof EACRACFDSProfileResponse))
        	{
        		DetailsDialog.showBadMessage(UIPlugin.getString("EacRACFProfileResource.6"), 
        				msg, EACRACFDSProfileResponse.class);  //$NON-NLS-1$
        		return;
        	}
    		// From here on this local desc hides the resource's desc field and refers to the
    		// fetched response.
    		EACRACFDSProfileResponse desc = (EACRACFDSProfileResponse)msg;
        		
			EacRACFProfileDialog dialog = 
				new EacRACFProfileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
					desc.getProfile(),false);
    			
			// The same dialog reopens after each successful update until the user cancels or the
			// result display returns true; a reply that is not OK ends the action.
			while (true) {
				if (dialog.open() != Window.OK)  break;
			
            	IMessage response = session.getResponse(
            			session.addRequest(new EacRACFUpdateRequest(dialog.getProfile(),dialog.needSetroptsRefresh())));

				if (!(response instanceof OkResponse)) {
                	DetailsDialog.showBadMessage(UIPlugin.getString("EacRACFProfileResource.7"), 
                			response, OkResponse.class);  //$NON-NLS-1$
                	return;
                }

            	// A false return keeps the loop going, so the user gets the editor back with their
            	// last values to adjust and resubmit.
            	if (DetailsDialog.displayResultMessage((AUZResultResponse)response,
            			subSystem.getLocalizer(), UIPlugin.getDetailsDialogPreferences() ))
            			 break;
			}
       }
    	
    }


}
