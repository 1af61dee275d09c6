package com.brabevia.shendoudou.printer;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

import java.io.InputStream;
import java.util.List;

/**
 * 用于构建一个打印工作。
 */
public interface IKMDrawBase {

    /** Results of the method. */
    interface ResultCode {

        /**
         * The int-returning methods below report one of these codes. The values skip 3 and 4, so
         * compare by name rather than by range.
         */
        int OK = 0;

        int PARAM_ERROR = 1;

        int SYSTEM_ERROR = 2;

        int NOPRINTDATA = 5;

        int NOPAGEDIMENSION = 6;

        int INVALID_FILE = 7;

        int PRINTDATANOTREADY = 8;
    }

    /**
     * Pen alignment.
     */
    interface PenAlignment {

        /**
         * Matches the fType argument of setItemPenAlignment: 0 puts the drawing origin at the item
         * centre (the default), 1 at its corner.
         */
        int PENCENTER = 0;
        int PENINSET = 1;
    }

    /**
     * Scale unit.LabelScaleUnit 标签打印模板单位
     */
    interface LabelScaleUnit {

        /**
         * 点
         */

        int UNITPIXEL = 0;
        /**
         * 毫米 × 10
         */
        int UNITMM01 = 1;
    }

    /**
     * Barcode type 1d.
     * <p>
     * Type of the bar code 1D
     */
    class BarcodeType1D {

        /**
         * 自动
         */
        public final static int AUTO = 60;
        /**
         * Code 128
         */
        public final static int CODE128 = 28;
        /**
         * Code 93
         */
        public final static int CODE93 = 27;
        /**
         * UPC A
         */
        public final static int UPC_A = 20;
        /**
         * UPC E
         */
        public final static int UPC_E = 21;
        /**
         * EAN 8
         */
        public final static int EAN8 = 23;
        /**
         * EAN 13
         */
        public final static int EAN13 = 22;
        /**
         * ECode 39
         */
        public final static int ECODE39 = 30;
        /**
         * CODABAR
         */
        public final static int CODABAR = 26;
        /**
         * ISBN
         */
        public final static int ISBN = 29;
        /**
         * ITF 25
         */
        public final static int ITF25 = 25;
        /**
         * CODE39
         */
        public final static int CODE39 = 24;

        /**
         * Maps only CODE39, ITF25, CODE128 and the 2D PDF_417 code. Every other value returns
         * null, including AUTO (60) and the EAN, UPC, CODE93, CODABAR, ISBN and ECODE39 codes, so
         * callers must check for null.
         */
        static BarcodeFormat getFormat(int type1D) {
            BarcodeFormat f = null;
            switch (type1D)
            {
                case CODE39:
                    f = BarcodeFormat.CODE_39;
                    break;
                case ITF25:
                    f = BarcodeFormat.ITF;
                    break;
                case CODE128:
                    f = BarcodeFormat.CODE_128;
                    break;
                // This case compiles only because the 2D values (41–43) never equal a 1D value
                // (20–30, 60); keep the ranges apart when adding codes.
                case BarcodeType2D.PDF_417:
                    f = BarcodeFormat.PDF_417;
                    break;
                default:
                    break;
            }
            return f;
        }
    }

    /**
     * Barcode type 2d.
     * <p>
     * Type of the barcode 2D
     */
    interface BarcodeType2D {
        /**
         * QR code.
         */
        int QR_CODE = 41;
        /**
         * Data matrix.
         */
        int DATA_MATRIX = 42;
        /**
         * PDF 417.
         */
        int PDF_417 = 43;
    }

    /**
     * Item alignment.
     * <p>
     * Alignment of the item
     */
    interface ItemAlignment {
        /**
         * Near.
         */
        int NEAR = 0;
        /**
         * Center.
         */
        int CENTER = 1;
        /**
         * Far.
         */
        int FAR = 2;
        /**
         * Left.
         */
        int LEFT = 0;
        /**
         * Middle.
         */
        int MIDDLE = 1;
        /**
         * Right.
         */
        int RIGHT = 2;
        /**
         * Top.
         */
        int TOP = 0;
        /**
         * Bottom.
         */
        int BOTTOM = 2;
        /**
         * 与对象方向相同
         */
        int SAMEASITEM = 3;
    }

