/*
 * Builds the layout tree for one of five seven-slot templates, chosen by a drawable resource ID.
 * getModel switches on the ID and calls a private builder. Each builder creates a new root
 * TemplatePuzzleModel and fills a list of child TemplatePuzzleModel nodes whose own lists hold
 * TemplatePuzzleItemModel leaves. It attaches the lists with setItemModelList and setModelList,
 * then returns the root. No state is kept between calls, so every call returns a fresh tree the
 * caller may change without affecting later calls, and each of the five trees holds seven items.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; getModel overrides the TemplateBase method and is the only route to
 * the private builders.
 */
public class Templates7 extends TemplateBase {

    public Templates7() {
        super();
    }

    /**
     * Maps five drawable IDs to their builders; any other ID yields null, including the eight-slot
     * IDs that Templates8 handles, so callers must check for null before using the result.
     */
    @Override
    public TemplatePuzzleModel getModel(int id) {
        switch (id) {

            case R.drawable.sdd_picture_img_seven_five:
                return buildH3_2_2();
            case R.drawable.sdd_picture_img_seven_four:
                return buildH4_3();
            case R.drawable.sdd_picture_img_seven_one:
                return buildV1_3_3();
            case R.drawable.sdd_picture_img_seven_three:
                return buildV2_3_2();
            case R.drawable.sdd_picture_img_seven_two:

                return buildV2_2_3();
            default:
                return null;
        }
    }

    /**
     * Three children built alike with (1f, true, 0): the first holds a single item and the other
     * two hold three items each, giving 1 + 3 + 3 = 7 items.
     */
    private TemplatePuzzleModel buildV1_3_3() {
        // The root is built with false as its second argument and later receives setModelList,
        // while every child is built with true and receives setItemModelList; each builder in this
        // class keeps that pairing.
        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel(0, false, 1);

        List<TemplatePuzzleModel> modelList = new ArrayList<>();
        {
            // The lone item's second argument is 50, against 16 for each item in the next two
            // children, whose three items total 3 × 16 = 48.
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 50, 21 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 21));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 21));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 , 21));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 ,21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 ,21 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        // The list is attached only after all three children are added, and child order follows
        // the add calls, so the one-item child comes first.
        mPuzzlePieceModelRoot.setModelList(modelList);

        return mPuzzlePieceModelRoot;
    }

    /**
     * Two two-item children followed by one three-item child, 2 + 2 + 3 = 7. In the two-item
     * children the first arguments 2f and 1f keep the same 2:1 ratio as the second arguments 32
     * and 16. Their total, 32 + 16 = 48, matches the 3 × 16 of the three-item child.
     */
    private TemplatePuzzleModel buildV2_2_3() {
        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel(0, false, 1);
        List<TemplatePuzzleModel> modelList = new ArrayList<>();

        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(2f, 32, 21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 21 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(2f, 32 ,21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 ,21 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 , 21));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 ,21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 ,21 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        mPuzzlePieceModelRoot.setModelList(modelList);
        return mPuzzlePieceModelRoot;
    }

    /**
     * Same parts as buildV2_2_3, with the three-item child moved to the middle for 2 + 3 + 2 = 7.
     * The two outer children are built identically but each gets its own list and item objects, so
     * no instance is shared between them.
     */
    private TemplatePuzzleModel buildV2_3_2() { TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel(0, false, 1);
        List<TemplatePuzzleModel> modelList = new ArrayList<>();

        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(2f, 32, 21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 21 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 ,21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 ,21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 ,21 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(2f, 32, 21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 21 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        mPuzzlePieceModelRoot.setModelList(modelList);
        return mPuzzlePieceModelRoot;
    }

    /**
     * Unlike the three builders above, the root's third argument is 0 and each child's is 1. The
     * children hold four and three items, 4 + 3 = 7. Every item has first argument 1f and second
     * argument 24, while the third argument is 15 in the four-item child and 21 in the three-item
     * child.
     */
    private TemplatePuzzleModel buildH4_3() {
        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel(0, false, 0);
        List<TemplatePuzzleModel> modelList = new ArrayList<>();

        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true,  1);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 24, 15 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 24, 15 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 24, 15));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 24, 15 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true,  1);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 24, 21));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 24, 21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 24, 21 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        mPuzzlePieceModelRoot.setModelList(modelList);

        return mPuzzlePieceModelRoot;
    }

    /**
     * Root and child third arguments follow buildH4_3: 0 on the root and 1 on the children. A
     * three-item child with items (1f, 16, 21) comes first, then two identical two-item children
     * with items (1f, 14, 32), 3 + 2 + 2 = 7.
     */
    private TemplatePuzzleModel buildH3_2_2() {

        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel(0, false, 0);
        List<TemplatePuzzleModel> modelList = new ArrayList<>();
        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true,  1);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 21 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 21));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        {
            // The different local name changes nothing, because the block scopes it like the
            // others; position in the tree comes only from the add call at the end of the block.
            TemplatePuzzleModel puzzlePieceModel1 = new TemplatePuzzleModel(1f, true,  1);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 14 , 32));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 14 , 32));
            puzzlePieceModel1.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel1);
        }
        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true,  1);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 14, 32));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 14, 32));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }
        mPuzzlePieceModelRoot.setModelList(modelList);

        return mPuzzlePieceModelRoot;
    }

}
