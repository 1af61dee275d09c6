/*
 * Builds the layout trees for four-item puzzle templates. getModel maps a drawable resource id to
 * one of six private builders and returns null for any other id. Each builder creates a root
 * TemplatePuzzleModel and fills a list of child TemplatePuzzleModel objects. It gives each child
 * its own list of TemplatePuzzleItemModel objects through setItemModelList, then hands the
 * children to the root with setModelList. The item total is four in every builder, split 2+2, 1+3,
 * 1+2+1, 3+1, 2+1+1 or 1+1+2. The class keeps no fields, so every call builds and returns a new
 * tree.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 4张
 *
 */

public class Templates4 extends TemplateBase {
    /**
     * Dispatches on the drawable id of the chosen template, with one case per builder below. An id
     * outside the six listed falls to default and yields null, so a caller must check the result
     * before reading its lists. Adding a four-item layout takes both a new case here and a new
     * builder.
     */
    @Override
    public TemplatePuzzleModel getModel(int templateId) {
        switch (templateId){
            case R.drawable.sdd_picture_img_four_one:
                return buildOne();
            case R.drawable.sdd_picture_img_four_two:
                return buildTwo();
            case R.drawable.sdd_picture_img_four_three:
                return buildThree();
            case R.drawable.sdd_picture_img_four_four:
                return buildFour();
            case R.drawable.sdd_picture_img_four_five:
                return buildFive();
            case R.drawable.sdd_picture_img_four_six:
                return buildSix();
            default:
                return null;
        }
    }

    /**
     * Two children of two items each, 2 + 2 = 4. The root is built with (0.0f, false, 1) and each
     * child with (1.0f, true, 0). In every builder of this file the root's third argument differs
     * from its children's. The boolean is false only on the root, which receives a model list, and
     * true on the children, which receive item lists.
     */
    private TemplatePuzzleModel buildOne(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 1);

//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,0);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        // All four items in this builder share (1.0f, 24, 32), so the two children hold equal
        // content as separate objects.
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 24, 32);
        parent_child_list_one_child.add(parent_child_list_one_child_one);
        TemplatePuzzleItemModel parent_child_list_one_child_two = new TemplatePuzzleItemModel(1.0f, 24, 32);
        parent_child_list_one_child.add(parent_child_list_one_child_two);

//        parent_child list one set
        parent_child_list_one.setItemModelList(parent_child_list_one_child);
        // ArrayList keeps insertion order, so the child added first stays at index 0 of the list
        // later passed to setModelList.
        parent_child_list.add(parent_child_list_one);


//        parent_child list two set
        TemplatePuzzleModel parent_child_list_two = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list two item set
        List<TemplatePuzzleItemModel> parent_child_list_two_child = new ArrayList<>();
        // Child two is given its own new ArrayList rather than the first child's list, so its two
        // items are kept apart from child one's.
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
     * Splits four items 1 + 3. The root's third argument is 0 and the children's is 1, the reverse
     * of buildOne. The lone item of the first child ends in 65, while each of the three items in
     * the second child ends in 21.
     */
    private TemplatePuzzleModel buildTwo(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 0);

//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,1);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        // This single (1.0f, 24, 65) item is the whole first child; buildFour uses the same item
        // but places its child second.
        TemplatePuzzleItemModel parent_child_list_one_child_one = new TemplatePuzzleItemModel(1.0f, 24, 65);
        parent_child_list_one_child.add(parent_child_list_one_child_one);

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
     * Three children holding 1, 2 and 1 items, root third argument 1 and children 0. Rows with one
     * item use 50 as the item's second argument, the row with two uses 24 per item, and the last
     * argument is 21 throughout.
     */
    private TemplatePuzzleModel buildThree(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 1);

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
        // The third child repeats the first child's (1.0f, 50, 21) item, but as a new instance, so
        // the two children never share an item object.
        TemplatePuzzleItemModel parent_child_list_three_child_one = new TemplatePuzzleItemModel(1.0f, 50, 21);
        parent_child_list_three_child.add(parent_child_list_three_child_one);

