// Stand-in for the cloud OCR SDK's result callback (the SDK is not served): one result or one error.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
