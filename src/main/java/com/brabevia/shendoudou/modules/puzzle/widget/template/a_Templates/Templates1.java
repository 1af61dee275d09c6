/*
 * Builds puzzle layout models: getModel switches on a drawable resource id and calls a private
 * builder, which creates a new TemplatePuzzleModel tree on every call, so no instance is shared
 * between calls. Flat builders pass true to the model and fill an item list. Nested builders pass
 * false and attach child models, each a flat model with its own items. In every builder here, a
 * model whose last argument is 1 gives its items one common second value and splits the third
 * among them, and a model whose last argument is 0 does the reverse.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

public class Templates1 extends TemplateBase {
    @Override
    public TemplatePuzzleModel getModel(int templatesId) {
        // Stays null for any id without a case, so the default branch makes the method return null
        // instead of throwing; a caller that dereferences the result must handle that.
        TemplatePuzzleModel model = null;
        switch (templatesId) {
            case R.drawable.sdd_picture_img_one_one:
                model = One_One();
                break;
            default:
                break;
        }
        return model;
    }

    //方式一 创建模板 方法
    private TemplatePuzzleModel One_One() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 1);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        // The lone item takes 50 for its second value and 65 for its third, the largest of each
        // found in this class, which the split layouts below divide up.
        TemplatePuzzleItemModel itemModel = new TemplatePuzzleItemModel(1, 50, 65);
        itemModels.add(itemModel);
        model.setItemModelList(itemModels);
        return model;
    }

    //方式一 创建模板 方法
    private TemplatePuzzleModel One_Two() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 1);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        // Last argument 1, so both items keep the full 50 and split the third value: 32 + 32 = 64,
        // one short of the single item's 65.
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(1, 50, 32);
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(1, 50, 32);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        model.setItemModelList(itemModels);
        return model;
    }

    //方式一 创建模板 方法
    private TemplatePuzzleModel Two_Narrow() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 0);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        // Last argument 0 reverses the split: both items keep 65 and divide the second value, 24 +
        // 24 = 48, staying under the 50 of a full item.
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(1, 24, 65);
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(1, 24, 65);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        model.setItemModelList(itemModels);
        return model;
    }

    //方式一 创建模板 方法
    private TemplatePuzzleModel One_Three() {
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 0);
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        // Three items of 16 give 16 × 3 = 48 along the second value, the same total as the
        // two-item split, each keeping the full 65.
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(1, 16, 65);
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(1, 16, 65);
        TemplatePuzzleItemModel itemModel3 = new TemplatePuzzleItemModel(1, 16, 65);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        itemModels.add(itemModel3);
        model.setItemModelList(itemModels);
        return model;
    }


    /**
     * Nested layout: the outer model passes false and receives child models through setModelList
     * instead of items; its last argument 1 splits the third value across two children, each of
     * whose items then carry 32.
     */
    private TemplatePuzzleModel Nested_Two_Two() {
        //复合类  第一个参数是权重 第二个字段不管 第三个类型必须是1  是横向的
        TemplatePuzzleModel maxModel = new TemplatePuzzleModel(0
                , false, 1);
        List<TemplatePuzzleModel> listModel = new ArrayList<>();

        // Each child passes 1 as its first argument and 0 as its last, so its two items share the
        // child's 32 and split the second value 24 + 24.
        TemplatePuzzleModel itemModel1 = new TemplatePuzzleModel(1
                , true, 0); //这个类型为0,元素围坐上面
        List<TemplatePuzzleItemModel> item1 = new ArrayList<>();
        TemplatePuzzleItemModel itemModel11 = new TemplatePuzzleItemModel(1, 24, 32);
        TemplatePuzzleItemModel itemModel12 = new TemplatePuzzleItemModel(1, 24, 32);
        item1.add(itemModel11);
        item1.add(itemModel12);
        itemModel1.setItemModelList(item1);
        listModel.add(itemModel1);

        TemplatePuzzleModel itemModel2 = new TemplatePuzzleModel(1
                , true, 0); //这个类型为0,元素围坐上面
        List<TemplatePuzzleItemModel> item2 = new ArrayList<>();
        TemplatePuzzleItemModel itemModel21 = new TemplatePuzzleItemModel(1, 24, 32);
        TemplatePuzzleItemModel itemModel22 = new TemplatePuzzleItemModel(1, 24, 32);
        item2.add(itemModel21);
        item2.add(itemModel22);
        itemModel2.setItemModelList(item2);
        listModel.add(itemModel2);


        maxModel.setModelList(listModel);
        return maxModel;

    }

    /**
     * Three children of three items each form a grid: 15 × 3 = 45 along the second value within a
     * child and 21 × 3 = 63 along the third across children.
     */
    private TemplatePuzzleModel Nested_Three_Three() {
        //复合类  第一个参数是权重 第二个字段不管 第三个类型必须是1  是横向的
        TemplatePuzzleModel maxModel = new TemplatePuzzleModel(0
                , false, 1);
        List<TemplatePuzzleModel> listModel = new ArrayList<>();

        TemplatePuzzleModel itemModel1 = new TemplatePuzzleModel(1
                , true, 0); //这个类型为0,元素围坐上面
        List<TemplatePuzzleItemModel> item1 = new ArrayList<>();
        TemplatePuzzleItemModel itemModel11 = new TemplatePuzzleItemModel(1, 15, 21);
        TemplatePuzzleItemModel itemModel12 = new TemplatePuzzleItemModel(1, 15, 21);
        TemplatePuzzleItemModel itemModel13 = new TemplatePuzzleItemModel(1, 15, 21);
        item1.add(itemModel11);
        item1.add(itemModel12);
        item1.add(itemModel13);
        itemModel1.setItemModelList(item1);
        listModel.add(itemModel1);

        TemplatePuzzleModel itemModel2 = new TemplatePuzzleModel(1
                , true, 0); //这个类型为0,元素围坐上面
        List<TemplatePuzzleItemModel> item2 = new ArrayList<>();
        TemplatePuzzleItemModel itemModel21 = new TemplatePuzzleItemModel(1, 15, 21);
        TemplatePuzzleItemModel itemModel22 = new TemplatePuzzleItemModel(1, 15, 21);
        TemplatePuzzleItemModel itemModel23 = new TemplatePuzzleItemModel(1, 15, 21);
        item2.add(itemModel21);
        item2.add(itemModel22);
        item2.add(itemModel23);
        itemModel2.setItemModelList(item2);
        listModel.add(itemModel2);

        TemplatePuzzleModel itemModel3 = new TemplatePuzzleModel(1
                , true, 0); //这个类型为0,元素围坐上面
        List<TemplatePuzzleItemModel> item3 = new ArrayList<>();
        TemplatePuzzleItemModel itemModel31 = new TemplatePuzzleItemModel(1, 15, 21);
        TemplatePuzzleItemModel itemModel32 = new TemplatePuzzleItemModel(1, 15, 21);
        TemplatePuzzleItemModel itemModel33 = new TemplatePuzzleItemModel(1, 15, 21);
        item3.add(itemModel31);
        item3.add(itemModel32);
        item3.add(itemModel33);
        itemModel3.setItemModelList(item3);
        listModel.add(itemModel3);



        maxModel.setModelList(listModel);
        return maxModel;
    }


}
