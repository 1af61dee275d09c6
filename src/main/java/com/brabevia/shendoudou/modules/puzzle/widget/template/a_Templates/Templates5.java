/*
 * Builds the layout trees for five-item puzzle templates. getModel picks one of six private
 * builders by drawable resource id and returns null for any other id. Unlike Templates4 and
 * Templates6, each builder here makes the root with the no-argument constructor and then calls
 * setOrientation and setNextIsItem, while children still use the three-argument constructor.
 * Children get their own item lists and are attached with setModelList, giving five items split
 * 2+3, 2+1+2, 3+2, 1+2+2, 1+4 or 3+2. The class holds no fields, so results are never shared
 * between calls.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 5张
 *
 */

public class Templates5 extends TemplateBase {

    /**
     * The case labels are the six five-item drawable ids. An id from another template count, such
     * as a four-item drawable, matches none of them and gets null rather than some other layout,
     * so callers must check for null.
     */
    @Override
    public TemplatePuzzleModel getModel(int templateId) {
        switch (templateId){
            case R.drawable.sdd_picture_img_five_one:
                return buildOne();
            case R.drawable.sdd_picture_img_five_two:
                return buildTwo();
            case R.drawable.sdd_picture_img_five_three:
                return buildThree();
            case R.drawable.sdd_picture_img_five_four:
                return buildFour();
            case R.drawable.sdd_picture_img_five_five:
                return buildFive();
            case R.drawable.sdd_picture_img_five_six:
                return buildSix();

            default:
                return null;
        }
    }

    /**
     * Splits five items 2 + 3. The root's orientation is set to 0, and both children are built
     * with third argument 1, so the root again differs from its children. Child one holds two (24,
     * 32) items and child two holds three (24, 21) items.
     */
    private TemplatePuzzleModel buildOne(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel();
        // setNextIsItem(false) goes with the root receiving a model list through setModelList
        // below, while the children, built with true, receive item lists.
        parent.setOrientation(0);
        parent.setNextIsItem(false);
//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        // Children use the three-argument constructor with 1.0f and true, the same form the other
        // template classes use for their children.
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,1);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 24, 32);
        parent_child_list_one_child.add(parent_child_list_one_child_one);
        TemplatePuzzleItemModel parent_child_list_one_child_two = new TemplatePuzzleItemModel(1.0f, 24, 32);
        parent_child_list_one_child.add(parent_child_list_one_child_two);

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
     * Splits five items 2, 1, 2 across three children. setOrientation(1) here pairs with children
     * built with third argument 0. The middle child's single item uses 50 as its second argument,
     * while the outer rows use 24 per item.
     */
    private TemplatePuzzleModel buildTwo(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel();
        parent.setOrientation(1);
        parent.setNextIsItem(false);
//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,0);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_one);
        TemplatePuzzleItemModel parent_child_list_one_child_two = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_two);

//        parent_child list one set
        parent_child_list_one.setItemModelList(parent_child_list_one_child);
        parent_child_list.add(parent_child_list_one);


//        parent_child list two set
        TemplatePuzzleModel parent_child_list_two = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list two item set
        List<TemplatePuzzleItemModel> parent_child_list_two_child = new ArrayList<>();
        // This lone item, (1.0f, 50, 21), is the middle child, so it sits at index 1 of the root's
        // list.
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 50, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_one);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child list three set
        TemplatePuzzleModel parent_child_list_three = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list three item set
        List<TemplatePuzzleItemModel> parent_child_list_three_child = new ArrayList<>();
        // The third child's items end in 20 where the first child's end in 21, so the two outer
        // rows differ even though both hold two items.
        TemplatePuzzleItemModel parent_child_list_three_child_one = new TemplatePuzzleItemModel(1.0f, 24, 20);
        parent_child_list_three_child.add(parent_child_list_three_child_one);
        TemplatePuzzleItemModel parent_child_list_three_child_two = new TemplatePuzzleItemModel(1.0f, 24, 20);
        parent_child_list_three_child.add(parent_child_list_three_child_two);

