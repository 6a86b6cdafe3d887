package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.MultipleRequestsRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.MultipleResponsesResponse;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.sclmui.dialogs.MultipleActionConfirmationDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsControl;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;

/**
 * Base class for actions that work with multiple RSE tree items.
 */
public abstract class MultipleRSETreeItemAction extends RSEAction {
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Corp. 2008, 2009 All Rights Reserved."};

	/**
	 * True only while run0 executes; the finally block in run0 always resets it.
	 */
	private boolean running = false;
	/**
	 * Holds the single response for the display thread started in AUZResultResponsesDisplayer;
	 * each single-result display overwrites it.
	 */
	private IMessage responseForThread;

	/**
	 * Ctor.
	 * @param rseRoot RSETreeRoot
	 * @param selectedItems RSETreeItem[]
	 */
	public MultipleRSETreeItemAction(IRSETreeRoot rseRoot,
			IRSETreeItem[] selectedItems) {
		super(rseRoot, selectedItems);
	}

	/**
	 * Overrides parent.
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#isEnabledForMultipleItems()
	 */
	protected final boolean isEnabledForMultipleItems() {
		return true;
	}

	/**
	 * Overrides parent.
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#isEnabled0()
	 */
	protected final boolean isEnabled0() {
		// True if at least one selected item is enabled; an empty selection gives false.
		boolean result = false;
		for (IRSETreeItem item : getSelectedItems()) {
			if (isEnabledFor(item).enabled) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Is run for each of the items in case of multiselection and just once, if only one item selected.
	 * @param item IRSETreeItem
	 * @return EnabledStruct
	 */
	protected abstract EnabledStruct isEnabledFor(IRSETreeItem item);

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#getDisplayedText()
	 */
	public abstract String getDisplayedText();

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#getIconName()
	 */
	public abstract String getIconName();

	/**
	 * Overrides parent.
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#getProgressBarText()
	 */
	protected final String getProgressBarText() {
		return getOverallProgressBarText();
	}

	/**
	 * @return String
	 */
	protected abstract String getOverallProgressBarText();

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#getTooltipText()
	 */
	public abstract String getTooltipText();

	/**
	 * @return String
	 */
	protected abstract String getConfirmationDialogHelpId();

	/**
	 * Progress budget 1300: 100 confirm, 500 gather, 500 perform, 100 display, 100 after-action.
	 * Steps run in this order, and any early return skips the rest.
	 */
	protected final void run0(IProgressMonitor monitor) {
		running = true;
		try {
			monitor.beginTask(getOverallProgressBarText(), 1300);
			IRSETreeItem[] items = getSelectedItems();

			//Map items to result of isEnabledFor calls
			Map<IRSETreeItem, EnabledStruct> itemToEnabledStruct = Collections.checkedMap(new LinkedHashMap<IRSETreeItem, EnabledStruct>(), IRSETreeItem.class, EnabledStruct.class);
			for (IRSETreeItem item : items) {
				itemToEnabledStruct.put(item, isEnabledFor(item));
			}

			//Confirm
			monitor.setTaskName("Confirming");
			// The confirmation dialog appears only for a multiple selection; a single item keeps
			// its own enabled state, so a disabled one stops at the empty check below.
			if (items.length > 1) {
				List<MultipleActionConfirmationDialog.ActionEnabledStruct> confirmationDialogInput = new LinkedList<MultipleActionConfirmationDialog.ActionEnabledStruct>();
				for (Map.Entry<IRSETreeItem, EnabledStruct> entry : itemToEnabledStruct.entrySet()) {
					IRSETreeItem item = entry.getKey();
					EnabledStruct value = entry.getValue();
					confirmationDialogInput.add(new MultipleActionConfirmationDialog.ActionEnabledStruct(toDisplayedText(item), value.severity, value.reason, item, value.details));
				}

				MultipleActionConfirmationDialog confirmDialog = new MultipleActionConfirmationDialog(SclmPlugin.getActiveWorkbenchShell(), confirmationDialogInput, needIgnoreButton(), getAUZRemoteTools().getLocalizer()) {
					protected String getItemColumnText() {
						return getConfirmDialogItemColumnText();
					}
					public String getMessage() {
						return getConfirmDialogMessage();
					}
					protected String getStateColumnText() {
						return getConfirmDialogStateColumnText();
					}
					protected String getTitle() {
						return getConfirmDialogTitle();
					}
					protected String getDialogHelpId() {
						return getConfirmationDialogHelpId();
					}
				};

				// Cancelling ends the action before any gathering; the finally block still clears
				// running.
				if (SclmPlugin.openDialogInUIThread(confirmDialog) != Dialog.OK) {
					return;
				}
				// Exclude drops the row entirely; ignore forces a disabled row to be processed.
				for (MultipleActionConfirmationDialog.ActionEnabledStruct resultData : confirmationDialogInput) {
					if (resultData.exclude) {
						itemToEnabledStruct.remove(resultData.key);
					}
					if (resultData.ignore) {
						itemToEnabledStruct.get(resultData.key).enabled = true;
					}
				}
			}

			monitor.worked(100);
			// Only enabled items go on, in the map's order.
			List<IRSETreeItem> itemsInternal = Collections.checkedList(new LinkedList<IRSETreeItem>(), IRSETreeItem.class);
			for (Map.Entry<IRSETreeItem, EnabledStruct> entry : itemToEnabledStruct.entrySet()) {
				IRSETreeItem item = entry.getKey();
				EnabledStruct enabled = entry.getValue();
				if (enabled.enabled) {
					itemsInternal.add(item);
				}
			}
			// Nothing enabled: return without gathering, performing or refreshing.
			if (itemsInternal.isEmpty()) {
				return;
			}

			//Gather assets
			SubMonitor submon = new SubMonitor(monitor, 500);
			monitor.setTaskName("Gathering assets");
			Map<IRSETreeItem,Object> assets = gatherAssets(itemsInternal, submon);
			// A null map or any null asset aborts the whole action, so no item is processed at
			// all.
			if (assets == null) {
				return;
			}
			for (Object object : assets.values()) {
				if (object == null) {
					return;
				}
			}
			submon.done();

			//Process
			submon = new SubMonitor(monitor, 500);
			monitor.setTaskName("Performing action for selected items");
			Map<?, IMessage> res = perform(assets, submon);
			submon.done();

			//Display results
			submon = new SubMonitor(monitor, 100);
			monitor.setTaskName("Displaying results");
			displayResults(res, submon);
			submon.done();

			//After action
			submon = new SubMonitor(monitor, 100);
			monitor.setTaskName("Finishing");
			afterAction(submon);
			submon.done();
		} finally {
			running = false;
		}
	}

	/**
	 * @param items Collection
	 * @param monitor IProgressMonitor
	 * @return Map
	 */
	protected abstract Map gatherAssets(Collection<IRSETreeItem> items, IProgressMonitor monitor);

	/**
	 * @param item IRSETreeItem
	 * @return String
	 */
	protected abstract String toDisplayedText(IRSETreeItem item);

	/**
	 * @param assets Map
	 * @param monitor IProgressMonitor
	 * @return Map
	 */
	protected abstract Map perform(Map assets, IProgressMonitor monitor);

	/**
	 * @param requests Map of IRSETreeItem to IRequest
	 * @param monitor IProgressMonitor
	 * @return Map<?, IMessage> Same keys, with result messages
	 */
	protected final Map<?, IMessage> performMultipleRequests(Map requests, IProgressMonitor monitor) {
		monitor.beginTask("Processing", 100);
		// All request objects are sent together in one round trip; the map keys stay local and are
		// used only to label the answers.
		MultipleRequestsRequest mrr = new MultipleRequestsRequest(requests.values());
		IMessage response = getSession().doRequest(mrr);
		// Any other reply throws IllegalStateException, so no partial results are returned.
		if (!(response instanceof MultipleResponsesResponse)) {
			throw new IllegalStateException("Multiple requests request could not be processed");
		}
		MultipleResponsesResponse mrResponse = (MultipleResponsesResponse)response;
		Collection<MultipleResponsesResponse.RequestResponse> responses = mrResponse.getRequestResponses();
		monitor.worked(100);
        // Result entries follow the order of the server's responses.
        Map<Object, IMessage> result = new LinkedHashMap<Object, IMessage>();

		// Reverse map from request object to its key, so each response is filed under the key its
		// request was given. If two keys share one request, the later key wins; a response whose
		// request is not found is stored under a null key.
		Map<Object, Object> mapLoggedMessage2MultipleMessageAction = new HashMap<Object, Object>();
        for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>)requests.entrySet()) {
        	mapLoggedMessage2MultipleMessageAction.put(entry.getValue(), entry.getKey());
        }
        for (MultipleResponsesResponse.RequestResponse rr : responses) {
            result.put(mapLoggedMessage2MultipleMessageAction.get(rr.request), rr.response);
        }
		monitor.done();
        return result;
	}

