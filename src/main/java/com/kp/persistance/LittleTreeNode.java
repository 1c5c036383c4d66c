/*
 * A tree of table names belonging to one MetaTreeNode; DataTreeNode inserts each node's table
 * before recursing into its children in list order.
 */
package com.kp.persistance;

import java.util.ArrayList;
import java.util.List;

public class LittleTreeNode {
    public MetaTreeNode meta;
    public String tableName;
    public LittleTreeNode parent = null;
    public List children = new ArrayList();
    /**
     * Depth-first, case-insensitive search that returns the node whose own tableName matches,
     * checking rootTreeNode first and then each child subtree in order. Returns null when
     * rootTreeNode is null or nothing matches.
     */
    public LittleTreeNode getParentLittleTreeNodeByTableName(LittleTreeNode rootTreeNode,String tabnam){
    	LittleTreeNode litTreeNode = null;
    	if(rootTreeNode!=null){
    		
			if(rootTreeNode.tableName.equalsIgnoreCase(tabnam)){
				litTreeNode = rootTreeNode;
			}else{
	    		for(int i=0;i<rootTreeNode.children.size();i++){
	    			LittleTreeNode childLittleTreeNode = (LittleTreeNode)rootTreeNode.children.get(i);
	    			LittleTreeNode rTN = getParentLittleTreeNodeByTableName(childLittleTreeNode,tabnam);
	    			if(rTN!=null){
	    				litTreeNode = rTN;
		    			break;
	    			}
	    		}
			}
    		
		}
    	return litTreeNode;
    }

}
