package com.brabevia.shendoudou.modules.puzzle.model;

import com.brabevia.shendoudou.modules.base.BaseEntity;

/**
 * 拼图模板中一个格子的数据对象
 */

public class TemplatePuzzleItemModel extends BaseEntity {
    /**
     * The weight shares the parent's length among its cells. Width and height are the cell's size
     * in the template's units (the whole template is 50 x 65).
     */
    private float m_weight;
    private int m_width;
    private int m_height;

    public TemplatePuzzleItemModel(float weight, int width, int height) {
        this.m_weight = weight;
        this.m_width = width;
        this.m_height = height;
    }

    public float getWeight() {
        return m_weight;
    }
}