	/**
	 * @param results
	 * @param monitor IProgressMonitor
	 */
	protected abstract void displayResults(Map results, IProgressMonitor monitor);

	/**
	 * Called after other actions are done.
	 * May be overridden in subclasses.
	 * Default does nothing.
	 * @param monitor IProgressMonitor
	 */
	protected void afterAction(IProgressMonitor monitor) {
	}

	/**
	 * @return String
	 */
	protected abstract String getConfirmDialogItemColumnText();

	/**
	 * @return String
	 */
	protected abstract String getConfirmDialogStateColumnText();

	/**
	 * @return String
	 */
	protected abstract String getConfirmDialogTitle();

	/**
	 * @return String
	 */
	protected abstract String getConfirmDialogMessage();

	/**
	 * Assets gatherer for implementations that gather assets for individual items.
	 */
	protected abstract class OneByOneItemsAssetsGatherer {

		/**
		 * @param items Collection of IRSETreeItem
		 * @param monitor IProgressMonitor
		 * @return Map of IRSETreeItems and some arbitrary objects, gathered from them.
		 */
		public final Map<IRSETreeItem, Object> gatherAssets(Collection items, IProgressMonitor monitor) {
			Map<IRSETreeItem, Object> result = new LinkedHashMap<IRSETreeItem, Object>();
			monitor.beginTask("Gathering assets", 500);
			// Example: 3 items get 166 units each and diff is 500 - 498 = 2, reported after the
			// loop so the total reaches 500. An empty collection makes this division throw
			// ArithmeticException.
			int amountOfWorkPerItem = 500/items.size();
			int diff = 500 - amountOfWorkPerItem * items.size();
			for (Iterator<IRSETreeItem> iter = items.iterator(); iter.hasNext();) {
				IRSETreeItem item = iter.next();
				SubMonitor submon = new SubMonitor(monitor, amountOfWorkPerItem);
				submon.setTaskName("Gathering assets for " + toDisplayedText(item));
				Object assetsForItem = gatherAssetsForItem(item, submon);
				submon.done();
				// The first null asset aborts gathering and returns null; later items are never
				// gathered.
				if (assetsForItem == null) {
					return null;
				}
				result.put(item, assetsForItem);
			}
			monitor.worked(diff);
			return result;
		}

