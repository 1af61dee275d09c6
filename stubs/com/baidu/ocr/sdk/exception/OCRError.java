// Stand-in for the cloud OCR SDK's error: here it carries what went wrong running tesseract.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
