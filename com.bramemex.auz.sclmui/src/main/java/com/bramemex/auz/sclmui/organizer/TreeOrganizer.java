package com.bramemex.auz.sclmui.organizer;

import com.bramemex.auz.sclmui.utils.figure.ITreeFigure;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Utility to organize components into a tree structure.
 */
public class TreeOrganizer {

	public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."};

	Map<String, ITreeFigure> treeFigureMap;
	
	public TreeOrganizer(Map<String, ITreeFigure> treeFigureMap) {
		// A null map is replaced by an empty LinkedHashMap, which keeps insertion order. A
		// supplied map is kept by reference, so changes made here also show in the caller's map.
		this.treeFigureMap = treeFigureMap==null? new LinkedHashMap<String, ITreeFigure>(): treeFigureMap;
	}
	
	/**
	 * @return Get top level ITreeFigure objects
	 */
	public List<ITreeFigure> getTopLevelObjects() {
		List<ITreeFigure> topLevelObjects = new LinkedList<ITreeFigure>();
		for (ITreeFigure treeFigure : treeFigureMap.values()) {
			String parentUid = treeFigure.getTreeParentName();
			// A parent name made only of blanks, such as "  ", also counts as top level.
			if (parentUid == null || parentUid.trim().length()==0)
				topLevelObjects.add(treeFigure);
		}
		
		return topLevelObjects;
	}
	
	/**
	 * @param treeFigure
	 * @return  Get first level child ITreeFigure objects for a given ITreeFigure
	 */
	public List<ITreeFigure> getFirstLevelChildObjects(ITreeFigure treeFigure) {
		List<ITreeFigure> childObjects = new LinkedList<ITreeFigure>();
		for (ITreeFigure childFigure : treeFigureMap.values()) {
			// Figures with a null parent name never match, so they are never returned as children.
			if (treeFigure.getName().equals(childFigure.getTreeParentName()))
				childObjects.add(childFigure);
		}
		return childObjects;
	}
	
	/**
	 * @param parent
	 * @param child
	 * @return is the child object a descendant of the parent object
	 */
	public boolean isMyChild(ITreeFigure parent, ITreeFigure child) {
		// Walks the parent chain by name. It ends at the first name with no entry in the map, so
		// parent links must not form a cycle.
		ITreeFigure ancestor = treeFigureMap.get(child.getTreeParentName());
		while (ancestor!=null) {
			if (ancestor.getName().equals(parent.getName()))
				return true;
			ancestor = treeFigureMap.get(ancestor.getTreeParentName());
		}
		return false;
	}
		
	/**
	 * @param ITreeFigure
	 * Add a ITreeFigure object into organizer
	 */
	public void add(ITreeFigure ITreeFigure) {
		// Figures are keyed by name, so adding one whose name is already present replaces the old
		// entry.
		treeFigureMap.put(ITreeFigure.getName(), ITreeFigure);
	}
	
	/**
	 * @param ITreeFigure
	 * Remove a ITreeFigure object out of organizer
	 */
	public void remove(ITreeFigure ITreeFigure) {
		treeFigureMap.remove(ITreeFigure.getName());
	}
	
	/**
	 * @param uid
	 * @return Get a specified ITreeFigure object
	 */
	public ITreeFigure get(String uid) {
		return treeFigureMap.get(uid);
	}

	/**
	 * @return Get all ITreeFigure objects
	 */
	public Map<String, ITreeFigure> getAll() {
		return treeFigureMap;
	}
	
	/**
	 * @param newMap
	 * Replace with updated ITreeFigure objects
	 */
	public void update(Map<String, ITreeFigure> newMap) {
		if (newMap==null)
			return;
		for (ITreeFigure newTreeFigure : newMap.values()) {
			// Figures that survive by name keep their old coordinates, so the layout does not jump
			// on refresh.
			ITreeFigure oldTreeFigure = treeFigureMap.get(newTreeFigure.getName());
			if (oldTreeFigure!=null)
				newTreeFigure.setCoordinate(oldTreeFigure.getCoordinate());
		}
		// The new map is adopted by reference and the old figures not in it are dropped.
		treeFigureMap = newMap;
	}

	/**
	 * @param targetObjects
	 * Update objects according to the organizer
	 */
	public void updateObjects(Map<String, ITreeFigure> targetObjects) {
		if (targetObjects==null)
			return;
		for (ITreeFigure treeFigure : treeFigureMap.values()) {
			ITreeFigure object = targetObjects.get(treeFigure.getName());
			if (object!=null)
				object.setObjectLocation(treeFigure.getCoordinate());
		}
	}
	
	/**
	 * @param sourceTreeFigure
	 * @param targetTreeFigure
	 * @return is the connection allowed
	 */
	public boolean isConnectionAllowed(ITreeFigure sourceTreeFigure, ITreeFigure targetTreeFigure) {
		String sourceUid = sourceTreeFigure.getName();	
		String targetUid = targetTreeFigure.getName();
		// A figure may not connect to itself.
		if (sourceUid.equals(targetUid))
			return false;
		
		ITreeFigure ancestor = targetTreeFigure;
		while (ancestor!=null) { 
			String ancestorParentUid = ancestor.getTreeParentName();
			if (ancestorParentUid==null)
				return true;
			// Refused when the source already appears among the target's ancestors, so the parent
			// links stay free of cycles.
			if (ancestorParentUid.equals(sourceUid))
				return false;
			ancestor = treeFigureMap.get(ancestorParentUid);
		}

		return true;
	}
}