    /**
     * The font style. 
     */
    interface FontStyle {
        /**
         * Normal.
         */
        int REGULAR = 0;
        /**
         * Bold.
         */
        int BOLD = 1;
        /**
         * Italic.
         */
        int ITALIC = 2;
        /**
         * Bold and italic 
         */
        int BOLDITALIC = 3;
        /**
         * Underline.
         */
        int UNDERLINE = 4;
        /**
         * Strike out.
         */
        int STRIKEOUT = 8;
    }

    /**
     * 启动打印任务，获得打印权限，准备后续的打印动作
     * @param horizontal_mm 宽 毫米
     * @param vertical_mm 高  毫米
     * @return 见 ResultCode
     */
    int startJob(int horizontal_mm, int vertical_mm);
    /**
     * 启动打印任务，获得打印权限，准备后续的打印动作
     * @param horizontal 宽 点
     * @param vertical 高    点
     * @param hDpi  横向DPI
     * @param vDpi  纵向DPI
     * @return 见 ResultCode
     */
    int startJob(int horizontal, int vertical, int hDpi, int vDpi);

    /**
     * 启动打印任务，获得打印权限，准备后续的打印动作
     * @param horizontal 宽 点
     * @param vertical 高    点
     */
    int startJobWithorientation(int horizontal, int vertical, int hDpi);
    /**
     * Same as startJobWithorientation except that the third argument is the vertical DPI instead
     * of the horizontal one.
     */
    int startJobWithdpi(int horizontal, int vertical, int vDpi);

    /**
     * Start job.
     *
     * @param horizontal  横向尺寸 点
     * @param vertical    纵向尺寸  点
     * @param horizontal_dpi  横向分辨率
     * @param vertical_dpi   纵向分辨率
     * @param copies  打印张数
     * @param printer_name  打印机名称
     * @param media_align 用于指示纸张翻转以便装纸
     * @return the int
     */
    int startJob(int horizontal, int vertical, int horizontal_dpi, int vertical_dpi, int copies, String printer_name, int media_align);
    /**
     * Start job.
     *
     * @param horizontal  横向尺寸 毫米
     * @param vertical    直向尺寸  毫米
     * @param dpi  横向 dpi
     * @param vDpi  直向 dpi
     * @param copies  打印张数
     * @return the int
     */
    int startJob(int horizontal, int vertical, int dpi, int vDpi, int copies);


    /**
     * 指示一个页面的开始
     * @return
     */
    int startPage();

    /**
     *指示一个页面的结束
     * @return
     */
    int endPage();

    /**
     * 指示一个打印任务的结束，开始真正的打印动作
     * @return
     */
    int endJob();

    /**
     * 取消一个打印任务
     * @return
     */
    int abortJob();

    //////////////////////////功能设置/////////////////////////////////////////////////////////
    /**
     * 设置标签绘制方向，必须在实际绘制任何图素前调用
     * @param fOrien 绘制方向， 0：00度  1：90度; 2: 180度; 3:270度
     * @return
     */
    int setItemOrientation(int fOrien);

    /**
     * 绘制标签前 设置当前的绘制起始坐标为中心（默认）或边角
     * @param fType 0：中心  1：边角（原点）
     * @return
     */
    int setItemPenAlignment(int fType);

    /**
     * 设置标签绘制范围里的水平对齐方式
     * @param fAlign 对其方式， 0: 左， 1：中， 2：右
     * @return
     */
    int setItemHorizontalAlignment(int fAlign);

    /**
     * 设置标签绘制范围里的垂直对齐方式
     * @param fAlign 对其方式， 0: 上， 1：中， 2：下
     * @return
     */
    int setItemVerticalAlignment(int fAlign);

