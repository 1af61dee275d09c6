/*
 * Turns data into a bitmap of laid-out text. buildBitmap normalises the string, splits it into
 * units (one per character, or in word mode KMString.isAlpha runs plus single other characters),
 * converts the font size to pixels and calls doDrawText. That method may shrink the size through
 * justifySize and calcTextSize, draws line by line onto a large scratch bitmap via getOneLineData
 * or getSingleLineData and drawCharacter, then copies the used, vertically aligned area into a
 * bitmap of box or measured size. m_paint, m_textarr, m_realwidth and m_realheight are shared
 * state, so getRealWidth and getRealHeight mean something only after buildBitmap.
 */
package com.brabevia.shendoudou.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 套打文字
 */
public class DrawsText extends DrawsFont {

    /**
     * Units to lay out, rebuilt by each buildBitmap; every index-based line routine walks this
     * list.
     */
    private List<WordInfo> m_textarr;
    /**
     * Measured text extent in pixels, written by calcTextSize; the height is overwritten at the
     * end of doDrawText.
     */
    private float m_realheight;
    private float m_realwidth;
    /**
     * Created per doDrawText call; calcTextSize, getOneLineData and drawCharacter all measure with
     * its current size.
     */
    private TextPaint m_paint;

    /**
     * 0: one line with newlines removed; 1: wrap per character; any other value: wrap on word
     * units unless vertical.
     */
    public int textMode = 0;
    /**
     * 0 means no limit; otherwise data is cut to this many characters.
     */
    public int maxContentSize = 0;
    public boolean autoHeight;
    public boolean autoWidth;
    /**
     * 0 means unlimited; otherwise caps the drawn lines and is the line limit justifySize shrinks
     * toward.
     */
    public int maxLineNum = 0;
    /**
     * When true the font size is reduced until the text fits the box.
     */
    public boolean chkAdjust = false;
    public int lineSpaceMode = 0;
    public float lineSpace = 0;
    public float sectionSpace = 0;
    /**
     * 0 top, 1 middle, 2 or any other value bottom of the box.
     */
    public int vertAlignMode = 0;

    /**
     * Line limit justifySize uses when maxLineNum is 0.
     */
    private static final int MAXPERMITLINENUM = 1000;
    /**
     * Scratch bitmap side in pixels used when width or height is automatic.
     */
    private static final int MAXPERMITSIZE = 1600;
    /**
     * Smallest pixel size justifySize returns.
     */
    private static final int MINPERMITFONTSIZE = 8;
    public boolean vertical;

    /**
     * HZ comes from KMString.isChinese and ALPDIG is a run accepted by KMString.isAlpha;
     * Split2ZiArray marks every non-newline character SYMBOL.
     */
    private enum WordType {
        HZ,
        ALPDIG,
        SYMBOL,
        SPACE,
        NEWLINE,
    }

    private class WordInfo {
        WordType type;
        String wstr;

        WordInfo(char ch) {
            this.type = WordType.HZ;
            this.wstr = String.valueOf(ch);
        }

        WordInfo(String str) {
            this.type = WordType.ALPDIG;
            this.wstr = str;
        }

        WordInfo(char ch, WordType type) {
            this.type = type;
            this.wstr = String.valueOf(ch);
        }
    }

    /**
     * Result of laying out one line: units consumed, left offset, advance added after each unit,
     * horizontal scale and measured width.
     */
    class LineInfo {
        boolean hardline = false;
        int charnum;
        float startpos;
        float gapChar;
        float fontScale;
        float linewidth;
    }


    public DrawsText(float height, float width, int rotation, String data) {
        super(height, width, rotation);
        this.data = data;
    }