		/**
		 * @param item IRSETreeItem
		 * @param monitor IProgressMonitor
		 * @return Object gathered from item
		 */
		protected abstract Object gatherAssetsForItem(IRSETreeItem item, IProgressMonitor monitor);
	}

	/**
	 * Monitor adapter that reports a fixed amount of work to the backing monitor.
	 */
	private static final class SubMonitor implements IProgressMonitor {

		/**
		 * This monitor may consume exactly allowedWork units of the backing monitor; worked counts
		 * units already passed on, and totalWork is the scale set by the first beginTask.
		 */
		private IProgressMonitor backingMonitor;

		private int allowedWork;

		private int worked;

		private int totalWork;

		private boolean totalWorkSet;

		/**
		 * @param backingMonitor IProgressMonitor
		 * @param allowedWork int
		 */
		public SubMonitor(IProgressMonitor backingMonitor, int allowedWork) {
			this.backingMonitor = backingMonitor;
			this.allowedWork = allowedWork;
			this.worked = 0;
			// Starts at 1 so the scaling in worked() can never divide by zero; worked() ignores
			// calls until beginTask has set the scale.
			this.totalWork = 1;
			this.totalWorkSet = false;
		}

		/**
		 * @param name String
		 * @param totalWork int
		 */
		public void beginTask(String name, int totalWork) {
			this.backingMonitor.setTaskName(name);
			// Only the first beginTask sets the scale; a later call, for example from a nested
			// task, only changes the task name.
			if (!this.totalWorkSet) {
				this.totalWork = totalWork;
				this.totalWorkSet = true;
			}
		}