    /**
     * 得到设置的绘制方向
     * @return
     */
    int getItemOrientation();

    /**
     * 得到设置的绘制起始坐标方式
     * @return
     */
    int getItemPenAlignment();

    /**
     * 得到设置的水平对齐方式
     * @return
     */
    int getItemHorizontalAlignment();

    /**
     * 得到设置的垂直对齐方式
     * @return
     */
    int getItemVerticalAlignment();

    //////////////////////////end功能设置//////////////////////////////////////////////////////////////////////////////


    //////////////////////////多页打印功能//////////////////////////////////////////////////////////////////////////////
    /**
     * 得到待打印的所有页面
     * @param pages 接收页面的列表
     * @return
     */
    int getJobPages(List<Bitmap> pages);
    /**
     * 调用startJob() -> startPage() -> OPT -> endpage() -> startpage() -> OPT -> endpage() ->....->endJob() 来进行多页打印
     * @return 待打印的所有页面
     */
    List<Bitmap> getJobPages();
    /**
     * 得到DPI
     * @return
     */
    int getDpi();

    /**
     * 设置DPI
     */
    void setDpi(int dpi);

    ///////////////////////end多页打印////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 清除缓存，在画面重叠的情况下，清除已绘制的部分
     *
     * @param fColor the f color
     */
    void setBackground(int fColor);

    /**
     * 增加尺寸件标签画面
     *
     * @param imgStream  the image stream
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @param dx         the dx
     * @param dy         the dy
     * @param RGBCenter  the RGB center
     * @return the int
     */
    int drawBitmap(InputStream imgStream, int horizontal, int vertical, int dx, int dy, int RGBCenter);

    /**
     * Bitmap draw.
     *
     * @param bm         the bm
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @param dx         the dx
     * @param dy         the dy
     * @param RGBCenter  the rG bcenter
     * @return the int
     */
    int drawBitmap(Bitmap bm, int horizontal, int vertical, int dx, int dy, int RGBCenter);
    /**
     * Bitmap draw.
     *
     * @param bm         the intputStream
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @return the int
     */
    int drawBitmap(InputStream bm, int horizontal, int vertical);
    /**
     * Bitmap draw.
     *
     * @param bm         the bm
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @return the int
     */
    int drawBitmap(Bitmap bm, int horizontal, int vertical);
    /**
     * Bitmap draw.
     *
     * @param bm         the intputStream
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @param dx         the dx
     * @param dy         the dy
     * @return the int
     */
    int drawBitmap(InputStream bm, int horizontal, int vertical, int dx, int dy);

    /**
     * Bitmap draw.
     *
     * @param bm         the bm
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @param dx         the dx
     * @param dy         the dy
     * @return the int
     */
    int drawBitmap(Bitmap bm, int horizontal, int vertical, int dx, int dy);

    /**
     * 增加尺寸件标签画面
     *
     * @param imgPath    图片全路径
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @param dx         the dx
     * @param dy         the dy
     * @param RGBCenter  the RGB center
     * @return the int
     */
    int drawImage(String imgPath, int horizontal, int vertical, int dx, int dy, int RGBCenter);


    /**
     * 增加尺寸件标签画面
     *
     * @param imgPath    图片全路径
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @param dx         the dx
     * @param dy         the dy
     * @return the int
     */
    int drawImage(String imgPath, int horizontal, int vertical, int dx, int dy);



    /**
     * 增加尺寸件标签画面
     *
     * @param imgPath    图片全路径
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @return the int
     */
    int drawImage(String imgPath, int horizontal, int vertical);

    ///////////////////
    // 条码描写
    ///////////////////

    /**
     * 绘制一维条形码 dpi. 注意: 条形码的尺寸可能会做了限制
     *
     * @param barcodeType    {@link BarcodeType1D}
     * @param barcodeData    the bardata
     * @param horizontal     the horizontal
     * @param vertical       the vertical
     * @param width          the width
     * @param height         the height
     * @param horizontal_dpi the horizontal_dpi
     * @return the int
     */
    int draw1DBarcode(String barcodeData, int barcodeType, int horizontal, int vertical, int width, int height, int horizontal_dpi);