    @Override
    public void buildBitmap() {
        super.buildBitmap();

        // Empty or null data becomes an empty string; over-long data is cut to maxContentSize
        // before newlines are touched.
        if (TextUtils.isEmpty(data)) {
            this.data = "";
        } else if (maxContentSize > 0 && data.length() > maxContentSize) {
            this.data = data.substring(0, maxContentSize);
        }

        // Drops carriage returns and trailing newlines so no empty last line is laid out, e.g.
        // a\r\nb\n\n becomes a\nb.
        this.data = this.data.replaceAll("\r", "");
        while (this.data.endsWith("\n")) {
            this.data = this.data.substring(0, this.data.length() - 1);
        }

        // 是否单行
        if (textMode == 0) {
            this.data = this.data.replaceAll("\n", "");
        }

        // Vertical text always splits per character so each glyph can be rotated on its own.
        if (textMode == 0 || textMode == 1 || vertical) {
            // 0:单行/1:自适应换行 / 垂直排列
            List<WordInfo> tmparr = Split2ZiArray(this.data, textMode);
            this.m_textarr = tmparr;
        } else {
            List<WordInfo> tmparr = Split2WordArray(this.data);
            this.m_textarr = tmparr;
        }

        // fontSize is in millimetres; it is scaled and converted to a whole pixel size here.
        int fontSize = (int) UnitConvert.MM2Px(this.fontSize * scale);

        // Automatic dimensions get a 1600-pixel scratch side; the real box size is still passed on
        // so doDrawText can align and crop.
        int box_width = (int) (autoWidth ? MAXPERMITSIZE : width);
        int box_height = (int) ((autoHeight || height <= 0) ? MAXPERMITSIZE : height);

        originBmp = doDrawText(
                box_width,
                box_height,
                (int) width, (int) height,
                fontSize);
    }

    public float getRealWidth() {
        return m_realwidth;
    }

    public float getRealHeight() {
        return m_realheight;
    }

