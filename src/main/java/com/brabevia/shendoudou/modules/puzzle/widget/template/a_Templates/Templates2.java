/*
 * Builds two-item layout models: getModel chooses a private builder by drawable id, and each
 * builder returns a new flat model, passing 0 and true, with exactly two items in its item list. A
 * last argument of 1 makes both items keep 50 and split the third value, and 0 makes them keep 65
 * and split the second. Where the two items differ, their first arguments keep the same ratio as
 * the values they split, so changing a weight means rescaling the split values to match.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Style 2 handles all six two_* drawable ids from TemplateFactory.init; any other id gives null.
 */
public class Templates2 extends TemplateBase {
    @Override
    public TemplatePuzzleModel getModel(int templatesId) {
        // Null is kept for unmatched ids, as the switch has no throwing branch.
        TemplatePuzzleModel model = null;
        switch (templatesId) {
            case R.drawable.sdd_picture_img_two_one:
                model = Two_Stacked();
                break;
            case R.drawable.sdd_picture_img_two_two:
                model = Two_Narrow_Pair();
                break;
            case R.drawable.sdd_picture_img_two_three:
                model = Mixed_Pair();
                break;
            case R.drawable.sdd_picture_img_two_four:
                model = Weighted_Pair();
                break;
            case R.drawable.sdd_picture_img_two_five:
                model = Weighted_Split_Wide();
                break;
            case R.drawable.sdd_picture_img_two_six:
                model = Weighted_Split_Tall();
                break;
            default:
                break;
        }
        return model;
    }

    //方式一 创建模板 方法  上下
    private TemplatePuzzleModel Two_Stacked() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 1);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        // Last argument 1: both items keep the full 50 and split the third value evenly, 32 + 32.
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(1, 50, 32);
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(1, 50, 32);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        model.setItemModelList(itemModels);
        return model;
    }


    //方式一 创建模板 方法  刚好平分左右
    private TemplatePuzzleModel Two_Narrow_Pair() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 0);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        // Last argument 0: both keep the full 65 and split the second value, 24 + 24 = 48.
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(1, 24, 65);
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(1, 24, 65);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        model.setItemModelList(itemModels);
        return model;
    }
    //方式一 创建模板 方法  上面挤满 下面占右边一半
    private TemplatePuzzleModel Mixed_Pair() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 1);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        //第一个参数表示模块的占比，第二个参数表示模块可占状态栏位的百分比
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(1, 50, 21);
        // Weight 2 against 1 matches 42 against 21, twice the first item's share, for a total of
        // 63 along the third value.
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(2, 50, 42);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        model.setItemModelList(itemModels);
        return model;
    }


    //方式一 创建模板 方法  左窄右宽
    private TemplatePuzzleModel Weighted_Pair() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 0);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        //第一个参数表示模块的占比，第二个参数表示模块可占状态栏位的百分比
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(1, 16, 65);
        // Weights 1 and 2 match 16 and 32, totalling 48 along the second value while each item
        // keeps 65.
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(2, 32, 65);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        model.setItemModelList(itemModels);
        return model;
    }
    //方式一 创建模板 方法
    private TemplatePuzzleModel Weighted_Split_Wide() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 1);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        //第一个参数表示模块的占比，第二个参数表示模块可占状态栏位的百分比
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(4, 50, 36);
        // Weights 4 and 3 scale by 9 into 36 and 27, totalling 63 along the third value.
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(3, 50, 27);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        model.setItemModelList(itemModels);
        return model;
    }
    /**
     * Last argument 0 with weights 7 and 3 scaled by 5: 35 + 15 = 50 along the second value, each
     * item keeping 65.
     */
    private TemplatePuzzleModel Weighted_Split_Tall() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 0);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        //第一个参数表示模块的占比，第二个参数表示模块可占状态栏位的百分比
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(7, 35, 65);
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(3, 15, 65);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        model.setItemModelList(itemModels);
        return model;
    }

}
