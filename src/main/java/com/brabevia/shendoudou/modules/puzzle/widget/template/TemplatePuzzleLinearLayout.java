/*
 * Builds and holds one level of a template puzzle as nested LinearLayouts. From a
 * TemplatePuzzleModel it creates either TemplateItemView cells or child
 * TemplatePuzzleLinearLayouts, recursing through buildSonPuzzleLayout, and returns every cell of
 * the subtree as one flat list in depth-first order. While building, siblings are linked as
 * previous and next edges along this layout's orientation, and each layout's TemplateLocation is
 * pushed down to its cells. The same callback is handed to every child, so it must be set before
 * building. As a TemplateEdge it takes part in divider drags: getSize caches its size, and
 * extendWidth or extendHeight then grow it from that cached value.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

public class TemplatePuzzleLinearLayout extends LinearLayout implements TemplateEdge {

    /**
     * All cells of this subtree, nested ones included, in build order; setName and setEndPos walk
     * it.
     */
    private List<TemplateItemView> m_listItem;
    /**
     * Edges beside this layout. The start is set before its cells are built and the end after,
     * which is why setEndPos re-sends the location to the cells.
     */
    private TemplateLocation m_location;

    private int m_width, m_height;

    /**
     * 主要作用用来回调给父类
     */
    private TemplateItemView.TemplateImageViewCallback m_templateImgviewCallback;

    public TemplatePuzzleLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public TemplatePuzzleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TemplatePuzzleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        m_location = new TemplateLocation();
    }

    public void setTemplateImageViewCallback(TemplateItemView.TemplateImageViewCallback templateImgviewCallback) {
        m_templateImgviewCallback = templateImgviewCallback;
    }

    /**
     * Entry point for the root layout. It must already sit in a FrameLayout, because the params
     * are cast to FrameLayout.LayoutParams, and it is made to fill that parent before the tree is
     * built. A null model returns null.
     */
    public List<TemplateItemView> setTemplatePuzzleModel(TemplatePuzzleModel templatePuzzleModel) {
        if (templatePuzzleModel == null) {
            return null;

        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        return buildPuzzleLayout(templatePuzzleModel);
    }

    /**
     * Returns null, not an empty list, when the model's item list or sub-model list is missing or
     * empty; a nested layout that does so adds no cells to its parent's list.
     */
    private List<TemplateItemView> buildPuzzleLayout(TemplatePuzzleModel templatePuzzleModel) {
        setOrientation(templatePuzzleModel.getOrientation());
        m_listItem = new ArrayList<>();
        TemplateItemView lastItemView = null;
        TemplatePuzzleLinearLayout lastLayout = null;

        boolean bItem = templatePuzzleModel.isNextIsItem();
        if (bItem) {
            List<TemplatePuzzleItemModel> templatePuzzleItemModelList = templatePuzzleModel.getItemModelList();
            if (templatePuzzleItemModelList == null || templatePuzzleItemModelList.isEmpty()) {
                return null;
            }
            for (int i = 0; i < templatePuzzleItemModelList.size(); i++) {
                TemplatePuzzleItemModel templatePuzzleItemModel = templatePuzzleItemModelList.get(i);
                // Added before setModel so the item has LinearLayout params to modify; the parent
                // location is given before the previous neighbour is set.
                TemplateItemView templateItemView = new TemplateItemView(getContext(), this);
                addView(templateItemView);
                templateItemView.setParentLocation(m_location);

                templateItemView.setPrev(templatePuzzleModel.getOrientation(), lastItemView);
                // Each new item links back to the previous one, and the previous one links forward
                // to it, so the first item has no start neighbour and the last has no end
                // neighbour.
                if (lastItemView != null) {
                    lastItemView.setNext(templatePuzzleModel.getOrientation(), templateItemView);
                }
                templateItemView.setTemplateImageViewCallback(m_templateImgviewCallback);
                templateItemView.setModel(templatePuzzleModel.getOrientation(), templatePuzzleItemModel);
                m_listItem.add(templateItemView);
                lastItemView = templateItemView;
            }
        } else {
            List<TemplatePuzzleModel> templatePuzzleModelList = templatePuzzleModel.getModelList();
            if (templatePuzzleModelList == null || templatePuzzleModelList.isEmpty()) {
                return null;
            }
            for (int i = 0; i < templatePuzzleModelList.size(); i++) {
                TemplatePuzzleModel model = templatePuzzleModelList.get(i);
                TemplatePuzzleLinearLayout linearLayout = new TemplatePuzzleLinearLayout(getContext());
                addView(linearLayout);

                //设置监听   回调
                linearLayout.setTemplateImageViewCallback(m_templateImgviewCallback);

                // The start is set before the child builds, so its cells receive it through
                // setParentLocation. The end is set on the previous child only after that child
                // has built, and setEndPos then re-sends the location to its cells.
                linearLayout.setStartPos(templatePuzzleModel.getOrientation(), lastLayout);
                if (lastLayout != null) {
                    lastLayout.setEndPos(templatePuzzleModel.getOrientation(), linearLayout);
                }

                // The child is sized by this layout's orientation, but builds its own cells with
                // the child model's orientation.
                List<TemplateItemView> listItem = linearLayout.buildSonPuzzleLayout(templatePuzzleModel.getOrientation(), model);
                if (listItem != null) {
                    m_listItem.addAll(listItem);
                }
                lastLayout = linearLayout;
            }
        }
        return m_listItem;
    }

    /**
     * Sizes this layout as a weighted child of its parent, with size zero along the parent's axis,
     * then builds its contents; it must be called after addView. A null model returns null without
     * touching the params.
     */
    public List<TemplateItemView> buildSonPuzzleLayout(int orientation, TemplatePuzzleModel templatePuzzleModel) {

        if (templatePuzzleModel == null) {
            return null;
        }

        LayoutParams params = (LayoutParams) getLayoutParams();
        params.weight = templatePuzzleModel.getWeight();
        switch (orientation) {
            case LinearLayout.HORIZONTAL:
                params.width = 0;
                params.height = LayoutParams.MATCH_PARENT;
                break;
            case LinearLayout.VERTICAL:
                params.width = LayoutParams.MATCH_PARENT;
                params.height = 0;
                break;
            default:
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                break;
        }
        setLayoutParams(params);
        return buildPuzzleLayout(templatePuzzleModel);
    }

    public void setStartPos(int orientation, TemplateEdge startView) {
        m_location.setStart(orientation, startView);
    }

    /**
     * Copies the updated location into every cell already built below this layout.
     */
    public void setEndPos(int orientation, TemplateEdge endView) {
        m_location.setEnd(orientation, endView);
        if (m_listItem != null) {
            for (TemplateItemView item : m_listItem) {
                item.setParentLocation(m_location);
            }
        }
    }

    /**
     * Caches the current size for a following extendWidth or extendHeight; returns the width when
     * bHori is true, else the height.
     */
    @Override
    public int getSize(boolean bHori) {
        m_width = getWidth();
        m_height = getHeight();
        return bHori ? m_width : m_height;
    }

    @Override
    public void setName(String name) {
        if (m_listItem != null) {
            for (TemplateItemView item : m_listItem) {
                item.setName(name);
            }
        }
    }

    /**
     * Fixes the width to the cached width plus value and clears the weight; a cached 500 with
     * value 30 gives 530. In a vertical layout the children are then set to MATCH_PARENT width so
     * they follow the new width.
     */
    @Override
    public void extendWidth(int value) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.width = m_width + value;
        params.height = m_height;
        params.weight = 0;
        setLayoutParams(params);

        if (getOrientation() == LinearLayout.VERTICAL) {
            for (int i = 0; i < getChildCount(); i++) {

                View view = getChildAt(i);
                ViewGroup.LayoutParams vparams = view.getLayoutParams();
                vparams.width = LayoutParams.MATCH_PARENT;
                view.setLayoutParams(vparams);
            }
        }
    }

    /**
     * Counterpart on the other axis: the height is fixed from the cached height, and in a
     * horizontal layout the children are set to MATCH_PARENT height.
     */
    @Override
    public void extendHeight(int value) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.width = m_width;
        params.height = m_height + value;
        params.weight = 0;
        setLayoutParams(params);

        if (getOrientation() == LinearLayout.HORIZONTAL) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                ViewGroup.LayoutParams vparams = view.getLayoutParams();
                vparams.height = LayoutParams.MATCH_PARENT;
                view.setLayoutParams(vparams);
            }
        }
    }

}