    /**
     * bmp_width/bmp_height size the scratch canvas, box_width/box_height the target box; a
     * non-positive scratch size returns null.
     */
    private Bitmap doDrawText(int bmp_width, int bmp_height, int box_width, int box_height, int fontSize) {
        int bmpWidth = bmp_width;
        int bmpHeight = bmp_height;
        if (bmpWidth <= 0 || bmpHeight <= 0) {
            return null;
        }
        // 以最大高度作为画布高度
        Bitmap finalBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        m_paint = new TextPaint();
        m_paint.setColor(Color.BLACK);

        setFont(m_paint);
        // 毫米转PR点
        float gapChar = UnitConvert.MM2PrPX(cellSpace * scale);
        float top;
        float touchround;
        int textSize;
        // m_realwidth and m_realheight read below come from the last calcTextSize call, made here
        // directly or inside justifySize.
        if (chkAdjust) {
            /***********自适应字号************/
            textSize = justifySize(box_width, box_height, fontSize, gapChar);
        } else {
            /***********固定字号************/
            calcTextSize(bmpWidth, fontSize, gapChar);
            textSize = fontSize;
        }

        m_paint.setTextSize(textSize);

        if (fontHollow != 0) {
            m_paint.setStyle(Paint.Style.STROKE);
        }

        float textheight = getTextHeight(m_paint);
        // Width of one full-width character, used only to size the italic overhang in line layout.
        float textwidth = getTextWidth(m_paint);

        // 行间距
        int rowspace = calcRowSpace(textheight, lineSpaceMode, lineSpace);

        // touchround is the baseline offset that puts a glyph's top at curTop.
        top = m_paint.getFontMetrics().top;
        touchround = -m_paint.getFontMetrics().ascent;

        // 画布比文本框宽且文字超出文本框时，按文字实际宽度排版
        if (bmpWidth > box_width) {
            // With a wider scratch, the box grows to the measured width only on overflow (box 300,
            // text 420 gives 420; text 250 keeps 300); otherwise the box takes the scratch width.
            if (m_realwidth > box_width) {
                bmpWidth = (int) (Math.ceil(m_realwidth));
                box_width = bmpWidth;
            }
        } else {
            box_width = bmpWidth;
        }
        float curTop = 0;
        // Wrapping modes: each pass takes one line from getOneLineData, draws its units left to
        // right, then moves down by the line height plus rowspace unless it was the last line.
        if (textMode == 1 || textMode == 2) {
            float curleft;
            int curline = 0;
            int linenum = 0;
            // 每行循环
            while (curline < m_textarr.size()) {
                LineInfo result = getOneLineData(curline, box_width, textwidth, gapChar, horzAlignMode);
                curleft = result.startpos;
                // 每字循环
                for (int i = 0; i < result.charnum; i++) {
                    WordInfo wordinfo = m_textarr.get(curline + i);
                    switch (wordinfo.type) {
                        case HZ: {
                            curleft += drawCharacter(canvas, wordinfo.wstr.charAt(0), curleft, curTop, touchround, textheight) + result.gapChar;
                            break;
                        }
                        case ALPDIG: {
                            canvas.drawText(wordinfo.wstr, curleft, curTop + touchround, m_paint);
                            curleft += m_paint.measureText(wordinfo.wstr) + result.gapChar;
                            break;
                        }
                        case SYMBOL:
                        case SPACE: {
                            curleft += drawCharacter(canvas, wordinfo.wstr.charAt(0), curleft, curTop, touchround, textheight) + result.gapChar;
                            break;
                        }

                    }
                }
                // charnum includes a trailing NEWLINE unit, which the switch above draws as
                // nothing, so the next line starts after it.
                curline += result.charnum;
                curTop += textheight;
                if (curline < m_textarr.size()) {
                    curTop += rowspace;

                    if (result.hardline)
                        curTop += UnitConvert.MM2PrPX(sectionSpace * scale);
                }

                linenum++;
                // Lines past maxLineNum are not drawn, though calcTextSize counted them in the
                // measurement.
                if (maxLineNum > 0 && linenum >= maxLineNum)
                    break;
            }
        } else {
            float curleft;
            // Single-line mode: the whole array is one line; an overflowing or stretched line is
            // fitted by scaling the canvas horizontally instead of wrapping.
            LineInfo result = getSingleLineData(0, box_width, gapChar, horzAlignMode);
            curleft = result.startpos;
            if (result.fontScale != 1.0f) {
                canvas.save();
                canvas.scale(result.fontScale, 1.0f);
            }
            for (int i = 0; i < result.charnum; i++) {
                WordInfo wordinfo = m_textarr.get(i);
                switch (wordinfo.type) {
                    case HZ: {
                        curleft += drawCharacter(canvas, wordinfo.wstr.charAt(0), curleft, curTop, touchround, textheight) + result.gapChar;
                        break;
                    }

                    case ALPDIG: {
                        canvas.drawText(wordinfo.wstr, curleft, curTop + touchround, m_paint);
                        curleft += m_paint.measureText(wordinfo.wstr) + result.gapChar;
                        break;
                    }

                    case SYMBOL:
                    case SPACE: {
                        curleft += drawCharacter(canvas, wordinfo.wstr.charAt(0), curleft, curTop, touchround, textheight) + result.gapChar;
                        break;
                    }

                    default:
                        break;
                }
            }
            if (result.fontScale != 1.0f) {
                canvas.restore();
            }
            curTop += textheight;
        }

        // 复制到按最终尺寸截取的位图上
        Paint pt = new Paint();
        pt.setColor(Color.BLACK);
        // Used height plus one pixel, capped at the scratch height.
        final float deff = (curTop < bmpHeight) ? curTop + 1 : bmpHeight;
        // A box shorter than the text grows to deff or the scratch height, so box_height never
        // ends below deff and offsetTop stays non-negative.
        if (!(box_height > deff)) {
            if (bmpHeight > deff) {
                box_height = (int) deff;
            } else {
                box_height = bmpHeight;
            }
        }
        float offsetTop = 0;
        // Example: box 100, deff 41 and middle alignment give offsetTop 29.5.
        switch (vertAlignMode) {
            case 0:
                offsetTop = 0;
                break;
            case 1:
                offsetTop = (box_height - deff) / 2;
                break;
            case 2:
            default:
                offsetTop = (box_height - deff);
                break;
        }

        // Height actually occupied including the alignment offset; with autoHeight it becomes the
        // output height.
        m_realheight = (int) (deff + offsetTop + 1);

        if (autoHeight) {
            box_height = (int) Math.ceil(m_realheight);
        }
        if (autoWidth) {
            box_width = (int) Math.ceil(m_realwidth);
        }
        // The output bitmap is at least 1x1 pixel even for empty text.
        if (box_height > 1) {
            bmpHeight = box_height;
        } else {
            bmpHeight = 1;
        }

        if (box_width <= 1) {
            bmpWidth = 1;
        } else {
            bmpWidth = box_width;
        }
        Bitmap smallBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(smallBitmap);

        // Copies the scratch image shifted down by offsetTop; anything beyond the output size is
        // cropped.
        smallCanvas.drawBitmap(finalBitmap, 0, offsetTop, pt);
        // 返回截取后的bitmap
        return smallBitmap;
    }

