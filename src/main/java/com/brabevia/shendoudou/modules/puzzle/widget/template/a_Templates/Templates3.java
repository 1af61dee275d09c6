/*
 * Builds three-item layout models: getModel maps six drawable ids to private builders and returns
 * null for any other id. Five builders are nested: an outer model passes false and receives two
 * child models through setModelList, each child a flat model that passes true and holds one or two
 * items; Three_Strip alone is flat. The outer model's last argument picks the shared value: with 1
 * every item in both children carries the same third value, 32, and with 0 they carry the same
 * second value, 24 or 32. Inside each child the child's own last argument again decides which
 * value its items split.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

public class Templates3 extends TemplateBase {
    @Override
    public TemplatePuzzleModel getModel(int templatesId) {
        TemplatePuzzleModel model = null;
        switch (templatesId) {
            case R.drawable.sdd_picture_img_three_one:
                model = Nested_Half_Wide();
                break;
            case R.drawable.sdd_picture_img_three_two:
                model = Three_Strip();
                break;
            case R.drawable.sdd_picture_img_three_three:
                model = Nested_Pair_Half();
                break;
            case R.drawable.sdd_picture_img_three_four:
                model = Nested_Tall_Split();
                break;
            case R.drawable.sdd_picture_img_three_five:
                model = Nested_Wide_Half();
                break;
            case R.drawable.sdd_picture_img_three_six:
                model = Nested_Tall_Half();
                break;
            default:
                break;
        }
        return model;
    }

    /*
    * 横向上下不对称
    * */
    private TemplatePuzzleModel Nested_Half_Wide() {//复合类  第一个参数是权重 横向比例 第二个字段不管 第三个类型必须是1  是横向的 0是纵向
        // Outer last argument 1 stacks the two children along the third value, so every item below
        // carries 32; each child passes 1 first, giving them equal weight.
        TemplatePuzzleModel maxModel = new TemplatePuzzleModel(0
                , false, 1);
        List<TemplatePuzzleModel> listModel = new ArrayList<>();

        TemplatePuzzleModel itemModel1 = new TemplatePuzzleModel(1
                , true, 0); //这个类型为0,元素围坐上面
        List<TemplatePuzzleItemModel> item1 = new ArrayList<>();
        // The top child's single item spans the full 50 of the second value.
        TemplatePuzzleItemModel itemModel11 = new TemplatePuzzleItemModel(1, 50, 32);

        item1.add(itemModel11);
        itemModel1.setItemModelList(item1);
        listModel.add(itemModel1);


        TemplatePuzzleModel itemModel2 = new TemplatePuzzleModel(1
                , true, 0); //这个类型为0,元素围坐上面
        List<TemplatePuzzleItemModel> item2 = new ArrayList<>();
        // The bottom child splits the second value 25 + 25 = 50 exactly, matching the single item
        // above, unlike the 24 + 24 pairs elsewhere.
        TemplatePuzzleItemModel itemModel21 = new TemplatePuzzleItemModel(1, 25, 32);
        TemplatePuzzleItemModel itemModel22 = new TemplatePuzzleItemModel(1, 25, 32);
        item2.add(itemModel21);
        item2.add(itemModel22);
        itemModel2.setItemModelList(item2);
        listModel.add(itemModel2);


        maxModel.setModelList(listModel);
        return maxModel;

    }

    /*
    * 三个平均
    * */
    private TemplatePuzzleModel Three_Strip() {
        //方式一 创建模板 方法
        TemplatePuzzleModel model = new TemplatePuzzleModel(0
                , true, 1);
        // Flat model with last argument 1: three items share 50 and split the third value 20 × 3 =
        // 60.
        List<TemplatePuzzleItemModel> itemModels = new ArrayList<>();
        //第一个参数表示模块的占比，第二个参数表示模块可占状态栏位的百分比
        TemplatePuzzleItemModel itemModel1 = new TemplatePuzzleItemModel(1, 50, 20);
        TemplatePuzzleItemModel itemModel2 = new TemplatePuzzleItemModel(1, 50, 20);
        TemplatePuzzleItemModel itemModel3 = new TemplatePuzzleItemModel(1, 50, 20);
        itemModels.add(itemModel1);
        itemModels.add(itemModel2);
        itemModels.add(itemModel3);
        model.setItemModelList(itemModels);
        return model;
    }

    /*
    * 左半边 右边上下
    * */
    private TemplatePuzzleModel Nested_Pair_Half() {
        //复合类  第一个参数是权重 第二个字段不管 第三个类型必须是1  是横向的
        TemplatePuzzleModel maxModel = new TemplatePuzzleModel(0
                , false, 1);
        // Same outer setup as Nested_Half_Wide but with the children reversed: the pair, here 24 +
        // 24, comes first and the single 50 item second.
        List<TemplatePuzzleModel> listModel = new ArrayList<>();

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
        TemplatePuzzleItemModel itemModel21 = new TemplatePuzzleItemModel(1, 50, 32);
        item2.add(itemModel21);
        itemModel2.setItemModelList(item2);
        listModel.add(itemModel2);

        maxModel.setModelList(listModel);
        return maxModel;

    }

    /*
    * 左边窄右边两个上下
    * */
    private TemplatePuzzleModel Nested_Tall_Split() {
        //复合类  第一个参数是权重 第二个字段不管
        TemplatePuzzleModel maxModel = new TemplatePuzzleModel(0
                , false, 0);
        // Outer last argument 0 places the children along the second value, so every item below
        // carries 24: 24 + 24 = 48 across the two children.
        List<TemplatePuzzleModel> listModel = new ArrayList<>();

        TemplatePuzzleModel itemModel1 = new TemplatePuzzleModel(1
                , true, 0); //这个类型为0,元素围坐上面
        List<TemplatePuzzleItemModel> item1 = new ArrayList<>();
        // The first child passes 0 and holds one item with the full 65.
        TemplatePuzzleItemModel itemModel11 = new TemplatePuzzleItemModel(1, 24, 65);

        item1.add(itemModel11);
        itemModel1.setItemModelList(item1);
        listModel.add(itemModel1);

        // The second child passes 1, so its two items keep 24 and split the third value 32 + 32 =
        // 64 beside the single 65 item.
        TemplatePuzzleModel itemModel2 = new TemplatePuzzleModel(1
                , true, 1);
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


    /*
    * 左两边合起
    * */
    private TemplatePuzzleModel Nested_Wide_Half() {//复合类  第一个参数是权重 横向比例 第二个字段不管 第三个类型 1是横向的 0是纵向
        // Mirror of Nested_Tall_Split: the same two children in reverse order, the stacked pair
        // first and the single 65 item second.
        TemplatePuzzleModel maxModel = new TemplatePuzzleModel(0
                , false, 0);
        List<TemplatePuzzleModel> listModel = new ArrayList<>();

        TemplatePuzzleModel itemModel1 = new TemplatePuzzleModel(1
                , true, 1);
        List<TemplatePuzzleItemModel> item1 = new ArrayList<>();
        TemplatePuzzleItemModel itemModel11 = new TemplatePuzzleItemModel(1, 24, 32);
        TemplatePuzzleItemModel itemModel12 = new TemplatePuzzleItemModel(1, 24, 32);
        item1.add(itemModel11);
        item1.add(itemModel12);
        itemModel1.setItemModelList(item1);
        listModel.add(itemModel1);


        TemplatePuzzleModel itemModel2 = new TemplatePuzzleModel(1
                , true, 0);
        List<TemplatePuzzleItemModel> item2 = new ArrayList<>();
        TemplatePuzzleItemModel itemModel21 = new TemplatePuzzleItemModel(1, 24, 65);

        item2.add(itemModel21);
        itemModel2.setItemModelList(item2);
        listModel.add(itemModel2);


        maxModel.setModelList(listModel);
        return maxModel;

    }

    /*
    * 左边上下两个右边一个
    * */
    private TemplatePuzzleModel Nested_Tall_Half() {
        //复合类  第一个参数是权重 第二个字段不管
        TemplatePuzzleModel maxModel = new TemplatePuzzleModel(0
                , false, 0);
        // Same arrangement as Nested_Tall_Split with 32 in place of 24 for the second value, so
        // the children total 32 + 32 = 64.
        List<TemplatePuzzleModel> listModel = new ArrayList<>();

        TemplatePuzzleModel itemModel1 = new TemplatePuzzleModel(1
                , true, 0); //这个类型为0,元素围坐上面
        List<TemplatePuzzleItemModel> item1 = new ArrayList<>();
        // A single item with the full 65 and the pair's 32. The sibling pair splits 32 + 32 along
        // the third value.
        TemplatePuzzleItemModel itemModel11 = new TemplatePuzzleItemModel(1, 32, 65);

        item1.add(itemModel11);
        itemModel1.setItemModelList(item1);
        listModel.add(itemModel1);

        // Passing 1 makes this child's items keep 32 and split the third value 32 + 32 = 64,
        // beside its sibling's 65.
        TemplatePuzzleModel itemModel2 = new TemplatePuzzleModel(1
                , true, 1);
        List<TemplatePuzzleItemModel> item2 = new ArrayList<>();
        TemplatePuzzleItemModel itemModel21 = new TemplatePuzzleItemModel(1, 32, 32);
        TemplatePuzzleItemModel itemModel22 = new TemplatePuzzleItemModel(1, 32, 32);
        item2.add(itemModel21);
        item2.add(itemModel22);
        itemModel2.setItemModelList(item2);
        listModel.add(itemModel2);

        // Only the two children are attached; the outer model gets no item list of its own.
        maxModel.setModelList(listModel);
        return maxModel;

    }

}
