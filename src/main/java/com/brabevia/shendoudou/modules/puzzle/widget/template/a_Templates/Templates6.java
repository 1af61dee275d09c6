/*
 * Builds the layout trees for six-item puzzle templates. getModel has five cases, one per drawable
 * id, and returns null otherwise. Each builder creates a root TemplatePuzzleModel with 0.0f and
 * false, and child models with 1.0f and true whose third argument differs from the root's. Items
 * are added in order to each child's own list before the children are attached with setModelList.
 * The splits are 3+3, 3+3, 2+2+2, 4+2 and 3+2+1, and two builders mix items with a first argument
 * of 2.0f among ones at 1.0f.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 6张
 *
 */

public class Templates6 extends TemplateBase {
    /**
     * Only five ids are handled here, one fewer than in Templates4 and Templates5, so this class
     * has no buildSix. Any other id, including one belonging to another template count, returns
     * null.
     */
    @Override
    public TemplatePuzzleModel getModel(int templateId) {
        switch (templateId){
            case R.drawable.sdd_picture_img_six_one:
                return buildOne();
            case R.drawable.sdd_picture_img_six_two:
                return buildTwo();
            case R.drawable.sdd_picture_img_six_three:
                return buildThree();
            case R.drawable.sdd_picture_img_six_four:
                return buildFour();
            case R.drawable.sdd_picture_img_six_five:
                return buildFive();

            default:
                return null;
        }
    }
    /**
     * Two children of three equal (1.0f, 24, 21) items each, 3 + 3 = 6, under a root with third
     * argument 0 and children with 1.
     */
    private TemplatePuzzleModel buildOne(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 0);

//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,1);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_one);
        TemplatePuzzleItemModel parent_child_list_one_child_two = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_two);
        TemplatePuzzleItemModel parent_child_list_one_child_three = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_three);

//        parent_child list one set
        parent_child_list_one.setItemModelList(parent_child_list_one_child);
        parent_child_list.add(parent_child_list_one);


//        parent_child list two set
        TemplatePuzzleModel parent_child_list_two = new TemplatePuzzleModel(1.0f,true,1);
//        parent_child list two item set
        List<TemplatePuzzleItemModel> parent_child_list_two_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_one);
        TemplatePuzzleItemModel parent_child_list_two_child_two = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_two);
        TemplatePuzzleItemModel parent_child_list_two_child_three = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_three);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }

    /**
     * Also 3 + 3, but each child holds one item with first argument 2.0f and last argument 32
     * beside two items at 1.0f and 16. In both rows the doubled float goes with a doubled last
     * value, 2 × 16 = 32. The 2.0f item comes first in child one and last in child two, so the
     * rows mirror each other.
     */
    private TemplatePuzzleModel buildTwo(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 0);

//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,1);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(2.0f, 24, 32);
        parent_child_list_one_child.add(parent_child_list_one_child_one);
        TemplatePuzzleItemModel parent_child_list_one_child_two = new TemplatePuzzleItemModel(1.0f, 24, 16);
        parent_child_list_one_child.add(parent_child_list_one_child_two);
        TemplatePuzzleItemModel parent_child_list_one_child_three = new TemplatePuzzleItemModel(1.0f, 24, 16);
        parent_child_list_one_child.add(parent_child_list_one_child_three);

//        parent_child list one set
        parent_child_list_one.setItemModelList(parent_child_list_one_child);
        parent_child_list.add(parent_child_list_one);


//        parent_child list two set
        TemplatePuzzleModel parent_child_list_two = new TemplatePuzzleModel(1.0f,true,1);
//        parent_child list two item set
        List<TemplatePuzzleItemModel> parent_child_list_two_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 24, 16);
        parent_child_list_two_child.add(parent_child_list_two_child_one);
        TemplatePuzzleItemModel parent_child_list_two_child_two = new TemplatePuzzleItemModel(1.0f, 24, 16);
        parent_child_list_two_child.add(parent_child_list_two_child_two);
        // The 2.0f item is added last here, so it is at index 2 of child two's list, against index
        // 0 in child one.
        TemplatePuzzleItemModel parent_child_list_two_child_three = new TemplatePuzzleItemModel(2.0f, 24, 32);
        parent_child_list_two_child.add(parent_child_list_two_child_three);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }


    /**
     * Three children of two items each, 2 + 2 + 2, under a root with third argument 1 and children
     * 0. Here the 2.0f items double the second argument instead: 32 against 16 for their 1.0f
     * neighbour, with 21 as the last argument throughout.
     */
    private TemplatePuzzleModel buildThree(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 1);

//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,0);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 16, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_one);
        TemplatePuzzleItemModel parent_child_list_one_child_two = new TemplatePuzzleItemModel(2.0f, 32, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_two);

//        parent_child list one set
        parent_child_list_one.setItemModelList(parent_child_list_one_child);
        parent_child_list.add(parent_child_list_one);