    // 绘制一个文字
    private float drawCharacter(Canvas canvas, char cs, float drawLeft, float curTop, float touchround, float textheight) {
        // Returns the horizontal advance of the drawn character.
        float curleft = drawLeft;
        // In vertical mode most characters are rendered into their own bitmap, rotated 270 degrees
        // and centred in the line, advancing by the line height.
        boolean isVBigFont = vertical && canVertical(cs);
        String oneword = String.valueOf(cs);
        if (isVBigFont) {
            Bitmap bitmap = null;
            // Line heights of 16 pixels or less use the Font16 bitmap font instead of the paint.
            if (textheight <= 16.0f) {
                Font16 font16 = new Font16();
                bitmap = font16.drawStringLine(oneword);
            } else {
                float italicOverhang = 0;
                int width = (int) m_paint.measureText(oneword);
                if (m_paint.getTextSkewX() != 0) {
                    italicOverhang = textheight / 4;
                    // Italic text needs room for its slant, a quarter of the line height.
                    width += italicOverhang;
                }
                int height = (int) textheight;
                // The temporary bitmap is at least 10 pixels each way.
                if (width < 10)
                    width = 10;
                if (height < 10)
                    height = 10;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas wtmpCanvas = new Canvas(bitmap);

                wtmpCanvas.drawText(oneword, 0, touchround, m_paint);
            }

            bitmap = KMBitmap.bmpRotate(bitmap, 270);
            float top = curTop + (textheight - bitmap.getHeight()) / 2.0f;
            canvas.drawBitmap(bitmap, curleft, top, m_paint);
            curleft += textheight;
        } else {
            if (textheight <= 16.0f) {
                Font16 font16 = new Font16();
                Bitmap bitmap = font16.drawStringLine(oneword);
                canvas.drawBitmap(bitmap, curleft, curTop, m_paint);
                // Font16 advances 8 pixels for characters below 0x80 and 16 for others.
                curleft += cs < 0x80 ? 8 : 16;
            } else {
                canvas.drawText(oneword, curleft, curTop + touchround, m_paint);
                curleft += m_paint.measureText(oneword);
            }
        }
        return curleft - drawLeft;
    }