//        parent_child list three set
        parent_child_list_three.setItemModelList(parent_child_list_three_child);
        parent_child_list.add(parent_child_list_three);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }

    /**
     * Splits four items 3 + 1, the same two children as buildTwo in the other order. Child one
     * holds three (24, 21) items and child two the single (24, 65) item. Swapping the two add
     * calls on parent_child_list here would reproduce buildTwo's tree exactly, since the root and
     * children use the same constructor arguments.
     */
    private TemplatePuzzleModel buildFour(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 0);

//        parent set
        List<TemplatePuzzleModel> parent_child_list = new ArrayList<>();
        TemplatePuzzleModel parent_child_list_one = new TemplatePuzzleModel(1.0f,true,1);

//        parent_child_list item set
        List<TemplatePuzzleItemModel> parent_child_list_one_child = new ArrayList<>();
        // Three equal items in insertion order; their position in the list is the only thing
        // telling them apart.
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
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 24, 65);
        parent_child_list_two_child.add(parent_child_list_two_child_one);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }

    /**
     * Three children holding 2, 1 and 1 items under a root with third argument 1. The first child
     * holds two (24, 21) items, and the next two hold one (50, 21) item each.
     */
    private TemplatePuzzleModel buildFive(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 1);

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
        // As in buildThree, a child with one item uses 50 where a two-item child uses 24 per item.
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 50, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_one);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child list three set
        TemplatePuzzleModel parent_child_list_three = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list three item set
        List<TemplatePuzzleItemModel> parent_child_list_three_child = new ArrayList<>();
        TemplatePuzzleItemModel parent_child_list_three_child_one = new TemplatePuzzleItemModel(1.0f, 50, 21);
        parent_child_list_three_child.add(parent_child_list_three_child_one);

//        parent_child list three set
        parent_child_list_three.setItemModelList(parent_child_list_three_child);
        parent_child_list.add(parent_child_list_three);

//        parent_child set
        parent.setModelList(parent_child_list);
        return parent;
    }

    /**
     * The same three children as buildFive in reverse order, 1, 1 and 2 items. The two single (50,
     * 21) rows come first and the two-item (24, 21) row last. This is the builder reached from the
     * sixth case in getModel.
     */
    private TemplatePuzzleModel buildSix(){
        TemplatePuzzleModel parent = new TemplatePuzzleModel(0.0f,false, 1);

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
        TemplatePuzzleItemModel parent_child_list_two_child_one = new TemplatePuzzleItemModel(1.0f, 50, 21);
        parent_child_list_two_child.add(parent_child_list_two_child_one);

//        parent_child list two set
        parent_child_list_two.setItemModelList(parent_child_list_two_child);
        parent_child_list.add(parent_child_list_two);

//        parent_child list three set
        TemplatePuzzleModel parent_child_list_three = new TemplatePuzzleModel(1.0f,true,0);
//        parent_child list three item set
        List<TemplatePuzzleItemModel> parent_child_list_three_child = new ArrayList<>();
        // The two-item child is built last, so after the add below it sits at index 2 of the
        // root's list.
        TemplatePuzzleItemModel parent_child_list_three_child_one = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_three_child.add(parent_child_list_three_child_one);
        TemplatePuzzleItemModel parent_child_list_three_child_two = new TemplatePuzzleItemModel(1.0f, 24, 21);
        parent_child_list_three_child.add(parent_child_list_three_child_two);

//        parent_child list three set
        parent_child_list_three.setItemModelList(parent_child_list_three_child);
        parent_child_list.add(parent_child_list_three);

//        parent_child set
        parent.setModelList(parent_child_list);
        // Only the root is returned; the children and items are reached through the lists set on
        // it above.
        return parent;
    }
}
