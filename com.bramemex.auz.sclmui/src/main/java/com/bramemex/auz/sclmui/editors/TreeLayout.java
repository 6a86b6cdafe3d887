/*
 * Shows a dependency tree as draw2d figures on a FigureCanvas, lays it out, and lets the user
 * select, drag, zoom and link nodes. setObjects builds or updates a TreeOrganizer, and drawTree or
 * drawTreeByDefaults then clears the panel and calls draw. draw walks the top-level objects
 * through the recursive drawSubtree, which places each figure and adds an arrow from every child
 * to its parent. The canvas listener and the node, motion, connection and key listeners share the
 * selection maps, markedNode, flag/conFlag and isDrag/last. Selection changes are reported through
 * fireTreeObjectSelected, and edits through fireObjectChanged.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.sclmui.utils.TreeOrganizer;
import com.bramemex.auz.sclmui.utils.figure.ITreeFigure;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.Panel;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * These classes hold all logic of displaying tree - graph of static dependencies between LSO's objects.
 */
public class TreeLayout {
	
	public final static String[] copyright = {
	"5655-U74\n",
	"\ufffd\ufffd Copyright Acme Tools, Inc. 2007, 2009 All Rights Reserved."
	};
	
	// Horizontal and vertical offsets between object figures
	private final static int DELTA_X = 40;
	/**
	 * DELTA_X is the gap between root trees, between sibling subtrees, and after a figure pushed
	 * right by correctXcoordinate; DELTA_Y is the gap between a parent's bottom edge and its
	 * children's row.
	 */
	private final static int DELTA_Y = 20;

	// Grid used to snap dragged figures
	private final static int GRID_STEP_X = 10;
	/**
	 * getGridPoint snaps to multiples of these steps counted from the corner (30,20); draw also
	 * starts the first root at that corner.
	 */
	private final static int GRID_STEP_Y = 10;
	private final static int GRID_LEFTCORNER_X = 30;
	private final static int GRID_LEFTCORNER_Y = 20;
	
	
	
	/**
	 * The panel is the canvas contents; resetLayout detaches it with setContents(null) and redraw
	 * attaches it again.
	 */
	private FigureCanvas canvas;
	/**
	 * LSO Map viewport - displays graph
	 */
	private Panel panel;
	// Visible area size
	private int visibleWidth, visibleHeight;
	/**
	 * Set by every mouse press on a figure and cleared in mouseReleased; mouseDragged moves
	 * figures only while it is true.
	 */
	private boolean isDrag;
	//标记
	private boolean flag = false, conFlag = false;
	// Keeps last selected point, used while drag a figure node
	private Point last;
	//保存选中的节点
	private Map selectedNodes;
	//保存选中的线（即关系）
	private Map selectedConnections;
	// Current marked node
	private ITreeFigure markedNode;
	
	// Current tree
	private TreeOrganizer objectsTree;
	
	private List treeObjectSelectionListeners = new LinkedList();
	
	private List objectChangeListeners = new LinkedList();

	/**
	 * initialize LSO Map  with parent composite
	 * 
	 * @param parent
	 */
	public TreeLayout(Composite parent) {
		// LinkedHashMap keeps insertion order, so getSelectedNode returns the earliest selected
		// name that is still selected.
		selectedNodes = new LinkedHashMap();
		selectedConnections = new LinkedHashMap();
		canvas = new FigureCanvas(parent);
		// Contents track the viewport's width and height, so the panel is stretched over the
		// visible area.
		canvas.getViewport().setContentsTracksHeight(true);
		canvas.getViewport().setContentsTracksWidth(true);
		panel = new Panel();
		panel.setBackgroundColor(ColorConstants.white);	
		canvas.setContents(panel);
		
		canvas.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The visible size starts from the client area at construction and afterwards only grows,
		// through actualizePanelSize.
		Rectangle clArea = canvas.getClientArea();
		visibleWidth = clArea.width;
		visibleHeight = clArea.height;
		
		canvas.addKeyListener(new canvasKeyListener());
		// The node and connection press handlers clear flag and conFlag, and a left press here
		// sets them again; when a left press finds one already set, that selection is dropped and
		// listeners get the current node count.
		canvas.addMouseListener(new MouseListener(){

			public void mouseDoubleClick(MouseEvent me){}

			public void mouseDown(MouseEvent me) {
				if(me.button == 1){
					if(flag) {
						setSelections(false);
						fireTreeObjectSelected(new TreeObjectSelectionEvent(
								selectedNodes.size()));
					}
					flag = true;
					if(conFlag) {
						setConnectionsSelection(false);
						fireTreeObjectSelected(new TreeObjectSelectionEvent(
								selectedNodes.size()));
					}
					conFlag = true;
				}
			}

			public void mouseUp(MouseEvent me) {
				// A release of any button sets flag, so the next left press on the canvas drops
				// the node selection.
				flag = true;
			}});
	}

