/*
 * Maps a style number from 1 to 9 to the drawable ids of that style's templates, and the same
 * number to a template object. A caller can show the ids from init(style) as choices and then use
 * getTemplate(style) to get the TemplatesN object for that style. Both methods are static and keep
 * no state between calls.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates;

import com.brabevia.shendoudou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取模板id的地方
 */

public class TemplateFactory {

    /**
     * 此处是获取模板id 供使用者选择
     */
    public static List<Integer> init(int style) {
        // A new list is built on each call; an unknown style gives an empty list, never null.
        List<Integer> templates = new ArrayList<>();
        // Every id added under case N must also be a case in TemplatesN.getModel, or that template
        // gets a null model.
        switch (style) {
            // Style 1 has a single template, so its list holds one id.
            case 1:
                templates.add(R.drawable.sdd_picture_img_one_one);
                break;
            case 2:
                // Ids are added in the order callers receive them, so index 0 is always the first
                // template of the style.
                templates.add(R.drawable.sdd_picture_img_two_one);
                templates.add(R.drawable.sdd_picture_img_two_two);
                templates.add(R.drawable.sdd_picture_img_two_three);
                templates.add(R.drawable.sdd_picture_img_two_four);
                templates.add(R.drawable.sdd_picture_img_two_five);
                templates.add(R.drawable.sdd_picture_img_two_six);
                break;
            case 3:
                templates.add(R.drawable.sdd_picture_img_three_one);
                templates.add(R.drawable.sdd_picture_img_three_two);
                templates.add(R.drawable.sdd_picture_img_three_three);
                templates.add(R.drawable.sdd_picture_img_three_four);
                templates.add(R.drawable.sdd_picture_img_three_five);
                templates.add(R.drawable.sdd_picture_img_three_six);
                break;
            case 4:
                templates.add(R.drawable.sdd_picture_img_four_one);
                templates.add(R.drawable.sdd_picture_img_four_two);
                templates.add(R.drawable.sdd_picture_img_four_three);
                templates.add(R.drawable.sdd_picture_img_four_four);
                templates.add(R.drawable.sdd_picture_img_four_five);
                templates.add(R.drawable.sdd_picture_img_four_six);
                break;
            case 5:
                templates.add(R.drawable.sdd_picture_img_five_one);
                templates.add(R.drawable.sdd_picture_img_five_two);
                templates.add(R.drawable.sdd_picture_img_five_three);
                templates.add(R.drawable.sdd_picture_img_five_four);
                templates.add(R.drawable.sdd_picture_img_five_five);
                templates.add(R.drawable.sdd_picture_img_five_six);
                break;
            // Styles 6, 7 and 9 have five templates each, while styles 2 to 5 and 8 have six.
            case 6:
                templates.add(R.drawable.sdd_picture_img_six_one);
                templates.add(R.drawable.sdd_picture_img_six_two);
                templates.add(R.drawable.sdd_picture_img_six_three);
                templates.add(R.drawable.sdd_picture_img_six_four);
                templates.add(R.drawable.sdd_picture_img_six_five);
                break;
            case 7:

                templates.add(R.drawable.sdd_picture_img_seven_one);
                templates.add(R.drawable.sdd_picture_img_seven_two);
                templates.add(R.drawable.sdd_picture_img_seven_three);
                templates.add(R.drawable.sdd_picture_img_seven_four);
                templates.add(R.drawable.sdd_picture_img_seven_five);
                break;
            case 8:
                templates.add(R.drawable.sdd_picture_img_eight_one);
                templates.add(R.drawable.sdd_picture_img_eight_two);
                templates.add(R.drawable.sdd_picture_img_eight_three);
                templates.add(R.drawable.sdd_picture_img_eight_four);
                templates.add(R.drawable.sdd_picture_img_eight_five);
                templates.add(R.drawable.sdd_picture_img_eight_six);
                break;
            // Style 9 is the highest one handled here, and getTemplate also stops at 9, so the two
            // switches cover the same styles.
            case 9:
                templates.add(R.drawable.sdd_picture_img_nine_one);
                templates.add(R.drawable.sdd_picture_img_nine_two);
                templates.add(R.drawable.sdd_picture_img_nine_three);
                templates.add(R.drawable.sdd_picture_img_nine_four);
                templates.add(R.drawable.sdd_picture_img_nine_five);
                break;

            // Any other style adds nothing, so the returned list is empty.
            default:break;
        }

        return templates;
    }

    /**
     * Use the same style number as for init, since each TemplatesN only recognises the drawable
     * ids of its own style.
     */
    public static TemplateBase getTemplate(int templatesId) {
        // Each call constructs a new object and nothing is cached, so two calls with the same
        // style give two distinct instances.
        switch (templatesId){
            case 1:
                return  new Templates1();
            case 2:
                return  new Templates2();
            case 3:
                return  new Templates3();
            case 4:
                return  new Templates4();
            case 5:
                return  new Templates5();
            case 6:
                return  new Templates6();
            case 7:
                return  new Templates7();
            case 8:
                return  new Templates8();
            case 9:
                return  new Templates9();
            // Unknown styles return null, so callers must check before calling getModel.
            default:
                return  null;
        }

    }
}
