/*
 * Draws one Flmgroup as a titled box: the title bar carries the group name, the top label its
 * options, the center its auth codes, and the bottom row B/BO, K and R flags. Sizes start from the
 * static WIDTH and HEIGHT shared by every instance, so setHeight must run before construction.
 * Zoom steps grow that base size and are stored back on the group. Location, zoom and promote
 * group are written to the group object, and a connection between two figures counts as real only
 * when their auth code lists share a code.
 */
package com.bramemex.auz.sclmui.utils.figure;

import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LabeledContainer;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.TitleBarBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.TextFlow;

public class GroupFigure extends LabeledContainer implements ITreeFigure {

    //CHECKSTYLE:OFF
    public static final String[] copyright = {
                    "5655-U74\n",
                    "\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved."
                                            }; //$NON-NLS-1$
    //CHECKSTYLE:ON
    public static int WIDTH = 90 ;
    /**
     * Starts at 0 until setHeight runs; setZoomOut and changeZoom treat it as the unzoomed height
     * and compare the current height against it.
     */
    public static int HEIGHT = 0;
    public static int WIDTH_MIN = 70 ; 
    public static int HEIGHT_MIN = 20; 
    public static final int WIDTH_ZOOM_INCREMENT  = 20;
    public static final int HEIGHT_ZOOM_INCREMENT = 10;
    public static final int NORMAL_BORDER        = 2;
    public static final int MARKED_BORDER        = 5;

    /**
     * Package visible and replaceable through setObject; location, zoom and promote group edits
     * are written to this object.
     */
    Flmgroup group;       
    /**
     * Kept apart from group.getAuthCodes(): only this list is used for connection matching, while
     * the center text shows the group's own list.
     */
    List  authCodes;
    /**
     * Raw list of PolylineConnection objects filled by addConnection and handed out live by
     * getConnections.
     */
    private ArrayList connections;
    /**
     * Stays null when the group has no location.
     */
    private Point coordinate;

    /**
     * Sets the figure height to four times the given value, raised to the next multiple of ten.
     */
    public static void setHeight(int height) {
    	// For example, setHeight(7) gives 28, then 28 + 10 - 8 = 30; setHeight(5) gives 20, then
    	// 20 + 10 - 0 = 30, so an exact multiple still moves up by ten.
    	HEIGHT = height * 4; 
		HEIGHT = HEIGHT + 10 - HEIGHT % 10 ;
    }
    
    public static int getWidth() {
    	return WIDTH;
    }
    
    public static int getHeight() {
    	return HEIGHT;
    }
    
    public static int getWidthMin() {
    	return WIDTH_MIN;
    }
    
    public static int getHeightMin() {
    	return HEIGHT_MIN;
    }
  
