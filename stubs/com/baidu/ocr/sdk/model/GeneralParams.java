// Stand-in for the cloud OCR SDK's general-recognition parameters, read by OCR's tesseract run.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralParams {
    File imageFile;
    String languageType = "CHN_ENG";
    boolean detectDirection;
    boolean vertexesLocation;
    String recognizeGranularity = "big";

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setVertexesLocation(boolean vertexesLocation) {
        this.vertexesLocation = vertexesLocation;
    }

    public void setRecognizeGranularity(String recognizeGranularity) {
        this.recognizeGranularity = recognizeGranularity;
    }

    public File getImageFile() {
        return imageFile;
    }

    /** The tesseract languages for the SDK's language type: English alone, else Chinese and English. */
    public String getTesseractLanguages() {
        return "ENG".equals(languageType) ? "eng" : "chi_sim+eng";
    }

    public boolean isDetectDirection() {
        return detectDirection;
    }
}
