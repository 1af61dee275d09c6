/*
 * Creates or edits a question record held in beanQ, with a photo, class, grade, group, style and
 * description, and can preview or print it. onCreate picks a mode from the "action" extra. Camera
 * decodes an image from a content URI, new takes the class id, name and image path from extras,
 * and any other value loads the record by "qid". Save writes the fields to the database and the
 * bitmap to the label folder as qid.png, which the preview later reads back. Radio buttons switch
 * four panels through showStatus, and a receiver appends imported text to the description.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brabevia.shendoudou.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ActivityStudentQuestion extends Activity implements View.OnClickListener {

	static final String Tag = "NEW";

	TextView tv_qname;
	TextView tv_qclass;

	KMComboBox kc_qgroup;
	KMComboBox kc_qgrade;
	KMComboBox kc_qstyle;
	TextView tv_description;

	RadioGroup rg_info;

	ImageView iv_photo;
	ImageView iv_preview;

	private static final String IMAGE_UNSPECIFIED = "image/*";

	BeanQuestion beanQ = new BeanQuestion();
	private String cid;
	private String cname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_student_new_question);
		m_activity = this;

		initView();

		Intent intent = getIntent();

		String action = intent.getStringExtra("action");

		if ("camera".equals(action)) {
			String fileName = intent.getStringExtra("imgpath");
			Uri imgpath = Uri.parse(fileName);
			try {
				// A missing file leaves bitmap null, and decodeStream also returns null for
				// undecodable data, so the photo view is set only on success.
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imgpath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (bitmap != null)
				iv_photo.setImageBitmap(bitmap);
			this.setTitle("新增错题" + cid);
		} else if ("new".equals(action)) {
			// Each "new" call gets its own short id; the image comes from the file given as
			// "imgpath", if any, and is saved and printed like a camera picture.
			beanQ.qid = KMString.generateShortUuid();
			cid = intent.getStringExtra("bookid");
			cname = intent.getStringExtra("bookname");
			String imgPath = intent.getStringExtra("imgpath");
			bitmap = KMBitmap.loadBmpFromFile(imgPath);
			if (bitmap != null)
				iv_photo.setImageBitmap(bitmap);
			if (!TextUtils.isEmpty(cid)) {
				beanQ.qclass = cid;
			}
			this.setTitle("新增错题" + cid);
		} else {
			String qid = intent.getStringExtra("qid");
			beanQ.loadDB("qid", qid);
			this.setTitle("编辑错题" + qid);

			// The stored PNG is only shown and is not kept in bitmap, so a save in this mode
			// leaves that file as it is.
			Bitmap imgBmp = KMBitmap.loadBmpFromFile(KMConfig.getLabelPath() + "/" + beanQ.qid + ".png");
			if (imgBmp != null)
				iv_photo.setImageBitmap(imgBmp);
			cid = beanQ.qclass;
		}

		// Only new mode can supply cname directly. Otherwise it is looked up by beanQ.qclass,
		// which equals cid whenever cid is non-empty, and camera mode skips the lookup because cid
		// stays null there.
		if (TextUtils.isEmpty(cname)) {
			if (!TextUtils.isEmpty(cid)) {
				BeanClass bc = BeanClass.loadClass(beanQ.qclass);
				if (bc != null) {
					cname = bc.cName;
				}
			}
		}

		showValues();

		registerBroadcastReceiver();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reapplies the current panel, which is 1 (photo) on first show, so the visible panel and
		// the checked radio button agree.
		showStatus(curStatus);
	}

	@Override
	protected void onDestroy() {
		unregisterBroadcastReceiver();
		super.onDestroy();
	}

	private void initView() {
		tv_qname = findViewById(R.id.tv_qname);
		tv_qclass = findViewById(R.id.tv_class);
		kc_qgroup = findViewById(R.id.kc_group);
		kc_qgrade = findViewById(R.id.kc_grade);
		kc_qstyle = findViewById(R.id.kc_style);
		tv_description = findViewById(R.id.tv_description);

		iv_photo = findViewById(R.id.iv_photo);
		iv_preview = findViewById(R.id.iv_preview);

		rg_info = findViewById(R.id.rg_info);
		KMView.setOnclicker(this, R.id.rd_description, this);
		KMView.setOnclicker(this, R.id.rd_photo, this);
		KMView.setOnclicker(this, R.id.rd_preview, this);
		KMView.setOnclicker(this, R.id.rd_reference, this);

		KMView.setOnclicker(this, R.id.iv_name, this);
		KMView.setOnclicker(this, R.id.kc_grade, this);
		KMView.setOnclicker(this, R.id.kc_group, this);
		KMView.setOnclicker(this, R.id.kc_style, this);
		KMView.setOnclicker(this, R.id.iv_description, this);

		KMView.setOnclicker(this, R.id.ib_imgimport, this);
		KMView.setOnclicker(this, R.id.ib_camera, this);
		KMView.setOnclicker(this, R.id.iv_imgedit, this);
		KMView.setOnclicker(this, R.id.iv_save, this);
		KMView.setOnclicker(this, R.id.iv_print, this);
		KMView.setOnclicker(this, R.id.iv_cancel, this);
	}

	private void showValues() {
		tv_qname.setText(beanQ.qName);
		tv_qclass.setText(cname);
		kc_qgrade.setText(beanQ.qgrade);
		kc_qgroup.setText(beanQ.qgroup);
		kc_qstyle.setText(beanQ.qstyle);
		tv_description.setText(beanQ.description);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.ib_imgimport:
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType(IMAGE_UNSPECIFIED);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 704);
			break;
		case R.id.ib_camera:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its picture into this temp file via EXTRA_OUTPUT, so the folder
			// and file are prepared first. Request 703 later reads the same path.
			File dir = new File(KMConfig.getTempPath());
			if (!dir.exists())
				dir.mkdirs();
			File file = new File(KMConfig.getTempPhoto());
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 703);
			break;
		case R.id.iv_print:
			// The preview screen receives the bitmap through a static field. This field is
			// assigned only in camera mode and in new mode with an image, else it holds null.
			KMEditorGlobal.g_bitmap = bitmap;
			intent = new Intent(this, CaysnPrinterPreviewActivity.class);
			intent.putExtra("id", beanQ.qid);
			startActivity(intent);
			break;
		case R.id.iv_save:
			if (beanQ == null) {
				beanQ = new BeanQuestion();
			}
			// Camera mode never assigns qid, so the first save there generates it here.
			if (TextUtils.isEmpty(beanQ.qid)) {
				beanQ.qid = KMString.generateShortUuid();
			}
			// qPath and the file written below share one path, the label folder plus qid.png,
			// which edit mode and the preview also read.
			beanQ.qPath = KMConfig.getLabelPath() + "/" + beanQ.qid + ".png";
			beanQ.labelDate = KMString.getLongTime();

			beanQ.qgroup = kc_qgroup.getText();
			beanQ.qgrade = kc_qgrade.getText();
			beanQ.qstyle = kc_qstyle.getText();
			beanQ.description = tv_description.getText().toString();
			// The record is saved before the image. The PNG is written only when bitmap is
			// non-null, so a save without a new image keeps any existing file.
			beanQ.savetoDB();
			String labelPath = KMConfig.getLabelPath() + "/" + beanQ.qid + ".png";
			if (bitmap != null)
				KMBitmap.saveBitmap(bitmap, labelPath);
			finish();
			break;
		case R.id.iv_cancel:
			finish();
			break;
		case R.id.rd_description:
			showStatus(0);
			break;
		case R.id.rd_photo:
			showStatus(1);
			break;
		case R.id.rd_preview:
			showStatus(2);
			break;
		case R.id.rd_reference:
			showStatus(3);
			break;
		}
	}

	/**
	 * Index of the visible panel: 0 description, 1 photo, 2 preview, 3 reference.
	 */
	int curStatus = 1;

	/**
	 * Shows exactly one of the four panels and uses INVISIBLE so the hidden ones keep their layout
	 * space. It rebuilds the preview each time panel 2 is chosen and checks the matching radio
	 * button, so a call from onResume also syncs the group.
	 */
	private void showStatus(int status) {
		KMView.setVisibility(this, R.id.ll_description, status == 0 ? View.VISIBLE : View.INVISIBLE);
		KMView.setVisibility(this, R.id.ll_photo, status == 1 ? View.VISIBLE : View.INVISIBLE);
		KMView.setVisibility(this, R.id.ll_preview, status == 2 ? View.VISIBLE : View.INVISIBLE);
		KMView.setVisibility(this, R.id.ll_reference, status == 3 ? View.VISIBLE : View.INVISIBLE);
		if (status == 2) {
			showPreview();
		}
		curStatus = status;
		switch (status) {
		case 0:
			rg_info.check(R.id.rd_description);
			break;
		case 1:
			rg_info.check(R.id.rd_photo);
			break;
		case 2:
			rg_info.check(R.id.rd_preview);
			break;
		case 3:
			rg_info.check(R.id.rd_reference);
			break;
		}
	}

	private void showPreview() {
		// Copies the edited text into beanQ first so the preview shows unsaved changes to the
		// description.
		beanQ.description = tv_description.getText().toString();
		Bitmap resultBitmap = makePreviewImage(false);
		iv_preview.setImageBitmap(resultBitmap);
	}

	private Bitmap makePreviewImage(boolean forPrinter) {

		// Reads the PNG on disk rather than the in-memory bitmap, so only an image already saved
		// under this qid appears. Without one, the icon height stays 0.
		Bitmap objIcon = KMBitmap.loadBmpFromFile(KMConfig.getLabelPath() + "/" + beanQ.qid + ".png");
		int iconWidth = 0;
		int iconHeight = 0;
		if (objIcon != null) {
			iconWidth = objIcon.getWidth();
			iconHeight = objIcon.getHeight();
			float ratio = (float) iconHeight / (float) iconWidth;

			// Only wider images are scaled, and the aspect ratio is kept: 1152x800 gives a ratio
			// of 0.694 and becomes 576x400, while a 400-wide image keeps its size.
			if (iconWidth > 576) {
				iconWidth = 576;
				iconHeight = (int) (ratio * iconWidth);
				objIcon = ImageConvert2.toScale(objIcon, iconWidth, iconHeight, objIcon.getConfig());
				iconWidth = objIcon.getWidth();
				iconHeight = objIcon.getHeight();
			}
		}

		// Text is laid out 476 pixels wide and drawn at x=50, leaving 50-pixel margins on the
		// 576-pixel canvas.
		DrawsText textDraw = new DrawsText(476, 1000, 0, beanQ.description);
		textDraw.fontSize = 4;
		textDraw.buildBitmap();
		Bitmap textBitmap = textDraw.originBmp;

		int w = 576;
		// The 200 spare pixels give 40 above the icon, 40 between icon and text, and 120 below. A
		// 400-high icon with 300-high text gives a height of 900.
		int h = iconHeight + (int) textDraw.getRealHeight() + 200;

		Bitmap dsImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dsImage);
		// A new ARGB_8888 bitmap starts transparent, so it is filled white before anything is
		// drawn.
		canvas.drawColor(Color.WHITE);

		if (objIcon != null) {
			canvas.drawBitmap(objIcon, (w - iconWidth) / 2, 40, null);
		}
		canvas.drawBitmap(textBitmap, 50, 40 + iconHeight + 40, null);

		return dsImage;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 704:
				Uri uri = data.getData();
				break;
			case 703:
				// 703 reads the photo the camera wrote to the temp path and loads it into the
				// shared g_eleimage, without opening a crop screen.
				File file = new File(KMConfig.getTempPhoto());
				uri = Uri.fromFile(file);
				startPhotoCrop2(uri);
				break;
			case 705:
				file = new File(KMConfig.getTempPhotoCrop());
				uri = Uri.fromFile(file);
				break;
			case 103:
				// 103 shows the shared g_eleimage and saves it straight to this question's label
				// PNG.
				iv_photo.setImageBitmap(KMEditorGlobal.g_eleimage);
				String fullPath = KMConfig.getLabelPath() + "/" + beanQ.qid + ".png";
				KMBitmap.saveBitmap(KMEditorGlobal.g_eleimage, fullPath);
				break;
			}
		}
	}

	private void startPhotoCrop2(Uri uri) {
		// Only decodes the image into the static KMEditorGlobal.g_eleimage, and nothing is
		// cropped.
		KMEditorGlobal.g_eleimage = KMBitmap.loadBmpFromUri(ActivityStudentQuestion.this, uri);
	}

	private void startPhotoCrop(Uri uri) {

		// Asks the system crop screen for a 2:1 crop scaled to 600x300, written as JPEG to the
		// temp crop file, with the result returned under 705.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);

		File file = new File(KMConfig.getTempPhotoCrop());
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		Uri outputUri = Uri.fromFile(file);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("scale", false);
		intent.putExtra("scaleUpIfNeed", true);

		startActivityForResult(intent, 705);
	}

	private Activity m_activity;
	private BroadcastReceiver printerBroadcastReceiver;
	/**
	 * Counts successful registrations, so the receiver is registered at most once and is only
	 * unregistered after it was registered.
	 */
	private int ccReg = 0;
	private Bitmap bitmap = null;

	public void registerBroadcastReceiver() {
		if (ccReg != 0)
			return;

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brabevia.kmeditor.importstring");
		filter.addAction("com.brabevia.kmeditor.importimage");

		printerBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				if ("com.brabevia.kmeditor.importimage".equals(action)) {
					Bundle info = intent.getExtras();
					doImportImageResult(info);
				} else if ("com.brabevia.kmeditor.importstring".equals(action)) {
					Bundle info = intent.getExtras();
					doImportExcelResult(info);
				}
			}
		};

		try {
			m_activity.registerReceiver(printerBroadcastReceiver, filter);
			// The count rises only when registration succeeds, so after a failed attempt the later
			// unregister does nothing.
			ccReg++;
		} catch (Exception ex) {
		}
	}

	public void unregisterBroadcastReceiver() {
		if (ccReg <= 0)
			return;

		try {
			m_activity.unregisterReceiver(printerBroadcastReceiver);
		} catch (IllegalArgumentException ex) {
		}
		// The count drops even if unregisterReceiver throws, so the next register call can run
		// again.
		ccReg--;
	}

	public void doImportImageResult(Bundle bundle) {

	}

	/**
	 * Nothing happens without a bundle or a "result" string. type, ncol and nrow read as 0 when
	 * they are absent.
	 */
	public void doImportExcelResult(Bundle bundle) {
		if (bundle == null)
			return;
		String imageResult = bundle.getString("result");
		if (imageResult == null)
			return;
		int imageType = bundle.getInt("type");
		int ncol = bundle.getInt("ncol");
		int nrow = bundle.getInt("nrow");
		dodoImportExcelResult(imageType, imageResult, ncol, nrow);
	}

	public void dodoImportExcelResult(int imageType, String result, int ncol, int nrow) {
		String[] datas = result.split("\n");
		// The whole result is appended as it is to the description, with no separator before it.
		tv_description.append(result);
	}
}
