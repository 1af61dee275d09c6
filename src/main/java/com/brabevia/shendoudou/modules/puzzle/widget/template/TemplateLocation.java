/*
 * Holds the edges on either side of a boundary between neighbouring template cells: a left/right
 * pair for horizontal and a top/bottom pair for vertical. The pairs are filled one end at a time
 * through setStart and setEnd. Each setter records its direction as the current orientation, so
 * assign copies only the pair matching whichever direction was set last.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template;

import android.widget.LinearLayout;

//定位双方相邻的边框
public class TemplateLocation {
	/**
	 * Starts at 0, which is LinearLayout.HORIZONTAL, so a location never given a setter makes
	 * assign copy the left/right pair.
	 */
	private int m_orientation;//0水平，1竖直

	private TemplateEdge mtop;
	private TemplateEdge mbottom;

	private TemplateEdge mleft;
	private TemplateEdge mright;

	public void setStart(int direction,TemplateEdge temp){
		m_orientation=direction;
		switch (direction){
			case LinearLayout.HORIZONTAL:
				mleft=temp;
				break;
			case LinearLayout.VERTICAL:
				mtop=temp;
				break;
		}
	}

	public void setEnd(int direction,TemplateEdge temp){
		m_orientation=direction;
		switch (direction){
			case LinearLayout.HORIZONTAL:
				mright=temp;
				break;
			case LinearLayout.VERTICAL:
				mbottom=temp;
				break;
		}
	}

	/**
	 * A direction other than LinearLayout.HORIZONTAL or VERTICAL matches neither case and leaves
	 * this location unchanged.
	 */
	public void assign(TemplateLocation location){
		switch (location.m_orientation){
			case LinearLayout.HORIZONTAL:
				mleft=location.getLeft();
				mright=location.getRight();
				break;
			case LinearLayout.VERTICAL:
				mtop=location.getTop();
				mbottom=location.getBottom();
				break;
		}
	}

	public TemplateEdge getLeft(){
		return mleft;
	}

	public TemplateEdge getRight(){
		return mright;
	}

	public TemplateEdge getTop(){
		return mtop;
	}

	public TemplateEdge getBottom(){
		return mbottom;
	}

	/**
	 * Only edges already set are labelled and null ones are skipped, so this can run before both
	 * pairs are filled.
	 */
	public void init(){
		if(mleft!=null){
			mleft.setName("左边");
		}
		if(mright!=null){
			mright.setName("右边");
		}
		if(mtop!=null){
			mtop.setName("顶部");
		}
		if(mbottom!=null){
			mbottom.setName("底部");
		}
	}
}
