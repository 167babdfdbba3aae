/*
 * Lets the user add a family member or edit either the logged-in account or an existing family
 * member, setting name, birthday, height, gender (new members only) and portrait. initData picks
 * the mode from the "intent_user_info_id" extra and loads the entity. initView then builds the
 * wheels from that state, and updateDays keeps mBirthday in step with the date wheels. On confirm,
 * onClick validates the input and sends one request; the httpListener callbacks save the returned
 * entity, chain a portrait upload when isChangePortrait is set, and close the screen. A new
 * portrait comes from the camera or gallery, passes through a crop step, and that crop's result
 * sets isChangePortrait.
 */
package com.welnera.healtheveryone.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.component.UniversalImageLoader;
import com.welnera.healtheveryone.config.GlobalVariables;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.views.popwindow.ShowEditImagePop;
import com.welnera.healtheveryone.web.interfaces.AddFamilyMemberInterface;
import com.welnera.healtheveryone.web.interfaces.EditFamilyMemberInterface;
import com.welnera.healtheveryone.web.interfaces.EditUserInfoInterface;
import com.welnera.healtheveryone.web.interfaces.UploadPortraitInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.file.FileUtils;
import com.welnera.library.math.BitmapMath;
import com.welnera.library.math.DateMath;
import de.hdodenhof.circleimageview.CircleImageView;
import com.welnera.library.widght.wheel.select.NumericWheelAdapter;
import com.welnera.library.widght.wheel.select.OnWheelChangedListener;
import com.welnera.library.widght.wheel.select.WheelView;

import java.io.File;
import java.util.Calendar;

/**
 * ===================================================
 * 功能描述：修改（编辑）用户信息
 * <p/>
 * ===================================================
 */