    public GroupFigure(Flmgroup a_group, boolean mark_out_group, List a_authCodes) {
        super(); 
        this.group= a_group;       
    	this.authCodes = a_authCodes;
        connections = new ArrayList();
        // Must come after the group field is assigned, because it reads the group's location.
        setCoordinate();
        setZoom (a_group.getZoom());
        setOpaque(true);
        // Reads the group name for the title bar, so the group must already be set.
        setGroupBorder(NORMAL_BORDER);
        setSize(getWidth(), getHeight());
        // Both coordinates must be present; if either is null the figure keeps the default
        // location.
        if( a_group.getXLocation() != null && a_group.getYLocation() != null ) {
            setLocation(new Point(a_group.getXLocation(), a_group.getYLocation()));
        }  
        // Children go to three regions: options label at TOP, flag pane at BOTTOM and auth code
        // text at CENTER.
        setLayoutManager(new BorderLayout());	  
        String a = a_group.getOptions(); 
        Label label1 = new Label(a);
		// One LineBorder instance is shared by the options label, the flag pane and the FlowPage.
		LineBorder border = new LineBorder();
		label1.setBorder(border);
        add(label1, BorderLayout.TOP);  
        LayeredPane pane = new LayeredPane(); 
        FlowLayout layout = new FlowLayout();
        layout.setMinorSpacing(15);
        pane.setLayoutManager(layout);
        pane.setBorder(border);
        add (pane, BorderLayout.BOTTOM); 
        // Each of the three flag labels is added even when its text is empty.
        String b_o = "";
        // The mark-out flag takes precedence, so "B" is shown whatever the backout group is;
        // otherwise "BO" appears only for a non-empty backout group.
        if( mark_out_group ) {
        	b_o = "B";
        } else {
        	String b_o_group = a_group.getBackoutGroup(); 
        	if( b_o_group != null && b_o_group.length() > 0 ) {
        		b_o = "BO";
        	}
        }    	          
        Label label = new Label(b_o);
        pane.add(label);
        String k =  "";
        if( a_group.isKey() ) {
        	k = "K";
        } 
        label = new Label(k);
        pane.add(label);
        String r =  "";
        Boolean restore = ParserUtil.getBooleanValue(a_group.getRestore());
        if( restore.booleanValue() ) {
        	r = "R";
        } 
        label = new Label(r);
        pane.add(label); 
    	// createACString calls listIterator directly, so group.getAuthCodes() must not be null
    	// here, unlike in getTooltipText where it is checked.
    	String ac_a =  createACString(a_group.getAuthCodes());
        TextFlow  a_text = new TextFlow(ac_a);
        FlowPage textFlow = new FlowPage(); 
        textFlow.setBorder(border);
        textFlow.setHorizontalAligment(PositionConstants.CENTER);
        textFlow.add(a_text);
        add(textFlow, BorderLayout.CENTER);
    }
    
    /**
     * Leaves coordinate untouched, null after construction, when either location value is missing.
     */
    private void setCoordinate() {
        if( group.getXLocation() != null && group.getYLocation() != null ) {
            coordinate = new Point( group.getXLocation(), group.getYLocation());
        } else {
			return;
        }
    }

    /**
     * Negative zoom is ignored; with WIDTH 90, HEIGHT 30 and zoom 2 the size becomes 90 + 40 by 30
     * + 20 = 130 x 50.
     */
    private void setZoom (int zoom) {
    	if( zoom < 0 ) {
    		return;
    	}
    	setSize( getWidth() + zoom * WIDTH_ZOOM_INCREMENT, getHeight() + zoom * HEIGHT_ZOOM_INCREMENT);
    }
    
    /**
     * Joins codes with ", ": ["A", "B", "C"] becomes "A, B, C", and an empty list gives "". Each
     * element is cast to String.
     */
    private String createACString(List acs) {
    	StringBuffer sb = new StringBuffer();
    	ListIterator i =  acs.listIterator();
    	boolean first_item = true;
    	while (i.hasNext()) {
    		String c = (String)i.next();
    		if(first_item){
    			first_item = false;
    		}
    		else{
    			sb.append(", ");
    		}
    		sb.append(c);	
    	}
    	return sb.toString();
    }
    
    /**
     * Builds a fresh compound border on each call: a black title bar holding the group name, then
     * a black line of the given width (2 normal, 5 marked).
     */
    private void setGroupBorder(int border_size) {
        TitleBarBorder border = new TitleBarBorder ();
        border.setTextColor(ColorConstants.white);
        border.setBackgroundColor(ColorConstants.black);        
        border.setLabel(group.getName());
        border.setTextAlignment(PositionConstants.CENTER);
        setBorder(new CompoundBorder(border, new LineBorder(ColorConstants.black, border_size)));		    
    }
    
    public String getGroupName() {
        return group.getName();
    }

    /**
     * Inverts the colors to show focus; removeFocus restores white background and black text.
     */
    public void setFocus() {
        setBackgroundColor(ColorConstants.black);
        setForegroundColor(ColorConstants.white);
    }

    public void removeFocus() {
        setBackgroundColor(ColorConstants.white);
        setForegroundColor(ColorConstants.black);
    }

    public String getName() {
        return group.getName();
    }

    public Object getObject() {
        return group;
    }
    
