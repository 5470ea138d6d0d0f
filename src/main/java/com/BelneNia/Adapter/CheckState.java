/*
 * Holds a single boolean check flag for one list entry, alongside two int check-state constants.
 */
package com.BelneNia.Adapter;

class CheckState{

	public static final int TYPE_CHECKED = 1;
	public static final int TYPE_NOCHECKED = 0;
    //构造函数
    public CheckState( boolean type){
        this.type = type;
    }
    
    /**
     * check状态 
     */
    boolean type;

}
