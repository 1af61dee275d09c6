/*
 * Plain data holder extending BaseEntity, with public fields for an image's URL, key, content id
 * and position.
 */
package com.brabevia.shendoudou.modules.image.m;

import com.brabevia.shendoudou.modules.base.BaseEntity;

public class MsgPaperDetailMarkInfo extends BaseEntity {

    public String url;
    public boolean isFromMailBox;
    public String imageKey;
    public long contentId = 0;
    public int position;
    public int chatUserType=-200;

    public int paperLength;
}
