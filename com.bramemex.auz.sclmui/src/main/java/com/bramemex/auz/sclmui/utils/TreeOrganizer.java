package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.sclmui.utils.figure.ITreeFigure;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 树组织者
 *
 */
public class TreeOrganizer {
    public static final String[] copyright = {
        "5655-U74\n", //$NON-NLS-1$ 
        "\ufffd\ufffd Copyright Acme Corp. 2007, 2009 All Rights Reserved."          //$NON-NLS-1$ 
    };


    //存储图形对象的集合
    Map treeFigureMap;

    /**
     * 初始化一个树结构组织者
     */
    public TreeOrganizer(Map treeFigures) {
        // A given map is kept as is, not copied. The default keeps insertion order. Keys are
        // figure names.
        if (treeFigures == null) {
            treeFigureMap = new LinkedHashMap();
        } else {
            treeFigureMap = treeFigures;
        }
    }

    /**
     * 得到树顶层对象
     * @return the top level object
     */
    public List getTopLevelObjects() {
        List list = new LinkedList();

        Iterator iter = treeFigureMap.values().iterator();
        while (iter.hasNext()) {
            ITreeFigure figure = (ITreeFigure) iter.next();
            //得到树的父亲结点
            String parentName = figure.getTreeParentName();
            // A null or blank parent name marks a top-level figure.
            if ((parentName == null) || (parentName.trim().length() == 0)) {
                list.add(figure);
            }
        }

        return list;
    }

    /**
     * 得到第一层子对象
     * @param fig
     * @return children
     */
    public List getFirstLevelChildObjects(ITreeFigure fig) {
        List list = new LinkedList();
        Iterator iter = treeFigureMap.values().iterator();
        while (iter.hasNext()) {
            ITreeFigure figure = (ITreeFigure) iter.next();
            if (fig.getName().equals(figure.getTreeParentName())) {
                list.add(figure);
            }
        }

        return list;
    }

    /**
     * 判断父图形是否是子图形的祖先结点
     * @param parent
     * @param child
     * @return true, parent is one of child's ancestor. false, parent
     * is not one of child's ancestor
     */
    public boolean isMyChild(ITreeFigure parent, ITreeFigure child) {
        // Walks up the ancestors by parent name and stops at a name missing from the map. A cycle
        // in the parent chain would never end this loop.
        ITreeFigure act = (ITreeFigure) treeFigureMap.get(child.getTreeParentName());

        while (act != null) {
            if (act.getName().equals(parent.getName())) {
                return true;
            }

            act = (ITreeFigure) treeFigureMap.get(act.getTreeParentName());
        }

        return false;
    }

    /**
     * 添加一个结点
     * @param treeFigure the ITreeFigure to be added
     * @see com.bramemex.auz.sclmui.utils.figure.ITreeFigure
     */
    public void add(ITreeFigure treeFigure) {
    	// A figure with the same name replaces the earlier one.
    	treeFigureMap.put(treeFigure.getName(), treeFigure);
    }

    /**
     * 移除一个结点
     * @param treeFigure the ITreeFigure to be removed
     * @see com.bramemex.auz.sclmui.utils.figure.ITreeFigure
     */
    public void remove(ITreeFigure treeFigure) {
    	treeFigureMap.remove(treeFigure.getName());
    }

    /**
     * get the ITreeFigure according to the name
     * @param name the name of the name
     * @return the ITreeFigure matached. null if ITreeFigure is not existed
     * @see com.bramemex.auz.sclmui.utils.figure.ITreeFigure
     */
    public ITreeFigure get(String name) {
        return (ITreeFigure) treeFigureMap.get(name);
    }

    /**
     * return all ITreeFigures that were stored in
     * @return 所有ITreeFigures 结构
     */
    public Map getAll() {
        return treeFigureMap;
    }

    /**
     * 用新的图形集合替换当前集合，并保留同名图形的坐标
     * @see com.bramemex.auz.sclmui.utils.figure.ITreeFigure
     */
    public void update(Map actTreeFigures) {
        if (actTreeFigures == null) {
            return;
        }

        // Figures kept under the same name keep their old coordinates, so a reload does not move
        // them.
        Iterator iter = actTreeFigures.values().iterator();
        while (iter.hasNext()) {
            ITreeFigure figure = (ITreeFigure) iter.next();
            ITreeFigure oldFigure = (ITreeFigure) treeFigureMap.get(figure.getName());

            if (oldFigure != null) {
                figure.setCoordinate(oldFigure.getCoordinate());
            }
        }

        treeFigureMap = actTreeFigures;
    }

    /**
     * 向图数据库中保存的所有对象输出位置信息
     * @param allObjs 所有需要输出的对象
     * @see com.bramemex.auz.sclmui.utils.figure.ITreeFigure
     */
    public void updateObjects(Map allObjs) {
        if (allObjs == null) {
            return;
        }

        // Only objects whose name matches a stored figure get a location. Values in allObjs must
        // be ITreeFigure.
        Iterator iterator = treeFigureMap.values().iterator();

        while (iterator.hasNext()) {
            ITreeFigure selected = (ITreeFigure) iterator.next();
            Object obj = allObjs.get(selected.getName());

            if (obj != null) {
                ((ITreeFigure) obj).setObjectLocation(selected.getCoordinate());
            }
        }
    }

    /**
     * 判断两个图形 figure1对figure2的单向链接是否成立? 如果可以建立，返回true 如果不可以建立返回false
     * @param fig1
     * @param fig2
     * @return whether the connection is allowed
     */
    public boolean isConnectionAllowed(ITreeFigure fig1, ITreeFigure fig2) {
        String endName = fig1.getName();

        // the same object ?
        if (endName.equals(fig2.getName())) {
            return false;
        }

        boolean retFlag = true;
        ITreeFigure allowedFigure = fig2;

        // Refused when fig1 is fig2 or an ancestor of fig2. With C under B under A, fig1 = A and
        // fig2 = C gives false.
        while (allowedFigure != null) {
            String firstName = allowedFigure.getTreeParentName();

            // 一直到顶点
            if (firstName == null) {
                break;
            }

            // find fig1
            if (firstName.equals(endName)) {
                retFlag = false;
                break;
            }

            allowedFigure = (ITreeFigure) treeFigureMap.get(firstName);
        }

        return retFlag;
    }
}