		/**
		 * Overrides parent.
		 * @see org.eclipse.core.runtime.IProgressMonitor#done()
		 */
		public void done() {
			// Reports whatever remains so the backing monitor receives exactly allowedWork even if
			// worked() was never called. Example: allowed 500 and 300 worked reports 200; a second
			// done reports 0.
			this.backingMonitor.worked(this.allowedWork - this.worked);
			this.worked = this.allowedWork;
		}

		/**
		 * Overrides parent.
		 * @see org.eclipse.core.runtime.IProgressMonitor#internalWorked(double)
		 */
		public void internalWorked(double amount) {
			// Not supported; calling it always throws.
			throw new UnsupportedOperationException("Internal; do not use");
		}

		/**
		 * Overrides parent.
		 * @see org.eclipse.core.runtime.IProgressMonitor#isCanceled()
		 */
		public boolean isCanceled() {
			return this.backingMonitor.isCanceled();
		}

		/**
		 * Overrides parent.
		 * @see org.eclipse.core.runtime.IProgressMonitor#setCanceled(boolean)
		 */
		public void setCanceled(boolean cancelled) {
			this.backingMonitor.setCanceled(cancelled);
		}

		/**
		 * Overrides parent.
		 * @see org.eclipse.core.runtime.IProgressMonitor#setTaskName(java.lang.String)
		 */
		public void setTaskName(String name) {
			this.backingMonitor.setTaskName(name);
		}

		/**
		 * Overrides parent.
		 * @see org.eclipse.core.runtime.IProgressMonitor#subTask(java.lang.String)
		 */
		public void subTask(String name) {
			this.backingMonitor.subTask(name);
		}

		/**
		 * Overrides parent.
		 * @see org.eclipse.core.runtime.IProgressMonitor#worked(int)
		 */
		public void worked(int work) {
			if (this.totalWorkSet) {
				// Scales child units to backing units. Example: allowed 100, total 300,
				// worked(100) reports 33. Truncation losses are made up by done(), and the clamp
				// keeps the reported total within allowedWork.
				int toReport = (int)(work * ((double)this.allowedWork/this.totalWork));
				if (this.worked + toReport > this.allowedWork) {
					toReport = this.allowedWork - this.worked;
				}
				this.backingMonitor.worked(toReport);
				this.worked += toReport;
			}
		}
	}