    private int justifySize(float box_width, float box_height, int fontSize, float gapChar) {
        // Tries sizes from fontSize downward in steps of 3 until the line count is within the
        // limit and the measured height is below box_height; e.g. from 20, fitting at 14, it tries
        // 20, 17, 14.
        int j = (fontSize);
        int warpnum = MAXPERMITLINENUM;
        if (maxLineNum > 0)
            warpnum = maxLineNum;
        // 行数或实际高度超出限制时，字号需减小
        while (j > MINPERMITFONTSIZE) {
            int curnum = calcTextSize(box_width, j, gapChar);
            if (!(curnum > warpnum)) {
                if (m_realheight < box_height) {
                    break;
                }
            }
            j -= 3;
        }

        // Starting at 10 and never fitting ends the loop at 7, which is raised to 8, while
        // m_realwidth and m_realheight still hold the measurement at 10.
        if (j < MINPERMITFONTSIZE)
            j = MINPERMITFONTSIZE;

        return j;
    }

    private int calcTextSize(float curwidth, float fontsize, float gapChar) {
        // Runs the same line breaking as the drawing loop without drawing and returns the line
        // count.
        m_realheight = 0;
        m_realwidth = 0;
        m_paint.setTextSize(fontsize);

        float charheight = getTextHeight(m_paint);
        float charwidth = getTextWidth(m_paint);

        // 行间距
        int rowspace = calcRowSpace(charheight, lineSpaceMode, lineSpace);

        // 每行循环
        int curLinePos = 0;
        int curLineNum = 0;
        while (curLinePos < m_textarr.size()) {
            LineInfo linedata = getOneLineData(curLinePos, curwidth, charwidth, gapChar, horzAlignMode);
            curLinePos += linedata.charnum;
            m_realheight += charheight;
            // 非最后一行,加上行间距
            if (curLinePos < m_textarr.size()) {
                m_realheight += rowspace;
                // 硬回车
                if (linedata.hardline) {
                    m_realheight += UnitConvert.MM2PrPX(sectionSpace * scale);
                }
            }
            if (linedata.linewidth > m_realwidth)
                m_realwidth = linedata.linewidth;
            curLineNum++;
        }
        // Fixed 8-pixel margin; e.g. three lines of 20 with rowspace 4 measure 20*3+4*2+8 = 76.
        m_realheight += 8;
        return curLineNum;
    }

    private LineInfo getOneLineData(int startPos, float curwidth, float charwidth, float gapChar, int horzAlignMode) {
        // 当前行的行信息
        LineInfo linedata = new LineInfo();
        float curleft, curlinewidth, gap;
        int curlineCharnum;
        int i;
        boolean hardline = false;

        float italicOverhang = 0;
        // Horizontal italics reserve 0.375 of a full-width character at the line end.
        if (!vertical && fontItalic != 0) {
            italicOverhang = charwidth * 0.375f;
        }

        curlineCharnum = 0;
        curlinewidth = 0;

        // 判断一行最多可放下多少字
        i = startPos;
        // Greedy fill: units are added while they fit; a NEWLINE unit is counted and ends the
        // line.
        while (i < m_textarr.size()) {
            // 硬回车换行
            if (m_textarr.get(i).type == WordType.NEWLINE) {
                curlineCharnum++;
                hardline = true;
                break;
            }

            float w = m_paint.measureText(this.m_textarr.get(i).wstr);
            // Rotated vertical characters take the line height along the line rather than their
            // width.
            if (vertical && canVertical(this.m_textarr.get(i).wstr.charAt(0))) {
                w = getTextHeight(m_paint);
            }

            // 如果当前所剩空位小于当前字的宽度,则当前字应放在下一行,跳出循环
            if ((curlineCharnum > 0) && (curlinewidth + gapChar + w + italicOverhang > curwidth)) {
                // The first unit is always taken even if wider than the line, so every call
                // consumes at least one unit and the callers' loops always advance.
                break;
            }

            // Gaps are added only between units, not before the first.
            if (curlinewidth > 0) {
                curlinewidth += w + gapChar;
            } else {
                curlinewidth = w;
            }

            i++;
            curlineCharnum++;
        }

        curlinewidth += italicOverhang;

        // 行内对齐
        curleft = 0;

        /*
          处理两端对齐时，出现零宽，负宽问题
		 */
        gap = 0.0f;
        float freewidth = curwidth - curlinewidth;

        // Alignment uses only spare width and is skipped with autoWidth; an overfull line starts
        // at 0.
        if (freewidth > 0 && !autoWidth) {
            switch (horzAlignMode) {
                // 居左对齐
                case 0:
                default:
                    curleft = 0;
                    gap = 0;
                    break;

                // 居中对齐
                case 1:
                    curleft = freewidth / 2;
                    gap = 0;
                    break;
                // 居右对齐
                case 2:
                    curleft = freewidth;
                    gap = 0;
                    break;

                // 横向对齐
                case 3:
                    curleft = 0;
                    // Spare width is shared between the gaps; e.g. 5 units with 40 pixels free
                    // give 10 extra per gap.
                    gap = freewidth / (curlineCharnum - 1 - (hardline ? 1 : 0));
                    break;
            }
        } else {
            curleft = 0;
            gap = 0;
        }

        linedata.charnum = curlineCharnum;
        linedata.startpos = curleft;
        // The returned advance includes the base character spacing.
        linedata.gapChar = gap + gapChar;
        linedata.fontScale = 1.0f;
        linedata.linewidth = curlinewidth;
        return linedata;
    }

