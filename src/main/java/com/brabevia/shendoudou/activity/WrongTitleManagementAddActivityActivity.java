/*
 * Screen for creating a new book of wrong questions or editing an existing one, chosen by the
 * error_book_isnew intent extra. In edit mode onCreate fills the form from intent extras. initData
 * then builds a grid of fifteen cover drawables and selects one. Tapping a cell updates
 * errorTextImgId and the selection index that ErrorTextLogoAdapter keeps in a static field. The
 * confirm button checks that all four text fields are non-blank, then either inserts a new book
 * row or updates the row keyed by the passed uuid, and closes the screen.
 */
package com.brabevia.shendoudou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.adapter.ErrorTextLogoAdapter;
import com.brabevia.shendoudou.method.GetTimeStamp;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongTitleManagementAddActivityActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_error_management_add_finish;
    private TextView btn_add_error_true;
    private EditText et_get_error_name,et_get_bclasss_name,et_get_bgrade_name,et_get_bdescription_name;
    private GridView gv_show_errortext_logo;
    private TextView tv_show_error_book_isnew;
    private List<Map<String,Object>> dataList;
    private ErrorTextLogoAdapter adapter;
    /**
     * errorTextImgId holds the chosen cover as a drawable resource id in decimal text, and it is
     * the value that gets saved; isnew keeps the raw extra string, so callers must pass exactly
     * "true" or "false".
     */
    public String errorTextImgId,isnew;
    public String intent_uuid,intent_name,intent_class,intent_grade,intent_bdescription;
    /**
     * Set only in edit mode, from the imgid extra; initData compares it with each grid drawable to
     * find the stored cover.
     */
    public int imgid;


//    错题本添加
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_title_management_add_activity);
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.homePageBackground));
//        获取空间实体
        iv_error_management_add_finish = findViewById(R.id.iv_error_management_add_finish);
        iv_error_management_add_finish.setOnClickListener(this);

        btn_add_error_true = findViewById(R.id.btn_add_error_true);
        btn_add_error_true.setOnClickListener(this);

        et_get_error_name = findViewById(R.id.et_get_error_name);
        et_get_bclasss_name = findViewById(R.id.et_get_bclasss_name);
        et_get_bgrade_name = findViewById(R.id.et_get_bgrade_name);
        et_get_bdescription_name = findViewById(R.id.et_get_bdescription_name);

        gv_show_errortext_logo = findViewById(R.id.gv_show_errortext_logo);

        tv_show_error_book_isnew = findViewById(R.id.tv_show_error_book_isnew);

        Intent intent = getIntent();
        // The extra must be present, because equals is called on it directly and a missing extra
        // throws here. Only "false" selects edit mode, and any other value shows the create
        // labels.
        isnew = intent.getStringExtra("error_book_isnew");
        if(isnew.equals("false")){
            tv_show_error_book_isnew.setText("修改错题本");
            btn_add_error_true.setText("保存");
            intent_uuid = intent.getStringExtra("uuid");
            intent_name = intent.getStringExtra("name");
            intent_class = intent.getStringExtra("class");
            intent_grade = intent.getStringExtra("grade");
            intent_bdescription = intent.getStringExtra("bdescription");
            // The imgid extra must be a decimal integer string holding the cover's drawable
            // resource id; parseInt throws NumberFormatException otherwise.
            imgid = Integer.parseInt(intent.getStringExtra("imgid"));
            et_get_error_name.setText(intent_name);
            et_get_bclasss_name.setText(intent_class);
            et_get_bgrade_name.setText(intent_grade);
            et_get_bdescription_name.setText(intent_bdescription);
        }else{
            tv_show_error_book_isnew.setText("新增错题本");
            btn_add_error_true.setText("创建");
        }
        // initData must run after isnew and imgid are set, because it reads both to preselect the
        // stored cover.
        initData();
//        展示图片点击事件
        gv_show_errortext_logo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                获取点击的图标
                errorTextImgId = dataList.get(position).get("img").toString();
//                设置点击样式
                ErrorTextLogoAdapter.changeSelected(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    //初始化图标列表
    public void initData(){
        dataList = new ArrayList<>();
        dataList.clear();
        // The selection index is static and survives from earlier screens, so it is reset to the
        // first cell before any match is looked for.
        ErrorTextLogoAdapter.changeSelected(0);

        int[] img = new int[]{R.drawable.error_text_one,R.drawable.error_text_two,R.drawable.error_text_three,R.drawable.error_text_four,
                R.drawable.error_text_five,R.drawable.error_text_sixth,R.drawable.error_text_seven,R.drawable.error_text_eight,R.drawable.error_text_nine,
                R.drawable.error_text_ten,R.drawable.error_text_eleven,R.drawable.error_text_twelve,R.drawable.error_text_thirteen,R.drawable.error_text_fourteen,
                R.drawable.error_text_fifteen};

        // Defaults to the first cover. In edit mode, if imgid matches none of the fifteen
        // drawables, the first cell stays selected and its id becomes the value to save.
        int selectedImg = R.drawable.error_text_one;
        for (int i = 0; i < img.length; i++) {
            Map<String,Object> map = new HashMap<>();
            map.put("img",img[i]);
            dataList.add(map);
            if(isnew.equals("false")){
                // Example: an imgid equal to R.drawable.error_text_three matches at i = 2, so the
                // third cell is highlighted and errorTextImgId becomes that id's text.
                if (imgid == img[i]){
                    ErrorTextLogoAdapter.changeSelected(i);
                    selectedImg = img[i];
                }
            }
        }
        errorTextImgId = String.valueOf(selectedImg);
        adapter = new ErrorTextLogoAdapter(dataList,this);
        gv_show_errortext_logo.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles both the back icon and the confirm button, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_error_management_add_finish:
                finish();
                break;
            case R.id.btn_add_error_true:
                String error_name = et_get_error_name.getText().toString();
                String bclass_name = et_get_bclasss_name.getText().toString();
                String bgrade_name = et_get_bgrade_name.getText().toString();
                String bdescription_name = et_get_bdescription_name.getText().toString();
                String timeStamp = GetTimeStamp.getTimeStamp();
                // All four fields must hold at least one non-space character; otherwise nothing is
                // written and only the toast is shown.
                if (error_name.trim().length() > 0 && bclass_name.trim().length() > 0 && bgrade_name.trim().length() > 0 && bdescription_name.trim().length() > 0){
                    // Only "true" inserts; any other value updates the row whose key is
                    // intent_uuid, which is read only in edit mode.
                    if (isnew.equals("true")){
                        // The cover written is whatever errorTextImgId holds at the moment of the
                        // tap: the preselected one, or the last grid cell tapped.
                        SqLiteServer.insertTblBookData(timeStamp,error_name,bclass_name,bgrade_name,bdescription_name,errorTextImgId, LocalDataName.tblBook,this);
                    }else {
                        SqLiteServer.update(intent_uuid,error_name,bclass_name,bgrade_name,bdescription_name,errorTextImgId,LocalDataName.tblBook,this);
                    }
                    // The screen closes only after a write, so after the toast the user stays on
                    // the form with its input intact.
                    finish();
                }else {
                    Toast.makeText(this,"请输入完整的信息！！",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