	/**
	 * Displays result responses: a details dialog when there are several results,
	 * a single result message otherwise.
	 */
	protected abstract class AUZResultResponsesDisplayer {
		/**
		 * @param results Map keys are objects; values are responses
		 * @param monitor IProgressMonitor
		 */
		public final void displayResults(Map results, IProgressMonitor monitor) {
			monitor.beginTask("Displaying results", 100);
			// More than one result goes into one tree dialog rated by the highest severity.
			// Otherwise the single value is shown; an empty map throws NoSuchElementException at
			// next().
			if (results.size() > 1) {
				DetailsControl.MyTree attributes = new DetailsControl.MyTree();
				int maxSeverity = -1;
				// Values must be ErrorMessage or AUZResultResponse, otherwise the cast below
				// throws ClassCastException.
				for (Map.Entry<IRSETreeItem, IMessage> entry : ((Set<Map.Entry<IRSETreeItem, IMessage>>)results.entrySet())) {
					IRSETreeItem item = entry.getKey();
					IMessage responseMessage = entry.getValue();
					Report report = null;
					if(responseMessage instanceof ErrorMessage)
						report = ((ErrorMessage)responseMessage).getReport();
					else
						report = ((AUZResultResponse)responseMessage).getReport();
					// Localized first so the verdict and tree text below are shown in the user's
					// language.
					getAUZRemoteTools().getLocalizer().localize(report);
					DetailsControl.MyTree actionAttrs = new DetailsControl.MyTree();
					actionAttrs.setText(toDisplayedText(item) + ": " + report.getVerdict());
					actionAttrs.setSeverity(report.getRootRecord().getSeverity());
					actionAttrs.addAll(DetailsControl.MyTree.reportToMyTree(report).getSubTrees());
					attributes.add(actionAttrs);
					// Starts at -1 and ends as the highest root severity; that value must be 0, 1
					// or 2, or the image mapping throws.
					maxSeverity = Math.max(maxSeverity, report.getRootRecord().getSeverity());
				}
				String auzMessage = getResultsDialogAUZMessage(maxSeverity);
				int imageType = getMultipleResultsDialogImageType(maxSeverity);
				DetailsDialog.openDialog(null, getAUZRemoteTools().getLocalizer().localize(auzMessage), attributes, attributes.toDisplayedString(), imageType, false);
			} else {
				IMessage responseMessage = (IMessage)results.values().iterator().next();
				if (!(responseMessage instanceof AUZResultResponse)) {
					DetailsDialog.showBadMessage("Can not process request", responseMessage, AUZResultResponse.class, getAUZRemoteTools().getLocalizer());
				} else {
					// Stored in a field because the anonymous thread reads it; the dialog runs on
					// its own thread, so this method returns without waiting for it.
					responseForThread = responseMessage;
					Thread thr = new Thread() {
						public void run() {
							DetailsDialog.displayResultMessage((AUZResultResponse)responseForThread, getAUZRemoteTools().getLocalizer(), 1, SclmPlugin.getDetailsDialogPreferences(), false);
						}
					};
					thr.start();
				}
			}
			monitor.worked(100);
			monitor.done();
		}

		/**
		 * @param maxSeverity int
		 * @return String
		 */
		protected abstract String getResultsDialogAUZMessage(int maxSeverity);

		/**
		 * Maps the highest severity to the details dialog image type.
		 * @param maxSeverity int
		 * @return int
		 */
		private final int getMultipleResultsDialogImageType(int maxSeverity) {
			// Only severities 0, 1 and 2 are mapped; any other value throws IllegalStateException.
			switch(maxSeverity) {
			case 0:
				return 2;
			case 1:
				return 4;
			case 2:
				return 1;
			default:
				throw new IllegalStateException("maxSeverity is " + maxSeverity);
			}
		}
	}

	/**
	 * @return boolean
	 */
	protected abstract boolean needIgnoreButton();

	/**
	 * Only enabled is mutable, so an ignore choice in the confirmation dialog can flip it; the
	 * other fields are fixed at construction.
	 */
	protected static final class EnabledStruct {
		/**
		 * If true, corresponding action can be performed.
		 * If false, action can not be performed for some reason.
		 */
		public boolean enabled;
		/**
		 * Descriptive reason.
		 */
		public final String reason;
		/**
		 * Severity of the reason.
		 */
		public final int severity;
		/**
		 * Details shown in the confirmation dialog; may be null.
		 */
		public final AUZResultResponse details;

		/**
		 * Ctor.
		 * @param reason String
		 * @param enabled boolean
		 * @param severity int
		 * @param details AUZResultResponse
		 */
		public EnabledStruct(String reason, boolean enabled, int severity, AUZResultResponse details) {
			this.reason = ParserUtil.asNonNullString(reason);
			this.enabled = enabled;
			this.severity = severity;
			this.details = details;
		}

		/**
		 * @param reason String
		 * @return EnabledStruct
		 */
		public static EnabledStruct disabled(String reason) {
			// Severity 2 here and 0 in enabled() stay within the range the results image mapping
			// accepts.
			return new EnabledStruct(reason, false, 2, null);
		}

		/**
		 * @return EnabledStruct
		 */
		public static EnabledStruct enabled() {
			return new EnabledStruct("Ready", true, 0, null);
		}
	}

	/**
	 * @return true if currently running
	 */
	protected final boolean isRunning() {
		return running;
	}
}
