/*
 * Shows and edits the signed-in user's profile. onCreate binds the views, then getUserInfo posts
 * the user id to /user/detail, and praseJson fills the name, height, weight, sex and type controls
 * from the reply. The two radio groups write their choice into the sex and type fields, which
 * save() sends to /user/edit together with the text fields. Tapping the head image offers the
 * gallery or the camera. The camera photo is saved to mCurrentPhotoFile and then cropped, and the
 * crop result comes back under the photo request code, where onActivityResult writes the bitmap to
 * that file, uploads it to /user/head and shows it rounded.
 */
package com.jalretix;

import com.jalretix.library.utils.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalretix.library.utils.DialogLoad;
import com.jalretix.library.utils.ImageLoader;
import com.jalretix.library.utils.NetwrokUtil;
import com.jalretix.library.utils.ToastUtil;
import com.jalretix.library.utils.Utils;
import com.jalretix.pedometer.PedometerApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The window feature is requested before setContentView because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// Views must be bound before getUserInfo runs, because its reply callback writes into them
		// through praseJson.
		findViewById();
		getUserInfo();
	}

	private void findViewById()
	{

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivHeadImg = (ImageView) findViewById(R.id.ivHeadImg);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvHeigh = (TextView) findViewById(R.id.tvHeigh);
		tvWeight = (TextView) findViewById(R.id.tvWeight);

		rbFitness = (RadioButton) findViewById(R.id.rbFitness);
		rbHobby = (RadioButton) findViewById(R.id.rbHobby);
		rbLoseWeight = (RadioButton) findViewById(R.id.rbLoseWeight);
		rbMan = (RadioButton) findViewById(R.id.rbMan);
		rbWoman = (RadioButton) findViewById(R.id.rbWoman);
		rgType = (RadioGroup) findViewById(R.id.rgType);
		// Each checked button stores one of the three type strings that save() posts. When
		// praseJson checks the button matching the server value, this listener also fires, so type
		// matches the loaded profile.
		rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.rbFitness:
					System.out.println("====1");
					type = "健身";
					break;
				case R.id.rbLoseWeight:
					System.out.println("====2");
					type = "减肥";
					break;
				case R.id.rbHobby:
					System.out.println("====3");
					type = "爱好";

					break;
				}

			}
		});

		rgSex = (RadioGroup) findViewById(R.id.rgSex);
		// This works like the type group: sex becomes "man" or "woman", which are the same values
		// praseJson compares against when loading.
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.rbMan:
					System.out.println("====1");
					sex = "man";
					break;
				case R.id.rbWoman:
					System.out.println("====3");
					sex = "woman";
					break;

				}

			}
		});

		tvTitle.setText(R.string.user_info);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		ivHeadImg.setOnClickListener(this);
		// Shows the locally stored or default head right away, before the server reply can replace
		// it.
		setHeadImage();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnSave:
			save();
			break;
		case R.id.ivHeadImg:
			ShowHeadChoose();
			break;
		case R.id.btnBack:
			finish();
			break;

		}

	}

	/**
	 * Posts the current form to /user/edit. picture is always sent empty because the head image is
	 * uploaded separately through uploadImage. The progress dialog is closed in both callbacks.
	 * Without a connection, only a toast is shown and nothing is sent.
	 */
	private void save()
	{
		FinalHttp fh = new FinalHttp();
		AjaxParams ap = new AjaxParams();
		ap.put("id", PedometerApplication.getInstance().userId);
		ap.put("name", tvNickName.getText().toString());
		ap.put("sex", sex);
		ap.put("picture", "");
		ap.put("height", tvHeigh.getText().toString());
		ap.put("weight", tvWeight.getText().toString());
		ap.put("type", type);

		if (NetwrokUtil.isConnected())
		{
			DialogLoad.showProgeress(this);
			fh.post(Constants.BASE_URLs + "/user/edit", ap,
					new AjaxCallBack<Object>()
					{
						@Override
						public void onStart()
						{
							super.onStart();
							System.out.println("=====start=====");
						}

						@Override
						public void onSuccess(Object t)
						{
							super.onSuccess(t);
							System.out.println("=====onSuccess=====" + t);
							System.out.println(t.toString());
							DialogLoad.closeProgeress();
							try
							{
								// The reply body is cast to String. A result of "success" confirms
								// the save, and any other result shows the server's message.
								// Malformed JSON is only printed, with no toast.
								JSONObject obj = new JSONObject((String) t);
								if (obj.optString("result").equals("success"))
								{
									ToastUtil.showToastLong(UserInfoActivity.this, "保存成功");
								}
								else
								{
									ToastUtil.showToastLong(UserInfoActivity.this, obj.optString("message"));
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg)
						{
							super.onFailure(t, errorNo, strMsg);
							DialogLoad.closeProgeress();
							ToastUtil.showToastLong(UserInfoActivity.this, getString(R.string.check_net));
						}

					});
		}
		else
		{
			ToastUtil.showToastLong(this, getString(R.string.net_nointe));

		}

	}

	/**
	 * Fetches the profile by user id. It uses the same dialog and toast pattern as save(), but the
	 * full reply is passed to praseJson only when result is "success".
	 */
	private void getUserInfo()
	{
		FinalHttp fh = new FinalHttp();
		AjaxParams ap = new AjaxParams();
		ap.put("id", PedometerApplication.getInstance().userId);

		if (NetwrokUtil.isConnected())
		{
			DialogLoad.showProgeress(this);
			fh.post(Constants.BASE_URLs + "/user/detail", ap,
					new AjaxCallBack<Object>()
					{
						@Override
						public void onStart()
						{
							super.onStart();
							System.out.println("=====start=====");
						}

						@Override
						public void onSuccess(Object t)
						{
							super.onSuccess(t);
							System.out.println("=====onSuccess=====" + t);
							System.out.println(t.toString());
							DialogLoad.closeProgeress();
							try
							{
								JSONObject obj = new JSONObject((String) t);
								if (obj.optString("result").equals("success"))
								{
									praseJson((String) t);
								}
								else
								{
									ToastUtil.showToastLong(UserInfoActivity.this, obj.optString("message"));
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg)
						{
							super.onFailure(t, errorNo, strMsg);
							DialogLoad.closeProgeress();
							ToastUtil.showToastLong(UserInfoActivity.this, getString(R.string.check_net));
						}

					});
		}
		else
		{
			ToastUtil.showToastLong(this, getString(R.string.net_nointe));

		}

	}

	/**
	 * Expects the profile fields inside a "user" object. The head picture path is read from the
	 * top level of the reply and appended to BASE_URLs to form the image URL.
	 */
	private void praseJson(String jsonString)
	{
		try
		{
			JSONObject obj = new JSONObject(jsonString);
			JSONObject objUser = obj.optJSONObject("user");
			String picture = obj.optString("picture");
			// A non-null return is a bitmap available at once and is shown rounded. On null,
			// setHeadImage shows the local or default head, and the callback replaces it with a
			// rounded copy once a bitmap arrives.
			Bitmap cachedImage = PedometerApplication.getInstance().mImageLoader.loadDrawable(true,
					Constants.BASE_URLs + picture, ivHeadImg,
					new ImageLoader.ImageCallback()
					{

						@Override
						public void imageLoaded(Bitmap imageDrawable, ImageView imageView, String imageName)
						{
							if (imageView != null && imageDrawable != null)
							{
								Bitmap output = Utils.toRoundCorner(imageDrawable);
								ivHeadImg.setImageBitmap(output);
							}
						}
					});
			if (cachedImage == null)
			{
				setHeadImage();
			}
			else
			{
				Bitmap output = Utils.toRoundCorner(cachedImage);
				ivHeadImg.setImageBitmap(output);
			}

			tvNickName.setText(objUser.optString("name"));
			String sex = objUser.optString("sex");
			String weight = objUser.optString("weight");
			String height = objUser.optString("height");
			String type = objUser.optString("type");

			// Any value other than "man" checks the woman button. This includes "", which
			// optString returns when the key is missing.
			if (sex.equals("man"))
			{
				rbMan.setChecked(true);
			}
			else
			{
				rbWoman.setChecked(true);
			}

			tvWeight.setText(weight);
			tvHeigh.setText(height);

			// Unknown or empty type values fall through to the third button.
			if (type.equals("健身"))
			{
				rbFitness.setChecked(true);
			}
			else if (type.equals("减肥"))
			{
				rbLoseWeight.setChecked(true);
			}
			else
			{
				rbHobby.setChecked(true);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Prefers the head saved on external storage at /bairi/head/head.jpg, the same path as
	 * mCurrentPhotoFile. Otherwise it shows the bundled default drawable, rounded.
	 */
	private void setHeadImage()
	{
		if (mCurrentPhotoFile.exists())
		{
			Bitmap map = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/bairi/head/head.jpg");
			Bitmap output = Utils.toRoundCorner(map);
			ivHeadImg.setImageBitmap(output);
		}
		else
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_head_img);
			if (bitmap != null)
			{
				Bitmap output = Utils.toRoundCorner(bitmap);
				ivHeadImg.setImageBitmap(output);
			}
		}
	}

	/**
	 * Item index 0 opens the gallery picker and index 1 opens the camera, so the order of the
	 * R.array.get_head_choose entries must match.
	 */
	private void ShowHeadChoose()
	{
		new AlertDialog.Builder(this).setItems(R.array.get_head_choose, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case 0:
					startActivityForResult(getPhotoPickIntent(), ACTIVITY_RESOULT_PHOTO);
					break;
				case 1:
					startActivityForResult(getCameraIntent(), ACTIVITY_RESOULT_CAMERA);
					break;
				}
			}
		}).show();
	}

	/**
	 * Both the gallery crop and the camera crop return under ACTIVITY_RESOULT_PHOTO. The camera
	 * code only starts the crop step.
	 */
	private final int ACTIVITY_RESOULT_PHOTO = 12;
	private final int ACTIVITY_RESOULT_CAMERA = 13;
	/**
	 * Requested crop output width and height in pixels. With aspect 1:1 this asks for a 100 by 100
	 * square.
	 */
	private final int HEAD_DEFAULTSIZE = 100;
	/**
	 * Both intent builders create PHOTO_DIR, so the camera can write into it and createNewFile can
	 * succeed later.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/bairi/head/");
	private File mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory() + "/bairi/head/head.jpg");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case ACTIVITY_RESOULT_PHOTO:
			Log.d("Jas", "ACTIVITY_RESOULT_PHOTO " + resultCode);
			if (resultCode == RESULT_OK)
			{
				// With return-data set to true, the cropped bitmap arrives in the "data" extra. If
				// it is absent, nothing is saved or uploaded.
				Bitmap photo = data.getParcelableExtra("data");
				Log.d("Jas", "photo=" + (photo == null));

				if (photo == null)
				{
					break;
				}
				try
				{
					if (!mCurrentPhotoFile.exists())
					{
						mCurrentPhotoFile.createNewFile();
					}
					// Overwrites head.jpg at JPEG quality 100 so that setHeadImage shows the new
					// head on later visits. An IO failure breaks out, skipping the upload and the
					// display.
					FileOutputStream fos = new FileOutputStream(mCurrentPhotoFile);
					photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					break;
				}

				// Uploads only after the stream is closed, so the file on disk is complete.
				uploadImage(mCurrentPhotoFile);
				Bitmap output = Utils.toRoundCorner(photo);
				ivHeadImg.setImageBitmap(output);
			}
			break;
		case ACTIVITY_RESOULT_CAMERA:
			Log.d("Jas", "ACTIVITY_RESOULT_CAMERA " + resultCode);
			if (resultCode == RESULT_OK)
			{
				// The captured photo is cropped; the crop result comes back as a photo result
				Intent intent = getCropImageIntent(Uri.fromFile(mCurrentPhotoFile));
				startActivityForResult(intent, ACTIVITY_RESOULT_PHOTO);
			}
			break;
		}
	}

	/**
	 * Builds a gallery picker with square crop extras. The crop returns its bitmap inline in
	 * "data", so this path needs no file URI.
	 */
	private Intent getPhotoPickIntent()
	{
		PHOTO_DIR.mkdirs();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", HEAD_DEFAULTSIZE);
		intent.putExtra("outputY", HEAD_DEFAULTSIZE);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * The camera writes the full image into mCurrentPhotoFile, so its RESULT_OK branch reads no
	 * extra and crops that file instead.
	 */
	private Intent getCameraIntent()
	{
		PHOTO_DIR.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		return intent;
	}

	/**
	 * Uses the same crop extras as the picker, so both routes reach onActivityResult with a 100 by
	 * 100 bitmap in "data".
	 */
	private Intent getCropImageIntent(Uri photoUri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", HEAD_DEFAULTSIZE);
		intent.putExtra("outputY", HEAD_DEFAULTSIZE);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Sends a multipart post with user.id and the picture file. AjaxParams.put with a File throws
	 * FileNotFoundException when the file cannot be opened, and in that case no request is made.
	 * No progress dialog is shown. Success is only logged, while failure shows the network toast.
	 */
	public void uploadImage(File file)
	{
		FinalHttp fh = new FinalHttp();
		AjaxParams ap = new AjaxParams();
		try
		{
			System.out.println(file.exists());
			ap.put("user.id", PedometerApplication.getInstance().userId);
			ap.put("picture", file);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return;
		}

		fh.post(Constants.BASE_URLs + "/user/head", ap,
				new AjaxCallBack<Object>()
				{

					@Override
					public boolean isProgress()
					{
						return super.isProgress();
					}

					@Override
					public void onStart()
					{
						super.onStart();
						System.out.println("=======onStart============");
					}

					@Override
					public void onLoading(long count, long current)
					{
						super.onLoading(count, current);
						System.out.println("=======onLoading============");
					}

					@Override
					public void onSuccess(Object t)
					{
						super.onSuccess(t);
						System.out.println("=======onSuccess============" + t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						System.out.println("=======onFailure============");
						ToastUtil.showToastLong(UserInfoActivity.this, getString(R.string.check_net));
					}

				});
	}

	private TextView tvTitle;
	private ImageView ivHeadImg;
	private TextView tvNickName;
	private TextView tvHeigh;
	private TextView tvWeight;
	private Button btnSave;
	private ImageButton btnBack;
	private RadioButton rbFitness, rbHobby, rbLoseWeight, rbMan, rbWoman;
	private RadioGroup rgSex, rgType;
	private String type = "健身", sex = "man";

}
