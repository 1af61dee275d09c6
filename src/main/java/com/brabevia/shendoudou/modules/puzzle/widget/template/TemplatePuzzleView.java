/*
 * Lays out a template of item views at a height fixed by the width, and routes every touch for it.
 * setTemplateData builds the items through the content layout, and setPathList hands path models
 * to them cyclically. A touch either goes to a pressed division line, or drives one of three
 * gestures: a one-finger pan inside an item, a drag that swaps two items' path models through a
 * floating preview, or a two-finger scale. Divisions that share a coordinate are grouped on the
 * first touch-down after new data, so dragging one line also moves the lines aligned with it.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.GetViewBitmap;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePathModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplatePuzzleView extends FrameLayout implements TemplateItemView.TemplateImageViewCallback {
	private TemplatePuzzleLinearLayout m_layout;
	private TemplateItemView m_itemView;
	private List<TemplatePathModel> m_listModel;
	private List<TemplateItemView> m_listItemView;
	/**
	 * Item reported through setCurrentTouchView; pans, drags and pinch scales all act on it.
	 */
	private TemplateItemView m_currentTouchView;
	/**
	 * Gesture state: DOWN until the finger has moved, then MOVE, or SIZE for a pinch, and back to
	 * UP on release.
	 */
	private int m_mode = MODE_MOUSE_UP;
	private PointF m_lastPos = new PointF();
	/**
	 * Finger spacing measured at ACTION_POINTER_DOWN; pinch scales are computed against it.
	 */
	private float m_fingerDis = 1.0f;
	static final int MODE_MOUSE_UP = 0;
	static final int MODE_MOUSE_MOVE = 1;
	static final int MODE_MOUSE_SIZE = 2;
	static final int MODE_MOUSE_DOWN = 3;

	/**
	 * Last recorded finger position and time. In ACTION_MOVE, dx and dy are measured from this
	 * point, and m_t drives the 100 ms start gate.
	 */
	private float m_x = 0;
	private float m_y = 0;
	private long m_t = 0;

	/**
	 * While true, dispatchTouchEvent hands every event to m_bpressedDiv instead of doTouchEvent.
	 */
	private boolean m_bpressed = false;
	private DivisionView m_bpressedDiv;
	/**
	 * Floating preview of a dragged item. Alpha 0 means no preview is showing, which ACTION_MOVE
	 * uses to set it up only once per drag.
	 */
	private ImageView m_dragflow;

	/**
	 * Keyed by division index 0 to 3. Each value holds groups of that index's divisions that share
	 * the same raw X (indices 2 and 3) or raw Y (0 and 1). Null until the first touch-down after
	 * setTemplateData.
	 */
	private HashMap<Integer, List<List<DivisionView>>> m_divMap;
	private OnTemplatePuzzleViewListener m_listener;
	private int m_halfw;
	private int m_halfh;
	/**
	 * Set when a second finger lands where no pinch may start, so the matching ACTION_POINTER_UP
	 * is swallowed instead of ending the gesture.
	 */
	private boolean m_multifinger = false;

	public interface OnTemplatePuzzleViewListener {
		public void onSpace();
		public void onImage();
	}
	public TemplatePuzzleView(Context context) {
		super(context);
		init(context);
	}

	public TemplatePuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TemplatePuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		//当布局初始化
		LayoutInflater.from(context).inflate(R.layout.layout_view_template_puzzle, this);
		m_layout=(TemplatePuzzleLinearLayout)findViewById(R.id.tpll_content_layout);
		m_layout.setOrientation(TemplatePuzzleLinearLayout.VERTICAL);
		m_layout.setTemplateImageViewCallback(this);
		m_dragflow=(ImageView)findViewById(R.id.iv_drag_flow);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//设置实际画布
		int width=MeasureSpec.getSize(widthMeasureSpec);
		// A width of 700 gives a height of 1000. Both dimensions are forced EXACTLY, so the
		// parent's height spec is ignored.
		int height=(int) ((float)width/0.7);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/*-------------------- public ------------------------*/
	public void setCallback(OnTemplatePuzzleViewListener a_listener){
		m_listener=a_listener;
	}

	public void setTemplateData(TemplatePuzzleModel a_model){
		m_layout.removeAllViews();
		// Dropping the map forces createDivMap to regroup divisions for the new items on the next
		// touch-down.
		if(m_divMap!=null){
			m_divMap.clear();
			m_divMap=null;
		}
		m_listItemView=m_layout.setTemplatePuzzleModel(a_model);
	}

	public void setPathList(List<TemplatePathModel> a_model){
		// A single path is copied into one fresh model per existing item, so with no items yet the
		// list stays empty. Any other list is kept as the same object, so swaps in ACTION_UP write
		// into the caller's list.
		if(a_model.size()==1){
			m_listModel=new ArrayList<>();
			int size=getSize();
			for(int i=0;i<size;i++){
				m_listModel.add(new TemplatePathModel(a_model.get(i % a_model.size()).getPath()));
			}
		}else{
			m_listModel=a_model;
		}
		//如果有子元素直接更新图片数据
		if(hasChildView()){
			int size=m_listModel.size();
			// Items get models cyclically: with 3 models and 5 items, items 3 and 4 get models 0
			// and 1.
			for(int i=0;i<m_listItemView.size();i++){
				m_listItemView.get(i).setPath(m_listModel.get(i % size));
			}
		}
	}

	private boolean hasChildView(){
		return m_listItemView!=null && !m_listItemView.isEmpty();
	}

	public int getSize(){
		return m_listItemView!=null?m_listItemView.size():0;

	}

	public void setFrameSize(int a_size){
		if(!hasChildView()){
			return;
		}
		for(TemplateItemView itemView:m_listItemView){
			// Applies the same inset on all four sides of every item. Does nothing before
			// setTemplateData has produced items.
			itemView.setPadding(a_size,a_size,a_size,a_size);
		}
	}

	public Bitmap getPrintBitmap(){
		return GetViewBitmap.fromView(m_layout);
	}

	/**
	 * Division positions are refreshed on every touch-down, but the grouping in m_divMap is built
	 * only from the positions at the first one.
	 */
	private void recalcDivPositions(){
		for(TemplateItemView itemView:m_listItemView){
			itemView.modifyDivPosition();
		}
		if(m_divMap==null){//设置只配置修改一次
			createDivMap();
		}
	}

	/**
	 * Buckets each item's four divisions by coordinate so that lines at the same position end up
	 * together. For example, two items whose index-2 divisions both sit at raw X 300 share one
	 * group under key 2. Coordinates must match exactly to be grouped.
	 */
	private void createDivMap(){
		m_divMap=new HashMap<>();
		HashMap<Integer,List<DivisionView>> map2=new HashMap<>();
		HashMap<Integer,List<DivisionView>> mapRight=new HashMap<>();
		HashMap<Integer,List<DivisionView>> map0=new HashMap<>();
		HashMap<Integer,List<DivisionView>> mapBottom=new HashMap<>();
		DivisionView div;
		for(TemplateItemView itemView:m_listItemView) {
			div=itemView.getDivisionView(2);
			addDivisionViewByKey(div,div.getRawX(),map2);

			div=itemView.getDivisionView(3);
			addDivisionViewByKey(div,div.getRawX(),mapRight);

			div=itemView.getDivisionView(0);
			addDivisionViewByKey(div,div.getRawY(),map0);

			div=itemView.getDivisionView(1);
			addDivisionViewByKey(div,div.getRawY(),mapBottom);
		}
		m_divMap.put(2,collectDivisionLists(map2));
		m_divMap.put(3,collectDivisionLists(mapRight));
		m_divMap.put(0,collectDivisionLists(map0));
		m_divMap.put(1,collectDivisionLists(mapBottom));
	}

	/**
	 * Discards the coordinate keys; group order follows HashMap iteration and carries no meaning.
	 */
	private List<List<DivisionView>> collectDivisionLists(HashMap<Integer,List<DivisionView>> map){
		List<List<DivisionView>> list=new ArrayList<>();
		for(Integer key:map.keySet()){
			list.add(map.get(key));
		}
		return list;
	}

	/**
	 * Gets or creates the bucket for this coordinate, then appends the division to it.
	 */
	private void addDivisionViewByKey(DivisionView div,int key,HashMap<Integer,List<DivisionView>> map){
		List<DivisionView> list;
		if(map.containsKey(key)){
			list=map.get(key);
		}else {
			list=null;
		}
		if(list==null){
			list=new ArrayList<>();
		}
		list.add(div);
		map.put(key,list);
	}

	@Override
	public void onSelect(TemplateItemView a_view) {
		if(m_itemView!=null){
			m_itemView.setSelected(false);
		}
		m_itemView=a_view;
		if(m_listener!=null){
			if(m_itemView==null){
				m_listener.onSpace();
			}else {
				m_listener.onImage();
			}
		}
	}

	@Override
	public void onDivisionPressed(DivisionView a_select, boolean a_b) {
		m_bpressed=a_b;
		if(a_b==true) {
			m_bpressedDiv =a_select;
		}else{
			m_bpressedDiv =null;
		}
	}

	@Override
	public void setCurrentTouchView(TemplateItemView a_view) {
		m_currentTouchView=a_view;
	}

	@Override
	public int[] getPuzzleViewLocation() {//view显示的偏移量
		int[] location= new int[2];
		this.getLocationOnScreen(location);
		return location;
	}

	@Override
	public void onLineDragDown(TemplatePuzzleLinearLayout layout, DivisionView div, int flag, int key, int dis) {
		if (!hasChildView()) {
			return;
		}
		List<DivisionView> mList=null;
		List<List<DivisionView>> list=m_divMap.get(key);
		if(list==null){
			return;
		}
		for(List<DivisionView> laylist:list){
			if(laylist.contains(div)){
				mList=laylist;
				break;
			}
		}
		if(mList!=null) {
			for (DivisionView divi:mList) {
				if(layout.indexOfChild(divi.getSelfView())>=0){
					continue;
				}
				divi.vertMove(dis);
			}
		}
	}

	@Override
	public void onLineDragRight(TemplatePuzzleLinearLayout layout, DivisionView div, int flag, int key, int dis) {
		if (!hasChildView()) {
			return;
		}
		List<DivisionView> mList=null;
		List<List<DivisionView>> list=m_divMap.get(key);
		for(List<DivisionView> laylist:list){
			if(laylist.contains(div)){
				mList=laylist;
				break;
			}
		}
		if(mList==null){
			return;
		}
		for (DivisionView divi:mList) {
			if(layout.indexOfChild(divi.getSelfView())>=0){
				continue;
			}
			divi.horzMove(dis);
		}
	}

	public TemplateItemView getSelectTemplateItemView(){
		return m_itemView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Division drags bypass doTouchEvent entirely, including its pan, drag and pinch handling.
		if(m_bpressed==false) {
			return doTouchEvent(ev);
		}else{
			return doTouchEventOnDivision(ev);
		}
	}

	private boolean doTouchEventOnDivision(MotionEvent evt){
		if(m_bpressedDiv !=null) {
			// The last recorded down position is passed along with the event.
			return m_bpressedDiv .onTouchEvent(evt,m_x,m_y);
		}
		return (Boolean) null;
	}

	private boolean doTouchEvent(MotionEvent evt){
		switch(evt.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				m_lastPos.set(evt.getX(), evt.getY());
				m_mode = MODE_MOUSE_DOWN;
				setDownPos(evt);
				// Division positions and groups must be current before children handle this down,
				// since a line drag may start from it.
				recalcDivPositions();
				// Children still receive the down so items and divisions can react to it.
				return super.dispatchTouchEvent(evt);
			case MotionEvent.ACTION_MOVE:
				if (m_mode == MODE_MOUSE_MOVE||m_mode==MODE_MOUSE_DOWN) {
					// Computed as previous minus current, so moving the finger right or down gives
					// negative values.
					int dx=(int)(m_x-evt.getX());//相对上次记录点的移动
					int dy=(int)(m_y-evt.getY());
					// Within 100 ms of the last recorded point, movement is swallowed unless both
					// dx and dy exceed 10. The point is not updated, so motion accumulates. For
					// example, moving 30 px right after 50 ms gives dx = -30, which is not over
					// 10, so the move is ignored.
					if(m_mode == MODE_MOUSE_DOWN && (dx<=10||dy<=10)){
						if(System.currentTimeMillis()-m_t<100) {
							return true;
						}
					}
					m_mode = MODE_MOUSE_MOVE;
					// With no touched item, only the reference point is tracked.
					if(m_currentTouchView==null){
						setDownPos(evt);
						return true;
					}

					m_currentTouchView.doMove(dx,dy);
					// While the finger stays inside the item and no preview is active, the move is
					// just a pan. Once content is hidden, moving back inside keeps dragging.
					if(m_currentTouchView.innerOf(evt)&&!m_currentTouchView.isContentGone()){
						setDownPos(evt);
						return true;
					}
					// First frame of a drag: hide the item's content and load its preview. A
					// 200x151 bitmap gives half sizes of 100 and 76.
					if(m_dragflow.getAlpha()==0){
						m_currentTouchView.setContentGone(true);
						Bitmap bmp=m_currentTouchView.getFlowBitmap();
						m_dragflow.setImageBitmap(bmp);

						m_halfw=Math.round(bmp.getWidth()/2.0f);
						m_halfh=Math.round(bmp.getHeight()/2.0f);
					}
					int left=(int)(evt.getX()-m_halfw);
					int top=(int)(evt.getY()-m_halfh);
					int right=(int)(evt.getX()+m_halfw);
					int bottom=(int)(evt.getY()+m_halfh);
					// Centres the preview on the finger.
					m_dragflow.layout(left,top,right,bottom);
					m_dragflow.setAlpha(0.6f);

					// Highlights the item under the finger as the drop target. Hovering over the
					// dragged item itself clears the target.
					for (TemplateItemView view : m_listItemView) {
						if(view.innerOf(evt)) {
							if(m_itemView!=null) {
								m_itemView.setSelected(false);
							}
							if(m_listItemView.indexOf(m_currentTouchView)==m_listItemView.indexOf(view)){
								m_itemView=null;
							}else{
								m_itemView = view;
								m_itemView.setSelected(true);
							}
						}
					}
				} else if (m_mode == MODE_MOUSE_SIZE) {
					// The scale is always relative to the spacing at ACTION_POINTER_DOWN, because
					// m_fingerDis is set only there. A spacing change from 200 to 300 passes 1.5,
					// while 200 to 240 (a change of 40, not over 50) does nothing.
					float fingerDis = calcFingerDistance(evt);
					int i=compare(Math.abs(fingerDis - m_fingerDis),50.0f);
					if(i>0){
						float scale = fingerDis / m_fingerDis;
						if(m_currentTouchView!=null){
							m_currentTouchView.doScale(scale);
						}
					}
				}
				setDownPos(evt);
				return true;
			case MotionEvent.ACTION_POINTER_DOWN:
				// No pinch starts without a touched item or during a drag; the flag makes the
				// matching ACTION_POINTER_UP a no-op.
				if(m_currentTouchView==null||m_currentTouchView.isContentGone()){
					m_multifinger=true;
					return true;
				}
				// A pinch starts only if the two fingers are more than 50 px apart; otherwise the
				// mode is left unchanged.
				m_fingerDis = calcFingerDistance(evt);
				int i=compare(m_fingerDis,50.0f);
				if(i>0){
					m_mode = MODE_MOUSE_SIZE;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Otherwise, lifting one finger of a pinch falls through and ends the gesture as
				// ACTION_UP does.
				if(m_multifinger) {
					m_multifinger=false;
					return true;
				}
				//非多指状态时按抬起处理
			case MotionEvent.ACTION_UP:
				if (m_mode == MODE_MOUSE_MOVE) {
					if(m_currentTouchView!=null){
						if(m_currentTouchView.isContentGone()){
							// Clearing alpha re-arms the preview setup for the next drag.
							m_dragflow.setAlpha(0);
						}
						m_currentTouchView.checkDrag();
						int srcIndex;
						for(TemplateItemView view:m_listItemView){
							// The drop target is the first item under the finger where it lifted.
							if(view.innerOf(evt)){
								srcIndex=m_listItemView.indexOf(m_currentTouchView);
								// Swapping items also swaps their entries in m_listModel at both
								// indexes, so the list keeps item order. With fewer models than items
								// an item's entry is its index modulo the size, as in setPathList.
								int destIndex=m_listItemView.indexOf(view);
								if(srcIndex!=destIndex){
									m_currentTouchView.exchangeItem(view);
									m_listModel.set(srcIndex%m_listModel.size(),m_currentTouchView.getPathModel());
									m_listModel.set(destIndex%m_listModel.size(),view.getPathModel());
								}else{
									if(m_currentTouchView.isContentGone()) {
										//如果不交换图片不会重新加载
										m_currentTouchView.setPath(m_currentTouchView.getPathModel());
									}
								}
								break;
							}
						}
						// Content is shown again whether or not a swap happened, and the
						// drop-target highlight is removed.
						m_currentTouchView.setContentGone(false);
						if(m_itemView!=null){
							m_itemView.doUnSelect();
						}
					}
				}else if (m_mode == MODE_MOUSE_SIZE) {
					if(m_currentTouchView!=null) {
						m_currentTouchView.resetMinScale();
					}
				}else if (m_mode == MODE_MOUSE_DOWN) {//点击事件全交给子view处理
					m_mode = MODE_MOUSE_UP;
					return super.dispatchTouchEvent(evt);
				}
				m_mode = MODE_MOUSE_UP;
				return true;
		}
		return true;
	}

	/**
	 * Returns the sign of value1 - value2. NaN on either side yields -1, so it never counts as
	 * larger.
	 */
	private int compare(float value1,float value2){
		int i;
		if (value1 > value2) {
			i = 1;
		} else if (value1 == value2) {
			i = 0;
		} else {
			i = -1;
		}
		return i;
	}
	private void setDownPos(MotionEvent evt){
		m_x=evt.getX();
		m_y=evt.getY();
		m_t=System.currentTimeMillis();
	}

	//计算两点之间的距离
	private float calcFingerDistance(MotionEvent evt) {
		float x = evt.getX(0) - evt.getX(1);
		float y = evt.getY(0) - evt.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