    /**
     * Ignores anything that is not an Flmgroup, including null. Labels built in the constructor
     * keep the old group's text; only methods that read the group later see the new one.
     */
    public void setObject(Object obj) {
        if (obj instanceof Flmgroup) {
            group = (Flmgroup) obj;
        }
    }
    
    public void addConnection(PolylineConnection a_connection) {
        connections.add(a_connection);
    }

    public ArrayList getConnections() {
        return connections;
    }
    
    public void setMarked() {
        setGroupBorder( MARKED_BORDER);
    }
    
    public void setUnmarked() {
        setGroupBorder( NORMAL_BORDER);
    }
    
    /**
     * Grows from the current size and does not update the group's stored zoom, unlike changeZoom.
     */
    public void setZoomIn() {
        Dimension current_size = getSize();
        setSize( current_size.width + WIDTH_ZOOM_INCREMENT, current_size.height + HEIGHT_ZOOM_INCREMENT);
        repaint(); 
    }
    
    /**
     * Compares height only. With base height 30, a size of 50 shrinks to 40 and returns true; at
     * 30 it returns false and nothing changes. The group's stored zoom is not updated.
     */
    public boolean setZoomOut() {
        Dimension current_size = getSize();
        if( current_size.height == getHeight() ) {
            return false;
        }
        setSize( current_size.width - WIDTH_ZOOM_INCREMENT, current_size.height - HEIGHT_ZOOM_INCREMENT);
        repaint(); 
        return true;
    }    

    public String getTreeParentName() {
        return group.getPromoteGroup();
    }
    
    public String getBackoutGroupName() {
        return  group.getBackoutGroup() != null ? group.getBackoutGroup() : ""; 
    }
    
    /**
     * draw2d's getLeft is the middle of the left edge; a point equal to it counts as no move and
     * nothing is written. The coordinate field is not updated here.
     */
    public void setObjectLocation(Point a_point) {
        if (a_point == null) {
            return;
        }
        Point left = getBounds().getLeft();
        if(left.x == a_point.x && left.y == a_point.y ){
            return;
        }
        group.setXLocation (new Integer(a_point.x));
        group.setYLocation (new Integer(a_point.y));
    }
    
    /**
     * A negative step is refused once the height is at the base value. Zero resets the size and
     * stored zoom; otherwise the sum is applied and stored, e.g. stored zoom 1 plus 1 sets 130 x
     * 50 and stores 2. A negative sum leaves the size as is but is still stored.
     */
    public void changeZoom(int a_zoom) {
        Dimension current_size = getSize();
        if(a_zoom < 0 && current_size.height == getHeight() ) {
            return ;
        }
        if(a_zoom == 0){
            setSize(getWidth(), getHeight());
            group.setZoom(0);
        }
        else{
            setZoom(group.getZoom() + a_zoom);
            group.setZoom(group.getZoom() + a_zoom);
        }
        repaint();
    }
    
    /**
     * Returns the static base size, not the current zoomed size.
     */
    public int getFigureHeight() {
        return getHeight();
    }

    public int getFigureWidth() {
        return getWidth();
    }
    
    public String getTooltipText() {
        return getTooltipText(group);
    }
    