    private LineInfo getSingleLineData(int startPos, int curwidth, float gapChar, int horzAlignMode) {
        LineInfo linedata = new LineInfo();
        int i;

        int curlineCharnum = 0;
        float curleft;
        float curlinewidth;
        float gap;
        curlinewidth = 0;
        // Counts every non-NEWLINE unit with a trailing gap; charnum below is the full array size,
        // so the draw loop visits every unit.
        for (i = startPos; i < m_textarr.size(); i++) {
            if (m_textarr.get(i).type == WordType.NEWLINE) {
                continue;
            }

            float w = m_paint.measureText(this.m_textarr.get(i).wstr);
            if (vertical && canVertical(this.m_textarr.get(i).wstr.charAt(0))) {
                w = getTextHeight(m_paint);
            }

            curlinewidth += w + gapChar;
            curlineCharnum++;
        }

        curleft = 0;
        gap = gapChar;
        float fontScale = 1.0f;
        // Fitting text is aligned, justified (case 3) or stretched (case 4); overflowing text is
        // compressed, e.g. width 200 and text 250 give scale 0.8.
        if (curlinewidth < curwidth) {
            // 行内对齐
            switch (horzAlignMode) {
                // 居左对齐
                case 0:
                default:
                    curleft = 0;
                    break;
                case 1:
                    curleft = (curwidth - curlinewidth) / 2;
                    break;
                case 2:
                    curleft = curwidth - curlinewidth;
                    break;
                case 3:
                    if (curlineCharnum > 1)
                        gap = gapChar + (curwidth - curlinewidth) / (curlineCharnum - 1);
                    else
                        gap = 0;
                    break;
                case 4:
                    fontScale = curwidth / curlinewidth;
                    break;
            }
        } else {
            fontScale = curwidth / curlinewidth;
        }

        linedata.charnum = m_textarr.size();
        linedata.startpos = curleft;
        linedata.linewidth = curlinewidth;
        linedata.fontScale = fontScale;
        linedata.gapChar = gap;

        return linedata;
    }

    private int calcRowSpace(float charheight, int lineSpaceMode, float lineSpace) {
        // Extra space between lines in pixels, truncated to int: 0 none, 1 a fifth, 2 half, 3 a
        // full line height, 4 lineSpace millimetres; e.g. height 30 in mode 1 gives 6.
        int rowspace = 0;
        switch (lineSpaceMode) {
            // 0:无间距（默认）
            case 0:
            default:
                rowspace = 0;
                break;

            case 1:
                rowspace = (int) (0.2f * charheight);
                break;

            case 2:
                rowspace = (int) (0.5f * charheight);
                break;

            case 3:
                rowspace = (int) charheight;
                break;

            // 4:固定间距（参数设定）
            case 4:
                int gaplen = UnitConvert.MM2PrPX(lineSpace * scale);
                rowspace = gaplen;
                break;
        }

        return rowspace;
    }

