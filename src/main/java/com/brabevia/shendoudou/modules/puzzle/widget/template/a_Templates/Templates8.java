/*
 * Builds the layout tree for one of six eight-slot templates, chosen by a drawable resource ID.
 * getModel switches on the ID and calls a private builder. Each builder creates a fresh root
 * TemplatePuzzleModel with the no-argument constructor, then calls setOrientation and
 * setNextIsItem(false). It collects child TemplatePuzzleModel nodes holding
 * TemplatePuzzleItemModel leaves and attaches them with setModelList. One builder nests a further
 * level of models under a child in place of items. No state is kept, every call returns new
 * objects, and each of the six trees holds eight items.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; getModel overrides the TemplateBase method and is the only route to the private
 * builders.
 */
public class Templates8 extends TemplateBase {

    public Templates8() {
        super();
    }

    /**
     * Six IDs map to builders and any other ID returns null. The case order differs from the order
     * of the builder methods, so a change to a template belongs in the builder that its case
     * names, not the one at the same position.
     */
    @Override
    public TemplatePuzzleModel getModel(int id) {
        switch (id) {

            case R.drawable.sdd_picture_img_eight_five:
                return buildV3_2_3();
            case R.drawable.sdd_picture_img_eight_four:
                return buildH3_3_2();
            case R.drawable.sdd_picture_img_eight_one:
                return buildV2_2_2_2();
            case R.drawable.sdd_picture_img_eight_six:
                return buildH2_2_2_2();
            case R.drawable.sdd_picture_img_eight_three:
                return buildV2_3_3();
            case R.drawable.sdd_picture_img_eight_two:
                return buildEqualRowsV();

            default:
                return null;
        }

    }

