/*
 * Describes a puzzle template as a tree of nodes. Each node carries a weight, an orientation and a
 * boolean flag, and can hold a list of TemplatePuzzleItemModel entries and a list of nested
 * TemplatePuzzleModel nodes. Both lists stay null until set.
 */
package com.brabevia.shendoudou.modules.puzzle.model;

import com.brabevia.shendoudou.modules.base.BaseEntity;

import java.util.List;

/**
 * 拼图模板的数据对象
 */

public class TemplatePuzzleModel extends BaseEntity {
    private float m_weight;
    private int m_orientation;
    private boolean m_nextIsItem;
    private List<TemplatePuzzleItemModel> m_itemModelList;
    private List<TemplatePuzzleModel> m_modelList;

    /**
     * Leaves weight and orientation at 0, the flag false and both lists null.
     */
    public TemplatePuzzleModel() {
    }

    /**
     * The parameter order is weight, flag, orientation, which differs from the order in which the
     * fields are declared.
     */
    public TemplatePuzzleModel(float weight, boolean nextIsItem, int orientation) {
        this.m_weight = weight;
        this.m_orientation = orientation;
        this.m_nextIsItem = nextIsItem;
    }

    public float getWeight() {
        return m_weight;
    }

    public void setWeight(float m_weight) {
        this.m_weight = m_weight;
    }

    public int getOrientation() {
        return m_orientation;
    }

    public void setOrientation(int m_orientation) {
        this.m_orientation = m_orientation;
    }

    public boolean isNextIsItem() {
        return m_nextIsItem;
    }

    public void setNextIsItem(boolean m_nextIsItem) {
        this.m_nextIsItem = m_nextIsItem;
    }

    public List<TemplatePuzzleItemModel> getItemModelList() {
        return m_itemModelList;
    }

    public void setItemModelList(List<TemplatePuzzleItemModel> m_itemModelList) {
        this.m_itemModelList = m_itemModelList;
    }

    public List<TemplatePuzzleModel> getModelList() {
        return m_modelList;
    }

    public void setModelList(List<TemplatePuzzleModel> m_modelList) {
        this.m_modelList = m_modelList;
    }
}