    /**
     * Builds one line per field, each a localized label from SclmPlugin followed by the value.
     * Null options, promote group, backout group and auth codes show as empty, Key and Restore as
     * localized True or False. The last line has no trailing newline.
     */
    public static String getTooltipText (Flmgroup group){
        String options = "", promoteGroup = "", backoutGroup="", keyText = SclmPlugin.getString("False"), restoreText = SclmPlugin.getString("False"), acs = "";
        	
        if( group.getOptions() != null ) {
        	options = group.getOptions();        
        }
        
        if( group.getPromoteGroup() != null ) {
        	promoteGroup = group.getPromoteGroup();        	
        } 
        
        if( group.getBackoutGroup() != null ) {
        	backoutGroup = group.getBackoutGroup();        	
        } 
        
        if( group.isKey() ) {
        	keyText = SclmPlugin.getString("True");
        }        
        // The null check comes first because the Boolean is unboxed in the second test.
        if( group.getRestore() != null && group.getRestore() ) {
        	restoreText = SclmPlugin.getString("True");
        }
        if( group.getAuthCodes() != null ) {
        	acs = ParserUtil.asCommaSeparatedString(group.getAuthCodes());
        }
        	
    	StringBuffer stringBuffer = new StringBuffer();
    	stringBuffer.append(SclmPlugin.getString("GroupPage.4"));
    	stringBuffer.append( group.getName());

    	stringBuffer.append('\n');
    			
    	stringBuffer.append(SclmPlugin.getString("GroupPage.6"));
    	stringBuffer.append( promoteGroup);
    	stringBuffer.append('\n');

        stringBuffer.append(SclmPlugin.getString("GroupPage.8"));
    	stringBuffer.append( options);
    	stringBuffer.append('\n');

        stringBuffer.append(SclmPlugin.getString("GroupPage.10"));
    	stringBuffer.append( backoutGroup);
    	stringBuffer.append('\n');

        stringBuffer.append(SclmPlugin.getString("GroupPage.12"));
    	stringBuffer.append( keyText);
    	stringBuffer.append('\n');

        stringBuffer.append(SclmPlugin.getString("GroupPage.14"));
    	stringBuffer.append( restoreText);
    	stringBuffer.append('\n');

        stringBuffer.append(SclmPlugin.getString("GroupPage.16"));
    	stringBuffer.append( acs.toString());
    	return  stringBuffer.toString();
    }

    public int getLineStyle() {
        return getLineStyle(group);
    }
    
    /**
     * Key groups are connected with solid lines, all others with dashed lines.
     */
    public static int getLineStyle(Flmgroup group) {
        if(!group.isKey()) {
            return Graphics.LINE_DASH;
        }
        return Graphics.LINE_SOLID;
    }

    /**
     * Returns true when any code in one list equals a code in the other after trimming. The
     * case-insensitive sort only reorders the array copies; the match uses equals, so " A" matches
     * "A" but "a" does not. An empty list on either side gives false.
     */
    public static boolean isConnectionReal(List acs_a, List acs_b) {
    	
        String ac_a[] = (String[]) acs_a.toArray( new String[acs_a.size()]);
        String ac_b[] = (String[]) acs_b.toArray( new String[acs_b.size()]);
        
        Arrays.sort(ac_a, String.CASE_INSENSITIVE_ORDER);
        Arrays.sort(ac_b, String.CASE_INSENSITIVE_ORDER);
        
        for (int i=0; i<ac_b.length; i++) {
            for (int j=0; j<ac_a.length; j++) {
                if (ac_a[j].trim().equals(ac_b[i].trim())) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Only another GroupFigure can match; any other object, including a SimpleGroupFigure, gives
     * false.
     */
    public boolean isConnectionReal(Object a_to) {
        boolean answer = false;
        if (a_to instanceof GroupFigure) {
            GroupFigure  to = (GroupFigure) a_to;
            answer = isConnectionReal(authCodes, to.getAuthCodes());
        }
        return answer;
    }
    
    public List getAuthCodes() {
        return authCodes;
    }

    /**
     * Records the target's name as this group's promote group, which getTreeParentName then
     * returns.
     */
    public void setNewConnection(Object a_to) {
        if (a_to instanceof GroupFigure) {
            GroupFigure  to = (GroupFigure) a_to;
            group.setPromoteGroup(to.getName());
        }
    }

    /**
     * Clears the promote group for any GroupFigure target, whether or not it was the current
     * parent.
     */
    public void removeConnection(Object a_to) {
        if (a_to instanceof GroupFigure) {
            group.setPromoteGroup("");
        }
    }
        
    /**
     * @return Point coordinates
     */
    public Point getCoordinate() {
        return coordinate;
    }

    /**
     * @param c
     *            Point coordinate
     */
    public void setCoordinate(Point c) {
        // Changes only this field; the group's stored location is untouched.
        coordinate = c;
    }
   
    /**
     * Applies the group's stored zoom to the base size; a negative stored zoom leaves the size as
     * it is.
     */
    public void setZoom() {
    	setZoom(group.getZoom());
    }

}