	/**
	 * 重置layout，清空panel，redraw canvas
	 */
	public void resetLayout() {
		// Figures are removed before the panel is detached, so redraw() later attaches an empty
		// panel until a draw method fills it.
		panel.removeAll();
		canvas.redraw();
		canvas.setContents(null);
	}
	
	/**
	 * Release all resources used by this layout
	 */
	public void dispose(){
		// The layout is reset before the canvas widget is disposed.
		resetLayout();
		canvas.dispose();
	}
	
	public Control getCanvas(){
		return canvas;
	}
	
	/**
	 * check if the canvas is disposed or not.
	 */
	public boolean isDisposed(){
		return canvas.isDisposed();
	}

	//方法：画布重绘
	public void redraw(){
		canvas.setContents(panel);
		canvas.redraw();
	}
	
	/**
	 * set objects to display; an existing tree is updated instead of being recreated
	 * @param objects
	 */
	public void setObjects(Map objects){
		// objectsTree stays null until this runs, and drawTree, draw and add use it without a null
		// check, so this call must come first; later calls keep the same organizer.
		if(objectsTree == null) {
			objectsTree = new TreeOrganizer(objects);
		}
		else {
			objectsTree.update(objects);
		}
	}
	
	/**
	 * calculate font's height for further dimensions calculation
	 * @param parent
	 * @return
	 */
	public static int getFontHeight(Composite parent) {
		// The GC holds an OS resource, so it is disposed before returning; the result adds the
		// descent once more to the full line height.
		GC gc = new GC(parent);
		FontMetrics fm = gc.getFontMetrics();    
		int fontHeight = fm.getHeight() + fm.getDescent(); 
		gc.dispose();
		return fontHeight;
	}
	
	public void updateObjectCoordinates(Map mapComponents){
		if(objectsTree == null)
			return;
		// Does nothing until setObjects has created the tree.
		objectsTree.updateObjects(mapComponents);
	}


	
	
	//方法：添加figure
	private void add(ITreeFigure node, int x, int y){
		Point coord = new Point(x,y);
		add(node, coord);
	}
	
	//方法：添加figure
	private void add(ITreeFigure node, Point coord){
		// Bounds are set by setLocation first, so actualizePanelSize sees the figure's final
		// bottom-right corner before it joins the panel.
		node.setLocation(coord);
		
		node.addMouseListener(new NodeMouseListener());
		node.addMouseMotionListener(new NodeMouseMotionListener());
		actualizePanelSize(node);
		objectsTree.add(node);
		panel.add(node);
	}


	/**
	 * draw tree using obtained dependencies map, existing coordinates are used;
	 * objects without coordinates are placed by the default layout.
	 */
	public void drawTree(){		
			// First pass: every node with a stored coordinate goes onto the panel, so the second
			// pass in draw(true) treats them as obstacles in correctXcoordinate and places only
			// nodes without coordinates.
			panel.removeAll();

			Collection nodes = objectsTree.getAll().values();
			
			for(Iterator i=nodes.iterator(); i.hasNext();){
				ITreeFigure currentNode = (ITreeFigure)i.next();
				Point coord = currentNode.getCoordinate();

				if(coord != null) {						
					add(currentNode,coord.x,coord.y);
					currentNode.setZoom();
				}
			}

			draw(true);

	}

	/**
	 * Ignores stored coordinates: draw(false) resets each zoom with changeZoom(0), writes new
	 * positions back through setObjectLocation, and clears the mark and the node selection.
	 */
	public void drawTreeByDefaults() {
			panel.removeAll();

			draw(false);

	}
	
