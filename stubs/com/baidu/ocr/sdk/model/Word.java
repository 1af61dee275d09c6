// Stand-in for the cloud OCR SDK's "big"-granularity word: one recognised line of text.
package com.baidu.ocr.sdk.model;

public class Word extends WordSimple {
    public Word(String words) {
        super(words);
    }
}
