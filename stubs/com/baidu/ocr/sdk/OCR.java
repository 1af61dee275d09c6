// Stand-in for the cloud OCR SDK (not served, and its service cannot be had): recognition is
// handed on to Debian's tesseract (packages tesseract-ocr, tesseract-ocr-chi-sim) run on the
// params' image file; each recognised line becomes one Word. Results and errors are delivered on
// the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OCR {
    private static OCR instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ocr");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    private interface Job<T> {
        T run() throws Exception;
    }

    /** No cloud keys are needed: the token names the tesseract engine, or the error says it is missing. */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // The ak and sk arguments are ignored, whereas the real SDK sends them to its cloud
        // service to obtain the token.
        submit(listener, () -> new AccessToken(run("tesseract", "--version").split("\n")[0].trim()));
    }

    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        submit(listener, () -> {
            List<String> cmd = new ArrayList<>();
            cmd.add("tesseract");
            cmd.add(String.valueOf(params.getImageFile()));
            cmd.add("stdout");
            cmd.add("-l");
            cmd.add(params.getTesseractLanguages());
            if (params.isDetectDirection()) {
                // automatic page segmentation with orientation and script detection
                cmd.add("--psm");
                cmd.add("1");
            }
            List<WordSimple> words = new ArrayList<>();
            // vertexesLocation and recognizeGranularity are never read, so each Word holds only
            // line text with no position, which the real SDK reports when vertexesLocation is set.
            for (String line : run(cmd.toArray(new String[0])).split("\n")) {
                if (line.trim().length() > 0) {
                    words.add(new Word(line.trim()));
                }
            }
            return new GeneralResult(words);
        });
    }

    private <T> void submit(OnResultListener<T> listener, Job<T> job) {
        worker.execute(() -> {
            try {
                T result = job.run();
                mainHandler.post(() -> listener.onResult(result));
            } catch (Exception e) {
                OCRError error = e instanceof OCRError ? (OCRError) e : new OCRError(String.valueOf(e.getMessage()), e);
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    private static String run(String... cmd) throws IOException, InterruptedException, OCRError {
        File errFile = File.createTempFile("tesseract", ".err");
        try {
            Process process = new ProcessBuilder(cmd).redirectError(errFile).start();
            String out = readAll(process.getInputStream());
            int code = process.waitFor();
            if (code != 0) {
                String err = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8);
                throw new OCRError("tesseract failed (" + code + "): " + err.trim(), null);
            }
            return out;
        } finally {
            errFile.delete();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
