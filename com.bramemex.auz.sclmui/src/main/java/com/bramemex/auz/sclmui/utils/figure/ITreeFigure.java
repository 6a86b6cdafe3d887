package com.bramemex.auz.sclmui.utils.figure;

import java.util.ArrayList;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;

/**
 * Node of a figure tree joined by PolylineConnections; getTreeParentName names the node's parent.
 */
public interface ITreeFigure extends IFigure  {
	
    // CHECKSTYLE:OFF
    public static final String[] copyright = {
    			"5655-U74\n",
					"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved."
    										}; //$NON-NLS-1$
    // CHECKSTYLE:ON

	public abstract void setFocus();

	public abstract void removeFocus();

	/**
	 * Set this component to draw a heavier border to indicate the element has been
	 * marked/clicked on, as used by the 'mark-out' feature.
	 */
	public void setMarked();

	/**
	 * Undo setMarked().  Switch back to drawing element with a normal border.
	 */
	public void setUnmarked();

	public abstract String getName();

    public Object getObject();
    
    public void setObject(Object obj);
    
    public void addConnection(PolylineConnection a_connection);

    public ArrayList getConnections();

    /**
     * Both implementations return the group's promote group here.
     */
    public String getTreeParentName();
    
    public void setObjectLocation(Point a_point); 

    /**
     * May do nothing; SimpleGroupFigure ignores zoom.
     */
    public void changeZoom(int a_zoom);

    public int getFigureHeight();

    public int getFigureWidth();

    public String getTooltipText();

    public int getLineStyle();

    /**
     * Implementations accept only a target of their own class.
     */
    public boolean isConnectionReal(Object a_to);

    public void setNewConnection(Object a_to);
    
    public void removeConnection(Object a_to);

    Point getCoordinate();

    void setCoordinate(Point c);
    
    void setZoom();
    
	public String getBackoutGroupName();
}