	private void draw(boolean preserveCoord) {
		int currentX = GRID_LEFTCORNER_X;
		int currentY = GRID_LEFTCORNER_Y;
		
		final Iterator i = objectsTree.getTopLevelObjects().iterator();
		
		// All roots share one row at GRID_LEFTCORNER_Y, and the next root starts after the
		// rightmost x its predecessor returned, plus the root's width and DELTA_X.
		while(i.hasNext()) {
			ITreeFigure rootObject = (ITreeFigure)i.next();
			currentX = drawSubtree(rootObject,  currentX, currentY, preserveCoord);
			currentX = currentX + rootObject.getSize().width + DELTA_X;
		}

		if(preserveCoord) {
			// Focus is reapplied to selected names, and names absent from the tree are dropped;
			// markedNode is looked up again by name so the mark goes on the figure the organizer
			// now holds.
			setSelections(true);
			if(markedNode != null){
				markedNode = objectsTree.get(markedNode.getName());
				markedNode.setMarked();
			}
		}
		else {
			markedNode = null;
			selectedNodes.clear();
		}
		
		// Keyboard focus lets canvasKeyListener receive '+', '-' and DEL right after drawing.
		canvas.setFocus();
	}
	
	private int drawSubtree(ITreeFigure father, int x , int y, boolean preserveCoord) {
		
		if(!preserveCoord){
			father.changeZoom(0);
		}

		int currentX = x;
		int currentY = y;
		
		// A figure that keeps its coordinate is not added again, and its children start from the x
		// passed in, not from its stored x.
		Point coord = preserveCoord ? father.getCoordinate() : null;
		if(coord == null) {
			father.setZoom();
			// Moves x right past any already placed figure that would overlap in both x and y.
			currentX = correctXcoordinate(father, currentX, currentY);
			add(father, currentX, currentY);
			coord = new Point(currentX, currentY);
			father.setCoordinate(coord);

			if(!preserveCoord){
				// In preserve mode a newly placed figure only gets setCoordinate; its object
				// location is written only by the default layout or by a drag.
				father.setObjectLocation(coord);
			}
		}

		// Children are spaced by the father's width, not their own; e.g. a father 100 wide gives a
		// step of 140.
		int offsetX = father.getSize().width + DELTA_X;
		currentY += father.getSize().height + DELTA_Y;
		
		final Iterator i = objectsTree.getFirstLevelChildObjects(father).iterator();
		
		int numberOfChildren = 0;
		while(i.hasNext()) {
			ITreeFigure child = (ITreeFigure)i.next();
			currentX = drawSubtree(child, currentX, currentY, preserveCoord);
			currentX = currentX + offsetX;
			
			// Source is the child and target the father, so the arrow decoration points at the
			// parent.
			PolylineConnection connection = newConnection(child, father);
			panel.add(connection);
				
			numberOfChildren++;			
		}
		
		// Returns the x where the last child subtree ended. Example: father at x=30, width 100,
		// leaf children B and C: B at 30 gives 170, C at 170 gives 310, minus 140 returns 170;
		// draw then starts the next root at 170+100+40=310.
		if(numberOfChildren > 0) {
			currentX -= offsetX;
		}
		
		return currentX;
	}
	
	
	/**
	 * correct current x coordinate by examining panel children for coordinates dubbing
	 * for every child whose y range intersects the figure's y range, the x ranges are compared;
	 * on intersection x is moved to the right of that child and the examination restarts.
	 * @param currentFigure
	 * @param startX
	 * @param startY
	 * @return
	 */
	private int correctXcoordinate(ITreeFigure currentFigure, int startX, int startY){
		// Each ITreeFigure on the panel must have a coordinate. x only grows: after a move it lies
		// past that child's right edge plus DELTA_X, so the restarted scan ends. Example: width
		// 100 at x=30 against a figure at x=100, width 80 in the same rows moves x to 220.
		List panelChildren = panel.getChildren();
		int x = startX;
		// running by panelChildren
		for(int i = 0; i < panelChildren.size(); i++){
			Object key = panelChildren.get(i);
			if(!(key instanceof ITreeFigure))	continue;
			ITreeFigure child = (ITreeFigure)key;
			
			// we don't check x coordinate if y doesn't intersect another
			if(!haveCoordinateConflict(startY, child.getCoordinate().y, currentFigure.getSize().height, child.getSize().height))
				continue;
			
			if(haveCoordinateConflict(x, child.getCoordinate().x, currentFigure.getSize().width,  child.getSize().width)){
				// increment x coordinate
				x = child.getCoordinate().x + child.getSize().width + DELTA_X;
				// reset iterator to the first child
				i = -1;
			}
		}
		return x;
	}
	
	
	
