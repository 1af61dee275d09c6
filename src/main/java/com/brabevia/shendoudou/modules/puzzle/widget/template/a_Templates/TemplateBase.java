/*
 * Abstract lookup that each template group implements to turn a drawable resource id into a puzzle
 * layout model.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

public abstract class TemplateBase {
    //根据模板的resID生成模板的model
    // 可以根据不同resId返回不同
    public abstract TemplatePuzzleModel getModel(int templatesId) ;
}
