/*
 * Prints two sample label tickets from asset images and reports each outcome on screen. Each
 * sample loads a JPEG through ctx and scales it to 560 dots wide, keeping its aspect ratio. It
 * sends the raster image between two fixed byte tags written to the port, then waits for the print
 * result and shows it as a message. ctx must be set before any method runs, because both asset
 * loading and the messages use it.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.graphics.Bitmap;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.sun.jna.Pointer;

public class TestFunction {
    /**
     * The entries match the names of the two sample methods below, in the order they appear.
     */
    public static String[] testFunctionOrderedList = {
            "Test_Label_SampleTicket_58MM_1",
            "Test_Label_SampleTicket_58MM_2",
    };
    public Activity ctx = null;

    void Test_Label_SampleTicket_58MM_1(final Pointer hPrinter){

        Bitmap bitmap = TestUtils.getImageFromAssetsFile(ctx, "RasterImage/1.jpg");
        // A missing or zero-sized image ends the sample without printing or showing a message; the
        // zero checks also keep the height ratio finite.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        final int printWidth = 560;
        // The height follows the image's aspect ratio and is truncated: for example, an 800x600
        // image gives 560 * 0.75 = 420.
        final int printHeight = (int)(printWidth * ((double)bitmap.getHeight() / (double)bitmap.getWidth()));
        final byte[] labelWriteTag = new byte[]{0x1A, 0x0C, (byte) 0xFF};
        // This opening tag is paired with the closing tag written after the image; each port write
        // waits up to 10000 ms.
        AutoReplyPrint.INSTANCE.CP_Port_Write(hPrinter, labelWriteTag, labelWriteTag.length, 10000);
        // This value is the only difference from the second sample, which passes 2.
        final int paintingType = 1;
        AutoReplyPrint.CP_Pos_PrintRasterImageFromData_Helper.PrintRasterImageFromBitmap(hPrinter, printWidth, printHeight, bitmap, paintingType, 0);
        final byte[] labelPrintTag = new byte[]{0x1A, 0x0C, (byte) 0x00};
        AutoReplyPrint.INSTANCE.CP_Port_Write(hPrinter, labelPrintTag, labelPrintTag.length, 10000);
        // The result is queried only after the closing tag has been written.
        Test_Pos_QueryPrintResult(hPrinter);
    }

    void Test_Label_SampleTicket_58MM_2(final Pointer hPrinter){

        Bitmap bitmap = TestUtils.getImageFromAssetsFile(ctx, "RasterImage/2.jpg");
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        final int printWidth = 560;
        final int printHeight = (int)(printWidth * ((double)bitmap.getHeight() / (double)bitmap.getWidth()));
        final byte[] labelWriteTag = new byte[]{0x1A, 0x0C, (byte) 0xFF};
        AutoReplyPrint.INSTANCE.CP_Port_Write(hPrinter, labelWriteTag, labelWriteTag.length, 10000);
        final int paintingType = 2;
        AutoReplyPrint.CP_Pos_PrintRasterImageFromData_Helper.PrintRasterImageFromBitmap(hPrinter, printWidth, printHeight, bitmap, paintingType, 0);
        final byte[] labelPrintTag = new byte[]{0x1A, 0x0C, (byte) 0x00};
        AutoReplyPrint.INSTANCE.CP_Port_Write(hPrinter, labelPrintTag, labelPrintTag.length, 10000);
        Test_Pos_QueryPrintResult(hPrinter);
    }

    void Test_Pos_QueryPrintResult(final Pointer hPrinter){
        // Blocks for up to 30000 ms waiting for the printer's reply.
        boolean successed = AutoReplyPrint.INSTANCE.CP_Pos_QueryPrintResult(hPrinter, 30000);
        if(!successed){
            TestUtils.showMessageOnUiThread(ctx, "Print failed");
        }else{
            TestUtils.showMessageOnUiThread(ctx, "Print Success");
        }
    }

    private static int nPageID = 1;
}
