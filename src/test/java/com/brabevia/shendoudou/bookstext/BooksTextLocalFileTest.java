/*
 * Builds files in two external-storage download folders before each test, then drives
 * ShowLocalFileActivity through its all, Word and txt tabs and checks the text each file puts into
 * TextPrintingActivity's editor. The print helper taps a row by its adapter position, presses the
 * dialog's print button and builds the editor from the intent that was started, so each call
 * consumes the screen's next started intent. The last part takes the view path instead: the
 * dialog's show-all button opens ShowLocalFileContentActivity, whose copy button starts a new
 * editor note holding the same text.
 */
package com.brabevia.shendoudou.bookstext;

import static com.brabevia.shendoudou.bookstext.BooksTextBooksTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.ShowLocalFileActivity;
import com.brabevia.shendoudou.activity.ShowLocalFileContentActivity;
import com.brabevia.shendoudou.activity.TextPrintingActivity;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Importing a local Word or txt file: found in its tab, read, printed or viewed and copied. */
@RunWith(RobolectricTestRunner.class)
public class BooksTextLocalFileTest {

    @Before
    public void files() throws Exception {
        File wx = folder("/Android/data/com.tencent.mm/MicroMsg/Download");
        File qq = folder("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");
        // The docx is written with POI at run time as one paragraph holding one run, so its
        // trimmed text is exactly "docx words".
        try (XWPFDocument docx = new XWPFDocument(); OutputStream out = new FileOutputStream(new File(wx, "b.docx"))) {
            docx.createParagraph().createRun().setText("docx words");
            docx.write(out);
        }
        // The old-format Word file is copied from a resource that sits beside this test class; its
        // text is expected to read "Word doc line".
        try (InputStream doc = getClass().getResourceAsStream("a.doc")) {
            Files.copy(doc, new File(qq, "a.doc").toPath());
        }
        // Two lines with no trailing newline; the editor is expected to show each line followed by
        // a newline.
        Files.write(new File(wx, "c.txt").toPath(), "txt line one\n文本".getBytes(StandardCharsets.UTF_8));
        // A one-byte pdf that none of the tabs should list.
        Files.write(new File(wx, "d.pdf").toPath(), new byte[]{1});
    }

    @Test
    public void filesAreListedByTabAndTheirTextReachesTheEditor() {
        ShowLocalFileActivity screen = Robolectric.buildActivity(ShowLocalFileActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_show_file_list);
        // names() sorts, so only which files are listed is checked, not their order on screen; the
        // pdf is absent even from the first tab.
        assertEquals(List.of("a.doc", "b.docx", "c.txt"), names(list));
        click(screen.findViewById(R.id.tv_show_loca_file_word));
        assertEquals(List.of("a.doc", "b.docx"), names(list));
        // Word text is trimmed so that only the words are compared, not any whitespace around
        // them.
        assertEquals("docx words", print(screen, list, "b.docx").trim());
        assertEquals("Word doc line", print(screen, list, "a.doc").trim());

        click(screen.findViewById(R.id.tv_show_loca_file_txt));
        assertEquals(List.of("c.txt"), names(list));
        assertEquals("txt line one\n文本\n", print(screen, list, "c.txt"));

        // view the text, then copy it into a new note
        list.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_alertdialog_show_all_text));
        ShowLocalFileContentActivity content = Robolectric.buildActivity(ShowLocalFileContentActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        click(content.findViewById(R.id.tv_copy_local_content));
        Intent note = shadowOf(content).getNextStartedActivity();
        // isNew arrives as the string "true", not as a boolean extra.
        assertEquals("true", note.getStringExtra("isNew"));
        assertEquals("txt line one\n文本\n", editorText(note));
    }

    /** Taps the row, presses print in the dialog and returns the text the editor shows. */
    private static String print(ShowLocalFileActivity screen, ListView list, String name) {
        // The position comes from the unsorted adapter order, because performItemClick addresses
        // rows by adapter position.
        int position = shown(list).indexOf(name);
        list.performItemClick(null, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_alertdialog_all_text));
        // getNextStartedActivity removes the intent it returns, so each print call reads the
        // intent its own tap started.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextPrintingActivity.class.getName(), intent.getComponent().getClassName());
        return editorText(intent);
    }

    private static String editorText(Intent intent) {
        TextPrintingActivity editor = Robolectric.buildActivity(TextPrintingActivity.class, intent).setup().get();
        return editor.<EditText>findViewById(R.id.et_text_edit).getText().toString();
    }

    private static File folder(String path) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
        // mkdirs returns false when the folder already exists, so this holds only while each test
        // starts with empty external storage.
        assertTrue(folder.mkdirs());
        return folder;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(ListView list) {
        // shown builds a new list, so sorting it here leaves the adapter's order untouched.
        List<String> names = shown(list);
        Collections.sort(names);
        return names;
    }

    @SuppressWarnings("unchecked")
    private static List<String> shown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a map whose "fileName" value is the listed name; the cast is
            // unchecked.
            names.add(((Map<String, Object>) adapter.getItem(i)).get("fileName").toString());
        }
        return names;
    }
}