	/**
	 * getBackoutGroupName() of the target must not be null, since equals is called on it. Line
	 * style comes from the source, and dotted style takes over when the target's backout group
	 * names the source.
	 */
	private PolylineConnection newConnection(ITreeFigure obj1, ITreeFigure obj2){
		PolylineConnection connection = new PolylineConnection();
		connection.setSourceAnchor(new ChopboxAnchor(obj1));
		connection.setTargetAnchor(new ChopboxAnchor(obj2));
		PolygonDecoration decoration = new PolygonDecoration();
		// Every connection gets a filled arrowhead at the parent end.
		decoration.setLineWidth(4);
		connection.setTargetDecoration(decoration);
		connection.addMouseListener(new connectionMouseListner());
		
		connection.setLineStyle(obj1.getLineStyle());
		
		// if it is the backout group, we draw line type in DOT
		if(obj2.getBackoutGroupName().equals(obj1.getName()))
			connection.setLineStyle(SWT.LINE_DOT);
		
		// Real connections are drawn 2 wide; the others keep the default width in light gray.
		if(obj1.isConnectionReal(obj2))
			connection.setLineWidth(2);
		else
			connection.setForegroundColor(ColorConstants.lightGray);
		
		//save connection to two object
		obj1.addConnection(connection);
		// Both ends keep the connection, so either figure can reach it later.
		obj2.addConnection(connection);
		return connection;
	}
	
	
	
	
	/**
	 * Both intervals are closed, so touching edges conflict: [30,130] and [130,200] do because 130
	 * <= 130.
	 */
	private boolean haveCoordinateConflict(int startFirst, int startSecond, int sizeFirst, int sizeSecond){
		if   (startFirst >= startSecond && startFirst <= startSecond + sizeSecond)	return true;
		else if (startSecond >= startFirst && startSecond <= startFirst + sizeFirst)	return true;
		return false;
	}
	
	
	
	
	/**
	 * Clamps to the corner, then rounds to the nearest grid step, with halves rounding up.
	 * Example: x=47 gives (47-30)%10=7, so 50; x=44 gives 40; x=10 is clamped to 30; y=26 gives
	 * 30.
	 */
	private Point getGridPoint(int xOld, int yOld) {
		int xCWP;
		int xO;
		xO = (xOld >= GRID_LEFTCORNER_X) ? xOld : GRID_LEFTCORNER_X;
		xCWP = (xO - GRID_LEFTCORNER_X) % GRID_STEP_X;
		xO = (xCWP >= (GRID_STEP_X / 2)) ? xO + GRID_STEP_X - xCWP : xO - xCWP;
		xO = (xO >= GRID_LEFTCORNER_X) ? xO : GRID_LEFTCORNER_X;
		
		int yCWP;
		int yO;
		yO = (yOld >= GRID_LEFTCORNER_Y) ? yOld : GRID_LEFTCORNER_Y;
		yCWP = (yO - GRID_LEFTCORNER_Y) % GRID_STEP_Y;
		yO = (yCWP >= (GRID_STEP_Y / 2)) ? yO + GRID_STEP_Y - yCWP : yO - yCWP;
		yO = (yO >= GRID_LEFTCORNER_Y) ? yO : GRID_LEFTCORNER_Y;
		
		return new Point(xO, yO);
	}


	/**
	 * Changes the zoom of each selected name by the given amount, then revalidates and notifies
	 * change listeners; with no selection nothing is notified. objectsTree.get must find each
	 * selected name.
	 */
	protected void changeZoom(int zoom){
		if(selectedNodes == null || selectedNodes.size() == 0)
			return;
		
		Collection selectedNames = selectedNodes.values();
		for(Iterator i = selectedNames.iterator(); i.hasNext();){
			String selection = (String)i.next();
			ITreeFigure figure = objectsTree.get(selection);
			figure.changeZoom(zoom);
		}
		
		panel.revalidate();
		fireObjectChanged();
	}
	
	
	