//        parent_child list three set
        parent_child_list_three.setItemModelList(parent_child_list_three_child);
        parent_child_list.add(parent_child_list_three);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }


    /**
     * Splits five items 3 + 2 under setOrientation(0), with both children at third argument 1. The
     * first child's three items are equal, (24, 21) each.
     */
    private TemplatePuzzleModel buildThree(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel();
        parent.setOrientation(0);
        parent.setNextIsItem(false);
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
        // The second child's two items differ: the first ends in 21 and this one in 43. Swapping
        // their add calls changes which comes first in that child's list.
        TemplatePuzzleItemModel parent_child_list_two_child_two = new TemplatePuzzleItemModel(1.0f, 24, 43);
        parent_child_list_two_child.add(parent_child_list_two_child_two);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }

    /**
     * The same children as buildTwo with the single-item child moved first, order 1, 2, 2. The
     * lone item is (1.0f, 50, 21), the second child's pair is (24, 21) and the third's pair (24,
     * 20). The root uses setOrientation(1) and the children 0, as in buildTwo.
     */
    private TemplatePuzzleModel buildFour(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel();
        parent.setOrientation(1);
        parent.setNextIsItem(false);
//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,0);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 50, 21);
        parent_child_list_one_child.add(parent_child_list_one_child_one);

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
        TemplatePuzzleItemModel parent_child_list_three_child_one = new TemplatePuzzleItemModel(1.0f, 24, 20);
        parent_child_list_three_child.add(parent_child_list_three_child_one);
        TemplatePuzzleItemModel parent_child_list_three_child_two = new TemplatePuzzleItemModel(1.0f, 24, 20);
        parent_child_list_three_child.add(parent_child_list_three_child_two);

//        parent_child list three set
        parent_child_list_three.setItemModelList(parent_child_list_three_child);
        parent_child_list.add(parent_child_list_three);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }


    /**
     * Splits five items 1 + 4 under setOrientation(0) with children at third argument 1. There is
     * one item ending in 65 in the first child and four items ending in 15 in the second.
     */
    private TemplatePuzzleModel buildFive(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel();
        parent.setOrientation(0);
        parent.setNextIsItem(false);
//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,1);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 24, 65);
        parent_child_list_one_child.add(parent_child_list_one_child_one);

//        parent_child list one set
        parent_child_list_one.setItemModelList(parent_child_list_one_child);
        parent_child_list.add(parent_child_list_one);


//        parent_child list two set
        TemplatePuzzleModel parent_child_list_two = new TemplatePuzzleModel(1.0f,true,1);
//        parent_child list two item set
        List<TemplatePuzzleItemModel> parent_child_list_two_child = new ArrayList<>();
        // The four items below are separate instances with equal arguments, so their order in the
        // list is the only thing telling them apart.
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 24, 15);
        parent_child_list_two_child.add(parent_child_list_two_child_one);
        TemplatePuzzleItemModel parent_child_list_two_child_two = new TemplatePuzzleItemModel(1.0f, 24, 15);
        parent_child_list_two_child.add(parent_child_list_two_child_two);
        TemplatePuzzleItemModel parent_child_list_two_child_three = new TemplatePuzzleItemModel(1.0f, 24, 15);
        parent_child_list_two_child.add(parent_child_list_two_child_three);
        TemplatePuzzleItemModel parent_child_list_two_child_four = new TemplatePuzzleItemModel(1.0f, 24, 15);
        parent_child_list_two_child.add(parent_child_list_two_child_four);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }

    /**
     * Splits five items 3 + 2 under setOrientation(1), with children at third argument 0. This is
     * the only builder in this file whose items differ in the second argument within one child:
     * 15, 16 and 16 in the first child, against 24 for each item of the second.
     */
    private TemplatePuzzleModel buildSix(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel();
        parent.setOrientation(1);
        parent.setNextIsItem(false);
//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,0);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 15, 31);
        parent_child_list_one_child.add(parent_child_list_one_child_one);
        TemplatePuzzleItemModel parent_child_list_one_child_two = new TemplatePuzzleItemModel(1.0f, 16, 31);
        parent_child_list_one_child.add(parent_child_list_one_child_two);
        TemplatePuzzleItemModel parent_child_list_one_child_three = new TemplatePuzzleItemModel(1.0f, 16, 31);
        parent_child_list_one_child.add(parent_child_list_one_child_three);

//        parent_child list one set
        parent_child_list_one.setItemModelList(parent_child_list_one_child);
        parent_child_list.add(parent_child_list_one);


//        parent_child list two set
        TemplatePuzzleModel parent_child_list_two = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list two item set
        List<TemplatePuzzleItemModel> parent_child_list_two_child = new ArrayList<>();
        // The second child repeats the (1.0f, 24, 32) pair that buildOne uses for its first child,
        // as new instances.
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 24, 32);
        parent_child_list_two_child.add(parent_child_list_two_child_one);
        TemplatePuzzleItemModel parent_child_list_two_child_two = new TemplatePuzzleItemModel(1.0f, 24, 32);
        parent_child_list_two_child.add(parent_child_list_two_child_two);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child set
        parent.setModelList(parent_child_list);
        // The returned root holds two children, the three-item child at index 0 and the two-item
        // child at index 1.
        return parent;
    }
}
