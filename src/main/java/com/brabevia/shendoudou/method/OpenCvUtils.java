/*
 * Wraps the OpenCV steps for finding and marking a shape in a picture. bitmapToMat turns the
 * bitmap into a BGR Mat and records its size, and the in-place filters (invert, blur, dilate,
 * gray, threshold, background flip) prepare it. findp then keeps the polygon corners of the
 * largest outer contour for checkPoint. Instance fields carry state between calls, so bitmapToMat
 * must run before makeBGRMat, and findp before checkPoint.
 */
package com.brabevia.shendoudou.method;

import android.graphics.Bitmap;
import android.os.Environment;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * OpenCV 图像处理：轮廓与形状识别所用的各步。处理都在传入的 Mat 上进行。
 */
public class OpenCvUtils {
    // 最近一次 bitmapToMat 的图片大小，makeBGRMat 以此建图
    private int width;
    private int height;
    // findp 找到的轮廓顶点
    private Point[] points = new Point[0];

    // Bitmap 转为 BGR 的 Mat
    public Mat bitmapToMat(Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        Mat mat = new Mat();
        // The bitmap arrives as RGBA, and this conversion drops alpha and puts the channels in
        // OpenCV's BGR order.
        Imgproc.cvtColor(rgba, mat, Imgproc.COLOR_RGBA2BGR);
        width = mat.cols();
        height = mat.rows();
        return mat;
    }

    public Mat cloneMat(Mat mat) {
        return mat.clone();
    }

    // 取反
    public void toReverseColorMat(Mat mat) {
        Core.bitwise_not(mat, mat);
    }

    // 高斯模糊
    public void toGaussUnClearMat(Mat mat, int kWidth, int kHeight, double sigma) {
        Imgproc.GaussianBlur(mat, mat, new Size(kWidth, kHeight), sigma);
    }

    // 膨胀
    public void toDilate(Mat mat, int kWidth, int kHeight, int iterations) {
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(kWidth, kHeight));
        Imgproc.dilate(mat, mat, kernel, new Point(-1, -1), iterations);
    }

    // 灰度
    public void toGrayMat(Mat mat) {
        // Skips Mats that already have one channel, since BGR2GRAY expects three channels.
        if (mat.channels() > 1) {
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2GRAY);
        }
    }

    // 二值化
    public void toBinaryMat(Mat mat, int thresh, int maxValue) {
        // Pixels above thresh become maxValue and the rest become 0. With thresh 127 and maxValue
        // 255, a pixel of 128 becomes 255 and one of 127 becomes 0.
        Imgproc.threshold(mat, mat, thresh, maxValue, Imgproc.THRESH_BINARY);
    }

    // 背景多为白色时取反，使背景为黑、图形为白
    public void coverBackGroundToBlack(Mat mat) {
        // Only the first channel's mean is checked. On a 0/255 binary image, a mean above 127
        // means roughly half or more of the pixels are white.
        if (Core.mean(mat).val[0] > 127) {
            Core.bitwise_not(mat, mat);
        }
    }

    public List<MatOfPoint> findContoursList(Mat mat) {
        List<MatOfPoint> contours = new ArrayList<>();
        // A clone is passed so the caller's Mat stays as it was. RETR_EXTERNAL keeps only the
        // outermost outlines.
        Imgproc.findContours(mat.clone(), contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        return contours;
    }

    // 与原图同大小、以给定颜色填满的 BGR 图
    public Mat makeBGRMat(int b, int g, int r) {
        // Before any bitmapToMat call, width and height are 0, so this gives an empty Mat.
        return new Mat(height, width, CvType.CV_8UC3, new Scalar(b, g, r));
    }

    public void drawContoursToMat(Mat mat, List<MatOfPoint> contours, int index, int b, int g, int r, int thickness) {
        Imgproc.drawContours(mat, contours, index, new Scalar(b, g, r), thickness);
    }

    /**
     * 找出图中最大轮廓的多边形顶点，返回顶点个数（3 三角形、4 四边形……）。
     */
    public int findp(Mat mat) {
        Mat gray = mat.clone();
        toGrayMat(gray);
        List<MatOfPoint> contours = findContoursList(gray);
        // The reset means a picture with no contours returns 0, and checkPoint then returns an
        // empty array.
        points = new Point[0];
        double maxArea = -1;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            // Epsilon is 2% of the closed perimeter. For a 100x100 square that is 8 pixels, so
            // bumps smaller than that collapse into straight edges.
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            // The area comes from the raw contour, not from the approximation. Starting maxArea at
            // -1 lets even a zero-area contour win, and on ties the first contour is kept.
            double area = Imgproc.contourArea(contour);
            if (area > maxArea) {
                maxArea = area;
                points = approx.toArray();
            }
        }
        return points.length;
    }

    // findp 找到的前 count 个顶点
    public Point[] checkPoint(int count) {
        // A count above the stored number returns all stored points, and a negative count throws.
        Point[] result = new Point[Math.min(count, points.length)];
        System.arraycopy(points, 0, result, 0, result.length);
        return result;
    }

    public void drawCircleByPoint(Mat mat, Point point) {
        // Scalar(0,0,255) is red in BGR order: a circle of radius 5 with a 2-pixel line.
        Imgproc.circle(mat, point, 5, new Scalar(0, 0, 255), 2);
    }

    // 存为外部存储根目录下的 PNG
    public void saveMatAsPngFile(Mat mat, String name) {
        // imwrite picks the PNG format from the file name's extension.
        Imgcodecs.imwrite(new File(Environment.getExternalStorageDirectory(), name + ".png").getAbsolutePath(), mat);
    }

    // 文件名后加时间戳
    public void saveMatAsPngFileAndTimestamp(Mat mat, String name) {
        // Appending the epoch-millisecond stamp keeps repeated saves from overwriting one another.
        saveMatAsPngFile(mat, name + "_" + GetTimeStamp.getTimeStamp());
    }
}
