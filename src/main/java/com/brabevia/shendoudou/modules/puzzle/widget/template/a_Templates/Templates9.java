/*
 * Builds the five nine-piece layouts. getModel maps one of five drawable resource ids to a
 * builder. Each builder returns a new root TemplatePuzzleModel, created with (0.0f, false, 1),
 * whose model list holds three child TemplatePuzzleModel objects in the order they are added. Each
 * child is given its own list of TemplatePuzzleItemModel entries through setItemModelList before
 * it joins the root, and the root's list is set last. Every layout holds nine item models in total
 * across its three children, for example 3 + 3 + 3 in the first and 4 + 1 + 4 in the second.
 * Nothing is cached or shared between calls.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleModel;

import java.util.ArrayList;
import java.util.List;

public class Templates9 extends TemplateBase
{
    /**
     * Picks a layout by comparing resId against the five drawable ids. Any other id falls through
     * the switch and yields null, so callers must check the result. Every matching call runs its
     * builder again, so the returned model and all of its lists are new objects each time.
     */
    @Override
    public TemplatePuzzleModel getModel(int resId)
    {
        switch (resId){
            case R.drawable.sdd_picture_img_nine_one: return buildTemplateOne();
            case R.drawable.sdd_picture_img_nine_two: return buildTemplateTwo();
            case R.drawable.sdd_picture_img_nine_three: return buildTemplateThree();
            case R.drawable.sdd_picture_img_nine_four: return buildTemplateFour();
            case R.drawable.sdd_picture_img_nine_five: return buildTemplateFive();
        }
        return null;
    }


    /**
     * Three children, each created with (1.0f, true, 0), each holding three identical items of
     * (1.0f, 15, 21), so 3 + 3 + 3 = 9.
     */
    private TemplatePuzzleModel buildTemplateOne() {
        {
            // The root differs from its children in every constructor argument: 0.0f, false and 1,
            // against the children's positive first value, true and 0.
            TemplatePuzzleModel model = new TemplatePuzzleModel(0.0f, false,1);
            List<TemplatePuzzleModel> modelList = new ArrayList<>();
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    // Each entry is a separate instance even where the numbers repeat, so changing
                    // one entry later leaves its siblings as they are.
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,21));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,21));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,21));

                    // The item list is attached before the child is added to the root, so the
                    // child is complete by the time modelList holds it.
                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,21));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,21));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,21));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,21));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,21));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,21));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            // The root gets its list only after all three children are added, and their order in
            // the list is the order of the add calls.
            model.setModelList(modelList);
            return model;
        }
    }

    /**
     * Four items, then one, then four. The outer children repeat (1.0f, 11, 15) four times, while
     * the middle child holds a single (1.0f, 50, 30) item, so 4 + 1 + 4 = 9.
     */
    private TemplatePuzzleModel buildTemplateTwo() {
        {
            TemplatePuzzleModel model = new TemplatePuzzleModel(0.0f, false,1);
            List<TemplatePuzzleModel> modelList = new ArrayList<>();
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }

            {
                // The first child in this layout created with 2.0f instead of 1.0f. Its only item
                // also carries the largest numbers in the layout, 50 and 30.
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(2.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,50,30));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            model.setModelList(modelList);
            return model;
        }
    }

    /**
     * 3 + 2 + 4 = 9: three (15, 15) items, then a 2.0f child with two (24, 30) items, then four
     * (11, 15) items like the four-item children of the other layouts.
     */
    private TemplatePuzzleModel buildTemplateThree() {
        {
            TemplatePuzzleModel model = new TemplatePuzzleModel(0.0f, false,1);
            List<TemplatePuzzleModel> modelList = new ArrayList<>();
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,15));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }

            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(2.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,24,30));
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,24,30));


                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            model.setModelList(modelList);
            return model;
        }
    }

    /**
     * The same parts as the second layout in a different order. The 2.0f child with its single
     * (50, 30) item comes first, followed by two children of four (11, 15) items, so 1 + 4 + 4 =
     * 9.
     */
    private TemplatePuzzleModel buildTemplateFour() {
        {
            TemplatePuzzleModel model = new TemplatePuzzleModel(0.0f, false,1);
            List<TemplatePuzzleModel> modelList = new ArrayList<>();
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(2.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,50,30));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,11,15));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            model.setModelList(modelList);
            return model;
        }
    }

    /**
     * The item count rises from child to child, 2 + 3 + 4 = 9, and all three children use 1.0f.
     * The second number drops from 24 to 15 to 10, while the third stays at 20 throughout.
     */
    private TemplatePuzzleModel buildTemplateFive() {
        {
            TemplatePuzzleModel model = new TemplatePuzzleModel(0.0f, false,1);
            List<TemplatePuzzleModel> modelList = new ArrayList<>();
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,24,20));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,24,20));
                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,20));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,20));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,15,20));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            {
                TemplatePuzzleModel model1 = new TemplatePuzzleModel(1.0f, true,0);
                {
                    List<TemplatePuzzleItemModel> itemModelList = new ArrayList<>();
                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,10,20));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,10,20));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,10,20));

                    itemModelList.add(new TemplatePuzzleItemModel(1.0f,10,20));

                    model1.setItemModelList(itemModelList);
                }

                modelList.add(model1);
            }
            model.setModelList(modelList);
            return model;
        }
    }
}
