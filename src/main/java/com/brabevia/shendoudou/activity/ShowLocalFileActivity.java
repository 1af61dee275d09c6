/*
 * Lists document files on the device and, when one is tapped, reads it into plain text and offers
 * to print it or show it in full. On Android 7.0 and later entries come from scanning two fixed
 * download folders under Android/data; on earlier versions from a MediaStore query over all
 * external files. Both paths filter by GalleryAddressResolution.getFileType codes, append maps
 * with keys id, path and fileName to the static list, and build a new adapter over it. Every tab
 * tap clears files and list before reloading, so entries do not pile up across tabs. The first
 * load starts in bindView right after the storage permission request is made.
 */
package com.brabevia.shendoudou.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.adapter.LocalFileAdapter;
import com.brabevia.shendoudou.bean.FileBean;
import com.brabevia.shendoudou.method.GalleryAddressResolution;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class ShowLocalFileActivity extends Activity implements View.OnClickListener {

    private TextView tv_show_loca_file_all, tv_show_loca_file_word, tv_show_loca_file_txt;
    public ImageView iv_finish_local_file;
    /**
     * Holds MediaStore matches before they are copied into list; the folder scan writes straight
     * to list and leaves this empty.
     */
    public List<FileBean> files = new ArrayList<FileBean>();
    public Button btn_alertdialog_all_text_gone;
    public Button btn_alertdialog_show_all_text;
    public Button btn_alertdialog_all_text;
    /**
     * Static, so it outlives this page and is shared by every instance; the item click handler
     * reads it by position, so it must stay in step with the adapter's data.
     */
    public static List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    public BaseAdapter fileListAdapter;
    private ListView lv_show_file_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_local_file);
        // Request code 1 is not read anywhere in this class, and loading does not wait for the
        // answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);


        bindView();

    }

    private void bindView() {
        tv_show_loca_file_all = (TextView) findViewById(R.id.tv_show_loca_file_all);
        tv_show_loca_file_all.setOnClickListener(this);
        tv_show_loca_file_word = (TextView) findViewById(R.id.tv_show_loca_file_word);
        tv_show_loca_file_word.setOnClickListener(this);
        tv_show_loca_file_txt = (TextView) findViewById(R.id.tv_show_loca_file_txt);
        tv_show_loca_file_txt.setOnClickListener(this);


        lv_show_file_list = (ListView) findViewById(R.id.lv_show_file_list);

        iv_finish_local_file = (ImageView) findViewById(R.id.iv_finish_local_file);
        iv_finish_local_file.setOnClickListener(this);

        // Cleared before the first load because the static list may still hold entries from an
        // earlier visit.
        files.clear();
        list.clear();
        // Uses the same code pair as the all tab, so the page opens showing both types.
        judgmentAuthority(0, 3);

        lv_show_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly, the same list the adapter was built over.
                String filePath = list.get(position).get("path").toString();

                // The file is read when tapped, before the dialog is built; unsupported or
                // unreadable files give an empty string.
                final String fileText = getFileData(filePath);


                // Not cancelable, so it closes only through one of its three buttons.
                final AlertDialog builder = new AlertDialog.Builder(ShowLocalFileActivity.this).create();
                View view1 = getLayoutInflater().inflate(R.layout.my_alertdialog_view, null);
                builder.setView(view1);
                builder.setCancelable(false);//true表示：点击返回按键消失|点击窗口外消失 false表示都不可以
                // 打印上传的文档
                btn_alertdialog_all_text = (Button) view1.findViewById(R.id.btn_alertdialog_all_text);
                btn_alertdialog_all_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowLocalFileActivity.this, TextPrintingActivity.class);
                        intent.putExtra("text_context", fileText);
                        // isNew is sent as the string "true", the same way
                        // ShowLocalFileContentActivity sends it.
                        intent.putExtra("isNew", "true");
                        startActivity(intent);

                        builder.dismiss();
                    }
                });
                // 显示所有上传文档
                btn_alertdialog_show_all_text = (Button) view1.findViewById(R.id.btn_alertdialog_show_all_text);
                btn_alertdialog_show_all_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowLocalFileActivity.this, ShowLocalFileContentActivity.class);
                        intent.putExtra("text_context", fileText);
                        startActivity(intent);

                        builder.dismiss();
                    }
                });
                // 取消上传
                btn_alertdialog_all_text_gone = (Button) view1.findViewById(R.id.btn_alertdialog_all_text_gone);
                btn_alertdialog_all_text_gone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });

                // The window is styled between create() and show(): the custom view is set on it,
                // with a transparent background, at the bottom of the screen.
                Window window = builder.getWindow();
                window.setContentView(view1);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(Gravity.BOTTOM);//设置AlertDialog中View显示的位置
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//让window去适应View对象
                builder.show();

            }
        });
    }

    // 按返回键，结束该界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page; super is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    // 判定安卓版本，并根据版本号，执行不同查看手机文件方法
    public void judgmentAuthority(int i1, int i2) {
        // 安卓版本
        int version = Build.VERSION.SDK_INT;
        // Android 7.0 and later scan two fixed folders; earlier versions query MediaStore.
        if (version >= Build.VERSION_CODES.N) {
            getWXQQFiles(i1, i2);
        } else {
            getFilesByType(i1, i2);
        }
    }

    /**
     * 根据文件类型查询内
     */
    public void getFilesByType(final int i1, final int i2) {
        Cursor cursor = null;
        try {
            // Asks for every external file with no selection, leaving all filtering to getFileType
            // below.
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{"_id", "_data", "_size"},
                    null, null, null);
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                //根据扩展名来获取文件
                if (GalleryAddressResolution.getFileType(path) == i1 || GalleryAddressResolution.getFileType(path) == i2) {
                    long size = cursor.getLong(sizeIndex);
                    FileBean fileBean = new FileBean(path,
                            GalleryAddressResolution.getFileIconByPath(path));
                    files.add(fileBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Copies each FileBean into a map for the adapter; id holds the icon resource id as a
        // string.
        for (int i = 0; i < files.size(); i++) {
            Map<String, Object> listItem = new HashMap<>();
            String indexId = String.valueOf(files.get(i).iconId);
            String indexPath = String.valueOf(files.get(i).path);
            listItem.put("id", indexId);
            listItem.put("path", indexPath);
            listItem.put("fileName", GalleryAddressResolution.getFileName(indexPath));
            list.add(listItem);
        }

        // A new adapter is set on each load instead of refreshing the previous one.
        fileListAdapter = new LocalFileAdapter(list, this);
        lv_show_file_list.setAdapter(fileListAdapter);
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * word,txt读取成文本的方法
     */
    private String getFileData(String path) {
        // Stays empty for other extensions and on any read error, since the catch below discards
        // exceptions.
        String result = "";
        // Lowercasing makes the extension match case-insensitive; the file opens under its own path.
        String fileName = path.toLowerCase();
        try {
            //读取.doc文档
            if (fileName.endsWith(".doc")) {
                FileInputStream fis = new FileInputStream(new File(path));
                // Apache POI's WordExtractor reads the binary .doc format; closing it ends the
                // read.
                WordExtractor ex = new WordExtractor(fis);
                result = ex.getText();
                ex.close();
                //.docx文本的读取
            } else if (fileName.endsWith(".docx")) {
                FileInputStream fis = new FileInputStream(new File(path));
                // .docx files are parsed as XWPFDocument and their text pulled out with
                // XWPFWordExtractor.
                XWPFDocument xdoc = new XWPFDocument(fis);
                XWPFWordExtractor extractor = new XWPFWordExtractor(xdoc);
                result = extractor.getText();
                //txt文本的读取
            } else if (fileName.endsWith(".txt")) {
                File file = new File(path);
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader
                        = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    // Each line gets its newline back, so lines "a" and "b" give "a\nb\n".
                    result += line + "\n";
                }
                instream.close();   //关闭输入流
            }
        } catch (Exception e) {
        }

        return result;
    }


    @Override
    public void onClick(View v) {
        // Each tab clears both lists, underlines itself, clears the other two underlines and
        // reloads with its own type codes.
        switch (v.getId()) {
            case R.id.iv_finish_local_file:
                finish();
                break;
            case R.id.tv_show_loca_file_all:
                files.clear();
                list.clear();
                getTextDraw(tv_show_loca_file_all, tv_show_loca_file_txt, tv_show_loca_file_word);
                judgmentAuthority(0, 3);
                break;
            case R.id.tv_show_loca_file_txt:
                files.clear();
                list.clear();
                getTextDraw(tv_show_loca_file_txt, tv_show_loca_file_all, tv_show_loca_file_word);
                // Passing 3 twice keeps only files of type code 3.
                judgmentAuthority(3, 3);
                break;
            case R.id.tv_show_loca_file_word:
                files.clear();
                list.clear();
                getTextDraw(tv_show_loca_file_word, tv_show_loca_file_txt, tv_show_loca_file_all);
                // Passing 0 twice keeps only files of type code 0.
                judgmentAuthority(0, 0);
                break;

        }
    }

    /**
     * Underlines the first view with a bottom drawable and clears the other two; setBounds is
     * required because setCompoundDrawables draws with the bounds already set on the drawable.
     */
    private void getTextDraw(TextView textView1, TextView textView2, TextView textView3) {
        //文字底部出线
        Resources res = getResources();
        Drawable line1 = res.getDrawable(R.drawable.line);
        line1.setBounds(0, 0, line1.getMinimumWidth(), line1.getMinimumHeight());
        textView1.setCompoundDrawables(null, null, null, line1);
        textView2.setCompoundDrawables(null, null, null, null);
        textView3.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 读取微信和QQ的download 缓存文件
     */
    private void getWXQQFiles(int i1, int i2) {
        // 查询时名字要改成下面微信的download文件夹名字和QQ的文件夹名字
        String qq_path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";

        // This folder is checked first, so its files come first in the list.
        String wx_path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/Android/data/com.tencent.mm/MicroMsg/Download";

        // A missing folder is skipped; if neither exists, no adapter is set on this load.
        if (new File(wx_path).exists()) {
            getFileNames(wx_path, i1, i2);
        }


        if (new File(qq_path).exists()) {
            getFileNames(qq_path, i1, i2);
        }
    }


    public void getFileNames(String path, int i1, int i2) {
        File file = new File(path);
        // Only direct children are listed and folders are skipped below, so files inside
        // subfolders never appear.
        File[] array = file.listFiles();

        // listFiles() 在目录不可读时返回 null
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Map<String, Object> listItem = new HashMap<>();
                File file2 = array[i];
                if (!file2.isDirectory()) {
                    String path2 = array[i].getPath();
                    Log.e("eee", "文件名 ： " + path2);
                    if (GalleryAddressResolution.getFileType(path2) == i1 || GalleryAddressResolution.getFileType(path2) == i2) {
                        // Folder-scan entries all get the fixed id "0000" instead of an icon
                        // resource id.
                        listItem.put("id", "0000");
                        listItem.put("path", path2);
                        listItem.put("fileName", GalleryAddressResolution.getFileName(path2));
                        list.add(listItem);
                    }
                }
            }
        }

        // Runs after each folder, so when both exist the adapter is set twice, the second time
        // over entries from both folders.
        fileListAdapter = new LocalFileAdapter(list, this);
        lv_show_file_list.setAdapter(fileListAdapter);
        fileListAdapter.notifyDataSetChanged();
    }
}