	/**
	 * if we add new figure and it exceed bounds of current panel we should change panel size
	 * @param object
	 */
	private void actualizePanelSize(ITreeFigure object){
		// The panel only grows, and each axis is checked separately against the figure's
		// bottom-right corner.
		int x = object.getBounds().getBottomRight().x;
		int y = object.getBounds().getBottomRight().y;

		if(y > visibleHeight) {
			visibleHeight = y;
			panel.setSize(visibleWidth, visibleHeight);
			panel.revalidate();			
		}
		
		if(x > visibleWidth) {
			visibleWidth = x;
			panel.setSize(visibleWidth, visibleHeight);
			panel.revalidate();			
		}
	}
	
	
	private void setSelections(boolean value) {
		// Iterates over an array copy of the values, so removing stale names inside the loop does
		// not disturb the walk.
		Object[] keys = selectedNodes.values().toArray();
		for(int i = 0; i < keys.length; i++){
			String key = (String)keys[i]; 
			ITreeFigure figure = objectsTree.get(key);
			if(figure == null)  // drop names that are no longer in the tree
				selectedNodes.remove(key);
			else if(value)
				figure.setFocus();
			else
				figure.removeFocus();
		}
		
		if(!value)
			selectedNodes.clear();
	}

	
	private void setConnectionsSelection(boolean value){
		
		// Width 5 marks a selected connection and 2 an unselected one, the same widths select and
		// unselect use.
		for(Iterator i = selectedConnections.keySet().iterator(); i.hasNext();){
			String key = (String)i.next(); 
			PolylineConnection figure = (PolylineConnection)selectedConnections.get(key);
			if(figure == null)
				selectedConnections.remove(key);
			else{
				if(value)
					figure.setLineWidth(5);
				else
					figure.setLineWidth(2);
			}

		}
		
		if(!value)
			selectedConnections.clear();
	
	}
	
	/**
	 * keep all focused objects
	 * @return
	 */
	public Map getSelectedNodes(){
		// Returns the live map, so changes by the caller change the selection itself.
		return selectedNodes;
	}
	
	public void setSelectedNodes(Map selectedNodes){
		// The old names lose focus and the caller's map is then kept as it is; names missing from
		// the tree are removed from that map.
		setSelections(false);
		this.selectedNodes = selectedNodes;
		setSelections(true);
	}
	
	
	/**
	 * Returns the first value in insertion order, or null when nothing is selected.
	 */
	public String getSelectedNode(){
		String selected = null;
		for(Iterator i = selectedNodes.values().iterator(); i.hasNext();){
			selected = (String)i.next();
			break;
		}
		
		return selected;
	}
	
	
	
	
    public void addTreeObjectSelectionListener(ITreeObjectSelectionListener listener) {
    	treeObjectSelectionListeners.add(listener);
    }

    public void removeTreeObjectSelectionListener(ITreeObjectSelectionListener listener) {
    	treeObjectSelectionListeners.remove(listener);
    }
    
    /**
     * Listeners are called from an array copy, so adding or removing a listener during a callback
     * leaves the current round unchanged.
     */
    protected void fireTreeObjectSelected(TreeObjectSelectionEvent tse) {
    	ITreeObjectSelectionListener[] listeners = (ITreeObjectSelectionListener[])treeObjectSelectionListeners.toArray(new ITreeObjectSelectionListener[
    	                                                                                  treeObjectSelectionListeners.size()]);
    	
    	for(int i = 0; i < listeners.length; i++) {
    		listeners[i].treeObjectSelected(tse);
    	}
    }


    protected void fireTreeObjectOpened(TreeObjectSelectionEvent tse) {
    	ITreeObjectSelectionListener[] listeners = (ITreeObjectSelectionListener[])treeObjectSelectionListeners.toArray(new ITreeObjectSelectionListener[
    	                                                                                  		treeObjectSelectionListeners.size()]);
		                                                    	    	  
    	for(int i = 0; i < listeners.length; i++) {
    			listeners[i].treeObjectOpened(tse);
    	}
    }
    
    
    
    public void addObjectChangeListener(IObjectChangeListener listener) {
    	objectChangeListeners.add(listener);
    }

    public void removeObjectChangeListener(IObjectChangeListener listener) {
    	objectChangeListeners.remove(listener);
    }
    
    
    protected void fireObjectChanged() {
    	// Any edit (zoom, new link, drag, delete) first drops the connection selection and resets
    	// those lines to width 2.
    	setConnectionsSelection(false);
    	
    	IObjectChangeListener[] listeners = (IObjectChangeListener[])objectChangeListeners.toArray(new IObjectChangeListener[
    	                                  		objectChangeListeners.size()]);
    	for(int i = 0; i < listeners.length; i++) {
    			listeners[i].treeObjectChanged();
    	}
    }

	
	/**
	 * The count constructor is used for selection events and the object constructor for open
	 * events.
	 */
	class TreeObjectSelectionEvent {
		int selectionCount;
		Object object;