    /**
     * Four two-item children, 4 × 2 = 8, all with third argument 15. Each child pairs a (2f, 32)
     * item with a (1f, 16) item, and the order flips from child to child: the 2f item comes first
     * in the first and third children, the 1f item first in the second and fourth.
     */
    private TemplatePuzzleModel buildV2_2_2_2() {
        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel();
        mPuzzlePieceModelRoot.setOrientation(1);
        mPuzzlePieceModelRoot.setNextIsItem(false);
        List<TemplatePuzzleModel> modelList = new ArrayList<>();

        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(2f, 32, 15 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16, 15 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }

        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 , 15 ));
            itemModelList.add(new TemplatePuzzleItemModel(2f, 32 ,15 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }

        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(2f, 32 , 15 ));
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 ,15 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }

        {
            TemplatePuzzleModel puzzlePieceModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f, 16 , 15 ));
            itemModelList.add(new TemplatePuzzleItemModel(2f, 32 ,15 ));
            puzzlePieceModel.setItemModelList(itemModelList);
            modelList.add(puzzlePieceModel);
        }

        mPuzzlePieceModelRoot.setModelList(modelList);
        return mPuzzlePieceModelRoot;
    }

    /**
     * Each pass of the loop creates a new child, list and items, so the four children share no
     * instances and one can be changed later without changing the others. That gives 4 × 2 = 8
     * items, each (1f, 24, 15).
     */
    private TemplatePuzzleModel buildEqualRowsV() {
        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel();
        mPuzzlePieceModelRoot.setOrientation(1);
        mPuzzlePieceModelRoot.setNextIsItem(false);
        List<TemplatePuzzleModel> modelList = new ArrayList<>();

        // four identical groups of two equal items
        for (int i = 0; i < 4; i++){
            TemplatePuzzleModel puzzleModel = new TemplatePuzzleModel(1f, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f,24,15));
            itemModelList.add(new TemplatePuzzleItemModel(1f,24,15));
            puzzleModel.setItemModelList(itemModelList);
            modelList.add(puzzleModel);
        }

        mPuzzlePieceModelRoot.setModelList(modelList);

        return mPuzzlePieceModelRoot;
    }

    /**
     * Children here get first arguments 21, 21 and 20 in place of the 1f used elsewhere, and every
     * item's third argument equals the first argument of the child holding it. The first child
     * holds two (1f, 24) items. The other two hold three items whose first arguments 8f, 7f, 8f
     * keep the ratio of their second arguments 16, 14, 16, giving 2 + 3 + 3 = 8.
     */
    private TemplatePuzzleModel buildV2_3_3() {
        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel();
        mPuzzlePieceModelRoot.setOrientation(1);
        mPuzzlePieceModelRoot.setNextIsItem(false);

        List<TemplatePuzzleModel> modelList = new ArrayList<>();

        {
            TemplatePuzzleModel puzzleModel = new TemplatePuzzleModel(21, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f,24,21));
            itemModelList.add(new TemplatePuzzleItemModel(1f,24,21));
            puzzleModel.setItemModelList(itemModelList);
            modelList.add(puzzleModel);
        }
        {
            TemplatePuzzleModel puzzleModel1 = new TemplatePuzzleModel(21, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(8f,16, 21));
            itemModelList.add(new TemplatePuzzleItemModel(7f,14, 21));
            itemModelList.add(new TemplatePuzzleItemModel(8f,16, 21));
            puzzleModel1.setItemModelList(itemModelList);
            modelList.add(puzzleModel1);
        }
        {
            TemplatePuzzleModel puzzleModel1 = new TemplatePuzzleModel(20, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(8f,16  , 20));
            itemModelList.add(new TemplatePuzzleItemModel(7f,14 , 20));
            itemModelList.add(new TemplatePuzzleItemModel(8f,16 , 20));
            puzzleModel1.setItemModelList(itemModelList);
            modelList.add(puzzleModel1);
        }
        mPuzzlePieceModelRoot.setModelList(modelList);
        return mPuzzlePieceModelRoot;
    }

    /**
     * The root has orientation 0 and its children have third argument 1. The outer children, first
     * argument 16, each hold three items whose first arguments 21f, 21f, 20f equal their third
     * arguments. The middle child, first argument 14, holds two (1f, 14, 32) items, so 3 + 2 + 3 =
     * 8.
     */
    private TemplatePuzzleModel buildH3_3_2() {
        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel();
        mPuzzlePieceModelRoot.setOrientation(0);
        mPuzzlePieceModelRoot.setNextIsItem(false);

        List<TemplatePuzzleModel> modelList = new ArrayList<>();
        {
            TemplatePuzzleModel puzzleModel = new TemplatePuzzleModel(16, true, 1);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(21f,16 ,21));
            itemModelList.add(new TemplatePuzzleItemModel(21f,26 ,21 ));
            itemModelList.add(new TemplatePuzzleItemModel(20f,26 ,20 ));
            puzzleModel.setItemModelList(itemModelList);
            modelList.add(puzzleModel);
        }
        {
            TemplatePuzzleModel puzzleModel = new TemplatePuzzleModel(14, true, 1);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f,14 , 32));
            itemModelList.add(new TemplatePuzzleItemModel(1f,14 , 32));
            puzzleModel.setItemModelList(itemModelList);
            modelList.add(puzzleModel);
        }
        {
            TemplatePuzzleModel puzzleModel1 = new TemplatePuzzleModel(16, true, 1);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(21f,16 , 21));
            itemModelList.add(new TemplatePuzzleItemModel(21f,26 , 21));
            itemModelList.add(new TemplatePuzzleItemModel(20f,26 , 20));
            puzzleModel1.setItemModelList(itemModelList);
            modelList.add(puzzleModel1);
        }
        mPuzzlePieceModelRoot.setModelList(modelList);
        return mPuzzlePieceModelRoot;
    }

    /**
     * Children take first arguments 21, 21 and 20, and each item's third argument equals its
     * child's first argument. The outer children hold three items with first arguments 16f, 14f,
     * 16f and second arguments 16, 24, 26. The middle child holds two (1f, 24) items, so 3 + 2 + 3
     * = 8.
     */
    private TemplatePuzzleModel buildV3_2_3() {

        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel();
        mPuzzlePieceModelRoot.setOrientation(1);
        mPuzzlePieceModelRoot.setNextIsItem(false);


        List<TemplatePuzzleModel> modelList = new ArrayList<>();
        {
            TemplatePuzzleModel puzzleModel = new TemplatePuzzleModel(21, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(16f,16 , 21));
            itemModelList.add(new TemplatePuzzleItemModel(14f,24 , 21));
            itemModelList.add(new TemplatePuzzleItemModel(16f,26 ,  21));
            puzzleModel.setItemModelList(itemModelList);
            modelList.add(puzzleModel);
        }

        {
            TemplatePuzzleModel puzzleModel = new TemplatePuzzleModel(21, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f,24 ,  21));
            itemModelList.add(new TemplatePuzzleItemModel(1f,24 ,  21));
            puzzleModel.setItemModelList(itemModelList);
            modelList.add(puzzleModel);
        }
        {
            TemplatePuzzleModel puzzleModel = new TemplatePuzzleModel(20, true, 0);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(16f,16 ,  20));
            itemModelList.add(new TemplatePuzzleItemModel(14f,24 , 20 ));
            itemModelList.add(new TemplatePuzzleItemModel(16f,26 , 20 ));
            puzzleModel.setItemModelList(itemModelList);
            modelList.add(puzzleModel);
        }
        mPuzzlePieceModelRoot.setModelList(modelList);
        return mPuzzlePieceModelRoot;
    }

    /**
     * The only builder with three levels: the root holds a two-item child and a second child that
     * takes a model list in place of an item list. The first child, first argument 1, holds two
     * (1f, 15, 32) items. The second, first argument 2 and second argument false, holds three (1,
     * true, 0) children of two (1f, 15, 21) items each, so 2 + 3 × 2 = 8.
     */
    private TemplatePuzzleModel buildH2_2_2_2() {
        TemplatePuzzleModel mPuzzlePieceModelRoot = new TemplatePuzzleModel();
        mPuzzlePieceModelRoot.setOrientation(0);
        mPuzzlePieceModelRoot.setNextIsItem(false);
        List<TemplatePuzzleModel> modelList = new ArrayList<>();
        {
            TemplatePuzzleModel puzzleModel = new TemplatePuzzleModel(1, true, 1);
            List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new TemplatePuzzleItemModel(1f,15 , 32));
            itemModelList.add(new TemplatePuzzleItemModel(1f,15 , 32));
            puzzleModel.setItemModelList(itemModelList);
            modelList.add(puzzleModel);
        }

        {
            // nested model holding three groups of two items each
            TemplatePuzzleModel puzzleModel1 = new TemplatePuzzleModel(2, false, 1);
            {
                // modelList1 is declared in this enclosing block, and so are the first inner child
                // and its itemModelList, while the next two children sit in nested blocks of their
                // own.
                List<TemplatePuzzleModel> modelList1 = new ArrayList<>();
                TemplatePuzzleModel puzzleModel3 = new TemplatePuzzleModel(1, true, 0);
                List<TemplatePuzzleItemModel>   itemModelList = new ArrayList<>();
                itemModelList.add(new TemplatePuzzleItemModel(1f,15 , 21));
                itemModelList.add(new TemplatePuzzleItemModel(1f,15 , 21));
                puzzleModel3.setItemModelList(itemModelList);
                modelList1.add(puzzleModel3);
                {
                    TemplatePuzzleModel puzzleModel2 = new TemplatePuzzleModel(1, true, 0);
                    // Java does not let a nested block redeclare a local still in scope, so the
                    // itemModelList declared above forces the name itemModelList2. Each nested
                    // block can reuse itemModelList2 and puzzleModel2 because each block ends
                    // before the next begins.
                    List<TemplatePuzzleItemModel> itemModelList2 = new ArrayList<>();
                    itemModelList2.add(new TemplatePuzzleItemModel(1f, 15 , 21));
                    itemModelList2.add(new TemplatePuzzleItemModel(1f,15 , 21));
                    puzzleModel2.setItemModelList(itemModelList2);
                    modelList1.add(puzzleModel2);
                }
                {
                    TemplatePuzzleModel puzzleModel2 = new TemplatePuzzleModel(1, true, 0);
                    List<TemplatePuzzleItemModel> itemModelList2 = new ArrayList<>();
                    itemModelList2.add(new TemplatePuzzleItemModel(1f,15 , 21));
                    itemModelList2.add(new TemplatePuzzleItemModel(1f,15 , 21));
                    puzzleModel2.setItemModelList(itemModelList2);
                    modelList1.add(puzzleModel2);
                }
                // setModelList runs only after all three inner children are added. The nested
                // model is then placed second in the root's list, after the two-item child.
                puzzleModel1.setModelList(modelList1);
            }
            modelList.add(puzzleModel1);
        }

        mPuzzlePieceModelRoot.setModelList(modelList);

        return mPuzzlePieceModelRoot;
    }


}