    private float getTextHeight(Paint m_paint) {
        Paint.FontMetrics fm = m_paint.getFontMetrics();
        // Full line height; vertical italics add a quarter for the slant.
        float textheight = fm.descent - fm.ascent;
        if (vertical && fontItalic != 0) {
            float ice = textheight / 4;
            textheight += ice;
        }
        return textheight;
    }

    private float getTextHeight(TextPaint m_paint, String content) {
        Paint.FontMetricsInt fm = m_paint.getFontMetricsInt();
        // Estimates one character's height from its ascent, with fixed adjustments for a space, a
        // set of lowercase letters and brackets; contains tests a substring, so multi-character
        // content can match too.
        int textheight = -fm.ascent;
        if (content.equals(" ")) {
            textheight = 3;
        }
        if ("acemnorsuvwxz".contains(content)) {
            textheight = -fm.ascent + 10;
        } else if ("j()[]{}".contains(content)) {
            textheight += fm.descent;
        }
        return textheight;
    }

    private float getTextWidth(Paint paint) {
        // Reference width of one full-width CJK character.
        float w = paint.measureText("国");
        return w;
    }

    private List<WordInfo> Split2WordArray(String txtstr) {
        List<WordInfo> tmparr = new ArrayList<>();

        char[] data = txtstr.toCharArray();
        String alpstr = "";
        for (int i = 0; i < data.length; i++) {
            char ch = data[i];
            // Consecutive characters accepted by KMString.isAlpha build one ALPDIG unit, flushed
            // when another character arrives or at the end; e.g. ab中 c gives ab, 中, space, c.
            if (KMString.isAlpha(ch)) {
                alpstr += String.valueOf(ch);
            } else {
                if (!alpstr.equals("")) {
                    WordInfo wordInfo = new WordInfo(alpstr);
                    wordInfo.type = WordType.ALPDIG;
                    tmparr.add(wordInfo);
                    alpstr = "";
                }
                if (KMString.isChinese(ch)) {
                    WordInfo wordInfo = new WordInfo(ch);
                    // 汉字
                    tmparr.add(wordInfo);
                } else {
                    // 特殊符号
                    if (ch == '\n') {
                        tmparr.add(new WordInfo(ch, WordType.NEWLINE));
                    } else if (ch == ' ') {
                        tmparr.add(new WordInfo(ch, WordType.SPACE));
                    } else {
                        tmparr.add(new WordInfo(ch, WordType.SYMBOL));
                    }
                }
            }
        }

        // 如果剩有字符串
        if (!alpstr.equals("")) {
            WordInfo wordInfo = new WordInfo(alpstr);
            wordInfo.type = WordType.ALPDIG;
            tmparr.add(wordInfo);
        }

        return tmparr;
    }

    private List<WordInfo> Split2ZiArray(String txtstr, int textMode) {
        List<WordInfo> tmparr = new ArrayList<>();

        char[] data = txtstr.toCharArray();
        for (int i = 0; i < data.length; i++) {
            char ch = data[i];
            // Newlines survive as NEWLINE units only when wrapping; every other character becomes
            // a SYMBOL unit.
            if (ch == '\n') {
                if (textMode != 0)
                    tmparr.add(new WordInfo(ch, WordType.NEWLINE));
            } else {
                tmparr.add(new WordInfo(ch, WordType.SYMBOL));
            }
        }

        return tmparr;
    }

    private boolean canVertical(char ch) {
        // These four brackets are drawn unrotated in vertical mode; every other character is
        // rotated.
        if (ch == '(' || ch == ')' || ch == '{' || ch == '}') {
            return false;
        }
        return true;
    }

}