    /**
     * 绘制一维条形码 mm.注意: 条形码的尺寸可能会做了限制
     *
     * @param barcodeType the barcode type. {@link BarcodeType1D}
     * @param barcodeData the barcode data
     * @param horizontal  the horizontal
     * @param vertical    the vertical
     * @param width       the width
     * @param height      the height
     * @return the int
     */
    int draw1DBarcode(String barcodeData, int barcodeType, int horizontal, int vertical, int width, int height);

    /**
     * 绘制二维码.注意: 条形码的尺寸可能会做了限制
     *
     * @param qrCodeData     the qr code data
     * @param horizontal     the horizontal
     * @param vertical       the vertical
     * @param qrCodeSize     the qr code size
     * @return the int
     */
    int draw2DQRCode(String qrCodeData, int horizontal, int vertical, int qrCodeSize);

    /**
     * 二维码 mm.注意: 条形码的尺寸可能会做了限制
     *
     * @param qrCodeType the qr code type. {@link BarcodeType2D}
     * @param qrCodeData the qr code data
     * @param horizontal the horizontal
     * @param vertical   the vertical
     * @param qrCodeSize the qr code size
     * @return the int
     */
    int draw2DQRCode(String qrCodeData, int qrCodeType, int horizontal, int vertical, int qrCodeSize);

    /**
     * Sets the draw param. 设置一些打印参数。在绘制之前调用。
     *
     * @param name  the name
     * @param value the value
     */
    void setDrawParam(String name, Object value);

    //////////////////////////////////////////////////////////////////////////////////////////
    int draw2DPdf417(String barcodeData, int horizontal, int vertical, int horizontal_dpi, int vertical_dpi);
    //////////////////////////////////////////////////////////////////////////////////////////

    int getStrPrintLength(String text, int fontSize, int fontStyle);

    /**
     * Sets the text.
     *
     * @param text             the text
     * @param drawPoint_x      the draw point_x
     * @param drawPoint_y      the draw point_y
     * @param fontSize          the font size
     * @return the int
     */
    int drawText(String text, int drawPoint_x, int drawPoint_y, int fontSize);

    /**
     * fontStyle takes FontStyle values, which are bit flags: BOLDITALIC is BOLD | ITALIC (1 | 2 =
     * 3), and UNDERLINE (4) and STRIKEOUT (8) each use their own bit.
     */
    int drawText(String text, int drawPoint_x, int drawPoint_y, int fontSize, int fontStyle);

    /**
     * Sets the text.
     *
     * @param text       the text
     * @param point_x    the point_x
     * @param point_y    the point_y
     * @param fontSize   the font height
     * @param fontStyle  the font style
     * @param fits_w     扩大系数
     * @param fits_h     扩大系数
     * @return the int
     */
    int drawText(String text, int point_x, int point_y, int fontSize, int fontStyle, int fits_w, int fits_h);

    /**
     * Set a piece of rich text.
     *
     * @param text       the text
     * @param point_x    in the item
     * @param point_y    in the item
     * @param width      width to show
     * @param height     height to show
     * @param fontSize   the font size
     * @param fontStyle  the font style. {@link FontStyle}
     * @return the int
     */
    int drawRichText(String text, int point_x, int point_y, int width, int height, int fontSize, int fontStyle);

    ///////////////////
    // 效果
    ///////////////////
    /**
     * 画直线
     *
     * @param horizontal      起始x
     * @param vertical      起始y
     * @param horizontal_e   结束x
     * @param vertical_e     结束y
     * @param fLineWidth 线条粗细
     * @return 见 ResultCode
     */
    int drawLine(int horizontal, int vertical, int horizontal_e, int vertical_e, int fLineWidth);