		public TreeObjectSelectionEvent(int selectionCount) {
			this.selectionCount = selectionCount;
			object = null;
		}
		
		public TreeObjectSelectionEvent(Object object) {
			this.selectionCount = 0;
			this.object = object;
		}
		
		
		
		public int getSelectionCount() {
			return selectionCount;
		}
		
		public Object getObject() {
			return object;
		}
	}
	
	
    
    public static interface ITreeObjectSelectionListener {
    	void treeObjectSelected(TreeObjectSelectionEvent tse);
    	void treeObjectOpened(TreeObjectSelectionEvent tse);
    }
    
    public static interface IObjectChangeListener {
    	void treeObjectChanged();
    }
    
    class NodeMouseListener implements org.eclipse.draw2d.MouseListener{

		public void mouseDoubleClicked(org.eclipse.draw2d.MouseEvent me) {
			// A double click replaces the selection with this figure and passes its object to
			// treeObjectOpened.
			ITreeFigure figure = (ITreeFigure)me.getSource();
			if(figure != null){
				setSelections(false);
				figure.setFocus();
				selectedNodes.put(figure.getName(), figure.getName());
				
				fireTreeObjectOpened(new TreeObjectSelectionEvent(figure.getObject()));
			}
			
		}


		/**
		 *  Start drag an object, notices the selected and start to drag lines
		 *  This method is implemented in NodeMouseListener 
		 *  since we use it for selected objects by mouse click
		 */
		
		public void mousePressed(org.eclipse.draw2d.MouseEvent me) {
			ITreeFigure figure = (ITreeFigure)me.getSource();
			if(figure == null){
				return;
			}

			isDrag = true;

			//change selected item with mouse click(ctrl+click)
			if (me.button == (byte)1 ) {
				flag = false;
				// The state is compared with ==, so it must equal SWT.CTRL exactly; Ctrl+click
				// toggles the figure, while a plain click replaces the whole selection.
				if (me.getState()==SWT.CTRL){
					if(selectedNodes.get(figure.getName()) == null) {
						figure.setFocus();
						selectedNodes.put(figure.getName(), figure.getName());
					}
					else {
						figure.removeFocus();
						selectedNodes.remove(figure.getName());
					}
					
				}
				else {
					setSelections(false);
					
					figure.setFocus();
					selectedNodes.put(figure.getName(), figure.getName());
				}
				
				fireTreeObjectSelected(new TreeObjectSelectionEvent(selectedNodes.size()));
			}
			
			/*
			 * Right click marks a figure; the next right click connects
			 * the marked figure to the clicked one, if allowed.
			 */
			if(me.button != (byte)1 ) {
				// Non-left clicks work in pairs: the first marks a figure, and the second links
				// the marked figure to the clicked one if the organizer allows it, then clears the
				// mark either way.
				if(markedNode == null) {
					markedNode = figure;
					markedNode.setMarked();
				} 
				else {
					if(objectsTree.isConnectionAllowed(markedNode, figure)){
						markedNode.setNewConnection(figure);
						fireObjectChanged();
					}
					markedNode.setUnmarked();
					markedNode = null;
				}
			}
			// Starting point for the deltas mouseDragged applies.
			last = me.getLocation();
			me.consume();
		}

		/**
		 * snap the dragged figure to the grid
		 * and save its new location
		 * */
		public void mouseReleased(org.eclipse.draw2d.MouseEvent me) {

			if(!isDrag) return;

			flag = false;
			
			Figure toDragFigure;
			toDragFigure = (Figure)me.getSource();
			Point locationPoint = toDragFigure.getLocation();
			// The figure is snapped to the grid. Coordinates are saved and listeners notified only
			// if it ends at another grid point than the one it had.
			Point gridPoint = getGridPoint(locationPoint.x, locationPoint.y);
			
			// When the snapped point equals the stored coordinate, nothing is saved and no
			// listener is notified.
			if(!gridPoint.equals(((ITreeFigure)toDragFigure).getCoordinate())) {
				toDragFigure.setLocation(gridPoint);
				((ITreeFigure)toDragFigure).setCoordinate(gridPoint);
				((ITreeFigure)toDragFigure).setObjectLocation(gridPoint);
				fireObjectChanged();
				// Panel growth is checked after the move, against the snapped bounds.
				actualizePanelSize((ITreeFigure)toDragFigure);
			}
			isDrag = false;

		}

	}
	