public class EditInfoActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so the
     * three must stay distinct.
     */
    private static final int REQUEST_PHOTO = 112;
    private static final int REQUEST_CAMERA = 111;
    /**
     * Pixel size of the square crop output requested in cropImage.
     */
    private static final int BITMAP_WIDTH = 500;
    private static final int BITMAP_HEIGHT = 500;
    private static final int REQUEST_CUT = 113;
    /**
     * Set only after a crop returns RESULT_OK; it decides whether confirm and the success
     * callbacks also upload mCropBitmapPath.
     */
    private boolean isChangePortrait = false;
    /**
     * The camera photo or the gallery copy is written here and becomes the crop source;
     * mCropBitmapPath holds the crop result, which is the file that gets uploaded.
     */
    private String mBitmapPath;
    private String mCropBitmapPath;
    /**
     * Mode flag from the intent: -1 adds a new family member, -2 edits the logged-in account, and
     * any other value is the id of a family member loaded from the local database.
     */
    private int mUserId = -1;
    private ImageButton mTitleBack;
    private TextView mTitleText;
    private UserInfoEntity userInfoEntity;
    private CircleImageView mPortrait;
    private ImageButton cEditPortrait;
    private Button cEnter;
    private EditText cNameInput;
    private ImageView cShowGender;
    private RadioGroup cShowSelectGender;
    private RadioButton cSelectMale;
    private RadioButton cSelectFemale;
    private ShowEditImagePop cPopWindow;
    private WheelView mBirthdayYear;
    private WheelView mBirthdayMonth;
    private WheelView mBirthdayDay;
    private DateNumericAdapter yearAdapter;
    private DateNumericAdapter monthAdapter;
    private DateNumericAdapter dayAdapter;
    /**
     * yyyy-MM-dd birthday built by updateDays; validation, change detection and every request read
     * this rather than the wheels.
     */
    private String mBirthday;
    private WheelView mHeight;
    private DateNumericAdapter heightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the layout is set here; views are looked up in initView.
        setContentView(R.layout.activity_edit_info);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads mUserId and userInfoEntity, so initData must have run first; in any mode other than -1
     * the entity must be non-null because its gender is read directly.
     */
    @Override
    protected void initView() {
        mTitleBack = (ImageButton) findViewById(R.id.part_title_header_left);
        mTitleText = (TextView) findViewById(R.id.part_title_header_title);

        // Title choice: -2 shows the account-editing title, while both -1 and a family id show the
        // family-info title.
        if (mUserId == -2) {
            mTitleText.setText(getText(R.string.edit_user_text));

        }else{
            mTitleText.setText(getText(R.string.edit_family_info_text));
        }

        cEnter = (Button) findViewById(R.id.activity_edit_info_enter);
        mPortrait = (CircleImageView) findViewById(R.id.activity_edit_info_portrait);
        cEditPortrait = (ImageButton) findViewById(R.id.activity_edit_info_edit_portrait);
        cNameInput = (EditText) findViewById(R.id.activity_edit_info_name);
        cShowGender = (ImageView) findViewById(R.id.activity_edit_info_edit_gender);
        cShowSelectGender = (RadioGroup) findViewById(R.id.activity_edit_info_birthday_show_select_layout);
        cSelectMale = (RadioButton) findViewById(R.id.activity_edit_info_select_male);
        cSelectFemale = (RadioButton) findViewById(R.id.activity_edit_info_select_female);

        // Gender can only be picked when adding; in edit modes the radio group is hidden, the
        // stored gender is shown as an icon, and requests resend it unchanged.
        if (mUserId == -1) {
            cShowGender.setVisibility( View.GONE);
            cShowSelectGender.setVisibility( View.VISIBLE);
        } else {
            cShowGender.setVisibility( View.VISIBLE);
            cShowSelectGender.setVisibility( View.GONE);

            if (userInfoEntity.getGender() == 1) {
                cShowGender.setImageResource(R.mipmap.edit_info_show_male);
            } else {
                cShowGender.setImageResource(R.mipmap.edit_info_show_female);
            }
        }
        mBirthdayYear = (WheelView) findViewById(R.id.activity_edit_info_birthday_year);
        mBirthdayMonth = (WheelView) findViewById(R.id.activity_edit_info_birthday_month);
        mBirthdayDay = (WheelView) findViewById(R.id.activity_edit_info_birthday_day);

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // Year wheel spans the last 100 years, so index i means year curYear-100+i; refreshUI and
        // updateDays both depend on this mapping.
        yearAdapter = new DateNumericAdapter(this, curYear - 100, curYear, curYear - 16);
        mBirthdayYear.setViewAdapter(yearAdapter);
        mBirthdayYear.setVisibleItems(3);
        mBirthdayYear.addChangingListener(listener);


        // Month wheel shows 1..12 at indices 0..11, so index + 1 is the month number written into
        // mBirthday.
        monthAdapter = new DateNumericAdapter(this, 1, 12, calendar.get(Calendar.MONTH));
        mBirthdayMonth.setViewAdapter(monthAdapter);
        mBirthdayMonth.setCurrentItem(30);
        mBirthdayMonth.setVisibleItems(3);
        mBirthdayMonth.setCyclic(true);
        mBirthdayMonth.addChangingListener(listener);

        // The day wheel is built once, moved to index 10 (the 11th), then rebuilt so that
        // mBirthday is recomputed with that day.
        updateDays(mBirthdayYear, mBirthdayMonth, mBirthdayDay);
        mBirthdayDay.setCurrentItem( 10);
        updateDays(mBirthdayYear, mBirthdayMonth, mBirthdayDay);
        mBirthdayDay.addChangingListener(listener);


        mHeight = (WheelView) findViewById(R.id.activity_edit_info_height);
        // Height wheel index i means MIN_HEIGHT + i; submit and isChangeInfo add MIN_HEIGHT back
        // and refreshUI subtracts it. It has no change listener because height is read straight
        // from the wheel.
        heightAdapter = new DateNumericAdapter(this, GlobalVariables.MIN_HEIGHT, GlobalVariables.MAX_HEIGHT, 120);
        mHeight.setViewAdapter(heightAdapter);
        mHeight.setVisibleItems(3);


        // Defaults for a new member: index 83 is year curYear-17, month and day come from today
        // (Calendar.MONTH is already zero-based, DAY_OF_MONTH is reduced by one), and height index
        // is 120.
        if (mUserId == -1) {
            mBirthdayYear.setCurrentItem( 83);
            mBirthdayMonth.setCurrentItem( calendar.get(Calendar.MONTH));
            mBirthdayDay.setCurrentItem( calendar.get(Calendar.DAY_OF_MONTH) - 1);
            mHeight.setCurrentItem( 120);

            mPortrait.setImageResource(R.mipmap.image_loader_default);
        } else {

            // Edit modes fill the fields from userInfoEntity instead.
            refreshUI();
        }

    }

    /**
     * Shared by the three date wheels, so any change re-clamps the day and rewrites mBirthday; as
     * a field initializer it already exists when initView registers it.
     */
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDays(mBirthdayYear, mBirthdayMonth, mBirthdayDay);
        }
    };

    @Override
    protected void initEvent() {
        setClickListener(mTitleBack, cEditPortrait, cEnter);
    }

    @Override
    protected void initData() {

        // A missing extra yields -1, so opening the screen without it means adding a member.
        mUserId = getIntent().getIntExtra("intent_user_info_id", -1);
        if (mUserId == -1) {  //新建
            userInfoEntity = new UserInfoEntity();
        } else if (mUserId == -2) {   //修改登陆账户信息
            // Edits the same object the application holds as the logged-in user.
            userInfoEntity = HealthEverOneApplication.getInstance().getLoginUserInfo();

        } else {  //修改亲友信息
            userInfoEntity = HealthEveryOneDbService.getInstance().loadUserInfoEntity(mUserId);
        }
        // Both files sit in the app file directory under fixed names, so every new photo and crop
        // reuses the same two paths.
        mBitmapPath = getApp().getAppFilePath()+ "portrait.jpg";
        mCropBitmapPath = getApp().getAppFilePath() + "portrait_crop.jpg";
        // Called last, so the base class runs with mUserId, userInfoEntity and both paths already
        // set.
        super.initData();
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            // Opens the camera/gallery chooser anchored to the bottom of the root layout;
            // cPopWindow is kept so the two popup cases below can dismiss it.
            case R.id.activity_edit_info_edit_portrait:
                cPopWindow = new ShowEditImagePop(this, this);
                cPopWindow.showAtLocation((View) findViewById(R.id.activity_edit_info_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.activity_edit_info_enter:

                // Edit modes need a loaded entity with a non-zero id. The checks then run in
                // order: name, birthday before today, age at least 6. Each failure shows a toast
                // and breaks out of the switch without sending anything.
                if (mUserId != -1 && (userInfoEntity == null || userInfoEntity.getId() == 0)) {
                    showToastShort("未获取到用户信息，无法修改");
                    break;
                }

                if (TextUtils.isEmpty( cNameInput.getText())) {
                    showToastShort("请填写正确的名字");
                    break;
                }
                // getAgeFromBirthDate may throw on a malformed mBirthday, which is reported the
                // same way as a future date. Example: a birthday five years ago passes
                // isBeforeToday but gives age 5, which is rejected.
                if (DateMath.isBeforeToday(mBirthday)) {
                    try {
                        if(DateMath.getAgeFromBirthDate(mBirthday)<6) {
                            showToastShort("此应用只支持六岁及六岁以上人群使用");
                            break;
                        }
                    }catch (Exception e){
                        showToastShort("请选择正确出生日期");
                        break;
                    }

                } else {
                    showToastShort("请选择正确出生日期");
                    break;
                }

                // New member: gender is 1 when the male radio is checked and otherwise 2, height
                // is wheel index + MIN_HEIGHT, and the last argument is the logged-in user's id.
                if (mUserId == -1) {
                    showNetLoadingDialog(getText(R.string.network_commit).toString());
                    AddFamilyMemberInterface addFamilyMemberInterface = new AddFamilyMemberInterface(this, httpListener);
                    addFamilyMemberInterface.request(cNameInput.getText().toString(), mBirthday, cSelectMale.isChecked() ? 1 : 2, mHeight.getCurrentItem()+GlobalVariables.MIN_HEIGHT, getApp().getLoginUserInfo().getId());

                } else {

                    // If nothing changed, the screen closes without a request. If the info
                    // changed, the info request goes first and the portrait upload is chained from
                    // its success callback; if only the portrait changed, it is uploaded directly.
                    if (!isChangePortrait && !isChangeInfo()) {
                        finish();
                        break;
                    }
                    showNetLoadingDialog(getText(R.string.network_commit).toString());
                    if (isChangeInfo()) {
                        editUserInfo();
                    } else {
                        UploadPortraitInterface uploadPortraitInterface = new UploadPortraitInterface(this, httpListener);
                        uploadPortraitInterface.request(mCropBitmapPath, userInfoEntity.getId());
                    }


                }
                break;
            case R.id.part_title_header_left:
                finish();
                break;
            case R.id.pop_show_edit_image_camera:
                cPopWindow.dismiss();


                // Without external storage the camera is not started at all.
                if( FileUtils.getInstance().existSDCard()){
                    try{

                        //启动系统的相机
                        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The camera writes its photo to mBitmapPath, which is why the
                        // REQUEST_CAMERA result crops that file instead of reading the returned
                        // intent.
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mBitmapPath)));
                        startActivityForResult(getImageByCamera, REQUEST_CAMERA);

                    } catch (SecurityException e) {
                        // A SecurityException when starting the camera is reported as a missing
                        // camera permission.
                        showToastShort("请您在设置中允许使用摄像头权限");
                    }

                }else{
                    showToastShort("请确认已经插入SD卡");
                }



                break;
            case R.id.pop_show_edit_image_photo:
                cPopWindow.dismiss();

                // If no gallery app handles ACTION_PICK, the exception is caught and nothing else
                // happens.
                try{
                    //启动系统的相册
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_PHOTO);
                } catch (ActivityNotFoundException e) {

                }

                break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * ===================================================
     * 功能描述：判断用户信息与初始化界面获取的用户信息一致
     *
     * @return true:信息修改  false:用户信息未修改
     * ===================================================
     */
    private boolean isChangeInfo() {
        // Compares birthday, then name, then height, and stops at the first difference; gender and
        // portrait are not compared, since the portrait is tracked by isChangePortrait.
        boolean isChange = false;
        // Only the first 10 characters of the stored birthdate, its yyyy-MM-dd part, are compared
        // with mBirthday.
        if(!mBirthday.equals( userInfoEntity.getBirthdate().substring(0,10))){
            isChange = true;
        }else if (!cNameInput.getText().toString().equals( userInfoEntity.getUsername())) {
            isChange = true;
        }else if(mHeight.getCurrentItem()+GlobalVariables.MIN_HEIGHT!=userInfoEntity.getHeight()){
            isChange = true;
        }


        return isChange;
    }

    /**
     * ===================================================
     * 功能描述：修改用户信息
     * ===================================================
     */
    private void editUserInfo() {

        // Account edits send the entity's id, and family edits send mUserId plus the logged-in
        // user's id; both resend the stored gender with the current name, birthday and height.
        if (mUserId == -2) {
            //修改登录用户
            EditUserInfoInterface editUserInfoInterface = new EditUserInfoInterface(this, httpListener);
            editUserInfoInterface.request(userInfoEntity.getId(), cNameInput.getText().toString(), mBirthday, userInfoEntity.getGender(), mHeight.getCurrentItem()+GlobalVariables.MIN_HEIGHT);
        } else {
            //修改亲友信息
            EditFamilyMemberInterface editFamilyMemberInterface = new EditFamilyMemberInterface(this, httpListener);
            editFamilyMemberInterface.request(mUserId, cNameInput.getText().toString(), mBirthday, userInfoEntity.getGender(), mHeight.getCurrentItem()+GlobalVariables.MIN_HEIGHT, getApp().getLoginUserInfo().getId());

        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Each success path that follows a submit keeps the returned entity, saves it locally, then
     * either chains a portrait upload with this same listener while the loading dialog stays open,
     * or dismisses the dialog and finishes. Failures only dismiss the dialog and show the server
     * message, leaving the screen open for another try.
     */
    private HttpListener httpListener = new HttpListener() {
        @Override
        public void addFamilyMemberSuccess(UserInfoEntity userInfoEntity) {

            // Replaces the empty new entity with the server's, so the chained upload uses the new
            // member's id.
            EditInfoActivity.this.userInfoEntity = userInfoEntity;

            HealthEveryOneDbService.getInstance().saveUserInfoEntity(EditInfoActivity.this.userInfoEntity);

            if (isChangePortrait) {
                UploadPortraitInterface uploadPortraitInterface = new UploadPortraitInterface(EditInfoActivity.this, this);
                uploadPortraitInterface.request(mCropBitmapPath, userInfoEntity.getId());
            } else {
                dismissNetLoadingDialog();

                // Under-18 members get the notice dialog, which shows the toast and finishes on
                // confirm; older members finish at once.
                if(userInfoEntity.getAge()<18){
                    ageSmallerThan18("添加亲友成功");
                }else {
                    showToastShort("添加亲友成功");

                    finish();
                }

            }
        }

        @Override
        public void addFamilyMemberFail(int failCode, String msg) {
            dismissNetLoadingDialog();
            showToastShort(msg);
        }

        @Override
        public void uploadPortraitSuccess(String fileName) {

            // Stores the returned file name as the head image before saving, so the local record
            // points at the uploaded portrait.
            EditInfoActivity.this.userInfoEntity.setHeadimg(fileName);
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(EditInfoActivity.this.userInfoEntity);

            dismissNetLoadingDialog();
            // The message depends only on mode: -1 reports an addition, and either edit mode
            // reports a modification.
            if(EditInfoActivity.this.userInfoEntity.getAge()<18){
                if (mUserId == -1) {
                    ageSmallerThan18("添加亲友成功");
                } else {
                    ageSmallerThan18("修改信息成功");
                }
            }else {

                if (mUserId == -1) {
                    showToastShort("添加亲友成功");
                } else {
                    showToastShort("修改信息成功");
                }
                finish();
            }

        }

        @Override
        public void uploadPortraitFail(int failCode, String msg) {

            dismissNetLoadingDialog();
            showToastShort(msg);
        }

        @Override
        public void editInfoSuccess(UserInfoEntity userInfoEntity) {

            EditInfoActivity.this.userInfoEntity = userInfoEntity;
            // If the edited user is the selected or the logged-in user, the application's copies
            // are replaced so other screens see the new values.
            if(EditInfoActivity.this.userInfoEntity.getId()==getApp().getSelectUserInfo().getId()){
                getApp().setSelectUserInfo(EditInfoActivity.this.userInfoEntity);
            }
            if(EditInfoActivity.this.userInfoEntity.getId()==getApp().getLoginUserInfo().getId()){
                getApp().setLoginUserInfo(EditInfoActivity.this.userInfoEntity);
            }

            // Saves the parameter, which is the same object just assigned to the field.
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(userInfoEntity);

            if (isChangePortrait) {
                UploadPortraitInterface uploadPortraitInterface = new UploadPortraitInterface(EditInfoActivity.this, this);
                uploadPortraitInterface.request(mCropBitmapPath, userInfoEntity.getId());
            } else {
                dismissNetLoadingDialog();
                if(userInfoEntity.getAge()<18){
                    ageSmallerThan18("修改信息成功");
                }else {
                    showToastShort("修改信息成功");
                    finish();
                }


            }

        }

        @Override
        public void editInfoFail(int failCode, String msg) {


            dismissNetLoadingDialog();
            showToastShort(msg);
        }

        // Only refreshes the application copies and the local database; it neither dismisses the
        // loading dialog nor finishes.
        @Override
        public void getUserInfoSuccess(UserInfoEntity userInfoEntity) {

            EditInfoActivity.this.userInfoEntity = userInfoEntity;
            if(EditInfoActivity.this.userInfoEntity.getId()==getApp().getSelectUserInfo().getId()){
                getApp().setSelectUserInfo(EditInfoActivity.this.userInfoEntity);
            }
            if(EditInfoActivity.this.userInfoEntity.getId()==getApp().getLoginUserInfo().getId()){
                getApp().setLoginUserInfo(EditInfoActivity.this.userInfoEntity);
            }

            HealthEveryOneDbService.getInstance().saveUserInfoEntity(EditInfoActivity.this.userInfoEntity);

        }

        @Override
        public void getUserInfoFail(int failCode, String msg) {
            dismissNetLoadingDialog();
            showToastShort(msg);
        }

        // Same steps as editInfoSuccess, except the entity is saved before the application's
        // selected and login users are synced by id.
        @Override
        public void editFamilyMemberSuccess(UserInfoEntity userInfoEntity) {

            EditInfoActivity.this.userInfoEntity = userInfoEntity;

            HealthEveryOneDbService.getInstance().saveUserInfoEntity(EditInfoActivity.this.userInfoEntity);

            if(EditInfoActivity.this.userInfoEntity.getId()==getApp().getSelectUserInfo().getId()){
                getApp().setSelectUserInfo(EditInfoActivity.this.userInfoEntity);
            }
            if(EditInfoActivity.this.userInfoEntity.getId()==getApp().getLoginUserInfo().getId()){
                getApp().setLoginUserInfo(EditInfoActivity.this.userInfoEntity);
            }

            if (isChangePortrait) {
                UploadPortraitInterface uploadPortraitInterface = new UploadPortraitInterface(EditInfoActivity.this, this);
                uploadPortraitInterface.request(mCropBitmapPath, userInfoEntity.getId());
            } else {
                dismissNetLoadingDialog();
                if(userInfoEntity.getAge()<18){
                    ageSmallerThan18("修改信息成功");
                }else {
                    showToastShort("修改信息成功");
                    finish();
                }

            }
        }

        @Override
        public void editFamilyMemberFail(int failCode, String msg) {
            dismissNetLoadingDialog();
            showToastShort(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Camera result: the photo is already at mBitmapPath, so it goes straight to cropping.
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    cropImage(Uri.fromFile(new File(mBitmapPath)), Uri.fromFile(new File(mCropBitmapPath)));

                }
                break;
            case REQUEST_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Gallery result: the picked image's path is run through compressBitmapPixels
                    // into mBitmapPath and cropped from there; a return of 5001 is treated as too
                    // large and no crop starts.
                    if (data.getData() != null) {

                        if (BitmapMath.compressBitmapPixels(BitmapMath.getPathForUri(this,data.getData()), mBitmapPath) == 5001) {
                            showToastShort("图片过大，请调低图片分辨率");
                            System.gc();
                        } else {
                            cropImage(Uri.fromFile(new File(mBitmapPath)), Uri.fromFile(new File(mCropBitmapPath)));
                        }

                    } else {
                        showToastShort("图片不存在，请重新选择");
                    }
                }
                break;
            case REQUEST_CUT:
                if (resultCode == Activity.RESULT_OK) {



                    // The crop app wrote to mCropBitmapPath; the file is decoded for display and
                    // isChangePortrait is set so confirm uploads that same file. A cancelled crop
                    // leaves the previous portrait and flag untouched.
                    Bitmap image = BitmapFactory.decodeFile(mCropBitmapPath);
                    mPortrait.setImageBitmap(image);

                    isChangePortrait = true;
                }
                break;

            default:
        }
    }

    /**
     * The dialog defers the success toast and finish until the user confirms, so the screen stays
     * open while it is shown.
     */
    private void ageSmallerThan18( final String  toast) {

        AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper(this, R.style.targetWeightDialogTheme));
        builder.setMessage("儿童青少年处于生长发育期，体成分波动较大，测量数据仅作参考。");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showToastShort(toast);
                finish();
            }

        });
        builder.create().show();
    }

    /**
     * Reverses initView's wheel mappings. Example: with current year Y and birth year Y-30, the
     * year index is 100-30 = 70, which the adapter shows as Y-100+70 = Y-30; month and day become
     * zero-based indices and height index is height minus MIN_HEIGHT.
     */
    private void refreshUI() {

        if (userInfoEntity.getGender() == 1) {
            cShowGender.setImageResource(R.mipmap.edit_info_show_male);
        } else {
            cShowGender.setImageResource(R.mipmap.edit_info_show_female);
        }


        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);


        cNameInput.setText(userInfoEntity.getUsername());
        // Puts the cursor after the loaded name.
        cNameInput.setSelection(userInfoEntity.getUsername().length());
        mBirthdayYear.setCurrentItem( 100 - (curYear - DateMath.getYear(userInfoEntity.getBirthdate())));
        mBirthdayMonth.setCurrentItem( DateMath.getMonth(userInfoEntity.getBirthdate()) - 1);
        mBirthdayDay.setCurrentItem( DateMath.getDay(userInfoEntity.getBirthdate()) - 1);
        mHeight.setCurrentItem( userInfoEntity.getHeight() - GlobalVariables.MIN_HEIGHT);

        // The portrait is fetched by appending the stored head image name to a fixed base URL.
        UniversalImageLoader.getImageLoader().displayImage("http://images.example/head/" +userInfoEntity.getHeadimg(), mPortrait);
    }

    /**
     * 裁剪图片
     *
     * @param srcUri 需要裁剪的图片源URI
     * @param outUri 裁剪后输出的URI
     */
    private void cropImage(Uri srcUri, Uri outUri) {
        // Asks a crop activity for a 1:1 region scaled to BITMAP_WIDTH by BITMAP_HEIGHT, written
        // as JPEG to outUri instead of returned in the intent; the result comes back under
        // REQUEST_CUT.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        //可裁剪
        intent.putExtra("crop", "true");
        // 裁剪框宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", BITMAP_WIDTH);
        intent.putExtra("outputY", BITMAP_HEIGHT);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //不是直接返还Bitmap，而是通过URI
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CUT);
    }



    /**
     * Rebuilds the day wheel for the selected year and month, and is the only place mBirthday is
     * written. The submit checks and requests read mBirthday, not the wheels; the year, month and
     * day wheels call this on every change.
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // The year index is converted back with the same curYear-100 base as the year adapter,
        // while the month is passed as the zero-based wheel index.
        int maxDays = DateMath.getDaysOnMonth((calendar.get(Calendar.YEAR) - 100) + year.getCurrentItem(), month.getCurrentItem());
        HealthEverOneApplication.getInstance().getLogger().printLogcatDebugInfo("month" + month.getCurrentItem() + ",maxDays" + maxDays);
        dayAdapter = new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.setViewAdapter(dayAdapter);

        day.setVisibleItems(3);
        day.setCyclic(true);
        // Keeps the day inside the new month. Example: day index 30 (the 31st) in a 30-day month
        // gives min(30, 31) = 30, so the wheel moves to index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem( curDay - 1, true);
        int years = (calendar.get(Calendar.YEAR) - 100) + year.getCurrentItem();
        // Builds yyyy-MM-dd with two-digit month and day. Example: with current year Y, year index
        // 83, month index 2 and day index 4 give "(Y-17)-03-05".
        mBirthday = years + "-" + ((month.getCurrentItem() + 1 >= 10) ? (month.getCurrentItem() + 1) : "0" + (month.getCurrentItem() + 1)) + "-" + ((day.getCurrentItem() + 1 >= 10) ? (day.getCurrentItem() + 1) : "0" + (day.getCurrentItem() + 1));
    }

    /**
     * Numeric wheel adapter whose constructor also applies this screen's text size and colour; the
     * fourth argument is stored in currentValue.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;

            setTextSize(EditInfoActivity.this.getResources().getDimension(R.dimen.text_small_size));
            setTextColor(EditInfoActivity.this.getResources().getColor(R.color.text_gate_deep_black_color));
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Records the last index whose text was requested, then delegates to the base adapter.
            this.currentItem = index;
            return super.getItemText(index);
        }
    }
}