    /**
     * 画空心矩形
     *
     * @param horizontal     起始x
     * @param vertical      起始y
     * @param width 宽
     * @param height 高
     * @param fPenWidth 线条粗细
     * @return 见 ResultCode
     */
    int drawRectangle(int horizontal, int vertical, int width, int height, int fPenWidth);

    /**
     * 画实心矩形
     *
     * @param horizontal       起始x
     * @param vertical      起始y
     * @param horizontal_e    结束x
     * @param vertical_e      结束y
     * @return 见 ResultCode
     */
    int drawFillRectangle(int horizontal, int vertical, int horizontal_e, int vertical_e);

    /**
     * 画圆角空心矩形
     *
     * @param horizontal      起始x
     * @param vertical      起始y
     * @param horizontal_e      结束x 1/10 mm * 10
     * @param vertical_e      结束y 1/10 mm * 10
     * @param fRoundW 圆角的宽 1/10 mm * 10
     * @param fPenWidth  线条粗细
     * @return 见 ResultCode
     */
    int drawRoundRectangle(int horizontal, int vertical, int horizontal_e, int vertical_e, int fRoundW, int fPenWidth);

    int drawRoundRectangle(int horizontal, int vertical, int horizontal_e, int vertical_e, int fRoundW, int fPenWidth,int rotate);

    /**
     * 画圆角实心矩形
     *
     * @param horizontal   起始x
     * @param vertical      起始y
     * @param horizontal_e    结束x
     * @param vertical_e      结束y
     * @param fRoundW  圆角的宽
     * @return 见 ResultCode
     */
    int drawFillRoundRectangle(int horizontal, int vertical, int horizontal_e, int vertical_e, int fRoundW);

    int drawFillRoundRectangle(int horizontal, int vertical, int horizontal_e, int vertical_e, int fRoundW, int angle);

    /**
     * 画空心椭圆
     *
     * @param horizontal      起始x
     * @param vertical      起始y
     * @param horizontal_e      结束x 所属矩形的左上角x 1/10 mm * 10
     * @param vertical_e      结束y所属矩形的左上角y 1/10 mm * 10
     * @param fPenWidth  线条粗细
     * @return 见 ResultCode
     */
    int drawEllipse(int horizontal, int vertical, int horizontal_e, int vertical_e, int fPenWidth);

    /**
     * 画实心椭圆
     *
     * @param horizontal       起始x
     * @param vertical      起始y
     * @param horizontal_e    结束x
     * @param vertical_e      结束y
     * @return 见 ResultCode
     */
    int drawFillEllipse(int horizontal, int vertical, int horizontal_e, int vertical_e);

    /**
     * 画正圆形
     *
     * @param horizontal        中心x c
     * @param vertical        中心y c
     * @param radius        半径 r
     * @param fPenWidth   线条粗细
     * @return 见 ResultCode
     */
    int drawEllipse(int horizontal, int vertical, int radius, int fPenWidth);

    /**
     * 画正内实心圆形
     *
     * @param horizontal        中心x c
     * @param vertical        中心y c
     * @param radius        半径 r
     */
    int drawFillEllipse(int horizontal, int vertical, int radius);

    /**
     * dashLength and blank_gap are the lengths of each drawn segment and each gap; the int[]
     * overload below takes such lengths as dashPattern instead.
     */
    int drawDashLine(int horizontal, int vertical, int horizontal_e, int vertical_e, int fLineWidth, int dashLength,int blank_gap);
    int drawDashLine(int horizontal, int vertical, int horizontal_e, int vertical_e, int fLineWidth, int dashLength,int blank_gap,int x,int y);

    /**
     * 画虚线
     *
     * @param horizontal  起始x
     * @param vertical 起始y
     * @param horizontal_e 结束x
     * @param vertical_e 结束y
     * @param fLineWidth 线条宽
     * @param dashPattern 虚线段与空白间隔的长度
     * @param layers 虚线类型
     * @return 见 ResultCode
     */
    int drawDashLine(int horizontal, int vertical, int horizontal_e, int vertical_e, int fLineWidth, int[] dashPattern,int layers);

}