//        parent_child list two set
        TemplatePuzzleModel parent_child_list_two = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list two item set
        List<TemplatePuzzleItemModel> parent_child_list_two_child = new ArrayList<>();
        // The middle child holds two equal (1.0f, 24, 21) items, with no 2.0f item.
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_one);
        TemplatePuzzleItemModel parent_child_list_two_child_two = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_two);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child list three set
        TemplatePuzzleModel parent_child_list_three = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list three item set
        List<TemplatePuzzleItemModel> parent_child_list_three_child = new ArrayList<>();
        // The third child reverses the first, putting the (2.0f, 32, 21) item before the (1.0f,
        // 16, 21) one.
        TemplatePuzzleItemModel parent_child_list_three_child_one = new TemplatePuzzleItemModel(2.0f, 32, 21);
        parent_child_list_three_child.add(parent_child_list_three_child_one);
        TemplatePuzzleItemModel parent_child_list_three_child_two = new TemplatePuzzleItemModel(1.0f, 16, 21);
        parent_child_list_three_child.add(parent_child_list_three_child_two);

//        parent_child list three set
        parent_child_list_three.setItemModelList(parent_child_list_three_child);
        parent_child_list.add(parent_child_list_three);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }

    /**
     * Splits six items 4 + 2, with four (24, 15) items in the first child and two (24, 32) in the
     * second. The root's third argument is 0 and the children's 1.
     */
    private TemplatePuzzleModel buildFour(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 0);

//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,1);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 24, 15);
        parent_child_list_one_child.add(parent_child_list_one_child_one);
        TemplatePuzzleItemModel parent_child_list_one_child_two = new TemplatePuzzleItemModel(1.0f, 24, 15);
        parent_child_list_one_child.add(parent_child_list_one_child_two);
        TemplatePuzzleItemModel parent_child_list_one_child_three = new TemplatePuzzleItemModel(1.0f, 24, 15);
        parent_child_list_one_child.add(parent_child_list_one_child_three);
        TemplatePuzzleItemModel parent_child_list_one_child_four = new TemplatePuzzleItemModel(1.0f, 24, 15);
        parent_child_list_one_child.add(parent_child_list_one_child_four);

//        parent_child list one set
        parent_child_list_one.setItemModelList(parent_child_list_one_child);
        parent_child_list.add(parent_child_list_one);


//        parent_child list two set
        TemplatePuzzleModel parent_child_list_two = new TemplatePuzzleModel(1.0f,true,1);
//        parent_child list two item set
        List<TemplatePuzzleItemModel> parent_child_list_two_child = new ArrayList<>();
        // The two-item child repeats the (1.0f, 24, 32) item pair, as new instances, after the
        // four-item child.
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 24, 32);
        parent_child_list_two_child.add(parent_child_list_two_child_one);
        TemplatePuzzleItemModel parent_child_list_two_child_two = new TemplatePuzzleItemModel(1.0f, 24, 32);
        parent_child_list_two_child.add(parent_child_list_two_child_two);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }

    /**
     * Splits six items 3 + 2 + 1 under a root with third argument 1 and children 0. The second
     * argument falls as a child holds more items: 15 in the three-item child, 24 in the two-item
     * child and 50 for the lone item.
     */
    private TemplatePuzzleModel buildFive(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 1);

//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,0);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 15, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_one);
        TemplatePuzzleItemModel parent_child_list_one_child_two = new TemplatePuzzleItemModel(1.0f,15, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_two);
        TemplatePuzzleItemModel parent_child_list_one_child_three = new TemplatePuzzleItemModel(1.0f, 15, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_three);

//        parent_child list one set
        parent_child_list_one.setItemModelList(parent_child_list_one_child);
        parent_child_list.add(parent_child_list_one);


//        parent_child list two set
        TemplatePuzzleModel parent_child_list_two = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list two item set
        List<TemplatePuzzleItemModel> parent_child_list_two_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_one);
        TemplatePuzzleItemModel parent_child_list_two_child_two = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_two);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child list three set
        TemplatePuzzleModel parent_child_list_three = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list three item set
        List<TemplatePuzzleItemModel> parent_child_list_three_child = new ArrayList<>();
        // The single item is built last, so the child holding it ends at index 2 of the root's
        // list.
        TemplatePuzzleItemModel parent_child_list_three_child_one = new TemplatePuzzleItemModel(1.0f, 50, 21);
        parent_child_list_three_child.add(parent_child_list_three_child_one);

//        parent_child list three set
        parent_child_list_three.setItemModelList(parent_child_list_three_child);
        parent_child_list.add(parent_child_list_three);

//        parent_child set
        parent.setModelList(parent_child_list);
        // The returned root holds three children in the order built above: the three-item child,
        // the two-item child, then the one-item child.
        return parent;
    }
}
