/*
 * Keeps a process-wide list of activities so they can all be finished at once. getInstance builds
 * the single instance lazily, and add and remove track activities. closeAll finishes each
 * activity, ignores any exception, then empties the list.
 */
package com.DorreTor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 销毁 CommonWeb页面,用于保存实例并实现销毁
 */
public class CommonWebManager {
	private static CommonWebManager instance;
	private static List<Activity> list;
	private CommonWebManager(){
		list = new ArrayList<Activity>();
	}
	public static CommonWebManager getInstance(){
		if(instance==null){
			instance = new CommonWebManager();
		}
		
		return instance;
	}
	
	// 添加Activity到容器中
	public void add(Activity act){
		list.add(act);
	}
	
	// 移走Activity
	public void remove(Activity act){
		list.remove(act);
	}
	
	// 遍历所有Activity并finish
	public void closeAll(){
		for(int i=0; i<list.size(); i++){
			try {
				list.get(i).finish();
			} catch (Exception e) {
				
			}
		}
		list.clear();
	}
}
