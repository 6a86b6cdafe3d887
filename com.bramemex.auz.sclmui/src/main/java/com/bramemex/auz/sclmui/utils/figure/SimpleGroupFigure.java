/*
 * Draws a group as a plain box showing only its name, fixed at the minimum size GroupFigure
 * defines. Tooltip text, line style and auth code matching reuse GroupFigure's static methods.
 * Zoom calls do nothing, and connections are made or matched only with other SimpleGroupFigure
 * instances. Location and promote group changes are written back to the group object.
 */
package com.bramemex.auz.sclmui.utils.figure;

import com.bramemex.auz.core.parser.Flmgroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Point;

public class SimpleGroupFigure extends Figure implements ITreeFigure {	
	// CHECKSTYLE:OFF
    public static final String[] copyright = {
    				"5655-U74\n",
            		"\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved."
											}; //$NON-NLS-1$
    // CHECKSTYLE:ON	

	Flmgroup group;
	/**
	 * Used only for connection matching in isConnectionReal.
	 */
	List  authCodes;
	private Point coordinate;
	private ArrayList connections;

	public SimpleGroupFigure(Flmgroup a_group, List a_authCodes){
		super();
		this.group= a_group;       
		this.authCodes = a_authCodes;
		connections = new ArrayList();
		// Needs the group field set first; leaves coordinate null when either location value is
		// missing.
		setCoordinate();
		setLayoutManager(new ToolbarLayout());
		setBorder(new LineBorder(ColorConstants.black, GroupFigure.NORMAL_BORDER));
		// WIDTH_MIN and HEIGHT_MIN are public and not final, so the size follows their values at
		// construction time (70 x 20 by default).
		setSize(GroupFigure.getWidthMin(), GroupFigure.getHeightMin());
		if( a_group.getXLocation() != null && a_group.getYLocation() != null ) {
			setLocation(new Point(a_group.getXLocation(), a_group.getYLocation()));
		}  
		setOpaque(true);
		// The name is copied into the label once; a later setObject does not change the shown
		// text.
		Label label = new Label(a_group.getName()); 
		add(label);

	}
	
    private void setCoordinate() {
        if( group.getXLocation() != null && group.getYLocation() != null ) {
            coordinate = new Point( group.getXLocation(), group.getYLocation());
        } else {
			return;
        }
    }
	
    public String getGroupName() {
        return group.getName();
    }
    
    public void setFocus() {
        setBackgroundColor(ColorConstants.black);
        setForegroundColor(ColorConstants.white);
    	}
    
    public String getBackoutGroupName() {
        return  group.getBackoutGroup() != null ? group.getBackoutGroup() : ""; 
    }

    public void removeFocus() {
        setBackgroundColor(ColorConstants.white);
        setForegroundColor(ColorConstants.black);
    }

	/**
	 * Set this component to draw a heavier border to indicate the element has been
	 * marked/clicked on, as used by the 'mark-out' feature.
	 */
    public void setMarked() {
        // Replaces the whole border, using the same line widths as GroupFigure (5 marked, 2
        // normal).
        setBorder(new LineBorder(ColorConstants.black, GroupFigure.MARKED_BORDER));
    }

	/**
	 * Undo setMarked().  Switch back to drawing element with a normal border.
	 */
    public void setUnmarked() {
        setBorder(new LineBorder(ColorConstants.black, GroupFigure.NORMAL_BORDER));
    }

    public String getName() {
        return group.getName();
    }

    public Object getObject() {
        return group;
    }
    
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

    public String getTreeParentName() {
        return group.getPromoteGroup();
    }
    
    public void setObjectLocation(Point a_point) {
        if (a_point == null) {
            return;
        }
        // getLeft is the middle of the left edge; a point equal to it counts as no move and
        // nothing is written.
        Point left = getBounds().getLeft();
        if(left.x == a_point.x && left.y == a_point.y ){
            return;
        }
        group.setXLocation (new Integer(a_point.x));
        group.setYLocation (new Integer(a_point.y));
    }
    /**
     * Size never changes on zoom, so getFigureHeight and getFigureWidth always report the minimum
     * size.
     */
    public void changeZoom(int a_zoom) {
        //do nothing
    }
    
    public int getFigureHeight() {
        return GroupFigure.getHeightMin();
    }

    public int getFigureWidth() {
        return GroupFigure.getWidthMin();
    }
    
    public String getTooltipText() {
        return GroupFigure.getTooltipText(group);
		
    }

    public int getLineStyle() {
        return GroupFigure.getLineStyle(group);
    }
    
    /**
     * Matching is limited to other SimpleGroupFigure instances; a GroupFigure target always gives
     * false.
     */
    public boolean isConnectionReal(Object a_to) {
        boolean answer = false;
        if (a_to instanceof SimpleGroupFigure) {
        	SimpleGroupFigure  to = (SimpleGroupFigure) a_to;
            answer = GroupFigure.isConnectionReal(authCodes, to.getAuthCodes());
        }
        return answer;
    }
    
    public List getAuthCodes() {
        return authCodes;
    }

    /**
     * Stores the target's name as this group's promote group; targets of other types are ignored.
     */
    public void setNewConnection(Object a_to) {
        if (a_to instanceof SimpleGroupFigure) {
        	SimpleGroupFigure  to = (SimpleGroupFigure) a_to;
            group.setPromoteGroup(to.getName());
        }
    }

    /**
     * Clears the promote group for any SimpleGroupFigure target, whether or not it was the current
     * parent.
     */
    public void removeConnection(Object a_to) {
        if (a_to instanceof SimpleGroupFigure) {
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
        coordinate = c;
    }

    /**
     * Empty because this figure has no zoomed size to restore.
     */
    public void setZoom() {
    }
    
}