	/*
	 * Moves the dragged figure by the mouse offset since the last event
	 * and shows the figure's tooltip
	 * */
	class NodeMouseMotionListener implements MouseMotionListener {
		/* (non-Javadoc)
		 * @see org.eclipse.draw2d.MouseMotionListener#mouseDragged(org.eclipse.draw2d.MouseEvent)
		 */
		public void mouseDragged(org.eclipse.draw2d.MouseEvent me) {
			if(!isDrag) return;

			Point location = me.getLocation();
			Dimension size = new Dimension();
			// Each event moves the figure by the offset since the previous event: last (100,50)
			// and now (107,46) translate by (7,-4).
			size = location.getDifference(last);
			last = location;
			Figure fig = (Figure) me.getSource();
			fig.setBounds(fig.getBounds().getTranslated(size.width, size.height));
		}
		
		public void mouseEntered(org.eclipse.draw2d.MouseEvent me) {
			ITreeFigure fig = (ITreeFigure) me.getSource();
			
			// A new Label is built on every entry from the figure's current tooltip text.
			Label tooltipText = new Label(fig.getTooltipText());
			fig.setToolTip(tooltipText);
		}
			
		public void mouseHover(org.eclipse.draw2d.MouseEvent me) {
		}
		
		public void mouseMoved(org.eclipse.draw2d.MouseEvent me) {
		}
		
		public void mouseExited(org.eclipse.draw2d.MouseEvent me) {

		}
	}
	
	class canvasKeyListener implements KeyListener{

		public void keyPressed(KeyEvent e) {
			//zoom
			if (e.character=='+')
			{
				// '+' and '-' change the zoom of all selected figures by one step.
				changeZoom(1);
			} else if (e.character=='-')
			{
				changeZoom(-1);
			}
		}

		public void keyReleased(KeyEvent e) {
			// For each selected connection, removeConnection is called on its source figure, the
			// child end; fireObjectChanged then clears the connection selection.
			if (e.keyCode == SWT.DEL){
				
				if(selectedConnections.isEmpty())
					return;
				
				for(Iterator i = selectedConnections.keySet().iterator(); i.hasNext();){
					String key = (String)i.next(); 
					PolylineConnection connection = (PolylineConnection)selectedConnections.get(key);
					if(connection == null) {
						selectedConnections.remove(key);
						continue;
					}
						
					ITreeFigure obj = (ITreeFigure)connection.getSourceAnchor().getOwner();
					obj.removeConnection(obj);
				}
				
				fireObjectChanged();
			}
			
		}
		
	}
	
	/*
	 *  connection mouse listener to handle select/unselect connection
	 */
	class connectionMouseListner implements org.eclipse.draw2d.MouseListener {
		
		int style;
		PolylineDecoration decoration = new PolylineDecoration();
		
		public void mouseDoubleClicked(org.eclipse.draw2d.MouseEvent me) {}
		
		public void mousePressed(org.eclipse.draw2d.MouseEvent me) {

			// A left press drops the node selection without a selection event; connections are
			// keyed by toString(), Ctrl toggles one line, and a plain press replaces the
			// connection selection.
			PolylineConnection line = (PolylineConnection)me.getSource();

			if (me.button == (byte)1 ) {
				conFlag=false;
				setSelections(false);
				if (me.getState() == SWT.CTRL){
					if(selectedConnections.get(line.toString()) == null) {
						select(line);
						selectedConnections.put(line.toString(), line);
					}
					else {
						unselect(line);
						selectedConnections.remove(line.toString());
					}
					
				}
				else {
					setConnectionsSelection(false);
					
					select(line);
					selectedConnections.put(line.toString(), line);
				}
				
			}
			
		}
		
		public void select(PolylineConnection line){
			line.setLineWidth(5);
		}
		
		public void unselect(PolylineConnection line){
			line.setLineWidth(2);
		}
		
		public void mouseReleased(org.eclipse.draw2d.MouseEvent me) {}
	}

}
